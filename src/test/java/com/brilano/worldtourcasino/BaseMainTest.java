/*
 * Starts Main under Robolectric and checks what BaseMain shows at the start: the notices of
 * sandbox and debuggable builds, and the lock-screen terms dialog with its two buttons. setUp puts
 * the lock-screen preferences in the state where a start shows the terms, and each test changes
 * what it needs. The file also checks createObjectFromJson, which builds a config object from a
 * JSON class name plus public fields and answers null on failure. Last, it checks that
 * CreateSocialManagers yields no managers when the social config can't be built.
 */
package com.brilano.worldtourcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.brilano.classicvegasslots.R;
import com.brilano.social.ZenSocialSDKAdapterConfig;
import com.brilano.social.facebook.ZenSocialSDKAdapterConfigFacebook;
import com.brilano.social.facebook.ZenSocialSDKAdapterFacebook;

import net.zenjoy.lockscreen.PreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start's notices, the terms dialog and config objects built from JSON. */
@RunWith(RobolectricTestRunner.class)
public class BaseMainTest {
    private Context app;
    private PreferencesUtil lockScreenPrefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        lockScreenPrefs = PreferencesUtil.getInstance(app);
        // In this state a start shows the terms; tests flip the config to invalid to keep the
        // terms away.
        lockScreenPrefs.setLockScreenConfigValid(true);
        lockScreenPrefs.setLockScreenEnabled(false);
        lockScreenPrefs.setLSSettingShown(false);
    }

    private Main start() {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    @Test
    public void sandboxAndDebuggableBuildsShowTheirNotices() {
        // With the config invalid, no terms show, so the only dialogs possible on the next start
        // are the notices.
        lockScreenPrefs.setLockScreenConfigValid(false);
        start();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Edits the installed package's metadata, so the next start reads GameEnvironment as
        // sandbox.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("GameEnvironment", "sandbox");
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        start();
        // The order is fixed: the sandbox notice is shown before the debuggable one.
        assertEquals("Adjust is in SandBox", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getMessage());
        assertEquals("Deubg Flag is true", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(1)).getMessage());
    }

    @Test
    public void termsShowOnceAndOkEnablesTheLockScreen() {
        start();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());

        // OK both closes the dialog and turns the lock screen on in its preferences.
        terms.findViewById(R.id.lock_dialog_ok_button).performClick();
        assertFalse(terms.isShowing());
        assertTrue(lockScreenPrefs.getLockScreenEnabled());

        lockScreenPrefs.setLockScreenEnabled(false);
        start().onPolicy();
        shadowOf(Looper.getMainLooper()).idle();
        // One dialog in total: after the terms have been answered, neither a new start nor
        // onPolicy offers them again, even with the lock screen off.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void quitOnlyClosesTheTerms() {
        start();
        Dialog terms = ShadowDialog.getLatestDialog();
        // Quit closes the terms and leaves the lock screen off.
        terms.findViewById(R.id.lock_dialog_quit_button).performClick();
        assertFalse(terms.isShowing());
        assertFalse(lockScreenPrefs.getLockScreenEnabled());
    }

    @Test
    public void onPolicyFromAnotherThreadShowsTheTermsOnTheUiThread() throws Exception {
        // Started with the config invalid so no terms show at start, then made valid so onPolicy
        // has something to show.
        lockScreenPrefs.setLockScreenConfigValid(false);
        final Main main = start();
        lockScreenPrefs.setLockScreenConfigValid(true);

        Thread server = new Thread(main::onPolicy);
        server.start();
        server.join();
        // onPolicy on a non-UI thread doesn't show the dialog itself; it appears only once the
        // main looper runs, so it is posted there.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void configObjectsAreBuiltFromJsonOrNotAtAll() throws Exception {
        Main main = start();
        JSONObject json = new JSONObject();
        // "class" picks the type to build; the other keys are set on public fields of the same
        // name.
        json.put("class", ZenSocialSDKAdapterConfigFacebook.class.getName());
        json.put("device_id", "dev1");
        ZenSocialSDKAdapterConfigFacebook config = (ZenSocialSDKAdapterConfigFacebook) main.createObjectFromJson(json);
        assertEquals("dev1", config.device_id);
        // adapter_class_name comes from the Facebook config's constructor, not from the JSON.
        assertEquals(ZenSocialSDKAdapterFacebook.class.getName(), config.adapter_class_name);

        json.put("no_such_field", "x");
        // An unknown key makes the whole build fail with null, rather than the field being
        // skipped.
        assertNull(main.createObjectFromJson(json));
    }

    /** A Main whose social config can't be built. */
    public static class MainWithoutSocialConfig extends Main {
        @Override
        protected ZenSocialSDKAdapterConfig createFacebookConfig() {
            return null;
        }
    }

    @Test
    public void socialConfigThatFailsLeavesNoSocialManagers() {
        // Constructed directly and never started; CreateSocialManagers returns an empty list
        // rather than one holding null.
        assertTrue(new MainWithoutSocialConfig().CreateSocialManagers().isEmpty());
    }
}
