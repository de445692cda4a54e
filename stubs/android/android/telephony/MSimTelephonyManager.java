/*
 * Stand-in for a vendor's dual-SIM telephony API, which stock Android lacks. It hands each call on
 * to the stock TelephonyManager of the SIM slot's subscription.
 */
package android.telephony;

import android.app.ActivityThread;
import android.content.Context;

public class MSimTelephonyManager {
    private static MSimTelephonyManager sInstance = new MSimTelephonyManager();

    public static MSimTelephonyManager getDefault() {
        return sInstance;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) ActivityThread.currentApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean hasIccCard(int slot) {
        return telephony().getSimState(slot) != TelephonyManager.SIM_STATE_ABSENT;
    }

    public String getSubscriberId(int slot) {
        return telephony().createForSubscriptionId(SubscriptionManager.getSubscriptionId(slot))
                .getSubscriberId();
    }
}
