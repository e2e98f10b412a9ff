/*
 * Runs the host side end to end in one Robolectric test. It launches whatever activity the
 * manifest names as launcher and takes the activity Unity's player holds afterwards. It then makes
 * the bridge, Play Games, banner, interstitial and ad-plugin calls in the order a game would.
 * After each call whose effect is posted to the main looper, frame() drains that looper, so values
 * printed later reflect the finished work. Nothing is asserted; the run is read from the printed
 * values and the log stream.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import com.FendaFen.GPGS.MyServices;
import com.FendaFen.GPGS.PlayAdsBanner;
import com.FendaFen.GPGS.PlayAdsIntersitial;
import com.fendafen.aseandcbunitybridge.UnityBridgeActivity;
import com.manage.managesdk.InterstitialAd;
import com.manage.managesdk.RewardedAd;
import com.manage.unity.ManagePlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the hosts' part once: Android launches the manifest's launcher activity, then the calls
 * that Unity's C# scripts make through JNI, with the main looper run between them as Unity's
 * frames let the UI thread run. Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Drains the tasks due on the main looper; until this runs, anything an earlier call posted to
     * the UI thread has not happened.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String call, Object value) {
        System.out.println("=> " + call + " returned " + value);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playTheHosts() throws Exception {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest rather than from a named class;
        // getLaunchIntentForPackage gives null when there is none, and the next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and the next line relies on
        // the launched activity having set UnityPlayer.currentActivity on the way.
        Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = UnityPlayer.currentActivity;

        UnityBridgeActivity.InitAseanDCB(activity, "example-app", "example-secret", "AseandcbObject");
        frame();
        print("GetCountryPhoneCarrierName", UnityBridgeActivity.GetCountryPhoneCarrierName());
        print("IsCountryAvailable", UnityBridgeActivity.IsCountryAvailable());
        // The charge result is posted to the main looper, so it reaches the GameObject only in the
        // following frame().
        UnityBridgeActivity.BuyItem("100 gems", new String[] {"1.00"}, "gems100");
        frame();
        UnityBridgeActivity.FacebookShare("My score", "Beat it", "https://example.com/game");
        frame();
        print("IsInstalledFromGooglePlay", UnityBridgeActivity.IsInstalledFromGooglePlay());

        // The no-argument constructor is not accessible from the default package, so reflection
        // opens it; MyServicesTest, in MyServices' own package, calls it directly.
        Constructor<MyServices> newServices = MyServices.class.getDeclaredConstructor();
        newServices.setAccessible(true);
        MyServices services = newServices.newInstance();
        frame();
        services.SignIn();
        frame();
        services.UnlockAchievement("first-win");
        services.SubmitScore("high-score", 1200);
        services.SaveState(0, "level 4");
        services.LoadState(0, true);
        frame();
        if (services.IsDownloaded()) {
            print("GetData(0)", services.GetData(0));
        }

        // The int array holds the left, top, right and bottom margins in that order, and the
        // banner joins the layout only once the following frame() runs.
        new PlayAdsBanner("banner-unit", Gravity.BOTTOM, true, new int[] {0, 0, 0, 0}, new String[0]);
        frame();
        PlayAdsIntersitial interstitial = new PlayAdsIntersitial("interstitial-unit", new String[0]);
        frame();
        print("isLoaded", interstitial.isLoaded());
        interstitial.displayInterstitial();
        frame();

        ManagePlugin plugin = new ManagePlugin("RewardedAdObject", activity);
        // The method is not public to this package, so it is found by its InterstitialAd parameter
        // type and invoked reflectively; the RewardedAd argument must be assignable to that type.
        Method setAdInstance = ManagePlugin.class.getDeclaredMethod("setAdInstance", InterstitialAd.class);
        setAdInstance.setAccessible(true);
        setAdInstance.invoke(plugin, new RewardedAd(activity));
        plugin.setCountry("my");
        plugin.loadAndPresentAd();
        frame();
        // ManagePluginTest shows the status stays 0 until a rewarded ad has finished and is
        // non-zero after.
        print("rewardedAdStatus", plugin.rewardedAdStatus());
    }
}
