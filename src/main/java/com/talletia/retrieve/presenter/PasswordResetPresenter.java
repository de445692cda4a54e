/*
 * Validates and stores a new anti-theft password. resetPassword requires the two entries to match,
 * then a length of 6 to 12 through checkPasswordLength, then a successful save by the controller.
 * Each failing step shows its own toast and keeps the screen open.
 */
package com.talletia.retrieve.presenter;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.RetrieveMasterControlActivity;
import com.talletia.retrieve.iview.IView;
import com.talletia.retrieve.utils.TextHelper;
import com.talletia.retrieve.utils.ToastHelper;

public class PasswordResetPresenter extends Presenter<IView> {
    /**
     * resetPassword does not call this method, so on its own resetPassword would pass an empty
     * pair straight to the length check.
     */
    public boolean isPasswordEmpty(String password) {
        boolean isEmpty = TextHelper.isEmpty(password);
        if (isEmpty)
        {
            ToastHelper.toastShow(mContext, R.string.Toast_PasswordEmpty);
        }
        return isEmpty;
    }
    
    public boolean checkPasswordLength(String pwd, int minLen, int maxLen)
    {
        return TextHelper.isValidLength(pwd, minLen, maxLen);

    }
    
    /**
     * reset password
     * @param strNew the new password typed
     * @param strVerify password typed to verify
     */
    public void resetPassword(String strNew, String strVerify)
    {
        // Example: "abc1234" typed twice passes the match and the 6-to-12 check; "abc12" typed
        // twice matches but fails the length check and shows Toast_PasswordLenError.
        if (strNew.equals(strVerify))
        {
            if (checkPasswordLength(strNew, 6, 12))
            {
                try
                {
                    // A false return and an exception both end with the TryAgain toast and no
                    // navigation.
                    if (!mController.setPassword(mContext, strNew))
                    {
                        ToastHelper.toastShow(mContext, R.string.TryAgain);
                        return;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastHelper.toastShow(mContext, R.string.TryAgain);
                    return;
                }
                // A stored password, like cancel, ends on RetrieveMasterControlActivity and closes
                // this view; a failed save stays here.
                mController.navigateToExistActivity(mContext, RetrieveMasterControlActivity.class, null);
                ToastHelper.toastShow(mContext, R.string.ResetPasswordSucc);
                mView.finish();
            }
            else
            {
                ToastHelper.toastShow(mContext, R.string.Toast_PasswordLenError);
            }
        }
        else
        {
            ToastHelper.toastShow(mContext, R.string.DisaccordPassword);
        }
        
    }
    
    /**
     * cancel the password reset
     */
    public void cancelButtonHandle()
    {
        mController.navigateToExistActivity(mContext, RetrieveMasterControlActivity.class, null);
        mView.finish();
    }
}
