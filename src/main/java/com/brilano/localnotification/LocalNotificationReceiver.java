/*
 * Turns a scheduled broadcast into a status-bar notification that reopens Main when tapped. The
 * intent's alertText becomes the body and alertAction the ticker, while badgeNumber serves as the
 * notification id.
 */
package com.brilano.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilano.classicvegasslots.R;
import com.brilano.log.MyLog;
import com.brilano.worldtourcasino.Main;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "LocalNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String alertText = intent.getStringExtra("alertText");
        String alertAction = intent.getStringExtra("alertAction");
        int badgeNumber = intent.getIntExtra("badgeNumber", -1);

        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(context, Main.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing Main forward instead of stacking a new
        // copy.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every delivery reuse one PendingIntent,
        // refreshing its extras.
        PendingIntent mContentIntent = PendingIntent.getActivity(context, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder nBuilder = new Notification.Builder(context);
        nBuilder.setContentIntent(mContentIntent);
        nBuilder.setTicker(alertAction);
        nBuilder.setSmallIcon(R.drawable.icon);
        nBuilder.setWhen(System.currentTimeMillis());
        nBuilder.setContentText(alertText);
        Notification notification = nBuilder.getNotification();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // For example, a delivery at 22:40 (hour 22) still rings and vibrates, while one at 23:10
        // or 06:30 arrives silently.
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        // sound and vibration only between 7:00 and 22:59
        if (hour <= 22 && hour >= 7) {
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A missing badgeNumber defaults to -1 and posts nothing; reusing an id replaces the
        // earlier notification that has that id.
        if (badgeNumber >= 0)
            mNM.notify(badgeNumber, notification);

        MyLog.i(TAG, "LocalNotificationReceiver::onReceive End.");
    }
}
