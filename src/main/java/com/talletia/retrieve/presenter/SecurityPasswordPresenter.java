/*
 * Handles choosing a security password in two steps. jumpToAffrimWithParam passes the first entry
 * to the confirm screen under SECURITY_PASSWORD. On that screen, savePassword compares the second
 * entry with the first. Only a match stores the password through the controller and opens the
 * security info setup; a mismatch shows a toast. init registers the view as pending and asks it to
 * check for empty input.
 */
package com.talletia.retrieve.presenter;

import android.app.Activity;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.SecurityInfoSettingActivity;
import com.talletia.retrieve.activity.SecurityPasswordAffirmActivity;
import com.talletia.retrieve.controller.IntentParaInfo;
import com.talletia.retrieve.iview.IPasswordAffirmView;
import com.talletia.retrieve.utils.RetrieveConstant;
import com.talletia.retrieve.utils.TextHelper;
import com.talletia.retrieve.utils.ToastHelper;

import java.util.ArrayList;

public class SecurityPasswordPresenter extends Presenter<IPasswordAffirmView>
{
    @Override
    public void init()
    {
        mController.addPendingActivity(mView);
        mView.checkEmptyInput();
    }
    
    public boolean isPasswordEmpty(String password)
    {
        return TextHelper.isEmpty(password);
    }
     
    public boolean checkPasswordLength(String password, int minLen, int maxLen)
    {
        // A length outside minLen..maxLen shows a toast and returns false; the range test itself
        // lives in TextHelper.
        boolean bResult = TextHelper.isValidLength(password, minLen, maxLen);
        if(!bResult)
        {
            //Toast: PasswordLenError
            mView.showToast(mContext.getString(R.string.Toast_PasswordLenError));
        }
        return bResult;
        
    }
    
    
    public void savePassword(String password) throws Exception
    {
        // mContext must be the Activity started with the SECURITY_PASSWORD extra, because it is
        // cast and its extras are read directly.
        String passwordStr = ((Activity) mContext).getIntent().getExtras().getString(RetrieveConstant.SECURITY_PASSWORD);
        if (passwordStr.equals(password))
        {
            //save the password
            mController.setPassword(mContext, password);
            //jump to next
            mController.navigateTo(mContext, SecurityInfoSettingActivity.class);
        }
        else
        {
            //Toast:DisaccordPassword
            ToastHelper.toastShow(mContext, R.string.DisaccordPassword);
        }
    }
    
    public void jumpToAffrimWithParam(String param)
    {
        // skip to next activity.
        ArrayList<IntentParaInfo> paraList = new ArrayList<IntentParaInfo>();
        // The first entry travels to the confirm screen as a string extra under SECURITY_PASSWORD.
        paraList.add(new IntentParaInfo(RetrieveConstant.SECURITY_PASSWORD, param));
        mController.navigateTo(mContext, SecurityPasswordAffirmActivity.class, paraList);
    }
}
