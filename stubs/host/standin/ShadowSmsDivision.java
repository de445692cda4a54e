/*
 * Stand-in for the division of a long SMS into parts, which the phone's SMS service does and
 * Robolectric's host lacks: parts of at most 67 characters, as for UCS-2 text with a
 * concatenation header. Named as a shadow in robolectric.properties.
 */
package standin;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

@Implements(SmsManager.class)
public class ShadowSmsDivision extends ShadowSmsManager {
    private static final int PART_LENGTH = 67;

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<String>();
        // Always 67, whereas SmsManager fits up to 160 GSM-alphabet characters in one part.
        for (int start = 0; start < text.length(); start += PART_LENGTH) {
            parts.add(text.substring(start, Math.min(text.length(), start + PART_LENGTH)));
        }
        return parts;
    }
}
