package com.talletia.lbs.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The map page in a WebView. Map commands run as JavaScript calls on the loaded page.
 */
public class MapView extends WebView {
	/**
	 * Runs the commands on the main thread, whichever thread gives them.
	 */
	private Handler cmdHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MapCmdConstant.MSG_EXCUTE_CMD) {
				loadUrl((String) msg.obj);
			}
		}
	};

	public MapView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Runs cmd(args...) on the page, e.g. setCenter(39.9, 116.4) for a LatLng, which goes as its
	 * latitude and longitude. Strings are quoted; other values go as they print.
	 */
	public void excuteCmd(String cmd, Object... args) {
		StringBuilder call = new StringBuilder("javascript:").append(cmd).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				call.append(", ");
			}
			if (args[i] instanceof LatLng) {
				LatLng latLng = (LatLng) args[i];
				call.append(latLng.getLatitude()).append(", ").append(latLng.getLongitude());
			} else if (args[i] instanceof String) {
				call.append(JSONObject.quote((String) args[i]));
			} else {
				call.append(args[i]);
			}
		}
		cmdHandler.obtainMessage(MapCmdConstant.MSG_EXCUTE_CMD, call.append(')').toString()).sendToTarget();
	}
}
