package com.talletia.retrieve.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.lbs.common.ErrorInfo;
import com.talletia.lbs.common.geo.GeoAddress;
import com.talletia.lbs.lsp.client.LocateInterface;
import com.talletia.lbs.lsp.client.LocateManager;
import com.talletia.lbs.map.MapHandler;
import com.talletia.lbs.map.MapListener;
import com.talletia.lbs.map.StaticMap;
import com.talletia.lbs.map.common.MapRequestParam;
import com.talletia.retrieve.R;
import com.talletia.retrieve.application.RetrieveApplication;
import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.service.format.FormatterProxy;
import com.talletia.retrieve.service.format.IFormatter;
import com.talletia.retrieve.utils.ConfigManager;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.PhoneInfo;
import com.talletia.retrieve.utils.RetrieveConstant;
import com.talletia.retrieve.utils.SMSSender;

import java.io.IOException;

/**
 * Plays the alarm sound as a preview, and carries out the remote commands on the lost phone,
 * replying to their sender by SMS. Erase and locate reply when their result broadcast arrives.
 */
public class InstructionOperator implements MapListener
{
    /**
     * A locate that has found nothing by then is answered as failed.
     */
    private static final long LOCATE_TIMEOUT = 60 * 1000;
    private static final int LOCATE_TIMEOUT_MESSAGE = -1;
    private static final int MAP_ZOOM = 15;
    private static final int MAP_SIZE = 400;
    private static final String CALL_FORWARD_CODE = "**21*";
    private static final String CANCEL_CALL_FORWARD_CODE = "##21#";

    private Context mContext;
    private Controller mController = Controller.getInstance();
    private MediaPlayer mListenPlayer;
    private MediaPlayer mAlarmPlayer;
    private View mLockView;
    private PhoneInfo mPhoneInfo;
    private Handler mLocateHandler;
    private String mLocateSender;
    private String mLocateAddress;
    private String mEraseSender;

    public InstructionOperator(Context context)
    {
        mContext = context;
    }

    /**
     * Plays the alarm sound once from its start, or stops it.
     */
    public void preListen(boolean isListen)
    {
        if (mListenPlayer != null)
        {
            mListenPlayer.release();
            mListenPlayer = null;
        }
        if (isListen)
        {
            mListenPlayer = MediaPlayer.create(mContext, R.raw.warning);
            if (mListenPlayer != null)
            {
                mListenPlayer.start();
            }
        }
    }

    /**
     * Carries out a command whose password is already checked.
     */
    public void operate(int orderType, String sender)
    {
        switch (orderType)
        {
        case RetrieveConstant.ORDER_TYPE_LOCK:
            mController.setLock(mContext);
            reply(sender, showLockView() ? R.string.LockSuccess : R.string.LockFailed);
            break;
        case RetrieveConstant.ORDER_TYPE_UNLOCK:
            unlock();
            break;
        case RetrieveConstant.ORDER_TYPE_ALARM:
            reply(sender, alarm() ? R.string.AlarmSuccess : R.string.AlarmFailed);
            break;
        case RetrieveConstant.ORDER_TYPE_UNALARM:
            stopAlarm();
            mController.setUnalarm(mContext);
            break;
        case RetrieveConstant.ORDER_TYPE_ERASE:
            mEraseSender = sender;
            FormatterProxy.getInstance(mContext).format();
            break;
        case RetrieveConstant.ORDER_TYPE_MAP:
            locate(sender);
            break;
        case RetrieveConstant.ORDER_TYPE_CALL_FORWARD:
            forwardCall(CALL_FORWARD_CODE + mController.getSecurityNum(mContext) + "#");
            break;
        case RetrieveConstant.ORDER_TYPE_CANCEL_CALL_FORWARD:
            forwardCall(CANCEL_CALL_FORWARD_CODE);
            break;
        case RetrieveConstant.ORDER_TYPE_SMS_FORWARD:
            new ConfigManager(mContext).set(RetrieveConstant.SWITCH_SENDER, true);
            break;
        case RetrieveConstant.ORDER_TYPE_CANCEL_SMS_FORWARD:
            new ConfigManager(mContext).set(RetrieveConstant.SWITCH_SENDER, false);
            break;
        default:
            reply(sender, R.string.WrongOperInstr);
            break;
        }
    }

    public void reply(String to, int textId)
    {
        reply(to, mContext.getString(textId));
    }

    private void reply(String to, String text)
    {
        SMSSender.sendSMS(to, text, null, null);
    }

    /**
     * While SMS forwarding is on, an SMS that is not a command goes on to the security number.
     */
    public void forwardSms(String sender, String body)
    {
        if (new ConfigManager(mContext).get(RetrieveConstant.SWITCH_SENDER, false))
        {
            reply(mController.getSecurityNum(mContext), sender + ": " + body);
        }
    }

