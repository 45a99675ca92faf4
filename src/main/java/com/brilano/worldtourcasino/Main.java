/*
 * Concrete launcher activity: gives BaseMain a payment config naming only the Google Play channel,
 * and reports the Amazon platform from the build flavour.
 */
package com.brilano.worldtourcasino;

import com.brilano.paymentsmall.ZenPaymentChannelGooglePlay;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.platform.PlatformController;

/**
 * The launcher activity: BaseMain with this store's payment channel.
 */
public class Main extends BaseMain {

    @Override
    protected ZenPaymentChannelManagerConfig CreateZenPaymentChannelManagerConfig() {
        ZenPaymentChannelManagerConfig config = new ZenPaymentChannelManagerConfig();
        // ZenSDK instantiates this name reflectively, so the class must keep a public no-arg
        // constructor.
        config.channel_class_names.add(ZenPaymentChannelGooglePlay.class.getName());
        return config;
    }

    @Override
    public boolean isAmazon() {
        return "amazon".equals(PlatformController.getCurrentPlatform());
    }
}
