// Stand-in for AdMob's interstitial: a load is reported later on the main looper; a shown ad
// ends as if its viewer closed it.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always loads here. AdMob fetches over the network and can report a failure through
     * onAdFailedToLoad instead.
     */
    public void loadAd(PublisherAdRequest request) {
        Log.i("PublisherInterstitialAd", "loadAd " + adUnitId + " testDevices=" + request.testDevices);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("PublisherInterstitialAd", "show " + adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
