/*
 * Wraps the TelephonyManager taken from the given context, mostly passing calls straight through.
 * It also tracks the call-forwarding indicator. registerCFListener installs a TeleListener that
 * caches the latest value and broadcasts it, getPhoneState reads the cache, and
 * unRegisterCFListener stops the updates. getPlatform reads the platform name from the bundled
 * properties file.
 */
package com.talletia.retrieve.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 此类是获取手机的一些基本信息的
 *
 */
public class PhoneInfo {

    private TelephonyManager tm;
    private Context mContext;
    private TeleListener tl;

    public PhoneInfo(Context context) {
        mContext = context;
        tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public int getCallState() {
        return tm.getCallState();
    }

    public CellLocation getCellLocation() {
        return tm.getCellLocation();
    }

    public String getDeviceId() {
        return tm.getDeviceId();
    }

    public String getDeviceSoftwareVersion() {
        return tm.getDeviceSoftwareVersion();
    }

    public String getLineNumber() {
        return tm.getLine1Number();
    }

    public List<NeighboringCellInfo> getNeighboringCellInfo() {
        return tm.getNeighboringCellInfo();
    }

    public String getNetworkCountryIso() {
        return tm.getNetworkCountryIso();
    }

    public String getNetworkOperator() {
        return tm.getNetworkOperator();
    }

    public String getNetworkOperatorCode() {
        // Returns the SIM's operator code from getSimOperator, whereas getNetworkOperator gives
        // the serving network's code.
        return tm.getSimOperator();
    }

    public String getSimSerialNumber() {
        return tm.getSimSerialNumber();
    }

    public int getSimState() {
        return tm.getSimState();
    }

    public String getSubscriberId() {
        return tm.getSubscriberId();
    }

    public boolean isNetworkRoaming() {
        return tm.isNetworkRoaming();
    }

    // 获取手机型号
    public String getPhoneModelNumber() {
        return Build.MODEL;
    }

    // 获取手机所在国家
    public String getNetworkCountryInfo() {
        // 获得手机所在国家信息
        // 返回：符合ISO 3166 的两个字母的国家编码
        return tm.getNetworkCountryIso();
    }

    public boolean isCNNetwork() {
        // Compares with lowercase "cn", the form in which TelephonyManager reports ISO country
        // codes.
        return getNetworkCountryIso().equals("cn");
    }

    public void registerCFListener() {
        tl = new TeleListener();
        tm.listen(tl, PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);
    }

    public void unRegisterCFListener() {
        // 注销时需传入注册时的同一个监听器
        if (tl == null) {
            // Only reached when no listener was registered; this fresh listener never had a
            // subscription, so listening is merely switched off for it.
            tl = new TeleListener();
        }
        tm.listen(tl, PhoneStateListener.LISTEN_NONE);
    }

    public boolean getPhoneState() {
        // False before registration and until the first indicator callback arrives.
        return tl != null && tl.cfInfo;
    }

    public int getDataState() {
        return tm.getDataState();
    }

    public boolean isDataConncected() {
        return tm.getDataState() == TelephonyManager.DATA_CONNECTED;
    }

    public boolean isCalling() {
        // True while the phone is ringing or off hook.
        return getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    public String getPlatform() {
        // A new helper is created on each call, so the properties resource is re-read every time.
        AppConfigHelper appconfig = new AppConfigHelper(RetrieveConstant.PLATFORM_PROPERTY_PATH);
        return appconfig.getProperty("platform");
    }

    class TeleListener extends PhoneStateListener {
        public boolean cfInfo;

        public TeleListener() {
        }

        @Override
        public void onCallForwardingIndicatorChanged(boolean cfi) {
            // Cached before broadcasting so that getPhoneState already reflects the new value.
            cfInfo = cfi;
            Intent intent = new Intent();
            // Broadcasts action "callForwardSetted" when forwarding turns on and
            // "callForwardOffset" when it turns off, using the outer class's context.
            if (cfi) {
                intent.setAction("callForwardSetted");
                mContext.sendBroadcast(intent);

            } else {
                intent.setAction("callForwardOffset");
                mContext.sendBroadcast(intent);

            }

            super.onCallForwardingIndicatorChanged(cfi);
        }
    }
}
