/*
 * Contract for a locator: start it with a context and a result handler, stop it, and read the last
 * address it found.
 */
package com.talletia.lbs.lsp.client;

import android.content.Context;
import android.os.Handler;

import com.talletia.lbs.common.geo.GeoAddress;

public interface LocateInterface {
	
	void locatingStart(Context context, Handler handler);
	
	void locatingEnd(Context context);
	
	GeoAddress getGeoAddress();
}
