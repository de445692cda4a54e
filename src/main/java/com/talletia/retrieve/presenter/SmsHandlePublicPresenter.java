/*
 * Sends an SMS and routes its send result to the remote control handler or the auth failure
 * handler. onSmsSend tags a package-scoped broadcast with a fresh token, the order type and the
 * msgType set beforehand, and gives it to SMSSender as the sent notification. The receiver
 * registered by smsRegister accepts only a broadcast carrying the latest token. It turns the
 * result code into a Handler Message for the presenter chosen by the message type, then
 * unregisters itself, so each result needs a fresh smsRegister.
 */
package com.talletia.retrieve.presenter;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.talletia.retrieve.iview.IRemoteControlView;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.RetrieveConstant;
import com.talletia.retrieve.utils.SMSSender;

import java.util.UUID;

public class SmsHandlePublicPresenter extends Presenter<IRemoteControlView>
{
    public static final String RETRIEVE_SMS_SEND_ACTIOIN = "android.intent.action.SmsHandlePublicPresenter.RETRIEVE_SMS_SEND_ACTIOIN";
    
    /**
     * Internal message type stamped onto each send; setMsgType must set it before onSmsSend.
     */
    private int msgType;
    private SmsServiceReceiver sendReceiver;
    /**
     * Static and volatile so that the latest send from any instance owns the token. A result from
     * an older send no longer matches and is ignored without unregistering.
     */
    private static volatile String sendToken;
    
    /**********
     * 
     * SMS handle module.
     */
    public void smsRegister()
    {
        LogHelper.i("-------------smsRegister");
        sendReceiver = new SmsServiceReceiver();
        IntentFilter sendFilter = new IntentFilter(RETRIEVE_SMS_SEND_ACTIOIN);
        mContext.registerReceiver(sendReceiver, sendFilter);
    }
    
    public void smsUnregister()
    {
        // unregisterReceiver throws IllegalArgumentException when this receiver is not currently
        // registered.
        mContext.unregisterReceiver(sendReceiver);
        LogHelper.i("-------------smsUnregister");
    }
    
    public class SmsServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals(RETRIEVE_SMS_SEND_ACTIOIN))
            {
                doSMSResultProcess(intent);
            }
        }

        private void doSMSResultProcess(Intent intent)
        {
            String token = sendToken;
            // A result with a missing or stale token returns early, and the receiver stays
            // registered.
            if (token == null || !token.equals(intent.getStringExtra("SMS_Send_Token")))
            {
                return;
            }
            int msgType = intent.getIntExtra(RetrieveConstant.REMOTE_INTERNAL_MSG_TYPE,
                    RetrieveConstant.INTERNAL_MSG_TYPE_NULL);
            // The result code comes from the SMS layer on the sent broadcast.
            int resultCode = this.getResultCode();
            LogHelper.i("resultcode=" + resultCode);
            // Remote control and the auth failure handler get their own type; other types are
            // dropped but still unregister.
            if(msgType == RetrieveConstant.INTERNAL_MSG_TYPE_REMOTE_CONTROL)
            {
                // The order type captured at send time is passed back with the result.
                int orderType = intent.getIntExtra(RetrieveConstant.REMOTE_SMS_ORDERTYPE,
                        RetrieveConstant.ORDER_TYPE_NULL);
                sendRemoteControlInternalMsg(orderType, resultCode,
                        RetrieveConstant.INTERNAL_MSG_TYPE_REMOTE_CONTROL);
            }
            else if(msgType == RetrieveConstant.INTERNAL_MSG_TYPE_SEND_PASSWORD_AGAIN)
            {
                sendMsgToAuthFail(resultCode, RetrieveConstant.INTERNAL_MSG_TYPE_SEND_PASSWORD_AGAIN);
            }
            smsUnregister();
        }
    }
    
    public void onSmsSend(final int orderType, final String toNumber, final String body)
    {
        // RemoteControl or Auth module process result.
        Intent intent = new Intent(RETRIEVE_SMS_SEND_ACTIOIN);
        // Setting the package limits delivery of the broadcast to this app.
        intent.setPackage(mContext.getPackageName());
        String token = UUID.randomUUID().toString();
        sendToken = token;
        intent.putExtra("SMS_Send_Token", token);
        intent.putExtra(RetrieveConstant.REMOTE_SMS_ORDERTYPE, orderType);
        intent.putExtra(RetrieveConstant.REMOTE_INTERNAL_MSG_TYPE, getMsgType());
        // Request code 0 with FLAG_UPDATE_CURRENT makes every send update the extras, including
        // the token, of the same pending intent.
        PendingIntent sentIntent = PendingIntent.getBroadcast(mContext, 0, 
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        LogHelper.i("-------------Send Sms sender:" + orderType);
        LogHelper.i("-------------Send Sms start");
        SMSSender.sendSMS(toNumber,body,sentIntent,null);
    }
    
    public void sendMsgToAuthFail(final int resultCode, final int msgType)
    {
        // Auth FAIL.
        Message msg = new Message();
        msg.what = msgType;
        msg.arg1 = resultCode;
        // Built on the auth failure presenter's static callback and the calling thread's looper.
        // what carries the message type and arg1 the result code.
        Handler mHandler = new Handler(AuthFailPresenter.getCallback());
        mHandler.sendMessage(msg);
        LogHelper.i("-----------sendInternalMsg msg = " + msg);
    }
    
    public void sendRemoteControlInternalMsg(final int orderType, final int resultCode, final int msgType)
    {
        // Remote Control.
        Message msg = new Message();
        msg.what = msgType;
        // arg1 carries the order type and arg2 the send result code for the remote control
        // callback.
        msg.arg1 = orderType;
        msg.arg2 = resultCode;
        Handler mHandler = new Handler(RemoteControlPresenter.getCallback());
        mHandler.sendMessage(msg);
        LogHelper.i("-----------sendInternalMsg msg = " + msg);
    }

    public int getMsgType()
    {
        return msgType;
    }

    /**
     * Must be called before onSmsSend, which reads this value into the intent.
     */
    public void setMsgType(int internalMsgType)
    {
        msgType = internalMsgType;
    }
}
