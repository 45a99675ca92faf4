/*
 * Facebook config whose constructor fills in the adapter class, so JSON needs to supply only
 * device_id.
 */
package com.brilano.social.facebook;

import com.brilano.social.ZenSocialSDKAdapterConfig;

public class ZenSocialSDKAdapterConfigFacebook extends ZenSocialSDKAdapterConfig {
    public String device_id;

    public ZenSocialSDKAdapterConfigFacebook() {
        adapter_class_name = ZenSocialSDKAdapterFacebook.class.getName();
    }
}
