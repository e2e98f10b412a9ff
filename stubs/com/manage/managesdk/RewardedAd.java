// Stand-in for the ad network's rewarded ad: a presented ad finishes and reports it.
package com.manage.managesdk;

import android.app.Activity;

public class RewardedAd extends InterstitialAd {

    public static final int STATUS_FINISHED = 1;

    private int status = 0;

    public RewardedAd(Activity activity) {
        super(activity);
    }

    @Override
    void finished() {
        status = STATUS_FINISHED;
        listener.onRewardedAdFinished();
    }

    @Override
    public int rewardedAdStatus() {
        return status;
    }
}
