/*
 * Stand-in for the Facebook SDK's app events activation, an analytics service that is not rebuilt
 * here. It does nothing.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
