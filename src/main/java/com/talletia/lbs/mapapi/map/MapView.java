package com.talletia.lbs.mapapi.map;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The map page in a WebView. Map commands run as JavaScript calls on the loaded page.
 */
public class MapView extends WebView {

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
		final String url = call.append(')').toString();
		post(new Runnable() {
			@Override
			public void run() {
				loadUrl(url);
			}
		});
	}
}
