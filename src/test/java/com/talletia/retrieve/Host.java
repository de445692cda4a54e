/*
 * Static helpers that tests use to play the phone and its surroundings. They store activated
 * settings through Controller, start PhoneRetrieveService, broadcast incoming SMS and read back
 * what the app sent through the shadowed SmsManager. They also fill a contacts provider and poll
 * until background work finishes. All of them act on the one Robolectric application, so state set
 * by one helper is seen by the others within a test.
 */
package com.talletia.retrieve;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.telephony.SmsManager;

import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.service.PhoneRetrieveService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import standin.ContactsProvider;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * What the tests do as the phone and its network: activated settings, incoming SMS, waiting for
 * the app's background work.
 */
public final class Host {
    /**
     * Shared with tests so they can compare against exactly what activated() stored.
     */
    public static final String PASSWORD = "123456";
    public static final String SECURITY_NUMBER = "13800000000";
    public static final String OWNER = "Li Lei";
    public static final String IMSI = "460001234567890";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The settings that activation leaves behind. */
    public static void activated() throws Exception {
        Controller controller = Controller.getInstance();
        controller.setPassword(app(), PASSWORD);
        controller.setSecurityNum(app(), SECURITY_NUMBER);
        controller.setHostName(app(), OWNER);
        controller.setIMSI(app(), IMSI);
        controller.setRetrieveEnableFlag(app(), 1);
    }

    /** Starts the service as the app does, then lets the host run it. */
    public static PhoneRetrieveService startService() {
        // Controller only issues the start intent, and the shadow records it without running
        // anything. The intent is therefore taken back and handed to buildService, then create and
        // one startCommand with flags 0 and start id 1 mimic the system's first start.
        Controller.getInstance().startService(app());
        Intent started = shadowOf(app()).getNextStartedService();
        return Robolectric.buildService(PhoneRetrieveService.class, started).create()
                .startCommand(0, 1).get();
    }

    /** An incoming SMS as the system broadcasts it: a GSM SMS-DELIVER PDU with UCS-2 text. */
    public static void receiveSms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // An SMSC length of 0, so the message itself follows at once; the next byte is the
        // SMS-DELIVER first octet.
        pdu.write(0x00);
        pdu.write(0x04);
        String digits = from.replace("+", "");
        // The address length counts digits, not bytes: 11 for "13800000000".
        pdu.write(digits.length());
        // The type-of-address byte depends only on whether the number had a leading '+', which the
        // digit string drops.
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        // Digits go in swapped pairs, padded with F when odd: "13800000000" becomes
        // "13800000000F", then the pair "13" is written as 0x31 and "0F" as 0xF0.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        // Protocol identifier 0, then data coding 0x08 for UCS-2, matching the UTF-16BE body.
        pdu.write(0x00);
        pdu.write(0x08);
        // A fixed timestamp, the same for every message.
        byte[] timestamp = { 0x62, 0x21, 0x51, 0x01, 0x00, 0x00, 0x00 };
        pdu.write(timestamp, 0, timestamp.length);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The user data length is the byte count of the UTF-16BE text, e.g. 4 for "hi".
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // One PDU in the pdus extra with the 3gpp format, the shape SMS receivers parse.
        intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
        intent.putExtra("format", "3gpp");
        app().sendBroadcast(intent);
        // Idling lets receivers on the main looper handle the broadcast before this method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    /** Forgets the SMS sent so far; the host keeps them from test to test. */
    public static void clearSent() {
        sms().clearLastSentTextMessageParams();
        sms().clearLastSentMultipartTextMessageParams();
    }

    /** The last SMS sent, as "to: text", or null. */
    public static String lastSms() {
        ShadowSmsManager.TextSmsParams params = sms().getLastSentTextMessageParams();
        // E.g. "13800000000: hello".
        return params == null ? null : params.getDestinationAddress() + ": " + params.getText();
    }

    /** The parts of the last long SMS sent, joined, as "to: text", or null. */
    public static String lastLongSms() {
        ShadowSmsManager.TextMultipartParams params = sms().getLastSentMultipartTextMessageParams();
        if (params == null) {
            return null;
        }
        // Parts are joined with nothing between them, so the result reads as the text before it
        // was split.
        StringBuilder text = new StringBuilder(params.getDestinationAddress()).append(": ");
        for (String part : params.getParts()) {
            text.append(part);
        }
        return text.toString();
    }

    /** The host's contacts provider, empty. */
    public static void contacts() {
        // Registers ContactsProvider under the contacts authority, so resolver calls from the app
        // and from insert reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact, with no name row for a null name; returns what the contact picker answers. */
    public static Intent addContact(long id, String name, String... numbers) {
        if (name != null) {
            insert(id, StructuredName.CONTENT_ITEM_TYPE, name);
        }
        for (String number : numbers) {
            insert(id, Phone.CONTENT_ITEM_TYPE, number);
        }
        // Each value has become one Data row tied to the id; the lookup key is "key" plus the id,
        // e.g. key5 for id 5.
        return new Intent().setData(Contacts.getLookupUri(id, "key" + id));
    }

    private static void insert(long id, String mimetype, String value) {
        ContentValues values = new ContentValues();
        values.put(Data.CONTACT_ID, id);
        values.put(Data.MIMETYPE, mimetype);
        values.put(Data.DATA1, value);
        app().getContentResolver().insert(Data.CONTENT_URI, values);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds with a 10 ms sleep each. The looper is idled before every check so
        // posted callbacks can run first, and a condition already true returns after one idle.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
