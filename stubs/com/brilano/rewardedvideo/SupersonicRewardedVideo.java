/*
 * Stand-in for the Supersonic rewarded-video ad network, a service that can't be had here: it
 * keeps its app key and whether the activity is resumed. It never has a video to show.
 */
package com.brilano.rewardedvideo;

import android.app.Activity;

public class SupersonicRewardedVideo implements ZenRewardedVideoAdapter {
    public Activity activity;
    public String appKey;
    public boolean resumed = false;

    @Override
    public void init(ZenRewardedVideoAdapterConfig config, Activity activity) {
        this.activity = activity;
        this.appKey = config.appKey;
    }

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
    }
}
