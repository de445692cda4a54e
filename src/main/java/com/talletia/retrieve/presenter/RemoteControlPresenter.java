/*
 * Runs the remote control screen for a lost phone. It keeps the phone number and password from the
 * intent, shows them, and turns the lock, erase, locate and alarm buttons into SMS commands.
 * handleLockBtnClick builds the text with InstructionPreprocess, shows a progress dialog and hands
 * the send to a SmsHandlePublicPresenter tagged with the remote-control type. handleMessage then
 * shows the result through the view and dismisses that dialog, so a send must start before its
 * result arrives. The static self field points at the latest instance, and getCallback returns it.
 */
package com.talletia.retrieve.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.RemoteInputActivity;
import com.talletia.retrieve.controller.IntentParaInfo;
import com.talletia.retrieve.iview.IRemoteControlView;
import com.talletia.retrieve.service.InstructionOperator;
import com.talletia.retrieve.service.InstructionPreprocess;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.RetrieveConstant;

import java.util.ArrayList;

public class RemoteControlPresenter extends Presenter<IRemoteControlView> implements Handler.Callback
{
    /**
     * The target phone's number and password are set by init or updatePhoneNumberAndPwdFromIntent
     * and reused for every command and by editRemoteInfo.
     */
    private String remoteNum;
    
    private String remotePwd;
    
    private InstructionOperator mInstrOper;
    
    /**
     * Whether the preview is playing; it is flipped before each click is handled.
     */
    private boolean listenFlag = false;
    
    private static RemoteControlPresenter self;
    
    /**
     * Holds the dialog from the latest command; each send overwrites it, and handleMessage
     * dismisses whatever it holds.
     */
    private ProgressDialog processDialog;
    
    public RemoteControlPresenter()
    {
        self = this;
    }
    
    public String getRemotePwd()
    {
        return remotePwd;
    }
    
    public static RemoteControlPresenter getCallback()
    {
        if (self == null)
        {
            // Assigns self explicitly, although the constructor already does the same.
            self = new RemoteControlPresenter();
        }
        return self;
    }

    public void handleListenClick()
    {
        listenFlag = !listenFlag;
        if (mInstrOper == null)
        {
            mInstrOper = new InstructionOperator(mContext);
        }

        if (listenFlag)
        {
            mInstrOper.preListen(true);
            mView.setTextAndImage(R.string.Stop_listen, R.drawable.stop2); 
        }
        else
        {
            mInstrOper.preListen(false);
            mView.setTextAndImage(R.string.Listen, R.drawable.listen2);
        }
    }
    
    public String getRemotePB()
    {
        return remoteNum;
    }

    @Override
    public void init() {
        setPhoneNumberAndPwd();
    }
    
    public void setPhoneNumberAndPwd() {
        // Reads REMOTE_PHONE_NUMBER and REMOTE_PASSWORD from the launching extras, which
        // RemoteInputPresenter supplies when it opens this activity.
        Bundle mBundle = ((Activity) mContext).getIntent().getExtras();
        remoteNum = mBundle.getString(RetrieveConstant.REMOTE_PHONE_NUMBER);
        remotePwd = mBundle.getString(RetrieveConstant.REMOTE_PASSWORD);
        setText();
    }
    
    /**
     * Each resource string is used as a format pattern filled with the stored value, and the view
     * receives the two finished lines.
     */
    private void setText() {
        String strPhoneNumber = String
                .format(mContext.getString(R.string.Current_Num), remoteNum);
        String strPassword = String.format(
                mContext.getString(R.string.Anti_theft_password), remotePwd);
        
        mView.setText(strPhoneNumber, strPassword);
    }
    
    /**
     * Sends the current values back to RemoteInputActivity, whose presenter prefills both fields
     * when both are non-empty.
     */
    public void editRemoteInfo() {
        ArrayList<IntentParaInfo> paraList = new ArrayList<IntentParaInfo>();
        paraList.add(new IntentParaInfo(RetrieveConstant.REMOTE_PHONE_NUMBER, remoteNum));
        paraList.add(new IntentParaInfo(RetrieveConstant.REMOTE_PASSWORD, remotePwd));
        mController.navigateTo(mContext, RemoteInputActivity.class, paraList);
    }
    
