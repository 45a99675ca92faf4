/*
 * Sends LocalNotificationReceiver an alarm intent carrying alert text, action and an optional
 * badge number. It runs the main looper so the intent is handled, then inspects what Robolectric's
 * notification manager recorded. The badge number is the notification ID, so each broadcast lands
 * under its own key. setHour shifts the default time zone so that the current moment reads as a
 * chosen local hour, which decides whether sound and vibration are on. restoreZone puts the zone
 * back after each test, since the default is process-wide.
 */
package com.brilano.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brilano.classicvegasslots.R;
import com.brilano.worldtourcasino.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The alarm broadcast posts a local notification. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {
    /**
     * The two default bits the receiver should set together; tests mask with this so that other
     * default bits don't matter.
     */
    private static final int SOUND_AND_VIBRATE = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
    /**
     * Captured once at class load, before any test changes the zone.
     */
    private static final TimeZone ORIGINAL_ZONE = TimeZone.getDefault();

    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @After
    public void restoreZone() {
        TimeZone.setDefault(ORIGINAL_ZONE);
    }

    /** Sets the default time zone so that local time is now half past the given hour. */
    private static void setHour(int hour) {
        long day = 24 * 3600 * 1000L;
        // Worked example: at 23:00 UTC with hour 6, the raw offset is -16h30m; adding a day and a
        // half gives 19h30m, mod a day keeps 19h30m, and subtracting half a day gives +7h30m, so
        // local time reads 06:30. Within ±12h, the millisecond offset also fits the int cast.
        long offset = (hour * 60 + 30) * 60 * 1000L - System.currentTimeMillis() % day;
        // Kept within -12h..+12h, a zone offset that a real zone could have.
        TimeZone.setDefault(new SimpleTimeZone((int) ((offset + day + day / 2) % day - day / 2), "test"));
    }

    private void broadcast(Integer badgeNumber) {
        Intent alarm = new Intent(app, LocalNotificationReceiver.class)
                .putExtra("alertText", "Your daily bonus is ready")
                .putExtra("alertAction", "Collect");
        if (badgeNumber != null) {
            // Left out when null, to test the receiver's handling of an absent extra.
            alarm.putExtra("badgeNumber", badgeNumber);
        }
        app.sendBroadcast(alarm);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmPostsANotificationThatBringsMainBack() {
        setHour(12);
        broadcast(3);
        // Fetched under ID 3, the badge number that the broadcast carried.
        Notification notification = notifications.getNotification(3);
        assertEquals("Your daily bonus is ready", shadowOf(notification).getContentText());
        assertEquals("Collect", notification.tickerText);
        assertEquals(R.drawable.icon, notification.icon);
        // Half past noon lies inside the sound window, so both bits must be set.
        assertEquals(SOUND_AND_VIBRATE, notification.defaults & SOUND_AND_VIBRATE);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());
        // Tapping must bring back the existing Main: CLEAR_TOP and SINGLE_TOP exactly, with no
        // other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags());
    }

    @Test
    public void soundAndVibrationOnlyFromSevenToTenPm() {
        int[] hours = {6, 7, 22, 23};
        // Boundary pairs: 6:30 and 23:30 stay silent, while 7:30 and 22:30 get sound and
        // vibration.
        int[] expected = {0, SOUND_AND_VIBRATE, SOUND_AND_VIBRATE, 0};
        for (int i = 0; i < hours.length; i++) {
            setHour(hours[i]);
            // The loop index doubles as the badge number, so each notification is kept separately,
            // including i = 0.
            broadcast(i);
            assertEquals("hour " + hours[i], expected[i], notifications.getNotification(i).defaults & SOUND_AND_VIBRATE);
        }
    }

    @Test
    public void missingOrNegativeBadgeNumberPostsNothing() {
        broadcast(null);
        broadcast(-2);
        assertEquals(0, notifications.size());
        // Null and -2 post nothing while 0 posts, so the cut-off lies below zero, not at it.
        broadcast(0);
        assertEquals(1, notifications.size());
    }
}
