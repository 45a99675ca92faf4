/*
 * Stand-in for the Adjust attribution service, which can't be had here: it keeps its event tokens
 * and whether a session is open, and sends nothing.
 */
package com.brilano.tracking;

import android.app.Activity;

import java.util.Map;

public class AdjustTrackingProvider implements ITrackingProvider {
    public final Activity activity;
    public final Map<String, String> eventTokens;
    public boolean sessionOpen = false;

    public AdjustTrackingProvider(Activity activity, Map<String, String> eventTokens) {
        this.activity = activity;
        this.eventTokens = eventTokens;
    }

    @Override
    public void startSession() {
        sessionOpen = true;
    }

    @Override
    public void endSession() {
        sessionOpen = false;
    }
}
