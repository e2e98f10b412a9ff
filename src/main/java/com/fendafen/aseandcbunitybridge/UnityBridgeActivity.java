/*
 * Connects a Unity game to Android services: carrier billing through the Aseandcb library,
 * Facebook link sharing and app-event logging, a SIM or network country lookup, and an installer
 * check. The activity stores itself in a static field in onCreate and clears it in onDestroy. The
 * static entry points reach the instance through that field and do nothing or return a default
 * while it is null. InitAseanDCB has to run after onCreate and before IsCountryAvailable or
 * BuyItem, because it creates the payment object and its helper. Payment results and log lines go
 * back to Unity with UnitySendMessage, addressed to the object name passed at init.
 */
package com.fendafen.aseandcbunitybridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.appsflyer.AppsFlyerOverrideActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.forest_interactive.aseandcb.AdcbHelper;
import com.forest_interactive.aseandcb.Aseandcb;
import com.forest_interactive.aseandcb.AseandcbResult;
import com.unity3d.player.UnityPlayer;

public class UnityBridgeActivity extends AppsFlyerOverrideActivity implements AseandcbResult {

    /**
     * Set in onCreate and cleared in onDestroy; every static entry point checks it for null before
     * using the instance.
     */
    static UnityBridgeActivity currActivity = null;
    /**
     * Created together with aseanHelper by a runnable that InitAseanDCB posts to the UI thread, so
     * both stay null until that runnable has run.
     */
    Aseandcb aseanPayment = null;
    AdcbHelper aseanHelper = null;
    /**
     * Empty until InitAseanDCB runs with a live activity; GetCountryPhoneCarrierName returns it as
     * stored.
     */
    static String countryCode = "";
    static String appID = "";
    static String appSecret = "";
    /**
     * While this is empty, LogToUnity sends nothing and Unity receives no messages from this
     * class.
     */
    static String unityCallbackObject = "";

