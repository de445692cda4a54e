package com.talletia.lbs.lsp.common.service;

import com.talletia.lbs.common.Result;
import com.talletia.lbs.common.geo.GeoAddress;
import com.talletia.lbs.common.geo.Point;
import com.talletia.lbs.lsp.common.locate.LocateResult;
import com.talletia.lbs.lsp.common.locate.LocatingInfo;
import com.talletia.lbs.lsp.common.locate.Response;

/**
 A service is about Geography
 <p>The service list is as below:</p>
 <ol>
 <li>Locate according to information</li>
 <li>Location report</li>
 <li>Location to place name</li>
 </ol>
 */
public interface GeoOpenService {

	/**
	 * Locate according to information
	 * @param locateInfo the locating information of the request
	 * @return the locate result
	 */
	LocateResult locate(LocatingInfo locateInfo);

	
	/**
	 * Location report
	 * @param rep a Response array, so several locations can be reported in a single request
	 * @return the report result
	 */
	Result report(Response[] rep);

	
	/**
	 * Get addresses according to points.
	 * @param points a point array, so several points can be resolved in a single request
	 * @return the addresses
	 */
	GeoAddress[] loc2addr(Point[] points);
	
}
