/*
 * Exercises the SMS commands the running service answers, each sent from the owner's number with
 * the test password. The commands covered are lock and unlock, a wrong password, an unknown
 * command and plain text, alarm and unalarm, call forwarding and SMS forwarding. Before each test
 * the sent-SMS records are cleared, the app is activated and the service started. Results are read
 * from the reply SMS, the controller's flags, the views added to the window manager and, by
 * reflection, fields of the service's instruction operator.
 */
package com.talletia.retrieve.service;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.retrieve.R;
import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.utils.PhoneInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceCommandsTest {
    private static final String OWNER_PHONE = "+8613912345678";
    private PhoneRetrieveService service;

    @Before
    public void setUp() throws Exception {
        clearSent();
        activated();
        service = startService();
    }

    /**
     * Returns the views the service has added to the window manager; the lock screen is expected
     * to be the only one.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void lockPutsTheLockViewUpUntilTheRightPasswordIsTyped() {
        receiveSms(OWNER_PHONE, "LOCK#" + PASSWORD);

        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.LockSuccess), lastSms());
        assertTrue(Controller.getInstance().isLockStatus(app()));
        // The lock view shows the security number as the number to call back.
        View lockView = windows().get(0);
        assertTrue(((TextView) lockView.findViewById(R.id.tv_callback)).getText().toString()
                .contains(SECURITY_NUMBER));

        ((EditText) lockView.findViewById(R.id.ET_funcpassword)).setText("654321");
        lockView.findViewById(R.id.BTN_OK).performClick();
        assertEquals(app().getString(R.string.Pwd_error),
                ((TextView) lockView.findViewById(R.id.TV_pwd_error)).getText().toString());
        // A wrong password shows the error text and leaves the lock view in place.
        assertEquals(1, windows().size());

        lockView.findViewById(R.id.BTN_call_owner).performClick();
        assertEquals("tel:" + SECURITY_NUMBER, shadowOf(app()).getNextStartedActivity().getDataString());

        ((EditText) lockView.findViewById(R.id.ET_funcpassword)).setText(PASSWORD);
        lockView.findViewById(R.id.BTN_OK).performClick();
        // The right password removes the lock view and clears the lock flag.
        assertTrue(windows().isEmpty());
        assertFalse(Controller.getInstance().isLockStatus(app()));

        receiveSms(OWNER_PHONE, "LOCK#" + PASSWORD);
        // A lock followed at once by an unlock leaves no lock view and the flag cleared.
        receiveSms(OWNER_PHONE, "UNLOCK#" + PASSWORD);
        assertTrue(windows().isEmpty());
        assertFalse(Controller.getInstance().isLockStatus(app()));
    }

    @Test
    public void aLockedPhoneIsLockedAgainWhenTheServiceRestarts() {
        // Stopping the service and setting the lock flag directly mimics a restart of a locked
        // phone; the new service must put the lock view back.
        service.onDestroy();
        Controller.getInstance().setLock(app());
        service = startService();
        assertEquals(1, windows().size());
    }

    @Test
    public void wrongPasswordUnknownCommandAndPlainSms() {
        receiveSms(OWNER_PHONE, "LOCK#654321");
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.WrongPwd), lastSms());
        assertFalse(Controller.getInstance().isLockStatus(app()));

        // An unrecognised command word gets the WrongOperInstr reply, while text that is not
        // command-shaped, below, gets no reply at all.
        receiveSms(OWNER_PHONE, "REBOOT#" + PASSWORD);
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.WrongOperInstr), lastSms());

        // Cleared so that a null below proves the plain SMS triggered no reply.
        sms().clearLastSentTextMessageParams();
        receiveSms(OWNER_PHONE, "See you at 5");
        assertNull(lastSms());
    }

    @Test
    public void alarmRingsInALoopAtFullVolumeUntilStoppedOrTheServiceEnds() throws Exception {
        receiveSms(OWNER_PHONE, "ALARM#" + PASSWORD);
        // No media info is registered yet for the warning sound, so the player cannot load it and
        // the first alarm fails.
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.AlarmFailed), lastSms());

        // Registers the raw warning resource as a 2000 ms clip with no preparation delay, so the
        // next alarm can play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse("android.resource://"
                + app().getPackageName() + "/" + R.raw.warning)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        receiveSms(OWNER_PHONE, "ALARM#" + PASSWORD);
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.AlarmSuccess), lastSms());
        assertTrue(Controller.getInstance().isAlarmStatus(app()));
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM),
                audio.getStreamVolume(AudioManager.STREAM_ALARM));
        MediaPlayer player = (MediaPlayer) operatorField("mAlarmPlayer");
        assertTrue(player.isPlaying() && player.isLooping());

        receiveSms(OWNER_PHONE, "UNALARM#" + PASSWORD);
        // Unalarm must drop the operator's player reference as well as the alarm flag.
        assertNull(operatorField("mAlarmPlayer"));
        assertFalse(Controller.getInstance().isAlarmStatus(app()));

        receiveSms(OWNER_PHONE, "ALARM#" + PASSWORD);
        player = (MediaPlayer) operatorField("mAlarmPlayer");
        // Destroying the service while the alarm rings must release the player, which leaves it in
        // the END state.
        service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Reads a private field of the InstructionOperator held in the service's private mOperator
     * field, both by reflection. It returns whatever the field holds at that moment.
     */
    private Object operatorField(String name) throws Exception {
        Field operator = PhoneRetrieveService.class.getDeclaredField("mOperator");
        operator.setAccessible(true);
        Field field = InstructionOperator.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(operator.get(service));
    }

    @Test
    public void callForwardingDialsTheNetworkCodesAndWatchesTheIndicator() throws Exception {
        receiveSms(OWNER_PHONE, "CALLFORWARD#" + PASSWORD);
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // Call forwarding is started with an ACTION_CALL to the code string that carries the
        // security number. The phone state is then checked before and after the network reports
        // the forwarding indicator.
        assertEquals("**21*" + SECURITY_NUMBER + "#", dial.getData().getSchemeSpecificPart());
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
        // Captured before the indicator changes because the operator clears this field once the
        // change arrives.
        PhoneInfo phone = (PhoneInfo) operatorField("mPhoneInfo");
        // A fresh PhoneInfo reads forwarding as off before the indicator listener fires.
        assertFalse(new PhoneInfo(app()).getPhoneState());

        // Calls the listener the service registered with TelephonyManager, as the network would,
        // then idles the main looper to run what the listener posts.
        telephony.getListener().onCallForwardingIndicatorChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phone.getPhoneState());
        assertNull(operatorField("mPhoneInfo"));

        receiveSms(OWNER_PHONE, "CANCELCALLFORWARD#" + PASSWORD);
        // Cancelling dials the matching deactivation code.
        assertEquals("##21#", shadowOf(app()).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void smsForwardingSendsOtherSmsToTheSecurityNumberWhileOn() {
        receiveSms(OWNER_PHONE, "SMSFORWARD#" + PASSWORD);
        receiveSms("10086", "Your bill is ready");
        // While forwarding is on, any other SMS is sent on to the security number as sender, a
        // colon and the text.
        assertEquals(SECURITY_NUMBER + ": 10086: Your bill is ready", lastSms());

        receiveSms(OWNER_PHONE, "CANCELSMSFORWARD#" + PASSWORD);
        // Cleared after the cancel so that a null below proves no forward went out.
        sms().clearLastSentTextMessageParams();
        receiveSms("10086", "Your bill is ready");
        assertNull(lastSms());
    }
}
