package com.talletia.lbs.mapapi.map;

/**
 * 当调用MapController类的search（LatLng begin, LatLng end, String mode）接口时，可以用于指定mode的参数值。
 *
 */
public class RouteConstant {
/**驾车  ： DRIVING*/
public static final String DriveMode ="DRIVING";
/**公交车 ： TRANSIT*/
public static final String TransitMode = "TRANSIT";
/**步行 ： WALKING*/
public static final String WalkMode = "WALKING";
/**自行车 ： BICYCLING*/
public static final String BicycleMode = "BICYCLING";
}
