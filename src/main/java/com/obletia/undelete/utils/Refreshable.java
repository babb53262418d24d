/*
 * Declares a single no-argument refresh callback for implementers to provide.
 */
package com.obletia.undelete.utils;

public interface Refreshable {
    void refresh();
}
