// Stand-in for the AppsFlyer Unity activity: Unity's activity, with nothing added.
package com.appsflyer;

import com.unity3d.player.UnityPlayerActivity;

public class AppsFlyerOverrideActivity extends UnityPlayerActivity {
}
