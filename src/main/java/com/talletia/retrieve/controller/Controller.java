/*
 * Holds the app-wide retrieve settings and navigation helpers behind a lazily created singleton.
 * Each accessor builds a new ConfigManager on the given context and reads or writes one key. The
 * notification values go to the store named by PREFERENCES_NAME; every other key uses
 * ConfigManager's one-argument constructor. Flags are stored as the int 1 or 0 and read back as
 * true only when equal to 1, so a missing key reads as false. RetrieveApplication passes in its
 * context through setAppContext during onCreate, and views registered with addPendingActivity can
 * later be finished together.
 */
package com.talletia.retrieve.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talletia.retrieve.iview.IView;
import com.talletia.retrieve.service.PhoneRetrieveService;
import com.talletia.retrieve.utils.ConfigManager;
import com.talletia.retrieve.utils.Cryptography;
import com.talletia.retrieve.utils.LogHelper;

import java.util.ArrayList;
import java.util.Stack;

public class Controller {

	private static final String RETRIEVE_ENABLE = "RETRIEVE_ENABLE";

	/**
	 * Name of the separate store used only by the notification getters and setters, kept apart
	 * from the store holding the other keys.
	 */
	private static final String PREFERENCES_NAME = "notification";
	
	private static final String MODE_DUALCARD = "MODE_DUALCARD";
	/**
	 * Prefence configuration
	 */
	private static final String MTK = "MTK";
	private static final String QUALCOM = "QUALCOM";
	private static final String MARVELL = "MARVELL";
	private static final String LOCK = "LOCK";
	private static final String ALARM = "ALARM";
	private static final String PASSWORD = "PASSWORD";
	private static final String SECURITY_NUM = "SECURITY_NUM";
	private static final String HOST_NAME = "HOST_NAME";
	private static final String IMSI = "IMSI";
	private static final String IMSI_DOUBLE = "IMSI_DOUBLE";
	private static final String NOTIFICATION_COUNT = "NOTIFICATION_COUNT";
	private static final String NOTIFICATION_NEXT_TIME = "NOTIFICATION_NEXT_TIME";
	private static final String NOTIFICATION_OPEN = "NOTIFICATION_OPEN";

	/**
	 * Created on the first getInstance call and then held in this static field.
	 */
	private static Controller mController = null;
	/*
	 * The application Context
	 */
	private Context mAppContext = null;
	/**
	 * Views pushed by addPendingActivity. closePendingActivity finishes them last-in, first-out.
	 */
	private Stack<IView> mPendingActivity = new Stack<IView>();


	/**
	 * Every caller gets the same instance once it is created, so the context set by
	 * RetrieveApplication.onCreate is visible to later callers.
	 */
	public static Controller getInstance() {
		if (mController == null) {
			mController = new Controller();
		}
		return mController;
	}
	
	
	/**
	 * Called from RetrieveApplication.onCreate with the application object. Until then
	 * getAppContext returns null.
	 */
	public void setAppContext(Context mAppContext) {
		this.mAppContext = mAppContext;
	}

	public Context getAppContext() {
		return mAppContext;
	}
	
	/**
	 * Start service for retrieve
	 * @param context
	 * 		the current context
	 */
	public void startService(Context context) {
		// The explicit class intent targets PhoneRetrieveService directly. stopService builds the
		// same intent to match it.
		Intent intent = new Intent(context, PhoneRetrieveService.class);
		context.startService(intent);
		LogHelper.i("start phoneRetrieveService");
	}
	
	/**
	 * Stop service for retrieve
	 * @param context
	 * 		the current context
	 */
	public void stopService(Context context) {
		Intent intent = new Intent(context, PhoneRetrieveService.class);
		context.stopService(intent);
		LogHelper.i("stop phoneRetrieveService");

	}
	
	/**
	 * Update retrieve password
	 * @param context
	 * 		the current context
	 * @param password
	 * 		the password to update
	 * @return result
	 * 		true if update successfully or not
	 * @throws Exception
	 */
	public boolean setPassword(Context context,String password) throws Exception {
		// Only ciphertext is stored. getPassword has to use the same key string to recover the
		// plain password.
		String encryptedPwd = Cryptography.encrypt(password,"REPLACE_ME_KEY16");
		ConfigManager configManager = new ConfigManager(context);
		return configManager.set(Controller.PASSWORD, encryptedPwd);
	}
	