    public void handleLockBtnClick(int optionCode) {
        startCommonOrderProcess(optionCode, remoteNum, remotePwd);
    }
    
    private void startCommonOrderProcess(int optionCode,
            String remotePhoneNumber, String remotePassword) {
        // The SMS body depends on the order type and the remote password; the same type also picks
        // the dialog text.
        String smsContent = InstructionPreprocess.getSmsContentByType(optionCode, remotePassword);
        startOrderProcessByType(optionCode, remotePhoneNumber, smsContent);
    }

    private void startOrderProcessByType(int orderType, String remotePhoneNumber,
            String smsContent) {
        String orderText = getOrderTextByType(orderType);
        // The dialog appears before the send starts; for a type outside the four known ones,
        // orderText is null.
        processDialog = mView.showProcessDlg(orderText);
        
        
        SmsHandlePublicPresenter smsPrsenter = new SmsHandlePublicPresenter();
        // Remote control here, where AuthFailPresenter uses the backup-password message type.
        smsPrsenter.setMsgType(RetrieveConstant.INTERNAL_MSG_TYPE_REMOTE_CONTROL);
        smsPrsenter.setContext(mContext);
        smsPrsenter.smsRegister();
        
        // handleMessage expects this order type back in arg1 and the send result in arg2.
        smsPrsenter.onSmsSend(orderType, remotePhoneNumber, smsContent);
    }

    /**
     * Known types: lock, erase, locate and alarm. Any other type returns null.
     */
    public String getOrderTextByType(int cmdType) {
        String resultText = null;
        switch (cmdType) {
            case RetrieveConstant.ORDER_TYPE_LOCK:
                resultText = mContext.getString(R.string.Lock_Control);
                break;
            case RetrieveConstant.ORDER_TYPE_ERASE:
                resultText = mContext.getString(R.string.Erase_Control);
                break;
            case RetrieveConstant.ORDER_TYPE_MAP:
                resultText = mContext.getString(R.string.Locate_Control);
                break;
            case RetrieveConstant.ORDER_TYPE_ALARM:
                resultText = mContext.getString(R.string.Alarm_Control);
                break;
            default:
                break;
        }
        return resultText;
    }
    
    /**
     * RESULT_OK maps to success and the four SmsManager errors map to failure. Anything else
     * returns null.
     */
    public String getMsgTextByResult(int sendResult) {
        String resultText = null;
        switch (sendResult) {
            case Activity.RESULT_OK:
                resultText = mContext.getString(R.string.Command_sent_OK);
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                resultText = mContext.getString(R.string.Command_sent_fail);
                break;
            default:
                break;
        }
        return resultText;
    }
    
    /**
     * Unlike setPhoneNumberAndPwd, this takes the intent it is given rather than the activity's
     * own, then refreshes the text.
     */
    public void updatePhoneNumberAndPwdFromIntent(Intent intent) {
        remoteNum = intent.getStringExtra(RetrieveConstant.REMOTE_PHONE_NUMBER);
        remotePwd = intent.getStringExtra(RetrieveConstant.REMOTE_PASSWORD);
        setText();
    }
    
    /**
     * Stops the preview and resets the button only if the operator was ever created; the activity
     * is not finished here.
     */
    public void handleBackPressedClick() {
        if (mInstrOper != null)
        {
            mInstrOper.preListen(false);
            listenFlag = false;
            mView.setTextAndImage(R.string.Listen, R.drawable.listen2);
        }
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        // Here arg1 is the order type and arg2 the result, the reverse of AuthFailPresenter, which
        // reads its result from arg1.
        int orderType = msg.arg1;
        int resultCode = msg.arg2;
        LogHelper.i("-----------mServiceReceiver receive orderType = " + orderType);
        // The view decides what to show from the type and the code; the switch below only logs.
        mView.showSendResWindow(orderType, resultCode);        
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                LogHelper.i("RemoteControlPresenter sms send success");
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                LogHelper.i("RemoteControlPresenter sms send failed");
                break;
            default:
                break;
        }
        
        // Dismisses the dialog stored by the most recent startOrderProcessByType call.
        processDialog.dismiss();
        return true;
    }
}
