/*
 * Stand-in for the lock-screen library (an ad service with an app-check server), which can't be
 * had here: its settings, kept in SharedPreferences. The library's app-check server would mark the
 * config valid; none answers here, so it is valid only once a test's own call sets it.
 */
package net.zenjoy.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
    private static final String ENABLED = "lock_screen_enabled";
    private static final String SETTING_SHOWN = "ls_setting_shown";
    private static final String CONFIG_VALID = "lock_screen_config_valid";

    private static PreferencesUtil instance = null;
    private final SharedPreferences mPreferences;

    private PreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences("lockscreen", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtil(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getLockScreenEnabled() {
        return mPreferences.getBoolean(ENABLED, false);
    }

    public void setLockScreenEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(ENABLED, enabled).commit();
    }

    public boolean hasLSSettingShown() {
        return mPreferences.getBoolean(SETTING_SHOWN, false);
    }

    public void setLSSettingShown(boolean shown) {
        mPreferences.edit().putBoolean(SETTING_SHOWN, shown).commit();
    }

    public boolean isLockScreenConfigValid() {
        return mPreferences.getBoolean(CONFIG_VALID, false);
    }

    public void setLockScreenConfigValid(boolean valid) {
        mPreferences.edit().putBoolean(CONFIG_VALID, valid).commit();
    }
}