    /**
     * Puts the lock view over everything; it goes when its password field gets the anti-theft
     * password.
     */
    public boolean showLockView()
    {
        if (mLockView != null)
        {
            return true;
        }
        final View lockView = LayoutInflater.from(mContext).inflate(R.layout.lock_layout_view, null);
        ((TextView) lockView.findViewById(R.id.tv_callback)).setText(mContext.getString(
                R.string.LockViewTextContent, mController.getHostName(mContext),
                mController.getSecurityNum(mContext)));
        final EditText passwordContent = (EditText) lockView.findViewById(R.id.ET_funcpassword);
        lockView.findViewById(R.id.BTN_OK).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String password = null;
                try
                {
                    password = mController.getPassword(mContext);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (passwordContent.getText().toString().equals(password))
                {
                    unlock();
                }
                else
                {
                    passwordContent.setText("");
                    ((TextView) lockView.findViewById(R.id.TV_pwd_error)).setText(R.string.Pwd_error);
                }
            }
        });
        lockView.findViewById(R.id.BTN_call_owner).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                call("tel:" + mController.getSecurityNum(mContext));
            }
        });
        try
        {
            getWindowManager().addView(lockView, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR));
        }
        catch (RuntimeException e)
        {
            LogHelper.e("lock view not shown: " + e);
            return false;
        }
        mLockView = lockView;
        return true;
    }

    private void unlock()
    {
        mController.setUnlock(mContext);
        if (mLockView != null)
        {
            getWindowManager().removeView(mLockView);
            mLockView = null;
        }
    }

    private WindowManager getWindowManager()
    {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    private void call(String uri)
    {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Plays the alarm sound in a loop at full alarm volume.
     */
    private boolean alarm()
    {
        stopAlarm();
        mController.setAlarm(mContext);
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
        mAlarmPlayer = new MediaPlayer();
        try
        {
            mAlarmPlayer.setDataSource(mContext, Uri.parse("android.resource://"
                    + mContext.getPackageName() + "/" + R.raw.warning));
            mAlarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mAlarmPlayer.setLooping(true);
            mAlarmPlayer.prepare();
            mAlarmPlayer.start();
            return true;
        }
        catch (Exception e)
        {
            LogHelper.e("alarm not played: " + e);
            return false;
        }
    }

    public void stopAlarm()
    {
        if (mAlarmPlayer != null)
        {
            mAlarmPlayer.release();
            mAlarmPlayer = null;
        }
    }

    /**
     * Dials a call forwarding code; the indicator's change comes back to onCallForwardChanged.
     */
    private void forwardCall(String code)
    {
        onCallForwardChanged();
        mPhoneInfo = new PhoneInfo(mContext);
        mPhoneInfo.registerCFListener();
        call("tel:" + Uri.encode(code));
    }

    public void onCallForwardChanged()
    {
        if (mPhoneInfo != null)
        {
            mPhoneInfo.unRegisterCFListener();
            mPhoneInfo = null;
        }
    }

    /**
     * Asks the companion app for GPS and mobile data, locates by cell and GPS, then asks for the
     * map URL of the position. Every outcome ends in a MAP_RESULT_ACTION broadcast.
     */
    private void locate(String sender)
    {
        mLocateSender = sender;
        mLocateAddress = null;
        RetrieveApplication application = (RetrieveApplication) mContext.getApplicationContext();
        application.openGPS();
        application.openGPRS();
        final LocateInterface locator = LocateManager.getLocator(0);
        mLocateHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Only the first fix, or the timeout, counts; a failed report on the way does not
                GeoAddress geoAddress = (GeoAddress) msg.obj;
                boolean located = msg.arg1 == ErrorInfo.OK && geoAddress != null && geoAddress.getPos() != null;
                if (mLocateHandler != this || !located && msg.what != LOCATE_TIMEOUT_MESSAGE)
                {
                    return;
                }
                mLocateHandler = null;
                removeCallbacksAndMessages(null);
                locator.locatingEnd(mContext);
                if (located)
                {
                    requestMapUrl(geoAddress);
                }
                else
                {
                    sendMapResult(MapListener.UNKOWN_ERROR, null);
                }
            }
        };
        mLocateHandler.sendEmptyMessageDelayed(LOCATE_TIMEOUT_MESSAGE, LOCATE_TIMEOUT);
        locator.locatingStart(mContext, mLocateHandler);
    }

    private void requestMapUrl(GeoAddress geoAddress)
    {
        mLocateAddress = geoAddress.getAddr();
        MapRequestParam param = new MapRequestParam();
        param.setCenter(geoAddress.getPos());
        param.setZoom(MAP_ZOOM);
        param.setWidth(MAP_SIZE);
        param.setHeight(MAP_SIZE);
        try
        {
            MapHandler.getMapHandler(this).getStaticMapUrl(param);
        }
        catch (IOException e)
        {
            sendMapResult(MapListener.UNKOWN_ERROR, null);
        }
    }

    @Override
    public void onGetStaticMapUrl(String url, int result)
    {
        sendMapResult(result, url);
    }

    @Override
    public void onGetStaticMap(StaticMap map, int result)
    {
    }

    private void sendMapResult(int result, String url)
    {
        Intent intent = new Intent(RetrieveConstant.MAP_RESULT_ACTION);
        intent.putExtra(RetrieveConstant.MAP_RESULT, result);
        intent.putExtra(RetrieveConstant.MAP_RESULT_CONTENT,
                mLocateAddress == null ? url : mLocateAddress + " " + url);
        mContext.sendBroadcast(intent);
    }

    public void replyMapResult(Intent intent)
    {
        if (intent.getIntExtra(RetrieveConstant.MAP_RESULT, MapListener.UNKOWN_ERROR) == MapListener.SUCCESS)
        {
            reply(mLocateSender, mContext.getString(R.string.MapResult,
                    intent.getStringExtra(RetrieveConstant.MAP_RESULT_CONTENT)));
        }
        else
        {
            reply(mLocateSender, R.string.MapFailed);
        }
    }

    public void replyEraseResult(Intent intent)
    {
        if (mEraseSender != null)
        {
            reply(mEraseSender, intent.getIntExtra(IFormatter.RESULT, IFormatter.FAIL) == IFormatter.SUCCESS
                    ? R.string.EraseSuccess : R.string.EraseFailed);
            mEraseSender = null;
        }
    }
}
