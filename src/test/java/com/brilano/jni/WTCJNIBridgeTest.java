/*
 * Robolectric tests of WTCJNIBridge's static queries and actions, each run after Main has been
 * built to resumed so the bridge has its activity and context. Device identity is checked by
 * recomputing the MD5 from values the test plants. App and device facts are checked against the
 * manifest, build and system, and outward actions against the intents and dialogs that Robolectric
 * records. Settings are checked by reading them back through AppPreferencesUtil. Several lookups
 * answer 1 or 0 rather than a boolean.
 */
package com.brilano.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brilano.classicvegasslots.R;
import com.brilano.preferences.AppPreferencesUtil;
import com.brilano.worldtourcasino.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

/** The calls that the game's native code makes, with the bridge initialised by Main. */
@RunWith(RobolectricTestRunner.class)
public class WTCJNIBridgeTest {
    private Context app;
    private Main main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() drives create, start and resume, which initialises the bridge; the tests below
        // rely on this, and on main to record the activities started.
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    @Test
    public void deviceIdIsTheMd5OfItsFourParts() throws Exception {
        // Planting both IDs makes getDeviceId's input known, so the test can hash the same four
        // parts itself.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        String shortId = WTCJNIBridge.getDevIDShort();
        // The short ID is 15 digits beginning with 35.
        assertTrue(shortId.matches("35\\d{13}"));
        // Index 10 holds the model name's length modulo 10 as a digit; for example, a 12-character
        // model gives '2'.
        assertEquals('0' + Build.MODEL.length() % 10, shortId.charAt(10));
        // Order matters: telephony ID, short ID, Android ID, then MAC; getBytes uses the platform
        // default charset.
        String parts = "356938035643809" + shortId + "9774d56d682e549c" + WTCJNIBridge.getMacAddress();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(parts.getBytes());
        // %032X keeps leading zeros in upper case: a digest whose first byte is 0x0A still yields
        // 32 characters starting "0A".
        assertEquals(String.format("%032X", new BigInteger(1, md5)), WTCJNIBridge.getDeviceId());
    }

    @Test
    public void macAddressPollsWifiAndRestoresItsState() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi as Robolectric starts it, the bridge reports the connection info's address.
        assertEquals(wifi.getConnectionInfo().getMacAddress(), WTCJNIBridge.getMacAddress());

        WifiInfo noAddress = ShadowWifiInfo.newInstance();
        shadowOf(noAddress).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(noAddress);
        wifi.setWifiEnabled(false);
        // With Wi-Fi off and no address available, the bridge yields an empty string, and Wi-Fi is
        // off again afterwards, the state the test set.
        assertEquals("", WTCJNIBridge.getMacAddress());
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void appFactsComeFromTheManifestAndBuild() {
        // These values come from this build's manifest and build config, so they change with the
        // flavour under test.
        assertEquals("Casino", WTCJNIBridge.getAppDisplayName());
        assertEquals("com.brilano.classicvegasslots", WTCJNIBridge.getPackageName());
        assertEquals("1.0.5", WTCJNIBridge.getVersionName());
        assertEquals(5, WTCJNIBridge.getVersionCode());
        assertEquals(app.getString(R.string.hockey_id), WTCJNIBridge.getHockeyAppId());
        assertEquals("googleplay", WTCJNIBridge.getPlatformName());
        // The store link is built from BuildConfig.APPLICATION_ID, so it need not match
        // getPackageName.
        assertEquals("https://play.google.com/store/apps/details?id=com.brilano.doublewinnercasino",
                WTCJNIBridge.getAppHttplink());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void deviceFactsComeFromTheSystem() {
        assertEquals(Build.VERSION.RELEASE, WTCJNIBridge.getOSVersion());
        assertEquals(Build.MODEL, WTCJNIBridge.getModel());
        assertEquals(Build.MANUFACTURER, WTCJNIBridge.getManufacturer());
        // The xhdpi qualifier gives a density of 320, which getDPI reports.
        assertEquals(320, WTCJNIBridge.getDPI());
        long upTime = WTCJNIBridge.getSysUpTime();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Advancing Robolectric's clock by 5 s must add exactly 5000, so the uptime is in
        // milliseconds and follows SystemClock.
        assertEquals(upTime + 5000, WTCJNIBridge.getSysUpTime());
    }

    @Test
    public void leavingTheGameOpensPagesAndTheRateDialog() throws Exception {
        WTCJNIBridge.openURL("https://example.com/news");
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // takes them in order.
        assertEquals("https://example.com/news", shadowOf(main).getNextStartedActivity().getDataString());
        WTCJNIBridge.openAppLink();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(WTCJNIBridge.getAppHttplink(), store.getDataString());

        // launchRate runs on a plain thread, as the native side would call it.
        Thread glThread = new Thread(WTCJNIBridge::launchRate);
        glThread.start();
        glThread.join();
        // No dialog yet: the bridge posts the dialog to the UI thread, so it appears only after
        // the main looper runs.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
    }

    @Test
    public void lookupsAnswerOneOrZero() {
        // Expects probe.txt to be found and missing.txt not to be; the answers are 1 and 0, not
        // booleans.
        assertEquals(1, WTCJNIBridge.IsFileExist("probe.txt"));
        assertEquals(0, WTCJNIBridge.IsFileExist("missing.txt"));
        // The app's own package counts as installed; an unknown package name yields 0.
        assertEquals(1, WTCJNIBridge.isAppInstalled(app.getPackageName()));
        assertEquals(0, WTCJNIBridge.isAppInstalled("com.example.not.installed"));
    }

    @Test
    public void settingsAreSavedWhereTheAppReadsThem() {
        // The ID lands where AppPreferencesUtil reads it, so a later start uses it as the
        // rewarded-video key (see RewardedVideoTest).
        WTCJNIBridge.setSupersonicID("fromServer7");
        assertEquals("fromServer7", AppPreferencesUtil.getInstance(app).getSupersonicID());
        // Set both ways, to show that the flag is stored rather than fixed, reading back as 1 and
        // then 0.
        WTCJNIBridge.setLockScreenEnabled(true);
        assertEquals(1, WTCJNIBridge.isLockScreenEnabled());
        WTCJNIBridge.setLockScreenEnabled(false);
        assertEquals(0, WTCJNIBridge.isLockScreenEnabled());
    }
}
