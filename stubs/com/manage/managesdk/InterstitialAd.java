// Stand-in for the ad network's interstitial: a load logs the request with its context and is
// cached later on the main looper; a presented ad appears and, with nobody there to watch it,
// disappears. Every event reaches the listener later on the main looper.
package com.manage.managesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    final Handler handler = new Handler(Looper.getMainLooper());
    private final AdContext adContext = new AdContext();
    InterstitialAdListener listener;
    private boolean ready = false;

    public InterstitialAd(Activity activity) {
    }

    public AdContext getAdContext() {
        return adContext;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(false);
    }

    public void loadAndPresentAd() {
        load(true);
    }

    public void loadAndPresentAd(long timeout) {
        load(true);
    }

    private void load(final boolean present) {
        Log.i("InterstitialAd", "ad request " + adContext);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.didCacheInterstitial();
                if (present) {
                    presentAd();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void presentAd() {
        if (!ready) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.popoverDidFailToLoadWithError(new Exception("No ad is ready to present"));
                }
            });
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.willAppear();
                finished();
                listener.willDisappear(InterstitialAdListener.DisappearReason.NO_VIEWER);
            }
        });
    }

    /** Called while a presented ad is shown. */
    void finished() {
    }

    public int rewardedAdStatus() {
        return 0;
    }
}
