/*
 * Contract for a store billing channel: ZenSDK.AddPaymentChannelsFromConfig calls init with the
 * stored activity, then ZenSDK.onActivityResult forwards every activity result to it.
 */
package com.brilano.paymentsmall;

import android.app.Activity;
import android.content.Intent;

/**
 * A store's billing. ZenSDK creates it by class name, with a public no-arg constructor.
 */
public interface ZenPaymentChannel {
    void init(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
