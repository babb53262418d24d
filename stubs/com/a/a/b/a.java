/*
 * Stand-in for the group class of the expandable RecyclerView library the app was built with,
 * which no registry here serves: a titled group of items. Only what the app calls.
 */
package com.a.a.b;

import java.util.List;

public class a<T> {

    private final String title;
    private final List<T> items;

    public a(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    /**
     * The group's title.
     */
    public String d() {
        return title;
    }

    /**
     * How many items the group holds.
     */
    public int f() {
        return items.size();
    }
}
