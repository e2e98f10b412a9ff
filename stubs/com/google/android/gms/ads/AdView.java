// Stand-in for AdMob's banner view: a loaded ad is reported later on the main looper, unless
// the view has been destroyed by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports a load here. AdMob fetches over the network and can report a failure through
     * onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + adUnitId + " " + adSize + " testDevices=" + request.testDevices);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        Log.i("AdView", "destroy " + adUnitId);
    }
}
