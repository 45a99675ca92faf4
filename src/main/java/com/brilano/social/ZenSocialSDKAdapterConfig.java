/*
 * Base config: adapter_class_name tells which ZenSocialSDKAdapter class is instantiated for it.
 */
package com.brilano.social;

/**
 * Names the adapter class that this config is for. Subclasses add the adapter's own settings as
 * public fields, so that the config can be built from JSON.
 */
public class ZenSocialSDKAdapterConfig {
    public String adapter_class_name;
}