	/**
	 * Get the password 
	 * @param context
	 * 		the current context
	 * 
	 * @return the real password
	 * 
	 * @throws Exception
	 */ 
	public String getPassword(Context context) throws Exception {
		ConfigManager configManager = new ConfigManager(context);
		// If no password was saved, null is passed on to decrypt.
		String encryptedPwd = configManager.get(Controller.PASSWORD, null);
		return Cryptography.decrypt(encryptedPwd, "REPLACE_ME_KEY16");
	}
	
	/**
	 * Update SecurityNumber
	 * @param context the current context
	 * @param SecurityNum the number to be set
	 * @return
	 */
	public boolean setSecurityNum(Context context, String SecurityNum) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.set(Controller.SECURITY_NUM, SecurityNum);
	}
	
	/**
	 * Get the SecurityNumber
	 * @param context the current context
	 * @return SecurityNum
	 */
	public String getSecurityNum(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.get(Controller.SECURITY_NUM, null);
	}
	
	/**
	 * Is the number the securityNumber
	 * @param context
	 * @param InNumber
	 * @return
	 */
	public boolean isSecurityNum(Context context, String InNumber) {
		String number = getSecurityNum(context);
		// Accepts the stored number as it is or with +86 in front. For example, stored 12345
		// matches 12345 and +8612345. A number must already be stored, because equals is called on
		// the stored value.
		return number.equals(InNumber) || ("+86" + number).equals(InNumber);
	}
	
	/**
	 * Save host name
	 * @param context
	 * @param hostName
	 * @return
	 */
	public boolean setHostName(Context context,String hostName) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.set(Controller.HOST_NAME, hostName);
	}
	
	/**
	 * Get host name
	 * @param context
	 * @return
	 */
	public String getHostName(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.get(Controller.HOST_NAME, null);
	}
	
	/**
	 * Update IMSI
	 * @param context
	 * 		the current context
	 * 
	 * @param IMSI
	 * 		The subscriber identity to be set
	 * 
	 * @return result
	 * 
	 */
	public boolean setIMSI(Context context, String IMSI) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.set(Controller.IMSI, IMSI);
	}
	
	/**
	 * Get the subscriber identity
	 * @param context
	 * 		The current context
	 * @return The subscriber identity, or null
	 */
	public String getIMSI(Context context) {
		LogHelper.i("get IMSI");
		ConfigManager configManager = new ConfigManager(context);
		return configManager.get(Controller.IMSI, null);
	}
	
	public boolean setIMSIDouble(Context context, String IMSI) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.set(Controller.IMSI_DOUBLE, IMSI);
	}	
	
	public String getIMSIDouble(Context context) {
		LogHelper.i("get IMSI double");
		ConfigManager configManager = new ConfigManager(context);
		return configManager.get(Controller.IMSI_DOUBLE, null);
	}	
	
	/**
	 * Set the phone to the lock status
	 * @param context
	 * 		The current context
	 * @return result
	 */
	public boolean setLock(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		// Stored as the int 1. isLockStatus compares against 1, and setUnlock writes 0.
		return configManager.set(Controller.LOCK, 1);
	}
	
	/**
	 * Set the phone to the unlock status
	 * @param context
	 * 		The current context
	 * @return result
	 */
	public boolean setUnlock(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.set(Controller.LOCK, 0);
	}
	
	/**
	 * Is the phone lock status ,true means locked, and false means unlocked
	 * @param context
	 * 		The current context
	 * @return result
	 */
	public boolean isLockStatus(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		// A missing key defaults to 0, so a phone that was never locked reads as unlocked. Any
		// stored value other than 1 also reads false.
		return configManager.get(Controller.LOCK, 0) == 1 ? true : false;
	}
	
	/**
	 * Set the phone to the alarm status
	 * @param context
	 * 		The current context
	 * @return result
	 */
	public boolean setAlarm(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.set(Controller.ALARM, 1);
	}
	
	/**
	 * Set the phone to the unalarm status
	 * @param context
	 * 		The current context
	 * @return result
	 */
	public boolean setUnalarm(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.set(Controller.ALARM, 0);
	}
	
	/**
	 * Is the phone alarm status ,true means alarmed, and false means unalarmed
	 * @param context
	 * 		The current context
	 * @return result
	 */
	public boolean isAlarmStatus(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		// Same rule as isLockStatus: only a stored 1 counts as alarmed, and a missing key reads as
		// unalarmed.
		return configManager.get(Controller.ALARM, 0) == 1 ? true : false;
	}
	
	/**
	 * Is the phone open the retrieve service
	 * @param context
	 * 			The current context
	 * @return result
	 */
	public boolean isOpen(Context context) {
		boolean result = false;
		ConfigManager configManager = new ConfigManager(context);
		// Open means setIMSI or setIMSIDouble has saved a value. Only the presence of the key is
		// checked, not what it holds.
		if (configManager.contains(Controller.IMSI) || configManager.contains(Controller.IMSI_DOUBLE)) {
			result = true;
			LogHelper.i("retrieve is open");
		}
		return result;
	}
	
	public void addPendingActivity(IView value) {
		// Null views are skipped, so closePendingActivity never pops null.
		if (value != null) {
			mPendingActivity.push(value);
		}
	}
	
	public void closePendingActivity() {
		while(!mPendingActivity.empty()) {
			try {
				// The view is popped before finish is called, so one that throws is still removed
				// and the loop always ends. The error is only logged.
				mPendingActivity.pop().finish();
			} catch (Exception e) {
				LogHelper.e(e.getMessage());
			}
		}
	}
	
	/**
	 * Switch to the next activity
	 * @param curActivity
	 * @param nextActivity
	 */
	public void navigateTo(Context curActivity, Class<? extends Activity> nextActivity) {
		Intent mIntent = new Intent();
		mIntent.setClass(curActivity, nextActivity);
		
		// The intent names the target class and carries no extras.
		curActivity.startActivity(mIntent);
	}
	
	/**
	 * Switch to the next activity with the para
	 * @param curActivity
	 * @param nextActivity
	 * @param mArrayList
	 */
	public void navigateTo(Context curActivity, Class<? extends Activity> nextActivity,ArrayList<IntentParaInfo> mArrayList) {
		Intent mIntent = new Intent();
		// Delegates so that the listed extras are added before the activity starts.
		initIntentActivity(curActivity, nextActivity, mArrayList, mIntent);
	}
	
	/**
	 * Switch to the next activity with the activity created already not be created new,
	 * and with the para
	 * @param curActivity
	 * @param nextActivity
	 * @param mArrayList
	 */
	public void navigateToExistActivity(Context curActivity,
			Class<? extends Activity> nextActivity,ArrayList<IntentParaInfo> mArrayList) {
		Intent mIntent = new Intent();
		// CLEAR_TOP removes activities above an existing instance of the target. SINGLE_TOP then
		// hands the intent to that instance instead of creating a new one.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		initIntentActivity(curActivity, nextActivity, mArrayList, mIntent);
	}
	

	/**
	 * Init an intent for switching to another activity with the para
	 * @param curActivity
	 * @param nextActivity
	 * @param mArrayList
	 * @param mIntent
	 */
	private void initIntentActivity(Context curActivity, Class<? extends Activity> nextActivity,
			ArrayList<IntentParaInfo> mArrayList, Intent mIntent) {
		mIntent.setClass(curActivity, nextActivity);
		// A null list starts the activity with no extras. If two entries share a name, the later
		// putExtra replaces the earlier value.
		if (mArrayList != null) {
			for (int i=0;i<mArrayList.size();i++) {
				IntentParaInfo mIntentParaInfo = mArrayList.get(i);
				
				mIntent.putExtra(mIntentParaInfo.getParaName(), mIntentParaInfo.getParaValue());
				LogHelper.i("paraName = "+mIntentParaInfo.getParaName());
			}
		}
		// Both navigateTo with a list and navigateToExistActivity depend on this call to launch
		// the activity.
		curActivity.startActivity(mIntent);
	}
	
    /*
	 * set an flag for identity mtk platform type.
	 * 1: this is a mtk platform
	 */
	public boolean setMTKFlag(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		// This class only ever writes 1 for this key. isMTKPlatform reads a missing key as 0,
		// meaning not MTK.
		return configManager.set(Controller.MTK, 1);
	}
	
	
	/**
	 * get the flage for 'is mtk platform?'
	 * 
	 * return
	 * true: this is a mtk platform
	 * false: not a mtk platform
	 */
	public boolean isMTKPlatform(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.get(Controller.MTK, 0) == 1 ? true : false;
	}
	
	/**
	 * set an flag for identity qualcom platform type.
	 * 1: this is a qualcom platform
	 */	
	public boolean setQualcomFlag(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		// Same pattern as the MTK flag: only 1 is written, and a missing key reads as not
		// Qualcomm.
		return configManager.set(Controller.QUALCOM, 1);	
	}
	
	/**
	 * get the flage for 'is qualcom platform?'
	 * 
	 * return
	 * true: this is a qualcom platform
	 * false: not a qualcom platform
	 */	
	public boolean isQualcomPlatform(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.get(Controller.QUALCOM, 0) == 1 ? true : false;	
	}
	
	/**
	 * set an flag for identity marvell platform type.
	 * 1: this is a marvell platform
	 */	
	public boolean setMarvellFlag(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		// Same pattern as the MTK flag: only 1 is written, and a missing key reads as not Marvell.
		return configManager.set(Controller.MARVELL, 1);	
	}
	
	/**
	 * get the flage for 'is marvell platform?'
	 * 
	 * return
	 * true: this is a marvell platform
	 * false: not a marvell platform
	 */	
	public boolean isMarvellPlatform(Context context) {
		ConfigManager configManager = new ConfigManager(context);
		return configManager.get(Controller.MARVELL, 0) == 1 ? true : false;	
	}
	
    public boolean isRetrieveEnable(Context context){
		ConfigManager configManager = new ConfigManager(context);
		// Only a stored 1 enables retrieve. setRetrieveEnableFlag stores whatever int it is given,
		// so a stored 2, for example, reads as disabled.
		return configManager.get(Controller.RETRIEVE_ENABLE, 0) == 1 ? true : false;	
    	
    }
    
    public boolean setRetrieveEnableFlag(Context context, int enable){
		ConfigManager configManager = new ConfigManager(context);
		// Stores the caller's int unchanged. Pass 1 to enable and 0 to disable.
		return configManager.set(Controller.RETRIEVE_ENABLE, enable);	
    }
     
    public boolean isModeDualcard(Context context){
        ConfigManager configManager = new ConfigManager(context);
        // Same 1-means-true rule. setModeDualcard stores its int argument unchanged.
        return configManager.get(Controller.MODE_DUALCARD, 0) == 1 ? true : false;
    }

    public boolean setModeDualcard(Context context, int enable){
        ConfigManager configManager = new ConfigManager(context);
        return configManager.set(Controller.MODE_DUALCARD, enable);
    }
    
    public boolean setNotifCount(Context context, int count) {
		// Reads and writes the PREFERENCES_NAME store, not the default store used for the settings
		// above.
		ConfigManager configManager = new ConfigManager(context, Controller.PREFERENCES_NAME);
		return configManager.set(Controller.NOTIFICATION_COUNT, count);
    }
    
    public int getNotifCount(Context context) {
		ConfigManager configManager = new ConfigManager(context, Controller.PREFERENCES_NAME);
		return configManager.get(Controller.NOTIFICATION_COUNT, 0);
    }
    
    public boolean setNotifNextTime(Context context, long timeInMilli) {
		ConfigManager configManager = new ConfigManager(context, Controller.PREFERENCES_NAME);
		return configManager.set(Controller.NOTIFICATION_NEXT_TIME, timeInMilli);
    }
    
    public long getNotifNextTime(Context context) {
		ConfigManager configManager = new ConfigManager(context, Controller.PREFERENCES_NAME);
		// 0l is returned when no time was saved. The long literal selects ConfigManager's long
		// overload.
		return configManager.get(Controller.NOTIFICATION_NEXT_TIME, 0l);
    }
    
    public boolean setNotifOpen(Context context, boolean open) {
		ConfigManager configManager = new ConfigManager(context, Controller.PREFERENCES_NAME);
		return configManager.set(Controller.NOTIFICATION_OPEN, open);
    }
    
    public boolean getNotifOpen(Context context) {
		ConfigManager configManager = new ConfigManager(context, Controller.PREFERENCES_NAME);
		// Defaults to true, unlike the other flags, so notifications count as on until
		// setNotifOpen stores false.
		return configManager.get(Controller.NOTIFICATION_OPEN, true);
    }
}
