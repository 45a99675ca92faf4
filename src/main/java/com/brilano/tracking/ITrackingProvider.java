/*
 * ZenSDK.onStart calls startSession and ZenSDK.onStop calls endSession on each registered
 * provider, in list order.
 */
package com.brilano.tracking;

/**
 * An analytics service. ZenSDK opens its session when the activity starts and closes it when the
 * activity stops.
 */
public interface ITrackingProvider {
    void startSession();

    void endSession();
}
