/*
 * A lazily created singleton over the app's default SharedPreferences holds the Supersonic ID; the
 * reader returns an empty string when nothing is stored.
 */
package com.brilano.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferencesUtil {
    private static AppPreferencesUtil instance = null;
    private static SharedPreferences sharedPreferences = null;

    private AppPreferencesUtil(Context context) {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    /**
     * Only the first call's Context is used; later contexts are ignored once the instance exists.
     */
    public static AppPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferencesUtil(context);
        }
        return instance;
    }

    public String getSupersonicID() {
        return sharedPreferences != null ? sharedPreferences.getString(
                "supersonicID", "") : "";
    }

    /**
     * commit writes synchronously before returning.
     */
    public void setSupersonicID(String supersonicID) {
        if (sharedPreferences != null) {
            sharedPreferences.edit()
                    .putString("supersonicID", supersonicID).commit();
        }
    }
}
