// Stand-in for the ad network's listener of an interstitial's events.
package com.manage.managesdk;

public interface InterstitialAdListener {

    enum DisappearReason { NO_VIEWER }

    void popoverDidFailToLoadWithError(Exception e);

    void willAppear();

    void willDisappear(DisappearReason reason);

    void didCacheInterstitial();

    void onRewardedAdFinished();
}
