/*
 * Checks MyServices, PlayAdsBanner and PlayAdsIntersitial against a freshly launched
 * UnityBridgeActivity, which none of them is handed. What the classes did is read from three
 * sources: log lines under tags such as GameHelper, Games, AppStateManager and
 * PublisherInterstitialAd; the tallies kept on Games.Achievements and Games.Leaderboards; and the
 * intents the activity's shadow records as started for result. Work the classes post to the main
 * looper shows only after runMainLooper. That is how the tests tell what happens at once from what
 * happens later.
 */
package com.FendaFen.GPGS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fendafen.aseandcbunitybridge.UnityBridgeActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {

    /**
     * The launched activity; its shadow records the intents that the Show calls start.
     */
    private UnityBridgeActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
    }

    /**
     * Runs every task now due on the main looper.
     */
    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes the calls on a second thread, as Unity calls Java off the UI thread, and joins it. The
     * join makes that thread's writes visible here, but tasks it posted still wait for the main
     * looper to run.
     */
    private static void onUnityThread(Runnable calls) throws InterruptedException {
        Thread unity = new Thread(calls);
        unity.start();
        unity.join();
    }

    /**
     * The looper is drained after SignIn so that the returned services already report being signed
     * in.
     */
    private MyServices signedIn() {
        MyServices services = new MyServices();
        services.SignIn();
        runMainLooper();
        return services;
    }

    @Test
    public void theHelperIsSetUpAndHearsDebugStartAndStop() {
        MyServices services = new MyServices();
        services.EnableDebug();
        services.OnStart();
        services.OnStop();
        // Expects exactly these GameHelper lines in this order: creation, the debug flag, onStart
        // naming the activity class, then onStop.
        assertEquals(List.of("new GameHelper clientFlags=5", "enableDebugLog true",
                "onStart " + UnityBridgeActivity.class.getName(), "onStop"),
                ShadowLog.getLogsForTag("GameHelper").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void everyCallBeforeSignInIsDropped() {
        MyServices services = new MyServices();
        // The looper is drained before and after the calls so that any deferred work would have
        // run. That way the empty logs mean the calls were dropped rather than still queued.
        runMainLooper();
        services.UnlockAchievement("early");
        services.IncrementAchievement("early", 2);
        services.SubmitScore("early", 5);
        services.ShowAchievements();
        services.ShowLeaderboard("early");
        services.ShowLeaderboards();
        services.SaveState(0, "early");
        services.LoadState(0, true);
        runMainLooper();

        assertFalse(services.IsSignedIn());
        assertTrue(ShadowLog.getLogsForTag("Games").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AppStateManager").isEmpty());
        // No Show call started an activity, and the load left nothing downloaded.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(services.IsDownloaded());
    }

    @Test
    public void signedInCallsReachPlayGamesUntilSignOut() {
        MyServices services = signedIn();
        assertTrue(services.IsSignedIn());

        services.UnlockAchievement("first-win");
        services.IncrementAchievement("ten-wins", 3);
        services.IncrementAchievement("ten-wins", 4);
        services.SubmitScore("high-score", 1200);
        assertTrue(Games.Achievements.unlocked.contains("first-win"));
        // Increments add up per id: 3 then 4 gives 7 steps for ten-wins.
        assertEquals(Integer.valueOf(7), Games.Achievements.steps.get("ten-wins"));
        assertEquals(Long.valueOf(1200), Games.Leaderboards.bestScores.get("high-score"));

        services.ShowAchievements();
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        // getAchievementsIntent(null) only supplies the expected action; the test requires request
        // code 9003 for achievements and 9004 for the leaderboard list.
        assertEquals(Games.Achievements.getAchievementsIntent(null).getAction(), shown.intent.getAction());
        assertEquals(9003, shown.requestCode);
        services.ShowLeaderboard("high-score");
        // A single leaderboard is named by the leaderboardId extra.
        assertEquals("high-score", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("leaderboardId"));
        services.ShowLeaderboards();
        assertEquals(9004, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        services.SignOut();
        assertFalse(services.IsSignedIn());
    }

    @Test
    public void loadStateGivesTheSavedDataOrResolvesAConflict() {
        MyServices services = signedIn();
        services.SaveState(1, "level 4");
        services.LoadState(1, false);
        // The load completes on the main looper: IsDownloaded is false straight after LoadState
        // and true once the looper has run.
        assertFalse(services.IsDownloaded());
        runMainLooper();
        assertTrue(services.IsDownloaded());
        assertEquals("level 4", services.GetData(1));

        services.LoadState(2, false);
        runMainLooper();
        // A slot never saved reads as the empty string, not null.
        assertEquals("", services.GetData(2));

        services.SaveState(3, "local");
        // Giving the server a copy that differs from the local one makes the next load a conflict.
        AppStateManager.updateServerCopy(3, "server".getBytes());
        // True takes the server copy, so "local" against "server" gives "server". The next load,
        // with false, keeps the local copy, now "server", over "other device". The last load gives
        // "server" again because the previous choice was written to both copies.
        services.LoadState(3, true);
        runMainLooper();
        assertEquals("server", services.GetData(3));

        AppStateManager.updateServerCopy(3, "other device".getBytes());
        services.LoadState(3, false);
        runMainLooper();
        assertEquals("server", services.GetData(3));
        services.LoadState(3, true);
        runMainLooper();
        assertEquals("the chosen copy is written back to both", "server", services.GetData(3));
    }

    @Test
    public void backToBackCallsFromUnitysThreadKeepTheirOwnArguments() throws InterruptedException {
        MyServices services = signedIn();
        // Each pair of calls is made before any posted task runs, so every posted task must carry
        // its own argument for both values to arrive.
        onUnityThread(() -> {
            services.UnlockAchievement("first-level");
            services.UnlockAchievement("second-level");
            services.SaveState(0, "slot zero");
            services.SaveState(1, "slot one");
        });
        runMainLooper();
        assertTrue(Games.Achievements.unlocked.containsAll(List.of("first-level", "second-level")));
        assertTrue(ShadowLog.getLogsForTag("AppStateManager").stream().anyMatch(log -> log.msg.equals("update 0 slot zero")));

        // With server copies set first, both loads are conflicts and the flag decides each: slot 0
        // with true takes "zero from server", and slot 1 with false keeps "slot one".
        AppStateManager.updateServerCopy(0, "zero from server".getBytes());
        AppStateManager.updateServerCopy(1, "one from server".getBytes());
        onUnityThread(() -> {
            services.LoadState(0, true);
            services.LoadState(1, false);
        });
        // Only three tasks are run, one at a time, and the next assertion requires a load still
        // pending after them. So IsDownloaded must wait for every outstanding load, not just the
        // first to finish.
        for (int task = 0; task < 3; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse("a load is still out", services.IsDownloaded());
        runMainLooper();
        assertTrue(services.IsDownloaded());
        assertEquals("zero from server", services.GetData(0));
        assertEquals("slot one", services.GetData(1));
    }

    @Test
    public void bannerIsAddedWithItsMarginsOnceTheAdLoadsAndHides() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The margins array is left, top, right and bottom, as the four checks below show; nothing
        // is added to the content view until the looper runs.
        PlayAdsBanner banner = new PlayAdsBanner("banner-unit", gravity, false, new int[] {1, 2, 3, 4}, new String[] {"device"});
        assertEquals(0, content.getChildCount());

        // Once the ad has loaded, the content's first child is a LinearLayout holding the AdView,
        // and that layout carries the gravity and margins.
        runMainLooper();
        LinearLayout layout = (LinearLayout) content.getChildAt(0);
        View adView = layout.getChildAt(0);
        assertTrue(adView instanceof AdView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        assertEquals(gravity, params.gravity);
        assertEquals(1, params.leftMargin);
        assertEquals(2, params.topMargin);
        assertEquals(3, params.rightMargin);
        assertEquals(4, params.bottomMargin);

        // HideBanner takes effect at once, without running the looper.
        banner.HideBanner();
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void interstitialShowsALoadedAdAndLoadsTheNext() {
        PlayAdsIntersitial interstitial = new PlayAdsIntersitial("interstitial-unit", new String[] {"device"});
        // Nothing is loaded until the load started at construction runs on the main looper.
        assertFalse(interstitial.isLoaded());
        runMainLooper();
        assertTrue(interstitial.isLoaded());

        interstitial.displayInterstitial();
        // Two displays in a row give one show: after the first, no ad is loaded until the next
        // load runs, so the second shows nothing. loadAd is logged twice, for the first load and
        // for the reload after showing.
        interstitial.displayInterstitial();
        runMainLooper();
        assertTrue(interstitial.isLoaded());
        assertEquals(1, ShadowLog.getLogsForTag("PublisherInterstitialAd").stream()
                .filter(log -> log.msg.startsWith("show")).count());
        assertEquals(2, ShadowLog.getLogsForTag("PublisherInterstitialAd").stream()
                .filter(log -> log.msg.startsWith("loadAd")).count());
    }
}
