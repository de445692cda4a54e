package android.telephony.gemini;

import android.app.PendingIntent;

import com.talletia.retrieve.utils.LogHelper;

import java.util.ArrayList;

/**
 * These methods only log a line; no SMS is sent and neither the sent nor the delivery intents are
 * ever fired.
 */
public class GeminiSmsManager {

    public static void sendTextMessageGemini(String destinationAddress, String srcAddress, String text, int simId,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        LogHelper.i("dev sendTextMessageGemini work");
    }

    public static void sendMultipartTextMessageGemini(String destinationAddress, String srcAddress,
            ArrayList<String> parts, int simId, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents) {
        LogHelper.i("dev sendMultipartTextMessageGemini work");
    }

    /**
     * Always returns null, so callers get no list of parts.
     */
    public static ArrayList<String> divideMessage(String text) {
        LogHelper.i("dev divideMessage work");
        return null;
    }

}
