/*
 * Stand-in for the group row holder of the expandable RecyclerView library the app was built
 * with, which no registry here serves. The adapter calls A() when the group opens and B() when it
 * closes.
 */
package com.a.a.c;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class b extends RecyclerView.ViewHolder {

    public b(View itemView) {
        super(itemView);
    }

    public void A() {
    }

    public void B() {
    }
}
