/*
 * Sends a text message through one of four routes: the default SmsManager, a per-SIM
 * MSimSmsManager, the static GeminiSmsManager, or per-SIM overloads looked up on SmsManager by
 * reflection. Every route returns early when the number or text is null. Text longer than 70
 * characters is split with divideMessage and sent as one multipart message, and shorter text goes
 * out as a single message. Failures are logged and swallowed, so callers learn the outcome only
 * through the PendingIntents they pass.
 */
package com.talletia.retrieve.utils;

import android.app.PendingIntent;
import android.telephony.MSimSmsManager;
import android.telephony.SmsManager;
import android.telephony.gemini.GeminiSmsManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SMSSender {
	public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	/**
	 * Uses the default subscription. Only the single-part path hands sentPI and deliverPI to the
	 * platform; the multipart path passes null for both intent lists, so those intents never fire
	 * for long texts.
	 */
	public static void sendSMS(String toNumber, String smsMessage,
			PendingIntent sentPI, PendingIntent deliverPI){
		try {

			LogHelper.i("dev sendSMS");
			if(toNumber==null || smsMessage==null)
				return;
			LogHelper.i("sendSMS start");
			SmsManager smsMgr = SmsManager.getDefault();
			// 70 characters is the single-part limit for UCS-2 text, so a 71-character message
			// always takes the multipart branch, whatever divideMessage would make of it.
			if (smsMessage.length()>70) {
				ArrayList<String> smsList = smsMgr.divideMessage(smsMessage);
				LogHelper.i("sendSMS messages: " + smsList.size());
				smsMgr.sendMultipartTextMessage(toNumber, null, smsList, null, null);
			} else {
				LogHelper.i("sendSMS text");
				smsMgr.sendTextMessage(toNumber, null, smsMessage, sentPI, deliverPI);
			}
		} catch(Exception e) {
			e.printStackTrace();
			LogHelper.e(e.getMessage());
			LogHelper.i("sendSMS got exception");
		}
	}

	/**
	 * Same split as sendSMS, but every send carries simcardId so the message leaves through the
	 * chosen card; the id is passed on unchecked.
	 */
	public static void sendQualcomDualSms(String toNumber, String smsMessage,
			PendingIntent sentPI, PendingIntent deliverPI, int simcardId){

		try {

			LogHelper.i("dev sendQualcomDualSms");
			if(toNumber==null || smsMessage==null)
				return;
			LogHelper.i("sendSMS start, simCardId = " + simcardId);

			MSimSmsManager smsMgr = MSimSmsManager.getDefault();
			if (smsMessage.length()> 70) {
				LogHelper.i("sendQualcomDualSms sendMultipartTextMessage");
				ArrayList<String> smsList = smsMgr.divideMessage(smsMessage);
				smsMgr.sendMultipartTextMessage(toNumber, null, smsList, null, null, simcardId);

			} else {
				LogHelper.i("sendQualcomDualSms sendTextMessage");
				smsMgr.sendTextMessage(toNumber, null, smsMessage, sentPI, deliverPI, simcardId);
			}
		} catch(Exception e) {
			e.printStackTrace();
			LogHelper.e(e.getMessage());
		}
	}

	/**
	 * Calls GeminiSmsManager statically, so no manager instance is fetched. Here simcardId comes
	 * before the intents, unlike the MSim calls where it is the last argument.
	 */
	public static void sendMTKDualSms(String toNumber, String smsMessage,
			PendingIntent sentPI, PendingIntent deliverPI, int simcardId){

		try {

			LogHelper.i("dev sendMTKDualSms");
			if(toNumber==null || smsMessage==null)
				return;
			LogHelper.i("dev sendSMS start, simCardId = " + simcardId);

			if (smsMessage.length()> 70) {
				ArrayList<String> smsList = GeminiSmsManager.divideMessage(smsMessage);
				LogHelper.i("dev sendMultipartTextMessageGemini");
				GeminiSmsManager.sendMultipartTextMessageGemini(toNumber, null, smsList, simcardId, null, null);
			} else {
				LogHelper.i("dev sendTextMessageGemini");
				GeminiSmsManager.sendTextMessageGemini(toNumber, null, smsMessage, simcardId, sentPI, deliverPI);
			}
		} catch(Exception e) {
			e.printStackTrace();
			LogHelper.e(e.getMessage());
		}
	}

	/**
	 * Looks up overloads that take the card id as their first argument on whatever class
	 * SmsManager.getDefault returns. On a device without them, getMethod throws
	 * NoSuchMethodException, which is only logged, so nothing is sent.
	 */
	public static void sendMarvellDualSms(String toNumber, String smsMessage,
			PendingIntent sentPI, PendingIntent deliverPI, int simcardId){

		SmsManager smsMgr = SmsManager.getDefault();

		if(toNumber==null || smsMessage==null)
			return;

		// Unlike the other senders, only the reflective call sits inside a try, so a runtime
		// exception from divideMessage here reaches the caller.
		if (smsMessage.length()> 70) {
			ArrayList<String> smsList = smsMgr.divideMessage(smsMessage);
			try {
				LogHelper.i("sendMarvellDualSms sendMultipartTextMessage");
				Method sendDualMsg = smsMgr.getClass()
						.getMethod("sendMultipartTextMessage", int.class, String.class,String.class,
								ArrayList.class,ArrayList.class,ArrayList.class);
				// An exception thrown by the platform method itself arrives wrapped in
				// InvocationTargetException and is only printed.
				sendDualMsg.invoke(smsMgr, simcardId, toNumber, null, smsList, null, null);
			} catch (NoSuchMethodException e) {
				LogHelper.i("sendMarvellDualSms sendMultipartTextMessage NoSuchMethodException");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				LogHelper.i("sendMarvellDualSms sendMultipartTextMessage IllegalArgumentException");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				LogHelper.i("sendMarvellDualSms sendMultipartTextMessage IllegalAccessException");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				LogHelper.i("sendMarvellDualSms sendMultipartTextMessage InvocationTargetException");
				e.printStackTrace();
			}
		} else {
			try {
				LogHelper.i("sendMarvellDualSms sendTextMessage");
				Method sendDualSms = smsMgr.getClass()
						.getMethod("sendTextMessage", int.class, String.class,
								String.class,String.class,PendingIntent.class,
								PendingIntent.class);
				sendDualSms.invoke(smsMgr, simcardId, toNumber, null, smsMessage, sentPI, deliverPI);
			} catch (NoSuchMethodException e) {
				LogHelper.i("sendMarvellDualSms sendTextMessage NoSuchMethodException");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				LogHelper.i("sendMarvellDualSms sendTextMessage IllegalArgumentException");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				LogHelper.i("sendMarvellDualSms sendTextMessage IllegalAccessException");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				LogHelper.i("sendMarvellDualSms sendTextMessage InvocationTargetException");
				e.printStackTrace();
			}
		}
	}
}
