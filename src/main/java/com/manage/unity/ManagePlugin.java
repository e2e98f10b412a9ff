/*
 * Bridges Unity to an InterstitialAd. Unity calls the public methods with string arguments, and
 * each call is handed to the activity's UI thread before it reaches the ad or its ad context. Ad
 * lifecycle callbacks go back to the Unity object named by instanceId through UnitySendMessage.
 * setAdInstance has to run before any load, present or setter call executes, since those runnables
 * dereference adInstance without a null check; isReady is the only ad-facing method that tolerates
 * a missing ad.
 */
package com.manage.unity;

import android.app.Activity;

import com.manage.managesdk.InterstitialAd;
import com.manage.managesdk.InterstitialAdListener;
import com.manage.managesdk.RewardedAd;
import com.unity3d.player.UnityPlayer;

public class ManagePlugin implements InterstitialAdListener {

    // Class version
    public static final String VERSION = "2.0";

    // Unity callback object
    private final String instanceId;

    private final Activity activity;

    /**
     * Set only through setAdInstance and read by the runnables posted to the UI thread.
     */
    private InterstitialAd adInstance;

    public ManagePlugin(String instanceId, Activity activity) {
        this.instanceId = instanceId;
        this.activity   = activity;

    }

    /**
     * Registers this plugin as the ad's listener so that lifecycle events reach Unity, and marks
     * the ad context's platform as "1u" before any request is made.
     */
    void setAdInstance(final InterstitialAd adInstance) {
        this.adInstance = adInstance;
        this.adInstance.getAdContext().setPlatform("1u");
        this.adInstance.setInterstitialAdListener(this);
    }

    /**
     * Returns false rather than throwing when no ad has been set yet.
     */
    public boolean isReady() {
        return adInstance != null && adInstance.isReady();
    }

    /**
     * Only a RewardedAd reports a status; any other ad, or a null one, for which instanceof is
     * false, yields 0.
     */
    public int rewardedAdStatus() {
        if (adInstance instanceof RewardedAd) {
            return adInstance.rewardedAdStatus();
        }
        return 0;
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * Returns before loading starts, so the outcome reaches Unity only through the listener
     * messages further down.
     */
    public void load() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.load();
            }
        });
    }

    public void loadAndPresentAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.loadAndPresentAd();
            }
        });
    }

    /**
     * The timeout arrives from Unity as text and is parsed with Long.valueOf on the UI thread, so
     * "5000" becomes 5000L. Non-numeric text throws NumberFormatException there, not in the
     * caller.
     */
    public void loadAndPresentAdWithTimeout(final String timeoutString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final long timeout = Long.valueOf(timeoutString);
                adInstance.loadAndPresentAd(timeout);
            }
        });
    }

    public void presentAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.presentAd();
            }
        });
    }

    /**
     * Each targeting setter passes its string unchanged to the ad context on the UI thread. Calls
     * made from one thread take effect in call order, so values set before load are applied before
     * the load runs.
     */
    public void setCountry(final String country) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setCountry(country);
            }
        });
    }

    public void setRegion(final String region) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setRegion(region);
            }
        });
    }

    public void setMetro(final String metro) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setMetro(metro);
            }
        });
    }

    public void setCity(final String city) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setCity(city);
            }
        });
    }

    public void setZip(final String zip) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setZip(zip);
            }
        });
    }

    public void setGender(final String gender) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setGender(gender);
            }
        });
    }

    /**
     * The year of birth stays a string here; no numeric check happens before the ad context gets
     * it.
     */
    public void setYob(final String yob) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setYob(yob);
            }
        });
    }

    /**
     * Writes a different ad-context field from setCountry; nothing here keeps the two in sync.
     */
    public void setUCountry(final String country) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setUCountry(country);
            }
        });
    }

    public void setUCity(final String city) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setUCity(city);
            }
        });
    }

    public void setUZip(final String zip) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setUZip(zip);
            }
        });
    }

    /**
     * Coordinates are forwarded as raw strings without parsing or range checks.
     */
    public void setLongitude(final String longitude) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setLongitude(longitude);
            }
        });
    }

    public void setLatitude(final String latitude) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setLatitude(latitude);
            }
        });
    }

    public void setPubUserID(final String uid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setPubUserID(uid);
            }
        });
    }

    public void setKeywords(final String words) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setKeywords(words);
            }
        });
    }
    
    public void setAdId(final String adid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInstance.getAdContext().setAdId(adid);
            }
        });
    }

    /**
     * The exception's message, which can be null, becomes the payload of OnDidFailToLoad.
     */
    @Override
    public void popoverDidFailToLoadWithError(Exception e) {
        if (instanceId != null) {
            UnityPlayer.UnitySendMessage(instanceId, "OnDidFailToLoad", e.getMessage());
        }
    }

    /**
     * Events without data send an empty string because UnitySendMessage always takes a message
     * argument.
     */
    @Override
    public void willAppear() {
        if (instanceId != null) {
            UnityPlayer.UnitySendMessage(instanceId, "OnWillAppear", "");
        }
    }

    /**
     * The reason goes to Unity as its toString text, so the C# side receives a string rather than
     * the Java value.
     */
    @Override
    public void willDisappear(DisappearReason reason) {
        if (instanceId != null) {
            UnityPlayer.UnitySendMessage(instanceId, "OnWillDisappear", reason.toString());
        }
    }

    @Override
    public void didCacheInterstitial() {
        if (instanceId != null) {
            UnityPlayer.UnitySendMessage(instanceId, "OnDidCacheInterstitial", "");
        }
    }

    @Override
    public void onRewardedAdFinished() {
        if (instanceId != null) {
            UnityPlayer.UnitySendMessage(instanceId, "OnRewardedAdFinished", "");
        }
    }
}
