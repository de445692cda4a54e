/*
 * Detects a Qualcomm multi-SIM build, reports whether it runs in a dual-SIM mode and fills the
 * inherited per-slot IMSI fields for both SIM slots. The constructor doubles as a platform probe:
 * it throws when MSimTelephonyManager or SystemProperties.get(String) cannot be found, so an
 * instance exists only where both resolve. isDualSimCardMode then calls the resolved get method.
 * getImsiforDualSimcard reads the slots through MSimTelephonyManager and may block the calling
 * thread for two minutes. Sending and platform checks are handed to SMSSender and Controller.
 */
package com.talletia.retrieve.service.siminfo;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.MSimTelephonyManager;

import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.SMSSender;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * QualCom 双卡管理器
 *
 */
public class SiminfoManagerQualCom extends ISiminfoManager {
    private Class<?> classRef = null;
    Class<?> typeArgs[] = new Class[1];
    /**
     * Resolved once by the constructor and invoked with a null receiver because
     * SystemProperties.get is static.
     */
    Method getMethod = null;// get(String)<android.os.SystemProperties>

    public SiminfoManagerQualCom(Context context)
            throws ClassNotFoundException, NoSuchMethodException {
        // The result is discarded; the call only makes construction fail with
        // ClassNotFoundException when this class is absent.
        Class.forName("android.telephony.MSimTelephonyManager");
        classRef = Class.forName("android.os.SystemProperties");
        typeArgs[0] = String.class;
        getMethod = classRef.getMethod("get", typeArgs);
    }

    @Override
    public boolean isDualSimCardMode() {
        try {
            // Returns true only for the values "dsds" or "dsda"; any other value, or a reflection
            // failure caught below, gives false.
            String multiSimConfig = (String) getMethod.invoke(null,
                    "persist.multisim.config");
            LogHelper.i("this is QualcomDualSimCard");
            if (multiSimConfig.equals("dsds")) {
                return true;
            } else if (multiSimConfig.equals("dsda")) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void getImsiforDualSimcard(Context context) {
        // 需要判断卡是否初始化完毕
        boolean isDelay = false;
        // 先获取卡1的IMSI号
        if (MSimTelephonyManager.getDefault()
                .hasIccCard(simCardType1)) {
            simCardImsi1 = MSimTelephonyManager.getDefault()
                    .getSubscriberId(simCardType1);
            LogHelper.i("sim1 ready,simCardImsi1 = "
                    + simCardImsi1);
            // && binds tighter than ||, so this is true when the IMSI is empty or null, meaning a
            // card is present but not yet readable. When no card is in slot 1, simCardImsi1 keeps
            // whatever value it held before.
            if ((simCardImsi1 != null) && simCardImsi1.isEmpty()
                    || (null == simCardImsi1)) {// 有卡但获取不到IMSI
                LogHelper.i("sim1 delay,simCardImsi1 = "
                        + simCardImsi1);
                isDelay = true;
            }
        }
        // 再获取卡2的IMSI号
        if (MSimTelephonyManager.getDefault()
                .hasIccCard(simCardType2)) {
            simCardImsi2 = MSimTelephonyManager.getDefault()
                    .getSubscriberId(simCardType2);
            LogHelper.i("sim2 ready,simCardImsi1 = "
                    + simCardImsi2);
            if ((simCardImsi2 != null) && simCardImsi2.isEmpty()
                    || (null == simCardImsi2)) {// 有卡但获取不到IMSI
                LogHelper.i("sim1 delay,simCardImsi2 = "
                        + simCardImsi2);
                isDelay = true;
            }
        }
        // When Controller reports retrieve enabled, the wait is skipped even if a slot is not
        // ready.
        if (Controller.getInstance().isRetrieveEnable(context)) {
            LogHelper.i("Qualcom it doesn't need to delay");
            isDelay = false;
        }
        if (isDelay) {
            try {
                // 延时后再次尝试获取双卡IMSI
                LogHelper.i("delay 2 mins to quary qualcom dual imsi");
                // Blocks the calling thread for 120000 ms; an interrupt ends the wait early and
                // the re-read below still runs.
                Thread.sleep(120000);// 延时两分钟
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 再获取卡1的IMSI号
            if (MSimTelephonyManager.getDefault()
                    .hasIccCard(simCardType1)) {
                simCardImsi1 = MSimTelephonyManager.getDefault()
                        .getSubscriberId(simCardType1);
            } else {
                // Unlike the first pass, an empty slot now clears the stored IMSI.
                simCardImsi1 = null;
            }
            if (MSimTelephonyManager.getDefault()
                    .hasIccCard(simCardType2)) {
                simCardImsi2 = MSimTelephonyManager.getDefault()
                        .getSubscriberId(simCardType2);
            } else {
                simCardImsi2 = null;
            }
        }
        LogHelper.i("manageQualcomDualSimCard QualcomImsi1 is:"
                + simCardImsi1 + "QualcomImsi2 is:"
                + simCardImsi2 + "end");

    }

    @Override
    public void sendSmsNotification(String toNumber, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent,
            int simCardId) {
        // simCardId selects the sending SIM slot; the sending itself is done by SMSSender.
        SMSSender.sendQualcomDualSms(toNumber, text, sentIntent,
                deliveryIntent, simCardId);
    }

    @Override
    public boolean isPlatformPresent(Context context) {
        return Controller.getInstance()
                .isQualcomPlatform(context);
    }
}
