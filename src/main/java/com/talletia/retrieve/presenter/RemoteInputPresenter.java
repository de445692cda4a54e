/*
 * Validates the lost phone's number and password before opening the remote control screen.
 * handleOKBtnClick checks three things in order: neither field is empty, the number passes
 * TextHelper.isPhoneNum, and the password is 6 to 12 long. It toasts the first failure; on success
 * it passes both values to the existing RemoteControlActivity and finishes. init prepares the
 * input checks and prefills the fields from the extras.
 */
package com.talletia.retrieve.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.RemoteControlActivity;
import com.talletia.retrieve.controller.IntentParaInfo;
import com.talletia.retrieve.iview.IRemoteInputView;
import com.talletia.retrieve.utils.RetrieveConstant;
import com.talletia.retrieve.utils.TextHelper;

import java.util.ArrayList;

public class RemoteInputPresenter extends Presenter<IRemoteInputView> {

    /**
     * Example: an empty password stops at the first check with no toast, while a valid number with
     * a five-character password shows Toast_PasswordLenError.
     */
    public void handleOKBtnClick(String lostPhoneNum, String funcPassword) {
        if (!isCheckInputNull(lostPhoneNum, funcPassword)) {
            if (!TextHelper.isPhoneNum(lostPhoneNum)) {
                mView.showToast(mContext.getString(R.string.Toast_PhoneNumWrong));
            } else {
                if (!TextHelper.isValidLength(funcPassword, 6, 12)) {
                    mView.showToast(mContext.getString(R.string.Toast_PasswordLenError));
                } else {
                    ArrayList<IntentParaInfo> paraList = new ArrayList<IntentParaInfo>();
                    paraList.add(new IntentParaInfo(RetrieveConstant.REMOTE_PHONE_NUMBER, lostPhoneNum));
                    paraList.add(new IntentParaInfo(RetrieveConstant.REMOTE_PASSWORD, funcPassword));
                    mController.navigateToExistActivity(mContext, RemoteControlActivity.class, paraList);
                    mView.finish();
                }
            }
        }
    }
    
    public boolean isCheckInputNull(String lostPhoneNum, String funcPassword) {
        return TextHelper.isEmpty(lostPhoneNum) || TextHelper.isEmpty(funcPassword);
    }

    @Override
    public void init() {
        mView.checkPhoneNumberInput();
        mView.checkSecurityPasswordInput();

        Intent mIntent = ((Activity) mContext).getIntent();
        Bundle mBundle = mIntent.getExtras();
        
        // No extras grays the confirm button. Extras holding both values prefill the fields; if
        // either value is empty, the fields stay blank and the button is left as it is.
        if (mBundle == null) {
            mView.setConfirmButtonGray();
        } else {
            String remotePB = mBundle.getString(RetrieveConstant.REMOTE_PHONE_NUMBER);
            String remotePwd = mBundle.getString(RetrieveConstant.REMOTE_PASSWORD);
            if (!TextHelper.isEmpty(remotePB) && !TextHelper.isEmpty(remotePwd)) {
                mView.setText(remotePB, remotePwd);
            }
        }
    }
}
