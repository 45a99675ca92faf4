/*
 * Stand-in for the Flurry analytics service, which can't be had here: it keeps its API key and
 * whether a session is open, and sends nothing.
 */
package com.brilano.tracking;

import android.app.Activity;

public class FlurryTrackingProvider implements ITrackingProvider {
    public final Activity activity;
    public final String apiKey;
    public boolean sessionOpen = false;

    public FlurryTrackingProvider(Activity activity, String apiKey) {
        this.activity = activity;
        this.apiKey = apiKey;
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
