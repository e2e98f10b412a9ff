// Stand-in for Facebook's app events: it logs each activation and deactivation of the app.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    /**
     * Both methods only log in this stub, unlike the SDK, which records app events.
     */
    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "activateApp " + context.getClass().getName());
    }

    public static void deactivateApp(Context context) {
        Log.i("AppEventsLogger", "deactivateApp " + context.getClass().getName());
    }
}
