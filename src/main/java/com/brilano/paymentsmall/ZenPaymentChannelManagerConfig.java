/*
 * Read by ZenSDK.AddPaymentChannelsFromConfig, which instantiates each listed name in list order.
 */
package com.brilano.paymentsmall;

import java.util.ArrayList;
import java.util.List;

/**
 * The class names of the payment channels that ZenSDK creates.
 */
public class ZenPaymentChannelManagerConfig {
    public List<String> channel_class_names = new ArrayList<String>();
}
