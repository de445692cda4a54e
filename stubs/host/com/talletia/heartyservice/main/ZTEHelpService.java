/*
 * Stand-in for the companion system app's help service, which the retrieve app binds to switch GPS
 * and mobile data on. It does so through the host's system calls.
 */
package com.talletia.heartyservice.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Process;
import android.telephony.TelephonyManager;

public class ZTEHelpService extends Service {
    public static final String ACTION = "com.talletia.heartyservice.intent.action.startService.ZTEHelp";

    @Override
    public IBinder onBind(Intent intent) {
        return new IZTEHelpService.Stub() {
            @Override
            public void help_1() {
                ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                        .setLocationEnabledForUser(true, Process.myUserHandle());
            }

            @Override
            public void help_2() {
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
            }
        };
    }
}
