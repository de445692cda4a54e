/*
 * Handles the reminder alarm set by OpenNotification: that alarm's intent carries no action, and
 * if a reminder is still due it shows the notification and adds one to the stored count.
 */
package com.talletia.retrieve.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.retrieve.controller.Controller;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null && OpenNotification.getInstance().shouldNotify()) {
            OpenNotification.getInstance().showNotification(context);
            int notifyCount = Controller.getInstance().getNotifCount(context);
            Controller.getInstance().setNotifCount(context,
                    ++notifyCount);
        }
    }
}
