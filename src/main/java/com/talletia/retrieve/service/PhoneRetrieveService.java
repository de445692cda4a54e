package com.talletia.retrieve.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.SmsMessage;

import com.talletia.retrieve.R;
import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.service.format.IFormatter;
import com.talletia.retrieve.service.siminfo.ISiminfoManager;
import com.talletia.retrieve.service.siminfo.SiminfoFactory;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.PhoneInfo;
import com.talletia.retrieve.utils.RetrieveConstant;
import com.talletia.retrieve.utils.SMSSender;

/**
 * Runs on the lost phone while the feature is on: carries out the commands that arrive by SMS,
 * brings the lock view back after a reboot and alerts the security number to a new SIM card.
 */
public class PhoneRetrieveService extends Service
{
    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private static final String CALL_FORWARD_SETTED_ACTION = "callForwardSetted";
    private static final String CALL_FORWARD_OFFSET_ACTION = "callForwardOffset";

    private Controller mController = Controller.getInstance();
    private InstructionOperator mOperator;

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (SMS_RECEIVED_ACTION.equals(action))
            {
                handleSms(intent);
            }
            else if (RetrieveConstant.MAP_RESULT_ACTION.equals(action))
            {
                mOperator.replyMapResult(intent);
            }
            else if (IFormatter.ALL_FORMAT_COMPLETE_ACTION.equals(action))
            {
                mOperator.replyEraseResult(intent);
            }
            else
            {
                mOperator.onCallForwardChanged();
            }
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        mOperator = new InstructionOperator(this);
        IntentFilter filter = new IntentFilter(SMS_RECEIVED_ACTION);
        filter.addAction(RetrieveConstant.MAP_RESULT_ACTION);
        filter.addAction(IFormatter.ALL_FORMAT_COMPLETE_ACTION);
        filter.addAction(CALL_FORWARD_SETTED_ACTION);
        filter.addAction(CALL_FORWARD_OFFSET_ACTION);
        registerReceiver(mReceiver, filter);
        // A phone locked before a reboot stays locked
        if (mController.isLockStatus(this))
        {
            mOperator.showLockView();
        }
        // The SIM managers may wait minutes for a card that is not ready
        new Thread()
        {
            @Override
            public void run()
            {
                checkSimCard();
            }
        }.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(mReceiver);
        mOperator.stopAlarm();
        super.onDestroy();
    }

    /**
     * A command with the right password is carried out; any other text may be forwarded.
     */
    private void handleSms(Intent intent)
    {
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        String sender = null;
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus)
        {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            sender = message.getOriginatingAddress();
            body.append(message.getMessageBody());
        }
        LogHelper.i("sms from " + sender);
        InstructionPreprocess order = InstructionPreprocess.parse(body.toString());
        if (order == null)
        {
            mOperator.forwardSms(sender, body.toString());
            return;
        }
        String password = null;
        try
        {
            password = mController.getPassword(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (order.getPassword().equals(password))
        {
            mOperator.operate(order.getOrderType(), sender);
        }
        else
        {
            mOperator.reply(sender, R.string.WrongPwd);
        }
    }

    /**
     * Sends the alert SMS to the security number through each SIM card that activation did not
     * store.
     */
    private void checkSimCard()
    {
        if (!mController.isOpen(this))
        {
            return;
        }
        String number = mController.getSecurityNum(this);
        String text = getString(R.string.text_security_sms_content_prefix, mController.getHostName(this))
                + getString(R.string.text_security_sms_content);
        ISiminfoManager siminfoManager = SiminfoFactory.getInstance(this);
        if (siminfoManager != null && siminfoManager.isDualSimCardMode())
        {
            siminfoManager.getImsiforDualSimcard(this);
            if (isNewSimCard(siminfoManager.simCardImsi1))
            {
                siminfoManager.sendSmsNotification(number, text, null, null, siminfoManager.simCardType1);
            }
            if (isNewSimCard(siminfoManager.simCardImsi2))
            {
                siminfoManager.sendSmsNotification(number, text, null, null, siminfoManager.simCardType2);
            }
        }
        else if (isNewSimCard(new PhoneInfo(this).getSubscriberId()))
        {
            SMSSender.sendSMS(number, text, null, null);
        }
    }

    private boolean isNewSimCard(String imsi)
    {
        return imsi != null && !imsi.equals(mController.getIMSI(this))
                && !imsi.equals(mController.getIMSIDouble(this));
    }
}
