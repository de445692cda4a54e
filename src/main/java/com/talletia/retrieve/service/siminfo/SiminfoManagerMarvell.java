package com.talletia.retrieve.service.siminfo;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.SMSSender;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SiminfoManagerMarvell extends ISiminfoManager
{
	private Class<?> dsdsClass= null;
	Method isDualSimMethod = null;
	Method hasIccPropertyMethod = null;
	TelephonyManager telManager = null;

	public SiminfoManagerMarvell(Context context)
			throws ClassNotFoundException, NoSuchMethodException
	{
		telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		dsdsClass = Class.forName("com.android.internal.telephony.Dsds");
		isDualSimMethod = dsdsClass.getMethod("isDualSimSolution");
		hasIccPropertyMethod = dsdsClass.getMethod("hasIccFromProperty", int.class);
		Controller.getInstance().setMarvellFlag(context);
	}

	@Override
	public boolean isDualSimCardMode() {
		boolean isDualSimcard = false;

		try
		{

			isDualSimcard = (Boolean) isDualSimMethod
					.invoke(dsdsClass);
			LogHelper.i("this is Marvell dualcard platform:isDualSimcard ="+isDualSimcard);
			return  isDualSimcard;
		} catch (IllegalArgumentException e1)
		{
			LogHelper.i("Marvell isDualSimCardMode IllegalArgumentException");
			e1.printStackTrace();
		} catch (IllegalAccessException e2)
		{
			LogHelper.i("Marvell isDualSimCardMode IllegalAccessException");
			e2.printStackTrace();
		} catch (InvocationTargetException e3)
		{
			LogHelper.i("Marvell isDualSimCardMode InvocationTargetException");
			e3.printStackTrace();
		}
		return false;
	}


	@Override
	public void getImsiforDualSimcard(Context context) {
		Method getSubscriberIdDsMethod = null;
		boolean isHasIccCard1 = false;
		boolean isHasIccCard2 = false;
		boolean isDelay = false;
		try {
			isHasIccCard1 = (Boolean) hasIccPropertyMethod.invoke(dsdsClass, simCardType1);
			isHasIccCard2 = (Boolean) hasIccPropertyMethod.invoke(dsdsClass, simCardType2);
			getSubscriberIdDsMethod = telManager.getClass().getMethod("getSubscriberIdDs", int.class);
			LogHelper.i("isHasIccCard1="+isHasIccCard1+", isHasIccCard2="+isHasIccCard2);
		} catch (NoSuchMethodException e) {
			LogHelper.i("Marvell getImsiforDualSimcard NoSuchMethodException");
			e.printStackTrace();
		} catch (IllegalArgumentException e1) {
			LogHelper.i("Marvell getImsiforDualSimcard IllegalArgumentException");
			e1.printStackTrace();
		} catch (IllegalAccessException e2) {
			LogHelper.i("Marvell getImsiforDualSimcard IllegalAccessException");
			e2.printStackTrace();
		} catch (InvocationTargetException e3) {
			LogHelper.i("Marvell getImsiforDualSimcard InvocationTargetException");
			e3.printStackTrace();
		}

		if (isHasIccCard1) {
			LogHelper.i("isHasIccCard1="+isHasIccCard1);
			try {
				LogHelper.i("get simCardImsi1");
				Object subId1= getSubscriberIdDsMethod.invoke(telManager,simCardType1);
				if( subId1 == null){
					isDelay = true;
				}else{
					simCardImsi1 = String.valueOf(subId1);
					LogHelper.i("simCardImsi1="+simCardImsi1);
				};

			} catch (IllegalArgumentException e) {
				LogHelper.i("simCardImsi1 IllegalArgumentException");
				e.printStackTrace();
			} catch (IllegalAccessException e1) {
				LogHelper.i("simCardImsi1 IllegalAccessException");
				e1.printStackTrace();
			} catch (InvocationTargetException e2) {
				LogHelper.i("simCardImsi1 InvocationTargetException");
				e2.printStackTrace();
			}
		}else {
			simCardImsi1 = null;
		}
		LogHelper.i("over simCardImsi1="+simCardImsi1);

		if (isHasIccCard2) {
			LogHelper.i("isHasIccCard2="+isHasIccCard2);
			try {
				LogHelper.i("get simCardImsi2");
				Object subId2= getSubscriberIdDsMethod.invoke(telManager,simCardType2);

				if( subId2 == null){
					isDelay = true;
					simCardImsi2=null;
					LogHelper.i("isDelay="+isDelay+"simCardImsi2="+simCardImsi2);

				}else{
					simCardImsi2 = String.valueOf(subId2);
					LogHelper.i("simCardImsi2="+simCardImsi2);
				}

			} catch (IllegalArgumentException e) {
				LogHelper.i("simCardImsi2 IllegalArgumentException");
				e.printStackTrace();
			} catch (IllegalAccessException e1) {
				LogHelper.i("simCardImsi2 IllegalAccessException");
				e1.printStackTrace();
			} catch (InvocationTargetException e2) {
				LogHelper.i("simCardImsi2 InvocationTargetException");
				e2.printStackTrace();
			}
		}else {
			simCardImsi2 = null;
		}
		LogHelper.i("over simCardImsi2="+simCardImsi2);

		if(Controller.getInstance().isRetrieveEnable(context)){
			LogHelper.i("Marvell it doesn't need to delay");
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

			if (isHasIccCard1) {


				try {

					simCardImsi1=(String) getSubscriberIdDsMethod.invoke(telManager,simCardType1);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (InvocationTargetException e2) {
					e2.printStackTrace();
				}
			}else {
				simCardImsi1=null;
			}
			LogHelper.i("simCardImsi1="+simCardImsi1);

			if (isHasIccCard2) {



				try {


					simCardImsi2=(String) getSubscriberIdDsMethod.invoke(telManager,simCardType2);

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (InvocationTargetException e2) {
					e2.printStackTrace();
				}
			}else {
				simCardImsi2 = null;
			}
		}
		LogHelper.i("simCardImsi2="+simCardImsi2);
	

	
	}

	@Override
	public void sendSmsNotification(String numner, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
		SMSSender.sendMarvellDualSms(numner,text,sentIntent,deliveryIntent,simId);
	}


	@Override
	public boolean isPlatformPresent(Context context) {
	 return Controller.getInstance().isMarvellPlatform(context);
	}
}
