/*
 * Runs a cell tower locator and a GPS locator together and reports one address to the caller's
 * handler. Each child reports into its own handler, which stores that child's address and its
 * arrival time. GPS results are reported at once, while cell tower results are reported only when
 * no recent GPS fix exists. The GPS address wins whenever its timestamp plus a window is later
 * than the cell tower timestamp; the window is the interval in continuous mode when that interval
 * exceeds one minute, and one minute otherwise.
 */
package com.talletia.lbs.lsp.client.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talletia.lbs.common.ErrorInfo;
import com.talletia.lbs.common.geo.GeoAddress;
import com.talletia.lbs.lsp.client.LocateInterface;

public class LocateByAll implements LocateInterface{
	private static final int DEFAULT_GPS_TIMEOUT = 1000 * 60;

	Context contextActivity = null;
	Handler handler = null;
	Handler handlerCT = null;
	Handler handlerGPS = null;
	LocateByCellTower locateByCT = null;
	LocateByGPS locateByGPS = null;
	GeoAddress geoAddrCT = null;
	GeoAddress geoAddrGPS = null;
	long tStampCT = 0;
	long tStampGPS = 0;
	private boolean continuous = false;
	private long interval = 0;
	
	public LocateByAll(){
		 locateByCT = new LocateByCellTower();
		locateByGPS = new LocateByGPS();
		 init();
	}
	
	public LocateByAll(boolean continuousI, boolean openGPSML, long intervalI){
		this.continuous = continuousI;
		this.interval = intervalI;
		locateByCT = new LocateByCellTower(continuousI, intervalI);
		locateByGPS = new LocateByGPS(continuousI, openGPSML, intervalI);
		 init();
	}
	
	/**
	 * Example: GPS at 100000 ms, cell at 130000 ms, window 60000; since 160000 > 130000, the GPS
	 * address is returned. A failed GPS resets its stamp to 0, which lets the cell address win.
	 */
	public GeoAddress getGeoAddress() {
		GeoAddress retAddr = null;
		 if((this.continuous) && (this.interval > DEFAULT_GPS_TIMEOUT)){
			 if(tStampGPS + this.interval > tStampCT){
				 retAddr = geoAddrGPS;
			 }else{
				 retAddr = geoAddrCT;
			 }
		 }
		 else{
			 if(tStampGPS + DEFAULT_GPS_TIMEOUT > tStampCT){
				 retAddr = geoAddrGPS;
			 }else{
				 retAddr = geoAddrCT;
			 }
		 }
		return retAddr;
	}
	private void init()
	{
		// Handler() binds to the Looper of the thread that constructs it, so this object must be
		// built on a thread with a Looper, and the child results are handled there.
		handlerCT = new Handler() {
			public void handleMessage(Message msgA) {
				geoAddrCT = locateByCT.getGeoAddress();
				tStampCT = System.currentTimeMillis();
				
				if(!isGpsAddressValid()){
					feedBackLocateResult();
				}
			}
		};

		handlerGPS = new Handler() {
			public void handleMessage(Message msgA) {
				switch (msgA.arg1) {
					case ErrorInfo.OK:
						geoAddrGPS = locateByGPS.getGeoAddress();
						tStampGPS = System.currentTimeMillis();
						if(isGpsAddressValid()){
							feedBackLocateResult();
						}
						break;
					default:
						// Zeroing the stamp makes any later cell tower result count as newer than
						// every GPS fix.
						tStampGPS = 0;
						break;
				}
			}
		};
	}
	
	private synchronized boolean isGpsAddressValid()
	{
		if((this.continuous) && (this.interval > DEFAULT_GPS_TIMEOUT)){
			return (tStampGPS + this.interval > tStampCT)?true:false;
		}else{
			return (tStampGPS + DEFAULT_GPS_TIMEOUT > tStampCT)?true:false;
		}
	}
	/**
	 * arg1 is OK when either child has an address and -1 otherwise; obj is whichever address
	 * getGeoAddress picks.
	 */
	private synchronized void feedBackLocateResult(){	
		int iRet = -1;
		if((null != geoAddrCT) 
			|| (null != geoAddrGPS)){
			iRet = ErrorInfo.OK;
		}
	
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.arg1 = iRet;
			msg.obj = getGeoAddress();
			handler.sendMessage(msg);
		}
	}
	public synchronized void locatingStart(Context contextA, Handler handlerA){
		if (contextA == null || handlerA == null) {
			System.out.println("LocateByCellTowerAndGPS.locatingStart contextA or handlerA is null");
			return;
		}
		this.contextActivity = contextA;
		this.handler = handlerA;
		// a recent GPS fix is reported again instead of locating anew
		if((!this.continuous) && (tStampGPS + DEFAULT_GPS_TIMEOUT > System.currentTimeMillis())){
			feedBackLocateResult();
		}
		else{
			locateByCT.locatingStart(contextActivity, handlerCT);
			locateByGPS.locatingStart(contextActivity, handlerGPS );
		}
   	}
    
    /**
     * Clearing the stamps and addresses stops the next start from reusing an old GPS fix.
     */
    public void locatingEnd(Context contextA) {
    	locateByCT.locatingEnd(contextA);
    	locateByGPS.locatingEnd(contextA);
    	tStampCT = 0;
    	tStampGPS = 0;
    	geoAddrCT = null;
    	geoAddrGPS = null;
    }
	
}
