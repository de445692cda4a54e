/*
 * Shows a reminder notification, opening RetrieveEntryActivity on tap, while retrieve is off,
 * reminders are enabled and fewer than NOTIF_MAX_COUNT have been shown. doNotify shows the first
 * one at once, stores a next time seven days after today's midnight and sets an alarm that
 * NotificationReceiver answers with the second; the count and next time live in Controller, so
 * they persist between calls.
 */
package com.talletia.retrieve.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.RetrieveEntryActivity;
import com.talletia.retrieve.controller.Controller;

import java.util.Calendar;

public class OpenNotification {
    private static OpenNotification instance = null;
    /**
     * Read once when the class is first loaded, so Controller must already hold the app context by
     * then.
     */
    private static final Context context = Controller.getInstance().getAppContext();

    private OpenNotification() {
    }

    public static OpenNotification getInstance() {
        if (instance == null) {
            instance = new OpenNotification();
        }

        return instance;
    }

    /**
     * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which fits in an int.
     */
    private static final long NOTIF_CIRCLE = 7 * 24 * 60 * 60 * 1000;
    public static final int NOTIF_MAX_COUNT = 2;

    public void doNotify() {
        if (getInstance().shouldNotify()) {
            int notifyCount = Controller.getInstance().getNotifCount(context);
            long nextTime = Controller
                    .getInstance().getNotifNextTime(context);

            if (notifyCount == 0) {
                showNotification(context);

                Controller.getInstance().setNotifCount(context, ++notifyCount);

                nextTime = getNextTime();

                Controller.getInstance().setNotifNextTime(context,
                        nextTime);
            }

            // Runs on every call even when a reminder was already shown, re-setting the alarm at
            // the stored time; this matters after a reboot, since AlarmManager alarms are cleared
            // then. A stored time already past fires at once.
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, NotificationReceiver.class), 0);

            am.set(AlarmManager.RTC_WAKEUP, nextTime, pi);
        }
    }

    // Midnight of today plus one notification cycle
    private long getNextTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis() + NOTIF_CIRCLE;
    }

    public void showNotification(Context context) {
        Notification notification = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(context.getText(R.string.notification_title))
                .setContentText(context.getText(R.string.notification_text))
                .setSmallIcon(R.drawable.logo_remind)
                .setContentIntent(
                        PendingIntent.getActivity(context, 0, new Intent(
                                context, RetrieveEntryActivity.class), 0))
                .getNotification();

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The drawable id doubles as the notification id, so a second reminder replaces the first
        // if it is still shown.
        notificationManager.notify(R.drawable.logo_remind, notification);
    }

    public boolean shouldNotify() {
        return !Controller.getInstance().isOpen(context)
                && Controller.getInstance().getNotifOpen(context)
                && Controller.getInstance().getNotifCount(context) < NOTIF_MAX_COUNT;
    }
}
