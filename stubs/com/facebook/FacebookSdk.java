/*
 * Stand-in for the Facebook SDK's start-up call. The real SDK throws at start without a Facebook
 * app id, which this project has none of, and reports to Facebook's servers: an analytics service
 * that is not rebuilt here. It does nothing.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
