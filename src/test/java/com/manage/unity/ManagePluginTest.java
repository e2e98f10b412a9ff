/*
 * Checks that ManagePlugin sends ad events to the Unity object named at construction, and that
 * targeting setters reach the ad request. unityMessages drains the main looper first, so events
 * posted there are included. It returns every Unity message so far, which is why later checks
 * index past earlier ones.
 */
package com.manage.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fendafen.aseandcbunitybridge.UnityBridgeActivity;
import com.manage.managesdk.InterstitialAd;
import com.manage.managesdk.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ManagePluginTest {

    private Activity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
    }

    private static List<String> unityMessages() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void interstitialEventsReachTheUnityObject() {
        ManagePlugin plugin = new ManagePlugin("AdObject", activity);
        plugin.setAdInstance(new InterstitialAd(activity));
        plugin.presentAd();
        // Presenting with no ad loaded reports a load failure instead of showing anything.
        assertEquals(List.of("AdObject.OnDidFailToLoad(No ad is ready to present)"), unityMessages());

        plugin.load();
        // The load completes on the main looper, so the ad is not ready before the drain and is
        // ready after. The cache event comes after the earlier failure at index 0.
        assertFalse(plugin.isReady());
        assertEquals("AdObject.OnDidCacheInterstitial()", unityMessages().get(1));
        assertTrue(plugin.isReady());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("platform=1u"));

        plugin.presentAd();
        // Presenting sends appear then disappear and leaves nothing ready; an interstitial leaves
        // the rewarded status at 0.
        assertEquals(List.of("AdObject.OnWillAppear()", "AdObject.OnWillDisappear(NO_VIEWER)"), unityMessages().subList(2, 4));
        assertFalse(plugin.isReady());
        assertEquals(0, plugin.rewardedAdStatus());
    }

    @Test
    public void rewardedAdFinishesThroughLoadAndPresentWithTimeout() {
        ManagePlugin plugin = new ManagePlugin("Rewarded", activity);
        assertFalse(plugin.isReady());
        assertEquals(0, plugin.rewardedAdStatus());

        plugin.setAdInstance(new RewardedAd(activity));
        // Load, present and reward all complete within one drain of the looper, in the order
        // listed.
        plugin.loadAndPresentAdWithTimeout("3000");
        assertEquals(List.of("Rewarded.OnDidCacheInterstitial()", "Rewarded.OnWillAppear()",
                "Rewarded.OnRewardedAdFinished()", "Rewarded.OnWillDisappear(NO_VIEWER)"), unityMessages());
        assertNotEquals(0, plugin.rewardedAdStatus());
    }

    @Test
    public void targetingSettersShowInTheNextRequest() {
        ManagePlugin plugin = new ManagePlugin("AdObject", activity);
        plugin.setAdInstance(new InterstitialAd(activity));
        plugin.setCountry("my");
        plugin.setKeywords("puzzle");
        plugin.load();
        String request = ShadowLog.getLogsForTag("InterstitialAd").get(0).msg;
        assertTrue(request, request.contains("country=my") && request.contains("keywords=puzzle"));
    }

    @Test
    public void pluginWithoutInstanceIdSendsNothing() {
        // With a null object name no message is sent, yet the non-zero status shows that the
        // rewarded ad still ran.
        ManagePlugin plugin = new ManagePlugin(null, activity);
        plugin.setAdInstance(new RewardedAd(activity));
        plugin.presentAd();
        plugin.loadAndPresentAd();
        assertTrue(unityMessages().isEmpty());
        assertNotEquals(0, plugin.rewardedAdStatus());
    }
}
