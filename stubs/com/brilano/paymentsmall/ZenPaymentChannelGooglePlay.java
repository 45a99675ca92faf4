/*
 * Stand-in for the Google Play billing channel, a service that can't be had here: it keeps the
 * activity and the last activity result it was given. It holds no purchase, so nothing is paid.
 */
package com.brilano.paymentsmall;

import android.app.Activity;
import android.content.Intent;

public class ZenPaymentChannelGooglePlay implements ZenPaymentChannel {
    public Activity activity;
    public int lastRequestCode = -1;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
    }
}
