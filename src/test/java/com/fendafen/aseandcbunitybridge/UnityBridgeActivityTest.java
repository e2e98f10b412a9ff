/*
 * Checks the static entry points that Unity calls on UnityBridgeActivity. Messages to Unity are
 * read from log lines under the Unity tag in the form GameObject.Method(argument), where the
 * GameObject is the name given to InitAseanDCB. The carrier country comes from the SIM and network
 * countries set on the shadow TelephonyManager before each init. Charge and share outcomes arrive
 * through the main looper and the activity's result handling.
 */
package com.fendafen.aseandcbunitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.facebook.share.widget.ShareDialog;
import com.forest_interactive.aseandcb.Aseandcb;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeActivityTest {

    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity activity;

    /**
     * Messages logged under the tag, in the order they were logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The countries are set before InitAseanDCB because the payment helper reads the SIM country
     * first and the network country only when the SIM's is empty.
     */
    private void init(String simIso, String networkIso) {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso(simIso);
        shadowOf(telephony).setNetworkCountryIso(networkIso);
        UnityBridgeActivity.InitAseanDCB(activity, "app", "secret", "Bridge");
    }

    @Test
    public void launchPublishesTheActivityAndDestroyClearsIt() {
        assertSame(activity, UnityBridgeActivity.currActivity);
        assertSame(activity, UnityPlayer.currentActivity);

        // After destroy the static activity is cleared, and a later InitAseanDCB changes nothing:
        // appID stays as it was and no country is available.
        controller.pause().stop().destroy();
        assertNull(UnityBridgeActivity.currActivity);
        UnityBridgeActivity.InitAseanDCB(activity, "late", "secret", "Late");
        assertFalse("late".equals(UnityBridgeActivity.appID));
        assertFalse(UnityBridgeActivity.IsCountryAvailable());
    }

    @Test
    public void initBuildsThePaymentAndReadsTheCountry() {
        // An empty SIM country falls back to the network's "my", one of the accepted countries.
        // With SIM "fr" the SIM still wins over network "my", and "fr" is not accepted.
        init("", "my");
        assertNotNull(activity.aseanPayment);
        assertTrue(logs("Unity").contains("Bridge.AseandcbLog(UBA-Log: InitAseanDCB appID=app)"));
        assertEquals("my", UnityBridgeActivity.GetCountryPhoneCarrierName());
        assertTrue(UnityBridgeActivity.IsCountryAvailable());

        init("fr", "my");
        assertEquals("fr", UnityBridgeActivity.GetCountryPhoneCarrierName());
        assertFalse(UnityBridgeActivity.IsCountryAvailable());
    }

    @Test
    public void buyItemReportsTheChargeToUnity() {
        // A purchase before any init sends no result to Unity.
        UnityBridgeActivity.BuyItem("before init", new String[] {"1.00"}, "gem");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("Unity").stream().noneMatch(msg -> msg.contains("BuyAseandcbResult")));

        init("my", "");
        // The result reads paid flag, status and item. An unpaid charge answers 402, which the
        // helper rejects, giving "0|402|gem". After payNextCharge the status is 200 and the flag
        // is 1.
        UnityBridgeActivity.BuyItem("buy", new String[] {"1.00", "2.00"}, "gem");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("Unity").contains("Bridge.BuyAseandcbResult(0|402|gem)"));

        // payNextCharge covers one charge only, since the charge resets it.
        Aseandcb.payNextCharge();
        UnityBridgeActivity.BuyItem("buy", new String[] {"1.00"}, "gem");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("Unity").contains("Bridge.BuyAseandcbResult(1|200|gem)"));
    }

    @Test
    public void facebookShareReturnsItsOutcomeToUnity() {
        init("my", "");
        UnityBridgeActivity.FacebookShare("Title", "Text", "https://example.com/game");
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // The share is started for result under ShareDialog's request code, with the title and
        // description as extras and the URL as the intent's data.
        assertEquals(ShareDialog.REQUEST_CODE, share.requestCode);
        assertEquals("Title", share.intent.getStringExtra("title"));
        assertEquals("Text", share.intent.getStringExtra("description"));
        assertEquals("https://example.com/game", share.intent.getDataString());

        // receiveResult routes the result to the activity. RESULT_OK with a postId extra reaches
        // onSuccess, and RESULT_CANCELED with null data reaches onCancel.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra("postId", "post-7"));
        assertTrue(logs("Unity").stream().anyMatch(msg -> msg.contains("facebookShareCallback onSuccess postId=post-7")));
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        assertTrue(logs("Unity").contains("Bridge.AseandcbLog(UBA-Log: facebookShareCallback onCancel)"));
    }

    @Test
    public void resumeAndPauseAreReportedToAppEvents() {
        // Setup resumed the activity and pause leaves it, so exactly one activation and one
        // deactivation are logged, both naming the activity class.
        controller.pause();
        String name = UnityBridgeActivity.class.getName();
        assertEquals(List.of("activateApp " + name, "deactivateApp " + name), logs("AppEventsLogger"));
    }

    @Test
    public void installedFromGooglePlayOnlyWithThePlayStoreInstaller() {
        // With no installer recorded the answer is false; only com.android.vending gives true, and
        // another store's name gives false again.
        assertFalse(UnityBridgeActivity.IsInstalledFromGooglePlay());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        assertTrue(UnityBridgeActivity.IsInstalledFromGooglePlay());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.example.store");
        assertFalse(UnityBridgeActivity.IsInstalledFromGooglePlay());
    }
}
