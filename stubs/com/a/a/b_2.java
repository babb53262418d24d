/*
 * Stand-in for the adapter of the expandable RecyclerView library the app was built with, which
 * no registry here serves. It shows one row per group and, under an open group, one row per item;
 * a tap on a group row opens or closes it.
 */
package com.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.b.a;

import java.util.List;

public abstract class b_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int GROUP = 1;
    private static final int CHILD = 2;

    private final List<? extends a> groups;
    private final boolean[] expanded;

    public b_2(List<? extends a> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract com.a.a.c.b f(ViewGroup parent, int viewType);

    public abstract com.a.a.c.a e(ViewGroup parent, int viewType);

    public abstract void a(com.a.a.c.b holder, int flatPosition, a group);

    public abstract void a(com.a.a.c.a holder, int flatPosition, a group, int childIndex);

    /**
     * The group index and the item index (-1 for the group row itself) at a flat position.
     */
    private int[] locate(int flatPosition) {
        int position = flatPosition;
        for (int group = 0; group < groups.size(); group++) {
            if (position == 0) {
                return new int[]{group, -1};
            }
            position--;
            int children = expanded[group] ? groups.get(group).f() : 0;
            if (position < children) {
                return new int[]{group, position};
            }
            position -= children;
        }
        throw new IndexOutOfBoundsException("No row at " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (int group = 0; group < groups.size(); group++) {
            if (expanded[group]) {
                count += groups.get(group).f();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == GROUP ? f(parent, viewType) : e(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        a group = groups.get(place[0]);
        if (place[1] >= 0) {
            a((com.a.a.c.a) holder, position, group, place[1]);
            return;
        }
        final com.a.a.c.b groupHolder = (com.a.a.c.b) holder;
        a(groupHolder, position, group);
        groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(groupHolder);
            }
        });
    }

    private void toggle(com.a.a.c.b groupHolder) {
        int position = groupHolder.getAdapterPosition();
        int group = locate(position)[0];
        int children = groups.get(group).f();
        expanded[group] = !expanded[group];
        if (expanded[group]) {
            notifyItemRangeInserted(position + 1, children);
            groupHolder.A();
        } else {
            notifyItemRangeRemoved(position + 1, children);
            groupHolder.B();
        }
    }
}
