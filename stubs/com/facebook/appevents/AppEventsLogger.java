/*
 * Stand-in for the Facebook SDK's app events activation, an analytics service that is not rebuilt
 * here. It does nothing.
 */
package com.facebook.a;

import android.app.Application;

public class g {

    public static void a(Application application) {
    }
}
