/*
 * Backs the screen shown after repeated wrong passwords. From it the stored password can be texted
 * to the security number, or the user can go back to a password entry screen. sendPwdToSecNumber
 * hands the send to a new SmsHandlePublicPresenter tagged with the backup-password message type,
 * and handleMessage turns the outcome into a toast. getCallback returns the most recently
 * constructed instance and creates one if none exists.
 */
package com.talletia.retrieve.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.AuthRetrieveActivity;
import com.talletia.retrieve.activity.PasswordCheckActivity;
import com.talletia.retrieve.controller.IntentParaInfo;
import com.talletia.retrieve.iview.IView;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.RetrieveConstant;
import com.talletia.retrieve.utils.ToastHelper;

import java.util.ArrayList;

public class AuthFailPresenter extends Presenter<IView> implements Handler.Callback
{
    /**
     * Every constructor call sets this field, so it points at the latest instance; its context and
     * view are whatever that instance was given.
     */
    private static AuthFailPresenter self;

    public AuthFailPresenter()
    {
        self = this;
    }

    /**
     * send password to security number
     */
    public void sendPwdToSecNumber()
    {
        String number = mController.getSecurityNum(mContext);
        String password = null;
        try
        {
            password = mController.getPassword(mContext);
        }
        catch (Exception e)
        {
            // If reading fails, nothing is sent.
            e.printStackTrace();
            ToastHelper.toastShow(mContext, R.string.SMSSendFail);
            return;
        }
        // A new sender is made for each call. It is given the message type and this context and is
        // registered before onSmsSend runs, with ORDER_TYPE_NULL as the order type.
        SmsHandlePublicPresenter smsPrsenter = new SmsHandlePublicPresenter();
        // Uses the same type that handleMessage checks in msg.what.
        smsPrsenter.setMsgType(RetrieveConstant.INTERNAL_MSG_TYPE_SEND_PASSWORD_AGAIN);
        smsPrsenter.setContext(mContext);
        smsPrsenter.smsRegister();
        smsPrsenter.onSmsSend(RetrieveConstant.ORDER_TYPE_NULL, number, password);
        // This toast only reports that sending has started; the outcome arrives later in
        // handleMessage.
        ToastHelper.toastShow(mContext, R.string.SMSSending);
    }

    /**
     * try again
     */
    public void tryAgain()
    {
        // The launching extras are expected to hold SECURITY_PARAMTYPE. SECURITY_ENTRY goes back
        // to AuthRetrieveActivity with no parameters, and any other type reopens
        // PasswordCheckActivity carrying the same type before this view closes.
        Bundle mBundle = ((Activity) mContext).getIntent().getExtras();
        String paramType = mBundle.getString(RetrieveConstant.SECURITY_PARAMTYPE);
        ArrayList<IntentParaInfo> paraList = new ArrayList<IntentParaInfo>();
        paraList.add(new IntentParaInfo(RetrieveConstant.SECURITY_PARAMTYPE, paramType));
        if (paramType.equals(RetrieveConstant.SECURITY_ENTRY))
        {
            mController.navigateTo(mContext, AuthRetrieveActivity.class);
        }
        else
        {
            mController.navigateTo(mContext, PasswordCheckActivity.class, paraList);
        }

        mView.finish();
    }

    public static AuthFailPresenter getCallback()
    {
        // The constructor stores itself in self, so the bare new is enough; the new instance has
        // no context or view until setContext and setView are called.
        if (self == null)
        {
            new AuthFailPresenter();
        }
        return self;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // result of sending the backup password
        if (msg.what == RetrieveConstant.INTERNAL_MSG_TYPE_SEND_PASSWORD_AGAIN)
        {
            // The result code comes in arg1. Only Activity.RESULT_OK counts as success; every
            // other code shows the failure toast.
            int resultCode = msg.arg1;
            switch (resultCode)
            {
                case Activity.RESULT_OK:
                    LogHelper.i("AuthFailPresenter sms send success");
                    ToastHelper.toastShow(mContext, R.string.SMSSendSuccess);
                    break;
                default:
                    LogHelper.i("AuthFailPresenter sms send failed");
                    ToastHelper.toastShow(mContext, R.string.SMSSendFail);
                    break;
            }
        }
        // Returns true for every message, including those of other types.
        return true;
    }
}
