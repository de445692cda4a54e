/*
 * Checks the SIM-change alert the service sends when it starts. With a subscriber ID that differs
 * from the stored one, the alert goes to the security number as a multipart SMS. With the same ID
 * nothing is sent. On a dual-SIM phone the alert goes only through the card whose ID changed. The
 * alert text is the owner-prefixed security prefix followed by the body string, both taken from
 * resources.
 */
package com.talletia.retrieve.service;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.talletia.retrieve.R;
import com.talletia.retrieve.controller.Controller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SimAlertTest {
    private static final String THIEF_IMSI = "460029876543210";
    private final String alert = app().getString(R.string.text_security_sms_content_prefix, OWNER)
            + app().getString(R.string.text_security_sms_content);
    private final TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);

    /**
     * Polled by waitFor until the given SmsManager has recorded a multipart send; each card's
     * SmsManager keeps its own record.
     */
    private static Callable<Boolean> sent(final SmsManager manager) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(manager).getLastSentMultipartTextMessageParams() != null;
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        clearSent();
        activated();
    }

    @Test
    public void anotherSimCardSendsTheAlertToTheSecurityNumber() throws Exception {
        shadowOf(telephony).setSubscriberId(THIEF_IMSI);
        startService();
        waitFor(sent(SmsManager.getDefault()));
        assertEquals(SECURITY_NUMBER + ": " + alert, lastLongSms());
    }

    @Test
    public void theSameSimCardSendsNothing() throws Exception {
        shadowOf(telephony).setSubscriberId(IMSI);
        startService();
        // No send is expected here, so the test sleeps half a second before checking that nothing
        // went out.
        Thread.sleep(500);
        assertNull(lastLongSms());
    }

    @Test
    public void onADualSimPhoneTheAlertGoesThroughTheChangedCard() throws Exception {
        // Stores the second card's ID, which THIEF_IMSI in slot 1 below does not match, while slot
        // 0 keeps IMSI.
        Controller.getInstance().setIMSIDouble(app(), "460011111111111");
        // Sets the multi-SIM configuration property so the service treats the phone as dual-SIM.
        SystemProperties.set("persist.multisim.config", "dsds");
        shadowOf((SubscriptionManager) app().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(12).setSimSlotIndex(1).buildSubscriptionInfo());
        String[] imsis = { IMSI, THIEF_IMSI };
        // Slot s gets subscription ID 11 + s and its own TelephonyManager reporting that slot's
        // subscriber ID, and both cards are marked ready. For example, slot 1 has ID 12 and
        // THIEF_IMSI.
        for (int slot = 0; slot < 2; slot++) {
            TelephonyManager card = Shadow.newInstanceOf(TelephonyManager.class);
            shadowOf(card).setSubscriberId(imsis[slot]);
            shadowOf(telephony).setTelephonyManagerForSubscriptionId(11 + slot, card);
            shadowOf(telephony).setSimState(slot, TelephonyManager.SIM_STATE_READY);
        }

        startService();
        SmsManager secondCard = SmsManager.getSmsManagerForSubscriptionId(12);
        waitFor(sent(secondCard));
        assertEquals(SECURITY_NUMBER, shadowOf(secondCard).getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(alert, String.join("", shadowOf(secondCard).getLastSentMultipartTextMessageParams().getParts()));
        // The unchanged card, subscription 11, must not have sent anything.
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(11)).getLastSentMultipartTextMessageParams());
    }
}
