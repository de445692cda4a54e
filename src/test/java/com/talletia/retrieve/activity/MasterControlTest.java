/*
 * Checks the master control screen of an already activated phone, rebuilt before each test. Some
 * rows open their target directly; guarded rows first open PasswordCheckActivity with a
 * securityParamType extra, and the right password there leads on to the matching action. The tests
 * follow the rows, changing the password, changing the security number, and turning the feature
 * off, and they read the results back through the Controller singleton.
 */
package com.talletia.retrieve.activity;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talletia.retrieve.R;
import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.service.PhoneRetrieveService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MasterControlTest {
    private Controller controller = Controller.getInstance();
    /**
     * Built fresh in setUp, after the activated state and the contacts are in place.
     */
    private RetrieveMasterControlActivity master;

    @Before
    public void setUp() throws Exception {
        activated();
        contacts();
        master = Robolectric.buildActivity(RetrieveMasterControlActivity.class).setup().get();
    }

    private Intent click(Activity activity, int view) {
        activity.findViewById(view).performClick();
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The password check in front of a row: returns where the right password leads. */
    private Intent checked(int row, String paramType) {
        Intent check = click(master, row);
        // The row names its guarded action in this extra; the check screen uses it to choose where
        // the right password leads.
        assertEquals(paramType, check.getStringExtra("securityParamType"));
        PasswordCheckActivity screen = Robolectric.buildActivity(PasswordCheckActivity.class, check).setup().get();
        ((EditText) screen.findViewById(R.id.Edit_password)).setText(PASSWORD);
        Intent next = click(screen, R.id.btn_step);
        // The check screen closes itself once the password is accepted.
        assertTrue(screen.isFinishing());
        return next;
    }

    private static void actionBarClick(Activity activity, int action) {
        // Save and cancel sit in the action bar's custom view rather than being menu items, so
        // they are found and clicked there.
        activity.getActionBar().getCustomView().findViewById(action).performClick();
    }

    @Test
    public void theRowsOfTheMasterControl() {
        Intent guide = click(master, R.id.tv_instruct);
        InstructGuideViewActivity help = Robolectric.buildActivity(InstructGuideViewActivity.class, guide).setup().get();
        // Reached from the master control, the guide shows no next button, unlike during
        // activation.
        assertNull(help.findViewById(R.id.btn_slipNext));

        Intent commands = click(master, R.id.tv_instructBackup);
        // The command list is sent without a password check, as an SMS draft to the security
        // number.
        assertEquals(Intent.ACTION_SENDTO, commands.getAction());
        assertEquals(Uri.parse("smsto:" + SECURITY_NUMBER), commands.getData());
        assertEquals(app().getString(R.string.BackupCommandContent), commands.getStringExtra("sms_body"));

        Intent password = checked(R.id.tv_passwordBackup, "backup_pwd");
        assertEquals(Uri.parse("smsto:" + SECURITY_NUMBER), password.getData());
        // The backup text is the Backup_password string followed directly by the plain password.
        assertEquals(app().getString(R.string.Backup_password) + PASSWORD, password.getStringExtra("sms_body"));

        // Remote help opens the input screen with no password check.
        assertEquals(RemoteInputActivity.class.getName(),
                click(master, R.id.btn_retrieveHelp).getComponent().getClassName());
    }

    @Test
    public void changingThePassword() throws Exception {
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class,
                checked(R.id.tv_modifyPassword, "securityPassword")).setup().get();
        actionBarClick(reset, R.id.action_save);
        // Saving with both fields empty is refused first.
        assertEquals(app().getString(R.string.Toast_PasswordEmpty), ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.Edit_newPassword)).setText("abcdef");
        ((EditText) reset.findViewById(R.id.Edit_affirmPassword)).setText("abcdeg");
        actionBarClick(reset, R.id.action_save);
        assertEquals(app().getString(R.string.DisaccordPassword), ShadowToast.getTextOfLatestToast());
        // A mismatch leaves the old password in place.
        assertEquals(PASSWORD, controller.getPassword(app()));

        ((EditText) reset.findViewById(R.id.Edit_affirmPassword)).setText("abcdef");
        actionBarClick(reset, R.id.action_save);
        // Matching six-character entries are saved, and the screen returns to the master control
        // and finishes.
        assertEquals("abcdef", controller.getPassword(app()));
        assertEquals(app().getString(R.string.ResetPasswordSucc), ShadowToast.getTextOfLatestToast());
        assertEquals(RetrieveMasterControlActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void changingTheSecurityNumber() {
        // This contact is added before the screen opens so the prefilled number can be shown with
        // its name.
        addContact(1, "Han Meimei", SECURITY_NUMBER);
        SecurityNumberModifyActivity modify = Robolectric.buildActivity(SecurityNumberModifyActivity.class,
                checked(R.id.tv_modifySecuritynum, "securityNumber")).setup().recreate().get();
        // recreate destroys and rebuilds the screen; exactly one child in main_frame means the
        // content is not added a second time.
        assertEquals(1, ((ViewGroup) modify.findViewById(R.id.main_frame)).getChildCount());
        EditText number = (EditText) modify.findViewById(R.id.et_securityNumber);
        assertEquals("<Han Meimei>" + SECURITY_NUMBER, number.getText().toString());
        assertEquals(OWNER, ((EditText) modify.findViewById(R.id.et_security_contact_name)).getText().toString());

        Intent pick = click(modify, R.id.ib_contact);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(modify).receiveResult(pick, Activity.RESULT_OK,
                addContact(3, "Li Na", "135 0000 0000", "136 0000 0000"));
        // A contact with two numbers opens a chooser, and backing out of it leaves the field
        // unchanged.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(modify).receiveResult(click(modify, R.id.ib_contact), Activity.RESULT_OK, addContact(4, "Ma Chao"));
        assertEquals(app().getString(R.string.Toast_Num_Null), ShadowToast.getTextOfLatestToast());
        assertEquals("", number.getText().toString());
        shadowOf(modify).receiveResult(click(modify, R.id.ib_contact), Activity.RESULT_OK,
                addContact(5, null, "139 0000 0000"));
        // With no contact name, the spaces are still stripped from 139 0000 0000.
        assertTrue(number.getText().toString().endsWith(">13900000000"));
        assertFalse(number.getText().toString().contains("Ma Chao"));

        shadowOf(modify).receiveResult(click(modify, R.id.ib_contact), Activity.RESULT_OK,
                addContact(2, "Wei Hua", "137 0000 0000"));
        // A contact with only one number is filled in directly, with no chooser.
        assertEquals("<Wei Hua>13700000000", number.getText().toString());
        actionBarClick(modify, R.id.action_save);
        // Saving drops the bracketed name and stores only the digits.
        assertEquals("13700000000", controller.getSecurityNum(app()));
        assertEquals(app().getString(R.string.ModifyNumberSucc), ShadowToast.getTextOfLatestToast());
        assertEquals(RetrieveMasterControlActivity.class.getName(),
                shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

        actionBarClick(modify, R.id.action_cancel);
        assertTrue(modify.isFinishing());
    }

    @Test
    public void turningOffAsksForThePasswordThenClearsEverything() throws Exception {
        // The menu item opens a dialog whose only view is the password field.
        shadowOf(master).clickMenuItem(R.id.soft_close);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText typed = (EditText) shadowOf(dialog).getView();
        typed.setText("654321");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted to the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.WrongPwdToast), ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the dialog open and the feature on.
        assertTrue(dialog.isShowing());
        assertTrue(controller.isOpen(app()));

        typed.setText(PASSWORD);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.isOpen(app()));
        // The right password turns the feature off and clears both the password and the security
        // number.
        assertNull(controller.getPassword(app()));
        assertNull(controller.getSecurityNum(app()));
        // The service is stopped, the entry screen is started, and the master control finishes.
        assertEquals(PhoneRetrieveService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(RetrieveEntryActivity.class.getName(),
                shadowOf(master).getNextStartedActivity().getComponent().getClassName());
        assertTrue(master.isFinishing());
    }
}
