/*
 * Process-wide singleton holding at most one adapter; ZenSDK.onResume and onPause reach the
 * adapter through getInstance, and calls made before setAdapter do nothing.
 */
package com.brilano.rewardedvideo;

/**
 * Holds the rewarded-video adapter and passes the activity's resume and pause to it.
 */
public class ZenRewardedVideoManager {
    private static ZenRewardedVideoManager instance = null;

    /**
     * Package-private so tests in this package can read it; null until setAdapter, and a later
     * setAdapter replaces it.
     */
    ZenRewardedVideoAdapter adapter = null;

    public static synchronized ZenRewardedVideoManager getInstance() {
        if (instance == null) {
            instance = new ZenRewardedVideoManager();
        }
        return instance;
    }

    public void setAdapter(ZenRewardedVideoAdapter adapter) {
        this.adapter = adapter;
    }

    public void onResume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void onPause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }
}
