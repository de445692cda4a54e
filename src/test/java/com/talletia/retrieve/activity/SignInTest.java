/*
 * Drives the password sign-in screen with Robolectric: each test starts from an activated app,
 * types a password, clicks the step button and reads the next started activity to see where
 * sign-in led. One test checks that a wrong password keeps the screen open with a warning while
 * the right one opens the master control and finishes the screen. The other follows three wrong
 * tries into the failure screen, then its password-by-SMS button with both delivery outcomes, and
 * its try-again button.
 */
package com.talletia.retrieve.activity;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.retrieve.R;
import com.talletia.retrieve.service.PhoneRetrieveService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private AuthRetrieveActivity auth;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built so that whatever state activated() sets is in place
        // when the screen is created.
        activated();
        auth = Robolectric.buildActivity(AuthRetrieveActivity.class).setup().get();
    }

    /**
     * Returns null when the click started no activity, which is how the tests recognise a rejected
     * password. getNextStartedActivity also consumes the intent, so each call sees only what its
     * own click started.
     */
    private Intent signIn(String password) {
        ((EditText) auth.findViewById(R.id.Edit_password)).setText(password);
        auth.findViewById(R.id.btn_step).performClick();
        return shadowOf(auth).getNextStartedActivity();
    }

    @Test
    public void theRightPasswordOpensTheMasterControl() {
        // Building the screen has already started the phone service, so this is checked before any
        // click.
        assertEquals(PhoneRetrieveService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertFalse(auth.findViewById(R.id.btn_step).isEnabled());
        assertNull(signIn("654321"));
        assertEquals(app().getString(R.string.WrongPwdWarning),
                ((TextView) auth.findViewById(R.id.Text_passwordInput)).getText().toString());
        assertFalse(auth.isFinishing());

        assertEquals(RetrieveMasterControlActivity.class.getName(), signIn(PASSWORD).getComponent().getClassName());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void theThirdWrongPasswordInARowLeadsToTheFailureScreen() throws Exception {
        assertNull(signIn("000000"));
        assertNull(signIn("111111"));
        // Only the third wrong try in a row starts an activity. Its intent carries
        // securityParamType set to securityEntry and is reused below to build the failure screen.
        Intent failed = signIn("222222");
        assertEquals("securityEntry", failed.getStringExtra("securityParamType"));
        assertTrue(auth.isFinishing());

        AuthFailActivity fail = Robolectric.buildActivity(AuthFailActivity.class, failed).setup().get();
        fail.findViewById(R.id.Button_sendPwd).performClick();
        assertEquals(app().getString(R.string.SMSSending), ShadowToast.getTextOfLatestToast());
        ShadowSmsManager.TextSmsParams sms = sms().getLastSentTextMessageParams();
        assertEquals(SECURITY_NUMBER + ": " + PASSWORD, lastSms());
        // Fires the sent-status PendingIntent as the SMS stack would, with RESULT_OK, then idles
        // the main looper so the receiver that shows the result toast runs.
        sms.getSentIntent().send(app(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.SMSSendSuccess), ShadowToast.getTextOfLatestToast());

        fail.findViewById(R.id.Button_sendPwd).performClick();
        // Any result other than RESULT_OK, here 2, must produce the failure toast.
        sms().getLastSentTextMessageParams().getSentIntent().send(app(), 2, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.SMSSendFail), ShadowToast.getTextOfLatestToast());

        fail.findViewById(R.id.Button_tryAgain).performClick();
        assertEquals(AuthRetrieveActivity.class.getName(),
                shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fail.isFinishing());
    }
}
