// Stand-in for Unity's player, the host: it holds the current activity and takes the plug-ins'
// messages to Unity's game objects, which it logs under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Only logs. Unity calls the named object's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
