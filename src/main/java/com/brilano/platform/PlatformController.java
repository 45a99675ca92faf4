/*
 * Derives the store name from BuildConfig.FLAVOR and builds from it the store page of this
 * application ID, which openAppLink opens as a VIEW intent through the activity that
 * BaseMain.getInstance returns.
 */
package com.brilano.platform;

import android.content.Intent;
import android.net.Uri;

import com.brilano.classicvegasslots.BuildConfig;
import com.brilano.worldtourcasino.BaseMain;

/**
 * The store this build is made for, taken from the build flavour ("googleplay_doublewinner" gives
 * "googleplay").
 */
public class PlatformController {

    public static String getCurrentPlatform() {
        String flavor = BuildConfig.FLAVOR;
        // Only the first underscore counts: "googleplay_doublewinner" has it at index 10, so
        // substring(0, 10) gives "googleplay"; a flavour without one is returned whole.
        int end = flavor.indexOf('_');
        return end < 0 ? flavor : flavor.substring(0, end);
    }

    /**
     * The store's web page of this app.
     */
    public static String getAppHttplink() {
        if ("amazon".equals(getCurrentPlatform())) {
            return "https://www.amazon.com/gp/mas/dl/android?p=" + BuildConfig.APPLICATION_ID;
        }
        // Every platform other than "amazon" gets the Google Play page; the link uses
        // APPLICATION_ID, so it need not match the runtime package name.
        return "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
    }

    /**
     * Opens the store's page of this app from the running activity.
     */
    public static void openAppLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getAppHttplink()));
        BaseMain.getInstance().startActivity(intent);
    }
}
