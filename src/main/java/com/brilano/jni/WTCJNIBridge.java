/*
 * Static helpers give the native side device identifiers, app and build details, storage and
 * uptime figures, and start UI actions such as the rate dialog, web links and app links.
 * openAppByRewardKey is the one call that goes the other way, into native code. Every helper reads
 * the Context stored by initialize, so initialize must run first or the helpers fail with a
 * NullPointerException. getDeviceId ties the identifier helpers together by concatenating their
 * results and hashing them. Booleans cross the boundary as int 1 or 0.
 */
package com.brilano.jni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brilano.classicvegasslots.R;
import com.brilano.log.MyLog;
import com.brilano.platform.PlatformController;
import com.brilano.preferences.AppPreferencesUtil;
import com.brilano.worldtourcasino.BaseMain;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.zenjoy.lockscreen.PreferencesUtil;

import org.codechimp.apprater.AppRater;

public class WTCJNIBridge {
    /**
     * Shared by every helper; getDPI casts it to Activity, so the value passed to initialize needs
     * to be an Activity for that call to work.
     */
    private static Context mContext;
    private static String TAG = "SlotssagaBridge";

    // pass app Activity object to jni
    public static void initialize(Context p_context) {
        mContext = p_context;
    }

    /**
     * Returns the Wi-Fi MAC address, or an empty string when none can be read even after the retry
     * below.
     */
    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String wifiAddress = wifi.getConnectionInfo().getMacAddress();