    /**
     * Created in onCreate; onActivityResult forwards to it so that the share dialog's outcome
     * reaches facebookShareCallback.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;


    // Callback for facebook sharing
    public FacebookCallback<Sharer.Result> facebookShareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d(UnityBridgeActivity.class.getSimpleName(),"facebookShareCallback onSuccess postId=" + result.getPostId() + " Str=" + result.toString());
            LogToUnity("UBA-Log: facebookShareCallback onSuccess postId=" + result.getPostId() + " Str=" + result.toString());
        }

        @Override
        public void onCancel() {
            Log.d(UnityBridgeActivity.class.getSimpleName(),"facebookShareCallback onCancel");
            LogToUnity("UBA-Log: facebookShareCallback onCancel");
        }

        @Override
        public void onError(FacebookException error) {
            Log.d(UnityBridgeActivity.class.getSimpleName(),"facebookShareCallback onError " + error.getMessage());
            LogToUnity("UBA-Log: facebookShareCallback onError " + error.getMessage());
        }
    };


    public static void InitAseanDCB(Activity unityActivity,String _appID, String _appSecret, String _unityCallbackObject) {

        // Returns before storing any credentials, so a call made before onCreate leaves appID,
        // appSecret and the callback object unchanged and creates no payment object.
        if ( currActivity == null) {
            Log.d( UnityBridgeActivity.class.getSimpleName(), " -> InitAseanDCB - no activity, return");
            return;
        }
        appID = _appID;
        appSecret = _appSecret;
        unityCallbackObject = _unityCallbackObject;

        Log.d( UnityBridgeActivity.class.getSimpleName(), "InitAseanDCB appID=" + appID );
        LogToUnity("UBA-Log: InitAseanDCB appID=" + appID );

        // The payment object is created only once per activity instance; a later call with a
        // different appID updates the static fields but keeps the existing Aseandcb.
        if ( currActivity.aseanPayment == null) {
            currActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currActivity.aseanPayment = new Aseandcb(currActivity, appID, appSecret);
                    currActivity.aseanHelper = currActivity.aseanPayment.getHelper();
                }
            });
            // When the caller is not on the UI thread, the creation has only been queued at this
            // point, and aseanPayment may still be null.
            Log.d( UnityBridgeActivity.class.getSimpleName(), "new Aseandcb appID=" + appID );
            LogToUnity("UBA-Log: new Aseandcb appID=" + appID );

        }
        // Recomputed on every call, even when the payment object already exists.
        countryCode = InitCountryPhoneCarrierName();
    }

    public static String GetCountryPhoneCarrierName() {
        Log.d( UnityBridgeActivity.class.getSimpleName(), "GetCountryPhoneCarrierName -> " + countryCode );
        LogToUnity("UBA-Log: GetCountryPhoneCarrierName -> " + countryCode );
        return countryCode;
    }

    /**
     * Prefers the SIM country ISO and falls back to the network country ISO when the SIM value is
     * empty; for example, a SIM value "" with a network value "sg" yields "sg". Returns "" when
     * there is no activity or no TelephonyManager.
     */
    protected static String InitCountryPhoneCarrierName() {
        Log.d( UnityBridgeActivity.class.getSimpleName(), "InitCountryPhoneCarrierName" );
        LogToUnity("UBA-Log: InitCountryPhoneCarrierName" );
        String Country = "";
        if (currActivity != null) {
            TelephonyManager telephonyMngr = (TelephonyManager) currActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyMngr == null) {
                Log.d( UnityBridgeActivity.class.getSimpleName(), "InitCountryPhoneCarrierName -> null TelephonyManager" );
                LogToUnity("UBA-Log: InitCountryPhoneCarrierName -> null TelephonyManager" );
            }
            else {
                String simOperator = telephonyMngr.getSimOperatorName();
                Log.d( UnityBridgeActivity.class.getSimpleName(), "InitCountryPhoneCarrierName -> simOperator=" + simOperator );
                LogToUnity("UBA-Log: Country -> simOperator=" + simOperator );
                String simISO = telephonyMngr.getSimCountryIso();
                Log.d( UnityBridgeActivity.class.getSimpleName(), "InitCountryPhoneCarrierName -> getSimCountryIso=" + simISO );
                LogToUnity("UBA-Log: Country -> SimIso=" + simISO );
                String netWorkISO = telephonyMngr.getNetworkCountryIso();
                Log.d( UnityBridgeActivity.class.getSimpleName(), "InitCountryPhoneCarrierName -> getNetworkCountryIso=" + netWorkISO );
                LogToUnity("UBA-Log: Country -> NetworkIso=" + netWorkISO);
                Country = simISO;
                if (Country.length() == 0)
                    Country = netWorkISO;
                Log.d(UnityBridgeActivity.class.getSimpleName(), "InitCountryPhoneCarrierName -> " + Country);
                LogToUnity("UBA-Log: Country -> " + Country);
            }
        }
        else
            System.out.print( " -> null activity");
        return Country;
    }

    public static boolean IsCountryAvailable () {
        boolean bRet = false;
        // Returns false until the UI-thread runnable posted by InitAseanDCB has set aseanHelper.
        if ( null == currActivity || currActivity.aseanHelper == null) {
            Log.d( UnityBridgeActivity.class.getSimpleName(), "IsCountryAvailable - null activity" );
            LogToUnity("UBA-Log: IsCountryAvailable - null activity" );

        }
        else {
            bRet = currActivity.aseanHelper.isCountryAvailable();
            Log.d( UnityBridgeActivity.class.getSimpleName(), "IsCountryAvailable="+bRet );
            LogToUnity("UBA-Log: IsCountryAvailable="+bRet );

        }
        return bRet;

    }



    /**
     * The joined string is used only for logging, and the original array is passed to AseandcbPay;
     * for example, {"1.00","2.00"} logs as "{1.00,2.00}" and an empty array logs as "{}".
     */
    public static void BuyItem (String message, String[] prices, String item) {
        String pricesStr = "";
        for (int z=0;z<prices.length;z++) {
            if ( pricesStr.length() >0)
                pricesStr += ",";
            pricesStr += prices[z];
        }
        pricesStr = "{"+pricesStr+"}";
        Log.d( UnityBridgeActivity.class.getSimpleName(), "BuyItem " + pricesStr + " " + item + " " + message );
        LogToUnity("UBA-Log: BuyItem  " + pricesStr + " " + item + " " + message );
        // Without an activity or payment object the purchase is dropped, and no BuyAseandcbResult
        // is sent to Unity.
        if ((null == currActivity) ||(null == currActivity.aseanPayment)) {
            System.out.print( " -> null activity");

        }
        else {
            // Runs the payment call on the UI thread; the outcome arrives later through
            // AseandcbChargingResult.
            currActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currActivity.aseanPayment.AseandcbPay(message, prices, item);
                }
            } );
        }

    }

    /**
     * Calls the AseandcbLog method on the Unity object named at init. Messages logged before that
     * name is set are lost, including the one from onCreate on a first launch.
     */
    public static void LogToUnity(String msg) {
        if ( unityCallbackObject.length() > 0)
            UnityPlayer.UnitySendMessage(unityCallbackObject, "AseandcbLog", msg);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(UnityBridgeActivity.class.getSimpleName(), "onCreate");
        LogToUnity("UBA-Log: onCreate");
        super.onCreate(savedInstanceState);
        // Assigned only after super.onCreate, so static calls made before this point still see the
        // previous value or null.
        currActivity = this;

        // The ShareDialog is bound to this activity, and its callback fires only when
        // onActivityResult forwards results to callbackManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, facebookShareCallback);
    }

    @Override
    protected void onDestroy() {
        Log.d( UnityBridgeActivity.class.getSimpleName(), "onDestroy");
        LogToUnity("UBA-Log: onDestroy");
        super.onDestroy();
        // The payment object belongs to the instance, so after a new activity is created
        // InitAseanDCB has to run again before purchases work.
        currActivity = null;
    }


    /**
     * Renders each character as its numeric code so that spaces or invisible characters in a
     * status code show up in the log; for example, "0A" becomes "( 48 65 )".
     */
    protected String StringToCodes (String status) {
        String ret="(";
        for (int z=0;z<status.length();z++) {
            ret += " " + (int)status.charAt(z);
        }
        ret += " )";
        return ret;
    }

    // AseandcbResult
    @Override
    public void AseandcbChargingResult(String TransactionID, String StatusCode, String amount, String Service) {

        Log.d( UnityBridgeActivity.class.getSimpleName(), "AseandcbChargingResult: StatusCode=" + StatusCode + "/" + StringToCodes(StatusCode) + " amount=" + amount +" Service=" + Service );
        LogToUnity("UBA-Log: AseandcbChargingResult: StatusCode=" + StatusCode +"/" + StringToCodes(StatusCode) + " amount=" + amount +" Service=" + Service );
        // success becomes 1 only when the helper's checkPayment accepts the status code and
        // service. When aseanHelper is null, Unity receives nothing.
        int success = 0;
        if (null != aseanHelper) {
            boolean bCheckPayment = aseanHelper.checkPayment(StatusCode,Service);
            if (bCheckPayment)
                success = 1;
            Log.d( UnityBridgeActivity.class.getSimpleName(), "AseandcbChargingResult: success=" + success);
            LogToUnity("UBA-Log: AseandcbChargingResult: success=" + success);
            // The payload is pipe-separated, for example "1|<StatusCode>|<Service>", and the
            // receiving Unity code must split on "|".
            UnityPlayer.UnitySendMessage(unityCallbackObject, "BuyAseandcbResult", success + "|" + StatusCode + "|" + Service);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause so the Facebook SDK sees when the app is in the
        // foreground.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Without this forwarding, facebookShareCallback would never receive the dialog's success,
        // cancel or error.
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }

    public static void FacebookShare(final String title, final String description, final String url) {

        Log.d( "FacebookShare", title + " " + description + " " + url );
        LogToUnity("UBA-Log: FacebookShare " + title + " " + description + " " + url);
        if (null == currActivity) {
            System.out.print( " -> null activity");

        }
        else {
            currActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the dialog cannot show link content, the request is dropped silently
                    // and no share callback fires.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(title)
                                .setContentDescription(description)
                                .setContentUrl(Uri.parse(url))
                                .build();
                        currActivity.shareDialog.show(linkContent);
                    }
                }
            } );
        }
    }

    /**
     * Returns true only when the installer package name contains "com.android.vending". A null
     * installer is treated as "", and any exception thrown during the lookup is swallowed, so both
     * cases give false.
     */
    public static boolean IsInstalledFromGooglePlay() {
        boolean ret = false;
        if (currActivity == null) {
            Log.d( UnityBridgeActivity.class.getSimpleName(), "IsInstalledFromGooglePlay - null currActivity" );
            LogToUnity("UBA-Log: IsInstalledFromGooglePlay - null currActivity" );
        }
        else {
            try {
                String installer = currActivity.getApplicationContext().getPackageManager().getInstallerPackageName(currActivity.getApplicationContext().getPackageName());
                if (installer == null)
                    installer = "";
                Log.d( UnityBridgeActivity.class.getSimpleName(), "IsInstalledFromGooglePlay - installer=" + installer );
                LogToUnity("UBA-Log: IsInstalledFromGooglePlay - installer=" + installer );
                if (installer.toLowerCase().contains("com.android.vending"))
                    ret = true;
            } catch (Throwable t) {
            }
        }
        return ret;
    }
}
