/*
 * Checks the anti-theft password typed on the authentication screen and routes the user by the
 * purpose the screen was opened for. verifyPasswordForModify maps the SECURITY_PARAMTYPE extra to
 * a target activity and hands it to authRemotePassword, which compares the input with the password
 * stored by the controller. A match resets the failure counter and opens the target, or texts the
 * password to the security number when there is no target. Repeated misses open AuthFailActivity
 * with the purpose recorded, and the counter lives only in this presenter instance.
 */
package com.talletia.retrieve.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.AuthFailActivity;
import com.talletia.retrieve.activity.PasswordResetActivity;
import com.talletia.retrieve.activity.RemoteInputActivity;
import com.talletia.retrieve.activity.RetrieveMasterControlActivity;
import com.talletia.retrieve.activity.SecurityNumberModifyActivity;
import com.talletia.retrieve.controller.IntentParaInfo;
import com.talletia.retrieve.iview.IAuthRetrieveView;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.RetrieveConstant;
import com.talletia.retrieve.utils.TextHelper;
import com.talletia.retrieve.utils.ToastHelper;

import java.util.ArrayList;

public class AuthRetrievePresenter extends Presenter<IAuthRetrieveView> {
    
    // count of authentication password failure
    private int authCount = 0;
    
    /**
     * Each initialisation sets up the view's input check and starts the controller's service.
     */
    @Override
    public void init() {
        mView.checkPasswordInput();
        mController.startService(mContext);
    }
    
    /**
     * verify the password to modify the anti-theft number or password 
     * @param password
     */
    public void verifyPasswordForModify(String password)
    {
        // A password type goes to PasswordResetActivity and a number type to
        // SecurityNumberModifyActivity. Any other type leaves targetClass null, which
        // authRemotePassword treats as the backup-password case.
        Bundle mBundle = ((Activity) mContext).getIntent().getExtras();
        Class<? extends Activity> targetClass = null;
        String paramType = mBundle.getString(RetrieveConstant.SECURITY_PARAMTYPE);
        if (paramType.equals(RetrieveConstant.SECURITY_PASSWORD))
        {
            targetClass = PasswordResetActivity.class;
        }
        else if (paramType.equals(RetrieveConstant.SECURITY_NUMBER))
        {
            targetClass = SecurityNumberModifyActivity.class;
        }
        authRemotePassword(password, targetClass); 
    }
    
    /**
     * targetClass picks both the screen opened on success and the SECURITY_PARAMTYPE value given
     * to AuthFailActivity. AuthFailPresenter.tryAgain reads that value to choose where to return.
     */
    public void authRemotePassword (String password, Class<? extends Activity> targetClass)
    {
        ArrayList<IntentParaInfo> paraList = new ArrayList<IntentParaInfo>();
        // An empty entry shows its toast and returns before the counter changes, so blank
        // submissions never count as failures.
        if (isPasswordEmpty(password))
        {
            return;
        }
        // null maps to BACKUP_PASSWROD; a class outside these four leaves paraList empty.
        if (targetClass == null)
        {
            paraList.add(new IntentParaInfo(RetrieveConstant.SECURITY_PARAMTYPE, RetrieveConstant.BACKUP_PASSWROD));
        }
        else if (targetClass.equals(PasswordResetActivity.class))
        {
            paraList.add(new IntentParaInfo(RetrieveConstant.SECURITY_PARAMTYPE, RetrieveConstant.SECURITY_PASSWORD));
        }
        else if (targetClass.equals(SecurityNumberModifyActivity.class))
        {
            paraList.add(new IntentParaInfo(RetrieveConstant.SECURITY_PARAMTYPE, RetrieveConstant.SECURITY_NUMBER));
        }
        else if (targetClass.equals(RetrieveMasterControlActivity.class))
        {
            paraList.add(new IntentParaInfo(RetrieveConstant.SECURITY_PARAMTYPE, RetrieveConstant.SECURITY_ENTRY));
        }
        
        // route to the page based on password
        if (isPasswordCorrect(password))
        {
            // Clearing the count on success keeps earlier misses from carrying over to later
            // attempts.
            authCount = 0;
            if (targetClass != null)
            {
                mController.navigateTo(mContext, targetClass);
            }
            else 
            {
                backupPwd();
            }
            
            // destroy current activity
            mView.finish();
        }
        else
        {
            authCount++;
            LogHelper.i("authCount is:" + authCount);
            // Example: the third wrong entry in a row brings the count to AUTH_MAX_TIME, resets it
            // to 0 and leaves this screen.
            if (authCount >= RetrieveConstant.AUTH_MAX_TIME)
            {
                LogHelper.i("authCount >= 3,try again?");
                authCount = 0;
                mController.navigateTo(mContext, AuthFailActivity.class, paraList);
                mView.finish();
            }
            else
            {
                // Below the limit the screen stays open and only the view's warning is shown.
                mView.dispWrongPwdWarning();
            }
        }
    }
    
    /**
     * backup password to secnum
     */
    public void backupPwd()
    {
        String pwd = null;
        try
        {
            pwd = mController.getPassword(mContext);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToastHelper.toastShow(mContext, R.string.SMSSendFail);
            return;
        }
        // The body is the Backup_password text followed by the stored password. A failed read
        // opens no message.
        String urlString = "smsto:" + mController.getSecurityNum(mContext);   
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the security number
        // with the body filled in; the sending is left to that app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));   
        intent.putExtra("sms_body", 
                new StringBuilder().append(mContext.getString(R.string.Backup_password)).append(pwd).toString());   
        mContext.startActivity(intent);
    }

    /**
     * if password is correct
     * @param password the password to be authented
     * @return whether is correct
     */
    private boolean isPasswordCorrect(String password)
    {
        String correctPwd = null;
        try
        {
            // If the read throws, correctPwd stays null and equals returns false, so the attempt
            // counts as a wrong password.
            correctPwd = mController.getPassword(mContext);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return password.equals(correctPwd);
    }
    
    /**
     * if password is empty
     * @param password password to be authented
     * @return if is empty
     */
    private boolean isPasswordEmpty(String password)
    {
        // The toast is shown here, so callers only need to stop when this returns true.
        boolean isEmpty = TextHelper.isEmpty(password);
        if (isEmpty)
        {
            ToastHelper.toastShow(mContext, R.string.Toast_PasswordEmpty);
        }
        return isEmpty;
    }
    
    /**
     * go to the remote input activity
     */
    public void showRemoteWeclomeActivity() {
        mController.navigateTo(mContext, RemoteInputActivity.class);
    }
}