        // no address reported: briefly enable wifi and poll for it
        if (wifiAddress == null) {
            try {
                boolean isWifiEnable = wifi.isWifiEnabled();
                if (!isWifiEnable) {
                    wifi.setWifiEnabled(true);
                }

                // Ten reads spaced by one-millisecond sleeps; each pass overwrites the result, so
                // the value from the tenth read is the one kept.
                for (int i = 0; i < 10; i++) {
                    try {
                        Thread.sleep(1);
                        wifiAddress = wifi.getConnectionInfo().getMacAddress();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Wi-Fi is switched back off only when this method turned it on, so the user's
                // setting is left as it was.
                if (!isWifiEnable) {
                    wifi.setWifiEnabled(false);
                }

                // A still-missing address becomes an empty string, so the concatenation in
                // getDeviceId never gets null from this method.
                wifiAddress = wifiAddress == null ? "" : wifiAddress;
            } catch (Exception e) {
                wifiAddress = "";
            }
        }

        return wifiAddress;
    }

    public static String getAndroidID() {
        String m_szAndroidID = Settings.Secure.getString(
                mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return m_szAndroidID;
    }

    /**
     * Builds a 15-character string: "35" followed by 13 digits, each the length of one Build field
     * modulo 10; for example a MODEL of "Pixel 3" (7 chars) gives 7 and a 12-char BRAND gives 2.
     */
    public static String getDevIDShort() {
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);

        return m_szDevIDShort;
    }

    public static String getIMEI() {
        String m_szIMEI;

        // When no telephony service is returned, an empty IMEI is used instead.
        TelephonyManager TelephonyMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (TelephonyMgr != null) {
            m_szIMEI = TelephonyMgr.getDeviceId();
        } else {
            m_szIMEI = "";
        }

        return m_szIMEI;
    }

    // MD5 of IMEI, short device id, AndroidID and MAC address as uppercase hex
    public static String getDeviceId() {
        String m_szIMEI;
        String m_szDevIDShort;
        String m_szAndroidID;
        String m_szWLANMAC;

        m_szIMEI = getIMEI();
        m_szDevIDShort = getDevIDShort();
        m_szAndroidID = getAndroidID();
        m_szWLANMAC = getMacAddress();

        // The order of the parts matters: changing it changes the hash and so the identifier
        // reported for the same device.
        String m_szLongID = m_szIMEI + m_szDevIDShort + m_szAndroidID
                + m_szWLANMAC;

        // compute md5
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
        // get md5 bytes
        byte p_md5Data[] = m.digest();
        // create a new string
        String m_szUniqueID = new String();

        // Each digest byte becomes two hex digits, giving 32 characters for the 16-byte MD5; e.g.
        // byte -5 masks to 251 and yields "fb", while byte 10 yields "a" and is padded to "0a".
        for (int i = 0; i < p_md5Data.length; i++) {
            int b = (0xFF & p_md5Data[i]);

            // if it is a single digit, make sure it have 0 in front (proper padding)
            if (b <= 0xF)
                m_szUniqueID += "0";

            // add number to string
            m_szUniqueID += Integer.toHexString(b);
        }

        // hex string to uppercase
        m_szUniqueID = m_szUniqueID.toUpperCase();

        return m_szUniqueID;
    }

    /**
     * Returns the usable bytes on the data partition, despite the cache name.
     */
    static long getCacheAvailableSize() {
        long cacheAvailableSize = Environment.getDataDirectory()
                .getUsableSpace();
        return cacheAvailableSize;
    }

    /**
     * Existence is tested by opening the path inside the app's assets; any IOException, including
     * a missing asset, yields 0, and a successful open yields 1.
     */
    static int IsFileExist(String relativePath) {
        try {
            InputStream in = mContext.getAssets().open(relativePath);
            in.available();
            in.close();
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    static void launchRate() {
        MyLog.v(TAG, "=====================Enter launchRate(), from JNI");
        // The rate dialog is posted to the UI thread, since Android views must be shown there;
        // exceptions are logged, not passed back to the caller.
        BaseMain.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AppRater.showRateDialog(mContext);
                } catch (Exception ex) {
                    MyLog.e("launchRate", ex.toString());
                }
            }
        });
    }

    static void openAppLink() {
        PlatformController.openAppLink();
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW for its scheme.
     */
    static void openURL(String url) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(mIntent);
    }

    static String getPlatformName() {
        return PlatformController.getCurrentPlatform();
    }

    static long getSysUpTime() {
        return SystemClock.elapsedRealtime();
    }

    static String getAppHttplink() {
        return PlatformController.getAppHttplink();
    }

    static String getAppDisplayName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = mContext.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    mContext.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // The label is the user-visible app name from the manifest, as resolved by the package
        // manager.
        final String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * Screen width and height are only logged; the result is the density in dots per inch from the
     * resources' display metrics.
     */
    @SuppressWarnings("deprecation")
    static int getDPI() {
        Activity activity = (Activity) mContext;
        int screenWidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        int screenHeight = activity.getWindowManager().getDefaultDisplay()
                .getHeight();

        MyLog.e(TAG + "  getDefaultDisplay",
                "screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        return displaymetrics.densityDpi;
    }

    static String getHockeyAppId() {
        return mContext.getString(R.string.hockey_id);
    }

    static String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * Falls back to the literal string "null" when the package info cannot be read.
     */
    static String getVersionName() {
        String s = "null";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    mContext.getPackageName(), 0);
            s = info.versionName;
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Falls back to -1 when the package info cannot be read.
     */
    static int getVersionCode() {
        int i = -1;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    mContext.getPackageName(), 0);
            i = info.versionCode;
        } catch (Exception e) {
        }
        return i;
    }

    static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    static String getModel() {
        return android.os.Build.MODEL;
    }

    static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static native void openAppByRewardKey(String keyPath);

    /**
     * Returns 1 when the package manager knows the given package name, and 0 when it throws
     * NameNotFoundException.
     */
    static int isAppInstalled(String appId) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(appId, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyLog.i(TAG, "appId = " + appId + (packageInfo == null ? "  0" : "  1"));

        return packageInfo != null ? 1 : 0;
    }

    /**
     * Stores the ID in the default shared preferences through the AppPreferencesUtil singleton.
     */
    static void setSupersonicID(String supersonicID) {
        AppPreferencesUtil.getInstance(mContext).setSupersonicID(supersonicID);
        MyLog.i(TAG, "set supersonic ID");
    }

    /**
     * The lock-screen flag lives in the separate PreferencesUtil store, which this method and
     * setLockScreenEnabled read and write.
     */
    static int isLockScreenEnabled() {
        return PreferencesUtil.getInstance(mContext).getLockScreenEnabled() ? 1 : 0;
    }

    static void setLockScreenEnabled(boolean isEnable) {
        PreferencesUtil.getInstance(mContext).setLockScreenEnabled(isEnable);
    }
}
