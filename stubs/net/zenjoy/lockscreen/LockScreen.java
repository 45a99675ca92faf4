/*
 * Stand-in for the lock-screen library (an ad service with an app-check server), which can't be
 * had here: it keeps what the app hands it and schedules the start of its service. No server is
 * called and no lock screen is shown.
 */
package net.zenjoy.lockscreen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class LockScreen {
    public static final String ACTION_START_SERVICE = "net.zenjoy.lockscreen.START_SERVICE";

    public static PolicyInterface policyInterface = null;

    public static Context context;
    public static String channel;
    public static String appCheckUrl;
    public static String backupAppCheckUrl;
    public static String appName;
    public static Bitmap appIcon;

    public static void init(Context ctx, String channelName, String checkUrl, String backupCheckUrl) {
        context = ctx.getApplicationContext();
        channel = channelName;
        appCheckUrl = checkUrl;
        backupAppCheckUrl = backupCheckUrl;
    }

    public static void initApp(Context ctx, String name, Bitmap icon) {
        appName = name;
        appIcon = icon;
    }

    /**
     * Sets an alarm that starts the lock-screen service delayMillis from now.
     */
    public static void pendingStartService(Context ctx, long delayMillis) {
        Intent intent = new Intent(ACTION_START_SERVICE).setPackage(ctx.getPackageName());
        PendingIntent operation = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, operation);
    }
}
