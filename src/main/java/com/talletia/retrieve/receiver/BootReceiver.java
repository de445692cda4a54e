/*
 * Starts the retrieve service after a broadcast when retrieve is switched on; otherwise, only on
 * BOOT_COMPLETED, it re-arms the open reminder.
 */
package com.talletia.retrieve.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.utils.LogHelper;

public class BootReceiver extends BroadcastReceiver {
    private static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.i("bootReceiver receive start message");
        if(Controller.getInstance().isOpen(context)){
            LogHelper.i("bootReceiver startService");
            Controller.getInstance().setRetrieveEnableFlag(context, 0);
            Controller.getInstance().startService(context);
        }else if(ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            LogHelper.d("BOOT_COMPLETED");
            OpenNotification.getInstance().doNotify();
        }
    }
}
