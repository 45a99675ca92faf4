/*
 * Stand-in for the Facebook sign-in adapter, a service that can't be had here: it keeps the
 * device id from its config and the last activity result it was given. Nobody signs in.
 */
package com.brilano.social.facebook;

import android.app.Activity;
import android.content.Intent;

import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.ZenSocialSDKAdapterConfig;

public class ZenSocialSDKAdapterFacebook implements ZenSocialSDKAdapter {
    public Activity activity;
    public String deviceId;
    public int lastRequestCode = -1;

    @Override
    public void init(ZenSocialSDKAdapterConfig config, Activity activity) {
        this.activity = activity;
        this.deviceId = ((ZenSocialSDKAdapterConfigFacebook) config).device_id;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
    }
}
