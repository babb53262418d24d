package com.obletia.undelete.utils.cache;

/**
 * Static counter shared by all threads; every access is synchronized.
 */

public final class RequestCounter {

    /**
     * Nothing clamps the count, so more decrements than increments leave it negative.
     */
    private static int count = 0;

    public static synchronized void increment() {
        count++;
    }

    public synchronized static void decrement() {
        count--;
    }

    public static synchronized int getCount() {
        return count;
    }
}
