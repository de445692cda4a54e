package com.talletia.lbs.lsp.client.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talletia.lbs.common.ErrorInfo;
import com.talletia.lbs.common.geo.GeoAddress;
import com.talletia.lbs.common.geo.Point;
import com.talletia.lbs.lsp.client.LocateInterface;

/**
 * Locates by the GPS fixes of the LocationManager. Each fix is reported to the handler with
 * arg1 = ErrorInfo.OK and the GeoAddress in obj; a one-shot locator stops after the first fix.
 */
public class LocateByGPS implements LocateInterface {
	private boolean continuous = false;
	/**
	 * Without it, a switched-off GPS is reported as a failure at once instead of waited for.
	 */
	private boolean openGPS = false;
	private long interval = 0;
	private GeoAddress geoAddr = null;
	private LocationManager locationManager = null;
	private LocationListener locationListener = null;

	/**
	 * Waits for a switched-off GPS, which the app asks its companion to switch on as it locates.
	 */
	public LocateByGPS() {
		this(true);
	}

	public LocateByGPS(boolean openGPS) {
		this.openGPS = openGPS;
	}

	public LocateByGPS(boolean continuous, boolean openGPS, long intervalI) {
		this.continuous = continuous;
		this.openGPS = openGPS;
		this.interval = intervalI;
	}

	public GeoAddress getGeoAddress() {
		return geoAddr;
	}

	public void locatingStart(Context contextA, final Handler handlerA) {
		if (contextA == null || handlerA == null) {
			System.out.println("LocateByGPS.locatingStart contextA or handlerA is null");
			return;
		}
		locatingEnd(contextA);
		locationManager = (LocationManager) contextA.getSystemService(Context.LOCATION_SERVICE);
		if (!openGPS && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Message msg = handlerA.obtainMessage();
			msg.arg1 = -1;
			handlerA.sendMessage(msg);
			return;
		}
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				Point point = new Point(location.getLongitude(), location.getLatitude());
				point.setAccuracy(location.getAccuracy());
				geoAddr = new GeoAddress();
				geoAddr.setPos(point);
				if (!continuous) {
					locatingEnd(null);
				}
				Message msg = handlerA.obtainMessage();
				msg.arg1 = ErrorInfo.OK;
				msg.obj = geoAddr;
				handlerA.sendMessage(msg);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0,
				locationListener, handlerA.getLooper());
	}

	public void locatingEnd(Context contextA) {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
	}
}
