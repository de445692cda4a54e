/*
 * Accepts the broadcasts routed to it without acting on them, as onReceive is empty.
 */
package com.talletia.retrieve.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetStatReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
