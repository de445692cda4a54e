/*
 * Handles the master control screen's actions after retrieval has been set up. Most click handlers
 * navigate through the controller and pass a parameter list when the target screen needs one.
 * Backup instead opens an SMS compose intent addressed to the stored security number.
 * activeButtonClick shows a password dialog. Its OK handler checks the text with isPasswordCorrect
 * and, on a match, calls disableRetrieve, which wipes the stored settings, stops the service and
 * returns to the entry screen. setDialogCancelAble decides whether a button press really closes
 * the dialog.
 */
package com.talletia.retrieve.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.InstructGuideViewActivity;
import com.talletia.retrieve.activity.PasswordCheckActivity;
import com.talletia.retrieve.activity.RemoteInputActivity;
import com.talletia.retrieve.activity.RetrieveEntryActivity;
import com.talletia.retrieve.controller.IntentParaInfo;
import com.talletia.retrieve.iview.IView;
import com.talletia.retrieve.utils.ConfigManager;
import com.talletia.retrieve.utils.RetrieveConstant;
import com.talletia.retrieve.utils.ToastHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class RetrieveMasterControlPresenter extends Presenter<IView>
{

	public void instructPresentClick()
	{
		// goto InstructGuideViewActivity to learn present ways.
		ArrayList<IntentParaInfo> paraList = new ArrayList<IntentParaInfo>();
		// The guide screen receives the fixed SECURITY_NUMBER constant as the value under the
		// SECURITY_PARAMTYPE key.
		paraList.add(new IntentParaInfo(RetrieveConstant.SECURITY_PARAMTYPE, RetrieveConstant.SECURITY_NUMBER));
		mController.navigateTo(mContext, InstructGuideViewActivity.class,
				paraList);
	}
	public void instructBackupClick()
	{
		// send sms to securityNumber.
		String urlString = "smsto:" + mController.getSecurityNum(mContext);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
		intent.putExtra("sms_body", mContext.getString(R.string.BackupCommandContent));
		mContext.startActivity(intent);
	}
	
	/**
	 * Password backup reuses the password check flow; the argument only travels on as the intent
	 * extra.
	 */
	public void passwordBackupClick(String backupPwdParam)
	{
        modifyClick(backupPwdParam);
	}
	
    public void modifyClick(String modifyParam)
    {
        // goto PasswordCheckActivity to check password.
        ArrayList<IntentParaInfo> paraList = new ArrayList<IntentParaInfo>();
        // modifyParam reaches PasswordCheckActivity under the SECURITY_PARAMTYPE key, which tells
        // that screen which action to run after the check.
        paraList.add(new IntentParaInfo(RetrieveConstant.SECURITY_PARAMTYPE, modifyParam));
        mController.navigateTo(mContext, PasswordCheckActivity.class, paraList);
    }
	
    public void remoteControlClick()
    {
        // goto RemoteInputActivity to do remote control.
        mController.navigateTo(mContext, RemoteInputActivity.class);
    }
	
    /**
     * Clears the password, security number, host name and both IMSI values through the controller,
     * then empties the ConfigManager store, and only then stops the service. A failure while
     * clearing the password is printed and the reset goes on, so the other values are still wiped.
     */
    public void disableRetrieve()
    {
        // disable retrieve.
        try
        {
            mController.setPassword(mContext, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mController.setSecurityNum(mContext, null);
        mController.setHostName(mContext, null);
        mController.setIMSI(mContext, null);
        mController.setIMSIDouble(mContext, null);
        ConfigManager configManger = new ConfigManager(mContext);
        configManger.clear();
        // stop service.
        mController.stopService(mContext);
        // jump to RetrieveEntryActivity.
        mController.navigateTo(mContext, RetrieveEntryActivity.class);
        // The master control view is finished after the entry screen is started.
        mView.finish();
    }
    public void clearPendingView()
    {
        mController.closePendingActivity();
    }
    
    public void activeButtonClick()
    {
        // need password to disable Retrieve.
        final EditText mEditText = new EditText(mContext);  
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext);
        // Masks the typed characters the way a password field does.
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        builder.setTitle(R.string.SOFTKEY_Close).setView(mEditText);
        // input password label(InputPassword).
        builder.setMessage(R.string.InputPassword);
              
        builder.setPositiveButton(R.string.SOFTKEY_OK, new DialogInterface.OnClickListener() 
        {  
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {  
                String text = mEditText.getText().toString();  
                // On a match, retrieval is disabled and the dialog is allowed to close.
                if (isPasswordCorrect(text))
               {    
                    disableRetrieve();
                    setDialogCancelAble(dialog, true);
                }  
                else   
                {  
                    // A wrong non-empty entry is cleared so it can be retyped; an empty entry only
                    // shows a reminder toast.
                    if(text != null && !text.equals(""))
                    {
                        ToastHelper.toastShow(mContext, R.string.WrongPwdToast);
                        mEditText.setText("");
                    }
                    else
                    {
                        //reminder to modify.
                        ToastHelper.toastShow(mContext, R.string.Toast_PasswordEmpty);   
                    }

                    // Both failure cases keep the dialog on screen for another attempt.
                    setDialogCancelAble(dialog, false);
                }  
            }
            });  

            builder.setNegativeButton(R.string.Discard_label, new DialogInterface.OnClickListener() 
            {  
            @Override
            public void onClick(DialogInterface dialog, int which)
           {  
            // Cancel allows closing, so the dialog dismisses normally.
            setDialogCancelAble(dialog, true);  
            }  
            });  
            builder.create();   
            builder.show();   
    }
    
    /**
     * Uses reflection to write the private mShowing field declared in the dialog's superclass,
     * then calls dismiss. With false, dismiss sees the dialog as not showing and leaves it up;
     * with true, the dialog closes. If the reflection throws, the error is printed and dismiss is
     * never reached.
     */
    public void setDialogCancelAble(DialogInterface dialog, boolean cancelAble)
    {
        try 
        {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog,cancelAble); // true-dialog will cancel,false-dialog will not cancel
            dialog.dismiss();
         }
        catch (Exception e)
         {
            e.printStackTrace();
         }
    }
    
    /**
     * Compares the input with the password read from the controller. If the read throws,
     * correctPwd stays null and every input fails. equals is called on the input, so it must not
     * be null.
     */
    public boolean isPasswordCorrect(String password)
    {
        boolean isCorrect = false;
        String correctPwd = null;
        try
        {
            correctPwd = mController.getPassword(mContext);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (password.equals(correctPwd))
        {
            isCorrect = true;
        }
        return isCorrect;
    }
}
