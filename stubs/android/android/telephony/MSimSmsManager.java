/*
 * Stand-in for a vendor's dual-SIM SMS API, which stock Android lacks. It hands each message on to
 * the stock SmsManager of the SIM slot's subscription.
 */
package android.telephony;

import android.app.PendingIntent;

import java.util.ArrayList;

public class MSimSmsManager {
    private static MSimSmsManager sInstance = new MSimSmsManager();

    public static MSimSmsManager getDefault() {
        return sInstance;
    }

    private static SmsManager smsManager(int slot) {
        return SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getSubscriptionId(slot));
    }

    public ArrayList<String> divideMessage(String text) {
        return SmsManager.getDefault().divideMessage(text);
    }

    public void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int slot) {
        smsManager(slot).sendTextMessage(destinationAddress, scAddress, text, sentIntent,
                deliveryIntent);
    }

    public void sendMultipartTextMessage(String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents, int slot) {
        smsManager(slot).sendMultipartTextMessage(destinationAddress, scAddress, parts,
                sentIntents, deliveryIntents);
    }
}
