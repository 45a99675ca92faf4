/*
 * Starts Main and reads the adapter that startup hands ZenRewardedVideoManager. It checks which
 * app key that adapter was given, and that the activity's resume and pause reach it. The manager
 * is a process singleton, so each start replaces the adapter set by the one before.
 */
package com.brilano.rewardedvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brilano.classicvegasslots.R;
import com.brilano.preferences.AppPreferencesUtil;
import com.brilano.worldtourcasino.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rewarded video's app key, and the resume and pause passed to it. */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    /**
     * Each call builds a fresh Main, so the adapter read reflects the preference as it stands at
     * that start.
     */
    private static SupersonicRewardedVideo startedAdapter() {
        Robolectric.buildActivity(Main.class).setup();
        return (SupersonicRewardedVideo) ZenRewardedVideoManager.getInstance().adapter;
    }

    @Test
    public void appKeyIsTheSavedIdElseTheBundledOne() {
        Context app = RuntimeEnvironment.getApplication();
        // An empty saved ID falls back to the bundled string resource; a non-empty one wins.
        AppPreferencesUtil.getInstance(app).setSupersonicID("");
        assertEquals(app.getString(R.string.supersonicId), startedAdapter().appKey);

        AppPreferencesUtil.getInstance(app).setSupersonicID("savedKey42");
        assertEquals("savedKey42", startedAdapter().appKey);
    }

    @Test
    public void resumeAndPauseReachTheAdapter() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        SupersonicRewardedVideo adapter = (SupersonicRewardedVideo) ZenRewardedVideoManager.getInstance().adapter;
        // setup() ends in resume, so the adapter is already resumed; pause alone turns it off via
        // ZenSDK.onPause.
        assertTrue(adapter.resumed);
        controller.pause();
        assertFalse(adapter.resumed);
    }
}
