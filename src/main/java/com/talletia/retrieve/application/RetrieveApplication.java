/*
 * Lets the app ask a companion package's helper service to run two actions, and turns this app's
 * retrieve feature off when that package is missing. openGPS and openGPRS post code 1 or 2 to a
 * Handler. The Handler queues the code and binds to the helper service. When the binding connects,
 * the connection drains the queue, calling help_1 or help_2 for each code, and then unbinds. The
 * queue is shared by the Handler and the connection callbacks.
 */
package com.talletia.retrieve.application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talletia.heartyservice.main.IZTEHelpService;
import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.receiver.BootReceiver;
import com.talletia.retrieve.utils.ConfigManager;
import com.talletia.retrieve.utils.LogHelper;

import java.util.LinkedList;
import java.util.Queue;

public class RetrieveApplication extends Application {

	/**
	 * Codes waiting to be sent. handleMessage fills it and onServiceConnected empties it, so codes
	 * posted before the binding completes are delivered together.
	 */
	private Queue<Integer> mQueue = new LinkedList<Integer>();
	/**
	 * Set in onCreate. The handler and the connection use it for bindService and unbindService, so
	 * neither works before onCreate has run.
	 */
	private RetrieveApplication mRetrieveServiceApp;
	private ZTEHelpServiceConnection zteHelpServiceConnection = null;
	private IZTEHelpService mIZTEHelpService = null;
	/**
	 * Handle operation privacy workflow, and interact with ZTEHelpService
	 */
	private Handler privacyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The code is queued before binding so that it is already there when
			// onServiceConnected drains the queue.
			mQueue.offer(msg.what);
			if (zteHelpServiceConnection == null) {
				try {
					zteHelpServiceConnection = new ZTEHelpServiceConnection();
					Intent mIntent = new Intent("com.talletia.heartyservice.intent.action.startService.ZTEHelp");
					mIntent.setPackage("com.talletia.heartyservice");
					mRetrieveServiceApp.bindService(mIntent, zteHelpServiceConnection,
							Context.BIND_AUTO_CREATE);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This runs whether or not binding succeeded, so the field is null again after
					// every message and the next message starts another bind.
					zteHelpServiceConnection = null;
				}
			}
		}
	};

	/**
	 * The service connection between ZTEHelpService and the application
	 */
	private class ZTEHelpServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Wraps the binder in the AIDL proxy, so calls on it go to the helper service.
			mIZTEHelpService = IZTEHelpService.Stub.asInterface(service);
			try {
				Integer msg;
				// Each code is removed before it is acted on. If a call throws, the loop stops and
				// the codes not yet polled stay queued for a later connection.
				while ((msg = mQueue.poll()) != null) {
					switch (msg) {
					case 1:
						// Open GPS
						mIZTEHelpService.help_1();
						break;
					case 2:
						// Open GPRS
						mIZTEHelpService.help_2();
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Unbind service
				mRetrieveServiceApp.unbindService(this);
				zteHelpServiceConnection = null;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mIZTEHelpService = null;
		}
	};

	@Override
	public void onCreate() {
		// Stored first because the handler, the connection and the catch block below all use it.
		mRetrieveServiceApp = this;
		Controller.getInstance().setAppContext(this);
		// Determine if current system has com.talletia.heartyservice
		PackageManager mPackageManager = mRetrieveServiceApp.getPackageManager();
		ComponentName mComponentName = new ComponentName(mRetrieveServiceApp, BootReceiver.class);
		try {
			LogHelper.i("heartyservice exist!Do nothing");
			// getPackageInfo throws NameNotFoundException when the package is not installed. The
			// returned info is unused; only the throw matters.
			mPackageManager.getPackageInfo("com.talletia.heartyservice", 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogHelper.i("heartyservice doesn't exist,stop retrieve");
			// Clears stored settings, stops the retrieve service and disables BootReceiver, so its
			// broadcasts are no longer delivered to this app.
			new ConfigManager(mRetrieveServiceApp).clear();
			Controller.getInstance().stopService(mRetrieveServiceApp);
			mPackageManager.setComponentEnabledSetting(mComponentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
			e.printStackTrace();
		}
		super.onCreate();
	}

	/**
	 * Interface for open GPS
	 */
	public void openGPS() {
		// Code 1 becomes a help_1 call once the connection is up.
		privacyHandler.sendEmptyMessage(1);
	}

	/**
	 * Interface for open GPRS
	 */
	public void openGPRS() {
		// Code 2 becomes a help_2 call once the connection is up.
		privacyHandler.sendEmptyMessage(2);
	}
}
