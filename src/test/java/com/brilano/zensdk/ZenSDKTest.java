/*
 * Starts Main and inspects ZenSDK's package-private lists to check what the start registered:
 * Adjust and Flurry providers in that order, the Google Play channel bound to the activity, and
 * the Facebook adapter given the Android ID. The lifecycle test then drives a result, back, pause,
 * stop and destroy through Robolectric and checks that each reaches its parts. It ends with an
 * alarm set about three seconds ahead and the process killed.
 */
package com.brilano.zensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.brilano.classicvegasslots.R;
import com.brilano.jni.WTCJNIBridge;
import com.brilano.paymentsmall.ZenPaymentChannelGooglePlay;
import com.brilano.social.facebook.ZenSocialSDKAdapterFacebook;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.FlurryTrackingProvider;
import com.brilano.worldtourcasino.Main;

import net.hockeyapp.android.ExceptionHandler;
import net.zenjoy.lockscreen.LockScreen;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

/** What Main hands ZenSDK at the start, and how ZenSDK passes the lifecycle on. */
@RunWith(RobolectricTestRunner.class)
public class ZenSDKTest {

    @Test
    public void startHandsZenSDKItsPartsAndShowsTheGameImmersive() {
        Context app = RuntimeEnvironment.getApplication();
        // Planted before the start, so the Facebook adapter and the bridge can be checked against
        // a known ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();

        // Adjust first, then Flurry; the tests index by this order.
        assertEquals(2, ZenSDK.mTrackingProviders.size());
        AdjustTrackingProvider adjust = (AdjustTrackingProvider) ZenSDK.mTrackingProviders.get(0);
        assertEquals(app.getString(R.string.level100_achieved), adjust.eventTokens.get("level100_achieved"));
        // Ten event tokens, each keyed by name; level100_achieved is checked against its string
        // resource.
        assertEquals(10, adjust.eventTokens.size());
        assertEquals(app.getString(R.string.flurry_id), ((FlurryTrackingProvider) ZenSDK.mTrackingProviders.get(1)).apiKey);
        assertSame(main, ((ZenPaymentChannelGooglePlay) ZenSDK.mPaymentChannels.get(0)).activity);
        assertEquals("a1b2c3d4", ((ZenSocialSDKAdapterFacebook) ZenSDK.mSocialManagers.get(0)).deviceId);
        assertEquals("a1b2c3d4", WTCJNIBridge.getAndroidID());
        assertEquals("Casino", LockScreen.appName);

        View gameView = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(gameView instanceof Cocos2dxGLSurfaceView);
        assertEquals(5894, gameView.getSystemUiVisibility());
        gameView.setSystemUiVisibility(0);
        controller.windowFocusChanged(true);
        // The value comes back after the flags were cleared and focus returned, so the start
        // reapplies them on window focus.
        assertEquals(5894, gameView.getSystemUiVisibility());
    }

    @Test
    public void withoutAdjustTokenOnlyFlurryTracks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Removing AdjustAppToken from the metadata before the start drops the Adjust provider,
        // leaving Flurry alone at index 0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("AdjustAppToken");
        Robolectric.buildActivity(Main.class).setup();

        assertEquals(1, ZenSDK.mTrackingProviders.size());
        assertTrue(ZenSDK.mTrackingProviders.get(0) instanceof FlurryTrackingProvider);
    }

    @Test
    public void lifecycleReachesThePartsAndDestroyEndsTheProcess() {
        // Cleared first, so the next assertion proves that the start installed HockeyApp's
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(null);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        FlurryTrackingProvider flurry = (FlurryTrackingProvider) ZenSDK.mTrackingProviders.get(1);
        // setup() ran onStart, so the Flurry session is already open.
        assertTrue(flurry.sessionOpen);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);

        Intent request = new Intent("pick");
        main.startActivityForResult(request, 42);
        // receiveResult makes Robolectric deliver the result to Main, which passes it on; both the
        // social adapter and the payment channel see code 42.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals(42, ((ZenSocialSDKAdapterFacebook) ZenSDK.mSocialManagers.get(0)).lastRequestCode);
        assertEquals(42, ((ZenPaymentChannelGooglePlay) ZenSDK.mPaymentChannels.get(0)).lastRequestCode);

        main.onBackPressed();
        // Back moves the task backward without finishing, as ZenSDK.onBackPressed does.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());

        controller.pause().stop();
        // Stop alone closes the session through ZenSDK.onStop.
        assertFalse(flurry.sessionOpen);

        long before = System.currentTimeMillis();
        controller.destroy();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger time must fall between 3 s after destroy began and 3 s after it ended,
        // bracketed by before and the current time.
        assertTrue(alarm.getTriggerAtMs() >= before + 3000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3000);
        // Destroy ends by killing the process, after the alarm is set.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
