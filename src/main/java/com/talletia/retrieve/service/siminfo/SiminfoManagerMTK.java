package com.talletia.retrieve.service.siminfo;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.SMSSender;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SiminfoManagerMTK extends ISiminfoManager
{
	private TelephonyManager telManager;
	private Class<?> featureOptionClass;

	public SiminfoManagerMTK(Context context) throws ClassNotFoundException
	{
		telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try
		{
			featureOptionClass = Class
					.forName("com.mediatek.common.featureoption.FeatureOption");
			Controller.getInstance().setMTKFlag(context);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			throw e;
		}
	}


	@Override
	public boolean isDualSimCardMode() {
		try
		{
			Field MTKGeminiSupport;
			MTKGeminiSupport = featureOptionClass
					.getDeclaredField("MTK_GEMINI_SUPPORT");
			boolean bFlag = (Boolean) MTKGeminiSupport
					.get(featureOptionClass);
			if (bFlag)
			{
				LogHelper.i("this is mtk dual card platform");
				
				return true;
			}
		}
		catch (NoSuchFieldException e)
		{
			LogHelper.i("mtk NoSuchFieldException");
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			LogHelper.i("mtk IllegalArgumentException");
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			LogHelper.i("mtk IllegalAccessException");
			e.printStackTrace();
		}
		return false;
	}


	@Override
	public void getImsiforDualSimcard(Context context) {
        Method methodofMTKGetImsi = null;
        boolean isDelay = false;
        boolean isCardOneInsert = false;
        boolean isCardTwoInsert = false;
        try
        {
            Method hasIccCardGiminiMethod = telManager.getClass().getMethod(
                    "hasIccCardGemini", int.class);
            isCardOneInsert = (Boolean) hasIccCardGiminiMethod.invoke(
                    telManager, simCardType1);
            isCardTwoInsert = (Boolean) hasIccCardGiminiMethod.invoke(
                    telManager, simCardType2);
            LogHelper.i("isCardOneInsert is:"+isCardOneInsert+"isCardTwoInsert is :"+isCardTwoInsert);
        }
        catch (NoSuchMethodException e1)
        {
            e1.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        try
        {
            methodofMTKGetImsi = telManager.getClass().getMethod(
                    "getSubscriberIdGemini", int.class);
            LogHelper.i("getSubscriberIdGemini success");
        }
        catch (NoSuchMethodException e)
        {
            LogHelper.i("mtk NoSuchMethodException");
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }


        if (isCardOneInsert)
        {
            try
            {

                simCardImsi1 = (String) methodofMTKGetImsi.invoke(telManager, simCardType1);
                if((simCardImsi1 != null && simCardImsi1.isEmpty())||simCardImsi1 == null){
                	simCardImsi1 = null;
                	isDelay = true;
                	LogHelper.i("cardOne need delay");
                }

            }
            catch (IllegalArgumentException e)
            {

                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {

                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {

                e.printStackTrace();
            }
        }
        if (isCardTwoInsert)
        {


            try
            {
                simCardImsi2 = (String) methodofMTKGetImsi.invoke(telManager, simCardType2);
                if((simCardImsi2 != null && simCardImsi2.isEmpty())||simCardImsi2 == null){
                	simCardImsi2 = null;
                	isDelay = true;
                	LogHelper.i("cardTwo need delay");
                }

            }
            catch (IllegalArgumentException e)
            {

                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {

                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {

                e.printStackTrace();
            }
        }

		if(Controller.getInstance().isRetrieveEnable(context)){
			LogHelper.i("MTK it doesn't need to delay");
			isDelay = false;
		}
        // IMSI not ready yet: wait two minutes and query again
        if(isDelay){
        	try {
        		LogHelper.i("delay 2 mins to quary qualcom dual imsi");
				Thread.sleep(120000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

        	if (isCardOneInsert)
            {


                try
                {

                	simCardImsi1 = (String) methodofMTKGetImsi.invoke(telManager, simCardType1);

                }
                catch (IllegalArgumentException e)
                {

                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {

                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {

                    e.printStackTrace();
                }
            }else {
				simCardImsi1 = null;
			}
            if (isCardTwoInsert)
            {


                try
                {
                	simCardImsi2 = (String) methodofMTKGetImsi.invoke(telManager, simCardType2);

                }
                catch (IllegalArgumentException e)
                {

                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {

                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {

                    e.printStackTrace();
                }
            }else {
				simCardImsi2 = null;
			}
        }
        LogHelper.i("getImsiforDualSimcard MTKImsi1 is:"+simCardImsi1+"MTKImsi2 is:"+simCardImsi2+"end");

	
	}


	@Override
	public void sendSmsNotification(String number, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent, int simCardId) {
		SMSSender.sendMTKDualSms(number,text,sentIntent,deliveryIntent,simCardId);
	}


	@Override
	public boolean isPlatformPresent(Context context) {
		return Controller.getInstance().isMTKPlatform(context);
	}
}
