/*
 * Walks the activation wizard one built screen at a time: a click on one screen is followed by
 * reading the intent it started, and that intent is used to build the next screen. Because of
 * this, both the target class and the extras a real launch would carry reach each step. What the
 * screens store is read back through the Controller singleton and the default shared preferences.
 * The other tests each probe one step's refusals: a drag without a SIM, bad password lengths or
 * mismatches, and contacts with several numbers, no number or a bad number.
 */
package com.talletia.retrieve.activity;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.retrieve.R;
import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.service.PhoneRetrieveService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    /**
     * Every call passes the application context, so the assertions read back whatever the screens
     * stored through it.
     */
    private Controller controller = Controller.getInstance();

    @Before
    public void setUp() {
        contacts();
        // Every test starts with a SIM present; the drag test clears it to reach the no-SIM path.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checking the class first makes wrong routing fail here with a clear mismatch, rather
        // than later on a missing view.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Returns the oldest started intent not yet taken and removes it, so each call consumes
        // one launch, and null means no screen was started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** The open button as the user taps it: the system lists the entry screen on top. */
    private static void tapOpen(RetrieveEntryActivity entry) {
        // setTasks replaces whatever list the shadow held, so the entry screen is the only running
        // task the click can see.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = entry.getComponentName();
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        entry.findViewById(R.id.btn_open).performClick();
    }

    @Test
    public void activationFromTheEntryScreenToTheMasterControl() throws Exception {
        RetrieveEntryActivity entry = Robolectric.buildActivity(RetrieveEntryActivity.class).setup().get();
        tapOpen(entry);
        SecurityPasswordActivity password = open(SecurityPasswordActivity.class, next(entry));
        // Six characters is the shortest length the password screen accepts.
        type(password, R.id.Edit_password, "abc123");
        password.findViewById(R.id.btn_step).performClick();

        SecurityPasswordAffirmActivity affirm = open(SecurityPasswordAffirmActivity.class, next(password));
        type(affirm, R.id.Edit_password, "abc123");
        affirm.findViewById(R.id.btn_step).performClick();
        // The confirmation screen stores the password only when it matches the text typed on the
        // previous screen.
        assertEquals("abc123", controller.getPassword(app()));
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app());
        // The password is readable through the controller, yet no stored preference value equals
        // the plain text.
        assertFalse(settings.getAll().containsValue("abc123"));
        String stored = settings.getString("PASSWORD", null);
        controller.setPassword(app(), "abc123");
        // Storing the same password again must change the stored string, so the same input does
        // not always give the same stored form.
        assertNotEquals(stored, settings.getString("PASSWORD", null));
        assertEquals("abc123", controller.getPassword(app()));
        // The test expects a value put straight into the PASSWORD key, bypassing setPassword, to
        // read back as abc123 too.
        settings.edit().putString("PASSWORD", "wcC/Ve+WNMiVf83NDAefVi==").commit();
        assertEquals("abc123", controller.getPassword(app()));

        SecurityInfoSettingActivity info = open(SecurityInfoSettingActivity.class, next(affirm));
        info.findViewById(R.id.ib_contact).performClick();
        Intent pick = next(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands the contact intent to the screen's onActivityResult, as if the
        // picker had returned it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, addContact(7, "Han Meimei", "138-0000 0000"));
        // Worked example: the number 138-0000 0000 loses its dash and space, and the contact's
        // name is put in angle brackets in front of it.
        assertEquals("<Han Meimei>13800000000",
                ((EditText) info.findViewById(R.id.et_securityNumber)).getText().toString());
        type(info, R.id.et_security_contact_name, OWNER);
        info.findViewById(R.id.btn_next).performClick();
        // The picked number and the typed owner name are committed only when next is pressed.
        assertEquals(SECURITY_NUMBER, controller.getSecurityNum(app()));
        assertEquals(OWNER, controller.getHostName(app()));

        InstructGuideViewActivity guide = open(InstructGuideViewActivity.class, next(info));
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        assertEquals(app().getString(R.string.Alarm_Control),
                ((TextView) guide.getActionBar().getCustomView().findViewById(R.id.tv_instruct_title)).getText());
        // The warning sound is registered with a 2000 ms duration and no preparation delay, so the
        // shadow player knows this data source and can prepare it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse("android.resource://"
                + app().getPackageName() + "/" + R.raw.warning)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // An anonymous class can only capture effectively final locals, so a one-element array
        // carries out the player created by the click.
        final MediaPlayer[] listened = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                listened[0] = player;
            }
        });
        guide.findViewById(R.id.ll_listen).performClick();
        assertEquals(app().getString(R.string.Stop_listen),
                ((TextView) guide.findViewById(R.id.tv_listen)).getText().toString());
        // The warning plays once and is not looped.
        assertTrue(listened[0].isPlaying() && !listened[0].isLooping());
        guide.findViewById(R.id.ll_listen).performClick();
        // The second click stops playback and releases the player, which leaves its shadow in the
        // END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(listened[0]).getState());
        // The next button is pressed on the last of the four pages, index 3.
        pages.setCurrentItem(3);
        guide.findViewById(R.id.btn_slipNext).performClick();

        RetrieveActiveCompleteActivity complete = open(RetrieveActiveCompleteActivity.class, next(guide));
        // The completion screen shows both the security number and the password, each in its
        // formatted string.
        assertEquals(app().getString(R.string.security_number, SECURITY_NUMBER),
                ((TextView) complete.findViewById(R.id.tv_setNumber)).getText().toString());
        assertEquals(app().getString(R.string.Anti_theft_password, "abc123"),
                ((TextView) complete.findViewById(R.id.tv_setPwd)).getText().toString());
        complete.findViewById(R.id.btn_slipbackup).performClick();
        Intent backup = next(complete);
        assertEquals(Uri.parse("smsto:" + SECURITY_NUMBER), backup.getData());
        // The backup command goes out as an SMS draft addressed to the security number, with its
        // text in the sms_body extra.
        assertEquals(app().getString(R.string.BackupCommandContent), backup.getStringExtra("sms_body"));

        complete.findViewById(R.id.btn_slipfinish).performClick();
        // Finishing stores the subscriber ID of the current SIM, enables the retrieve feature,
        // starts the service and opens the master control screen.
        assertEquals(IMSI, controller.getIMSI(app()));
        assertTrue(controller.isRetrieveEnable(app()));
        assertEquals(PhoneRetrieveService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(RetrieveMasterControlActivity.class.getName(), next(complete).getComponent().getClassName());
        // Each step has called finish, and none left its action bar in another navigation mode.
        for (Activity step : new Activity[] { entry, password, affirm, info, guide, complete }) {
            assertTrue(step.isFinishing());
            assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, step.getActionBar().getNavigationMode());
        }

        RetrieveEntryActivity again = Robolectric.buildActivity(RetrieveEntryActivity.class).setup().get();
        // Once activation is done, a fresh entry screen forwards straight to authentication and
        // closes itself.
        assertEquals(AuthRetrieveActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /**
     * All three events share one down time and start at (100, 100). The move and the release land
     * at the offset, so negative values drag up and to the left.
     */
    private static void drag(View button, int dx, int dy) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void theOpenButtonDraggedUpAndLeftOpensOnlyWithASimCard() {
        // A null subscriber ID stands for a phone with no SIM card.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(null);
        RetrieveEntryActivity entry = Robolectric.buildActivity(RetrieveEntryActivity.class).setup().get();
        View open = entry.findViewById(R.id.btn_open);
        int left = open.getLeft();
        drag(open, -60, -60);
        assertEquals(app().getString(R.string.SIM_Null), ShadowToast.getTextOfLatestToast());
        // A refused drag leaves the button where it was, and nothing is started.
        assertEquals(left, open.getLeft());
        assertNull(next(entry));

        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
        drag(open, 60, 60);
        // Down and to the right opens nothing, even with a SIM present.
        assertNull(next(entry));
        drag(open, -60, -60);
        assertEquals(SecurityPasswordActivity.class.getName(), next(entry).getComponent().getClassName());
    }

    @Test
    public void thePasswordHasSixToTwelveCharactersAndIsTypedTwiceAlike() throws Exception {
        SecurityPasswordActivity password = Robolectric.buildActivity(SecurityPasswordActivity.class).setup().get();
        Button step = (Button) password.findViewById(R.id.btn_step);
        // The step button stays disabled while the field is empty, and any text enables it; the
        // length is only judged on click.
        assertFalse(step.isEnabled());
        // Five and thirteen characters fall just outside the accepted range of six to twelve, so
        // each click only raises the length toast.
        for (String tooShortOrLong : new String[] { "12345", "1234567890123" }) {
            type(password, R.id.Edit_password, tooShortOrLong);
            assertTrue(step.isEnabled());
            step.performClick();
            assertEquals(app().getString(R.string.Toast_PasswordLenError), ShadowToast.getTextOfLatestToast());
            assertNull(next(password));
        }
        // Twelve characters, the upper bound, passes.
        type(password, R.id.Edit_password, "123456789012");
        step.performClick();

        SecurityPasswordAffirmActivity affirm = open(SecurityPasswordAffirmActivity.class, next(password));
        // The confirmation differs only in its last character, so the passwords do not match and
        // nothing is stored.
        type(affirm, R.id.Edit_password, "123456789013");
        affirm.findViewById(R.id.btn_step).performClick();
        assertEquals(app().getString(R.string.DisaccordPassword), ShadowToast.getTextOfLatestToast());
        assertNull(next(affirm));
        assertNull(controller.getPassword(app()));
    }

    @Test
    public void aContactWithSeveralNumbersOffersAChoiceAndOneWithoutOrABadNumberIsRefused() {
        SecurityInfoSettingActivity info = Robolectric.buildActivity(SecurityInfoSettingActivity.class).setup().get();
        // The returned intent is kept so the same two-number contact can be picked again later.
        Intent weiHua = addContact(3, "Wei Hua", "010 8888 0000", "+8613700000000");
        info.findViewById(R.id.ib_contact).performClick();
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, weiHua);
        // Backing out of the number chooser picks nothing.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        info.findViewById(R.id.ib_contact).performClick();
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, addContact(4, "Ma Chao"));
        assertEquals(app().getString(R.string.Toast_Num_Null), ShadowToast.getTextOfLatestToast());
        // A contact without a number brings a toast and clears the field.
        assertEquals("", ((EditText) info.findViewById(R.id.et_securityNumber)).getText().toString());
        info.findViewById(R.id.ib_contact).performClick();
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, addContact(5, null, "13900000000"));
        String nameless = ((EditText) info.findViewById(R.id.et_securityNumber)).getText().toString();
        // A contact with no name still gives the >number form, and none of the earlier contact's
        // name remains in it.
        assertTrue(nameless.endsWith(">13900000000") && !nameless.contains("Ma Chao"));

        info.findViewById(R.id.ib_contact).performClick();
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, weiHua);
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Wei Hua", choice.getTitle().toString());
        // Choices are listed in the order the numbers were added, so index 1 is the second number.
        assertEquals("+8613700000000", choice.getItems()[1].toString());
        choice.clickOnItem(1);
        // The chosen number keeps its leading plus sign.
        assertEquals("<Wei Hua>+8613700000000",
                ((EditText) info.findViewById(R.id.et_securityNumber)).getText().toString());

        // A number typed by hand in this form is refused at next: a toast is shown, nothing is
        // started and nothing is saved.
        type(info, R.id.et_securityNumber, "<Wei Hua>0108888-0000");
        type(info, R.id.et_security_contact_name, OWNER);
        info.findViewById(R.id.btn_next).performClick();
        assertEquals(app().getString(R.string.Toast_PhoneNumWrong), ShadowToast.getTextOfLatestToast());
        assertNull(next(info));
        assertNull(controller.getSecurityNum(app()));
        assertNull(controller.getHostName(app()));
    }
}
