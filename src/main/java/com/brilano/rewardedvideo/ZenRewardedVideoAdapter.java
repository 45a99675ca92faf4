/*
 * Ad network contract; ZenRewardedVideoManager forwards the activity's resume and pause to it.
 */
package com.brilano.rewardedvideo;

import android.app.Activity;

/**
 * A rewarded-video ad network.
 */
public interface ZenRewardedVideoAdapter {
    void init(ZenRewardedVideoAdapterConfig config, Activity activity);

    void onResume();

    void onPause();
}
