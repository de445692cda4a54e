/*
 * Follows the activation reminder notification through one ordered test. A boot broadcast posts
 * the reminder without starting the service, tapping it opens the entry screen, and an alarm is
 * set for midnight seven days ahead. Firing that alarm posts the reminder again and raises the
 * controller's notification count to 2, after which a further alarm and a boot post nothing.
 * Finishing activation then removes the reminder. The steps share the notification manager, the
 * captured alarm and the controller's count, so they must run in this order.
 */
package com.talletia.retrieve.receiver;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.RetrieveActiveCompleteActivity;
import com.talletia.retrieve.activity.RetrieveEntryActivity;
import com.talletia.retrieve.controller.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/**
 * Alone in its class: OpenNotification keeps the context of the process that first uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Controller controller = Controller.getInstance();

    /**
     * Idles the main looper after sending so the receivers have run before the next assertion.
     */
    private static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theReminderComesAtBootAndOnceMoreAWeekLaterUntilActivation() throws Exception {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app()).getNextStartedService());
        Notification reminder = shadowOf(notifications()).getNotification(R.drawable.logo_remind);
        assertEquals(app().getString(R.string.notification_title), shadowOf(reminder).getContentTitle());
        reminder.contentIntent.send();
        assertEquals(RetrieveEntryActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // The alarm is captured once and its PendingIntent is fired directly below, instead of
        // advancing the clock.
        ShadowAlarmManager.ScheduledAlarm weekLater = alarms.getNextScheduledAlarm();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Builds the expected trigger time: a boot at 14:30 on the 3rd gives 00:00:00.000 on the
        // 10th.
        midnight.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(midnight.getTimeInMillis(), weekLater.triggerAtTime);

        notifications().cancelAll();
        weekLater.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications()).getNotification(R.drawable.logo_remind));
        assertEquals(2, controller.getNotifCount(app()));

        notifications().cancelAll();
        // With the count already at 2, another alarm and another boot both leave the notification
        // list empty.
        weekLater.operation.send();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // Posts the reminder directly so the next steps can show that completing activation
        // removes it.
        OpenNotification.getInstance().showNotification(app());
        activated();
        RetrieveActiveCompleteActivity complete = Robolectric.buildActivity(RetrieveActiveCompleteActivity.class)
                .setup().get();
        complete.findViewById(R.id.btn_slipfinish).performClick();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
