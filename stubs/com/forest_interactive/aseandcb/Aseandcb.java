// Stand-in for the carrier-billing SDK: a charge is reported later on the main looper to the
// activity, as its AseandcbResult. It answers unpaid unless a test has called payNextCharge.
package com.forest_interactive.aseandcb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Aseandcb {

    private static boolean nextChargePaid = false;

    private final Activity activity;
    private final AdcbHelper helper;

    public Aseandcb(Activity activity, String appID, String appSecret) {
        this.activity = activity;
        this.helper = new AdcbHelper(activity);
        Log.i("Aseandcb", "new Aseandcb appID=" + appID);
    }

    /** For tests only: the next charge is paid. */
    public static void payNextCharge() {
        nextChargePaid = true;
    }

    public AdcbHelper getHelper() {
        return helper;
    }

    public void AseandcbPay(String message, String[] prices, final String item) {
        final String transactionID = UUID.randomUUID().toString();
        final String statusCode = nextChargePaid ? AdcbHelper.STATUS_PAID : AdcbHelper.STATUS_UNPAID;
        final String amount = prices.length > 0 ? prices[0] : "";
        nextChargePaid = false;
        Log.i("Aseandcb", "AseandcbPay " + item + " " + amount + " " + message + " -> " + statusCode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((AseandcbResult) activity).AseandcbChargingResult(transactionID, statusCode, amount, item);
            }
        });
    }
}
