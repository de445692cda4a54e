/*
 * Reacts to two broadcasts by action. When the companion package com.talletia.heartyservice is
 * fully uninstalled, it clears stored config, stops the retrieve service and tries to uninstall
 * its own package, falling back to disabling BootReceiver. When the companion announces it has
 * started, it re-enables BootReceiver, schedules the open reminder and starts the service if
 * retrieve is switched on.
 */
package com.talletia.retrieve.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.utils.ConfigManager;
import com.talletia.retrieve.utils.LogHelper;

public class ApplicationMsgReceiver extends BroadcastReceiver {
    public static final String BROADCAST_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    public static final String BROADCAST_HEARTY_SERVICE_START = "com.talletia.heartyservice.intent.broadcast.autorun.state";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.i("remove retrieve itself");
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, BootReceiver.class);
        if (intent.getAction().equals(BROADCAST_PACKAGE_REMOVED)) {
            LogHelper.i("get msg android.intent.action.PACKAGE_REMOVED");
            // The data string has the form package:<name>, which is why the comparison below
            // includes the package: prefix.
            String packageName = intent.getDataString();
            // EXTRA_REPLACING is true when the removal is part of an update, so an upgrade of the
            // companion does not trigger the teardown.
            boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            LogHelper.i("receive packageName is " + packageName + ",isUpdate flag is " + isUpdate);
            if (packageName.equals("package:com.talletia.heartyservice") && !isUpdate) {
                LogHelper.i("disable retrieve service and clear data");
                new ConfigManager(context).clear();
                Controller.getInstance().stopService(context);
                try {
                    packageManager.deletePackage("com.talletia.retrieve", null, 0);
                } catch (Exception e) {
                    LogHelper.i("delete itself failed e =" + e.toString());
                    // Flags of 0 omit DONT_KILL_APP, so the system may kill this app's process
                    // when BootReceiver is disabled.
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            0);
                    e.printStackTrace();
                }
            }
        }
        if(intent.getAction().equals(BROADCAST_HEARTY_SERVICE_START)){
            LogHelper.i("heartyService start and notify retrieve");
            // DONT_KILL_APP keeps the running process alive while BootReceiver is turned back on.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            OpenNotification.getInstance().doNotify();
            if(Controller.getInstance().isOpen(context)){
                LogHelper.i("retrieve is open,start service");
                Controller.getInstance().startService(context);
            }
        }
    }
}
