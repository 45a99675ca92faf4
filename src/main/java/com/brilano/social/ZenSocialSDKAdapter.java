/*
 * Sign-in contract: init receives its config and the activity, and ZenSDK.onActivityResult
 * forwards each result here before the payment channels see it.
 */
package com.brilano.social;

import android.app.Activity;
import android.content.Intent;

/**
 * A social network's sign-in, created from the class that its config names.
 */
public interface ZenSocialSDKAdapter {
    void init(ZenSocialSDKAdapterConfig config, Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
