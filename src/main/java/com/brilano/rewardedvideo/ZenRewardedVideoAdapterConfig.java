/*
 * Carries the app key handed to ZenRewardedVideoAdapter.init; RewardedVideoTest checks which key
 * arrives.
 */
package com.brilano.rewardedvideo;

public class ZenRewardedVideoAdapterConfig {
    public String appKey;
}
