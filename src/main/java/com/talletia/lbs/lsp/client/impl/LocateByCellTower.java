/*
 * Finds the device position from the serving cell. It reads the operator codes and cell identity
 * from TelephonyManager, posts them as a JSON-RPC style request to a locate server, and stores the
 * returned position and address. Each attempt runs as a TimerTask on the Timer's background thread
 * and reports to the caller's handler through a Message whose arg1 holds the HTTP status or -1.
 * Single-shot mode schedules one run, while continuous mode reruns the task every interval until
 * locatingEnd cancels the timer.
 */
package com.talletia.lbs.lsp.client.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.talletia.lbs.common.ErrorInfo;
import com.talletia.lbs.common.geo.GeoAddress;
import com.talletia.lbs.common.geo.Point;
import com.talletia.lbs.lsp.client.LocateInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocateByCellTower implements LocateInterface {
	private static String URL_LSP_CELL_LOCATE = "http://locate.example:8084/lsp/json";
	public static final long DEFAULT_INTERVAL_TIME = 10*1000; //ms

	private Timer timer = null;
	private boolean continuous = false;
	private long interval = 0;
	private GeoAddress geoAddr = null;
	private String url = URL_LSP_CELL_LOCATE;

	private int mcc = -1;
	private int mnc = -1;
	private int lac = -1;
	private int cellid = -1;
	private String radioType = "gsm";
	/**
	 * Request id made of the first six characters of a random number's text, so 482913.0571
	 * becomes 482913; it stays fixed for this locator's lifetime.
	 */
	private String strId = String.valueOf(Math.random()*1000000).substring(0, 6);

	public LocateByCellTower() {
		init();
	}

	/**
	 * Only continuous mode uses the interval: zero or a negative value falls back to ten seconds,
	 * and single-shot mode keeps 0.
	 */
	public LocateByCellTower(boolean continuous, long intervalI) {
		this.continuous = continuous;
		if (continuous) {
			this.interval = intervalI <= 0 ? DEFAULT_INTERVAL_TIME : intervalI;
		}
		init();
	}

	private void init() {
		timer = new Timer();
	}
	
	public String getUrl() 
	{
		return url;
	}
	
	public void setUrl(String url) 
	{
		this.url = url;
	}

	public GeoAddress getGeoAddress() {
		return geoAddr;
	}

	class MyTimerTask extends TimerTask {
		Handler handler = null;
		Context context = null;

		public MyTimerTask(Handler handler, Context context) {
			super();
			this.handler = handler;
			this.context = context;
		}

		@Override
		public void run() {
			JSONObject jobjReq = getCellTowerInfo2JSONOBJ(context);
			if (null == jobjReq) {
				// no cell to ask about: the locate fails, with no address
				geoAddr = null;
				handler.sendMessage(handler.obtainMessage(0, -1, 0));
				return;
			}
			StringEntity postingString = null;
			try {
				postingString = new StringEntity(jobjReq.toString());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				// An encoding failure ends the attempt without sending any message to the handler.
				return;
			}
			// A fresh client is created for each attempt and shut down in the finally block.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.setEntity(postingString);

			HttpResponse httpResponse;
			HttpEntity httpEntity;
			Message msg = handler.obtainMessage();
			// Stays -1 if sending the request or reading the response throws before the status is
			// known.
			msg.arg1 = -1;
			try {
				httpResponse = httpClient.execute(post);
				int iRet = httpResponse.getStatusLine().getStatusCode();
				if (HttpStatus.SC_OK == iRet) {
					// an answer without a position must not report the previous one
					geoAddr = null;
					httpEntity = httpResponse.getEntity();
					String strRet = EntityUtils.toString(httpEntity);
					System.out.println("=======testJSONRPC -2- serve return 200 ok:" + strRet);
					JSONObject jsonObj = new JSONObject(strRet);
					JSONObject res = jsonObj.getJSONObject("result");
					JSONObject jPoint = res.getJSONObject("pos");
					// Expects a reply shaped as result.pos with longitude, latitude and accuracy,
					// plus result.addr; Point takes longitude first.
					Point point = new Point(jPoint.getDouble("longitude"),jPoint.getDouble("latitude"));
					point.setAccuracy((float)jPoint.getDouble("accuracy"));
					if (null == geoAddr) {
						geoAddr = new GeoAddress();
					}
					geoAddr.setPos(point);
					geoAddr.setAddr(res.getString("addr"));
				}
				// A status other than 200 is passed on as arg1 and leaves the previous geoAddr in
				// place; 200 equals ErrorInfo.OK.
				msg.arg1 = iRet;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				// geoAddr only holds a position after setPos, so this branch means addr was
				// missing; the new position is kept and the attempt counts as success.
				if ((geoAddr == null) || (geoAddr.getPos() == null))
				{
					e.printStackTrace();
				}
				else
				{
					System.out.println("---testJSONRPC -4-: find pos without address");
					msg.arg1 = ErrorInfo.OK;
				}
			} finally {
				// Sent on every path after the request is built, so the caller hears about each
				// attempt.
				handler.sendMessage(msg);
				post.abort();
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	private JSONObject getCellTowerInfo2JSONOBJ(Context contextA) {
		if (!getCellTowerInfo(contextA)) {
			return null;
		}
		// Builds an object with params [mcc, mnc, lac, cellid, radioType], the request id and the
		// method name.
		JSONObject json = new JSONObject();
		JSONArray jsonParams = new JSONArray();
		jsonParams.put(mcc);
		jsonParams.put(mnc);
		jsonParams.put(lac);
		jsonParams.put(cellid);
		jsonParams.put(radioType);
		try {
			json.put("params", jsonParams);
			json.put("id", strId);
			json.put("method", "LocateSrv.getLocateByCellInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Returns true only when all four identifiers were filled; they are reset first so that a
	 * failed read never reuses the previous cell.
	 */
	private boolean getCellTowerInfo(Context contextA) {
		resetCellTowerInfo();

		TelephonyManager tm = (TelephonyManager) contextA
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			System.out
					.println("locateByCellTower.locatingStart get tm failed!!");
		}
		else {
			String operator = tm.getNetworkOperator();
			if (operator != null && 5 <= operator.length()) {
				// The operator text holds the mcc and then the mnc, so 31026 gives mcc 310 and mnc
				// 26; text shorter than five characters leaves both at -1.
				mcc = Integer.valueOf(operator.substring(0, 3));
				mnc = Integer.valueOf(operator.substring(3, 5));
			}
			radioTypeChecked(tm, tm.getPhoneType());
			System.out.println(String.format(
					"mcc[%d],mnc[%d],lac[%d],cid[%d]", mcc, mnc, lac, cellid));
			return (-1 == mcc || -1 == mnc || -1 == lac || -1 == cellid) ? false
					: true;
		}
		return false;
	}

	private void resetCellTowerInfo() {
		mcc = -1;
		mnc = -1;
		lac = -1;
		cellid = -1;
		radioType = "gsm";
	}

	// fills cell id and area from the current cell location; the radio type is derived from it
	private void radioTypeChecked(TelephonyManager tm, int radio) {
		CellLocation cellLoc = tm.getCellLocation();
		if (cellLoc instanceof GsmCellLocation) {
			GsmCellLocation cellLocationGSM = (GsmCellLocation) tm
					.getCellLocation();
			if (null != cellLocationGSM) {
				cellid = cellLocationGSM.getCid();
				lac = cellLocationGSM.getLac();
				// A GSM cell id wider than 16 bits, such as 70000 > 65535, is labelled cdma in the
				// request.
				if (0xffff < cellid) {
					radioType = "cdma";
				} else {
					radioType = "gsm";
				}
			}
		} else if (cellLoc instanceof CdmaCellLocation) {
			CdmaCellLocation cellLocationCDMA = (CdmaCellLocation) tm
					.getCellLocation();
			if (null != cellLocationCDMA) {
				cellid = cellLocationCDMA.getBaseStationId();
				// For CDMA the system id replaces the operator mnc and the network id is sent in
				// place of the lac.
				mnc = cellLocationCDMA.getSystemId();
				lac = cellLocationCDMA.getNetworkId();
				radioType = "cdma";
			}
		}
	}

	public void locatingStart(Context contextA, Handler handlerA) {
		System.out.println("locateByCellTower.locatingStart enter");
		MyTimerTask myt = new MyTimerTask(handlerA, contextA);
		if (continuous) {
			// A cancelled Timer cannot take new tasks, so a new one is created; cancelling also
			// stops any earlier repeating run.
			timer.cancel();
			timer = new Timer();
			// With a period the task repeats at a fixed delay, and the first run starts
			// immediately.
			timer.schedule(myt, 0, interval);
		} else {
			// Single-shot mode runs once on the existing timer, which is never cancelled in this
			// mode.
			timer.schedule(myt, 0);
		}
	}

	/**
	 * Does nothing in single-shot mode; in continuous mode it stops future runs and drops the last
	 * address.
	 */
	public void locatingEnd(Context contextA) {
		if (continuous) {
			timer.cancel();
			geoAddr = null;
		}
	}
}
