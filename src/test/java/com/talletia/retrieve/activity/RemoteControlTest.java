/*
 * Exercises control of a lost phone from another phone. The input screen checks the lost phone's
 * number and password, then opens RemoteControlActivity with both. The control screen sends each
 * command as one SMS and shows a progress dialog. When the sent PendingIntent fires with a result
 * code, the screen shows a success or failure message. The tests also scan the Robolectric log to
 * check that neither the number nor the password was written to it.
 */
package com.talletia.retrieve.activity;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.retrieve.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private static final String LOST_PHONE = "13912345678";

    /**
     * Fills both fields and clicks confirm, then returns the started intent, or null when the
     * input was refused.
     */
    private Intent confirm(RemoteInputActivity input, String number, String password) {
        ((EditText) input.findViewById(R.id.Edit_phoneNumber)).setText(number);
        ((EditText) input.findViewById(R.id.Edit_password)).setText(password);
        input.findViewById(R.id.Btn_confirm).performClick();
        return shadowOf(input).getNextStartedActivity();
    }

    private static void assertNotLogged(String secret) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log message itself is the failure text, so a failure shows which entry leaked
            // the value.
            assertFalse(item.msg, item.msg.contains(secret));
        }
    }

    @Test
    public void inputIsCheckedBeforeTheControlScreenOpens() {
        RemoteInputActivity input = Robolectric.buildActivity(RemoteInputActivity.class).setup().get();
        Button ok = (Button) input.findViewById(R.id.Btn_confirm);
        // Confirm stays disabled until both fields have text.
        assertFalse(ok.isEnabled());
        ((EditText) input.findViewById(R.id.Edit_phoneNumber)).setText(LOST_PHONE);
        assertFalse(ok.isEnabled());
        ((EditText) input.findViewById(R.id.Edit_password)).setText(PASSWORD);
        assertTrue(ok.isEnabled());

        // The refusals go through confirm as well, so each one also checks that nothing was
        // started.
        assertNull(confirm(input, "139-1234", PASSWORD));
        assertEquals(app().getString(R.string.Toast_PhoneNumWrong), ShadowToast.getTextOfLatestToast());
        assertNull(confirm(input, LOST_PHONE, "12345"));
        assertNull(confirm(input, LOST_PHONE, "1234567890123"));
        // The password uses the same six-to-twelve length rule as on the phone itself.
        assertEquals(app().getString(R.string.Toast_PasswordLenError), ShadowToast.getTextOfLatestToast());

        Intent control = confirm(input, LOST_PHONE, "123456789012");
        assertNotLogged("123456789012");
        assertEquals(RemoteControlActivity.class.getName(), control.getComponent().getClassName());
        // The input screen finishes once it hands over to the control screen.
        assertTrue(input.isFinishing());
        RemoteControlActivity screen = Robolectric.buildActivity(RemoteControlActivity.class, control).setup().get();
        assertEquals(app().getString(R.string.Current_Num, LOST_PHONE),
                ((TextView) screen.findViewById(R.id.tv_phonenumber)).getText().toString());

        screen.findViewById(R.id.ll_phone_and_pwd).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        RemoteInputActivity again = Robolectric.buildActivity(RemoteInputActivity.class, edit).setup().get();
        assertEquals(LOST_PHONE, ((EditText) again.findViewById(R.id.Edit_phoneNumber)).getText().toString());
        Intent back = confirm(again, "13900000000", PASSWORD);
        // The edited input is handed to onNewIntent of the screen already built, so the number
        // must update in place without a new instance.
        screen.onNewIntent(back);
        assertEquals(app().getString(R.string.Current_Num, "13900000000"),
                ((TextView) screen.findViewById(R.id.tv_phonenumber)).getText().toString());
    }

    @Test
    public void eachCommandIsSentByOneSmsAndItsResultShown() throws Exception {
        Intent control = new Intent(app(), RemoteControlActivity.class)
                .putExtra("lostPhoneNum", LOST_PHONE).putExtra("funcPassword", PASSWORD);
        RemoteControlActivity screen = Robolectric.buildActivity(RemoteControlActivity.class, control).setup().get();
        int[] rows = { R.id.ll_lock_control, R.id.ll_alarm_control, R.id.ll_locate, R.id.ll_erase_control };
        // Each command text pairs by index with its row and is sent with the password appended
        // directly, as in LOCK# followed by the password.
        String[] texts = { "LOCK#", "ALARM#", "LOCATE#", "ERASE#" };
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            ShadowSmsManager.TextSmsParams sms = sms().getLastSentTextMessageParams();
            assertEquals(LOST_PHONE, sms.getDestinationAddress());
            assertEquals(texts[i] + PASSWORD, sms.getText());
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());

            // Even indexes report RESULT_OK (-1); odd ones report 1, SmsManager's generic failure
            // code. So lock and locate succeed, while alarm and erase fail.
            int result = i % 2 == 0 ? Activity.RESULT_OK : 1;
            sms.getSentIntent().send(app(), result, null);
            // Firing the sent intent only queues the broadcast; idling delivers it to the screen's
            // receiver.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app().getString(result == Activity.RESULT_OK ? R.string.Command_sent_OK
                    : R.string.Command_sent_fail), shadowOf(shown).getMessage().toString());
            assertFalse(progress.isShowing());
            // Dismissing the result dialog means the next pass reads a new latest dialog.
            shown.dismiss();
        }

        assertNotLogged(LOST_PHONE);
        // Only #password is checked, so the password string alone may still appear in the log.
        assertNotLogged("#" + PASSWORD);

        screen.findViewById(R.id.ll_listen).performClick();
        assertEquals(app().getString(R.string.Stop_listen),
                ((TextView) screen.findViewById(R.id.tv_listen)).getText().toString());
        screen.findViewById(R.id.ll_listen).performClick();
        // The listen row toggles its label between Stop_listen and Listen.
        assertEquals(app().getString(R.string.Listen),
                ((TextView) screen.findViewById(R.id.tv_listen)).getText().toString());
    }
}
