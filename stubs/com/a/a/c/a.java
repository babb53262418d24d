/*
 * Stand-in for the child row holder of the expandable RecyclerView library the app was built
 * with, which no registry here serves.
 */
package com.a.a.c;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class a extends RecyclerView.ViewHolder {

    public a(View itemView) {
        super(itemView);
    }
}
