package com.talletia.lbs.mapapi.map;

/**
 * How the reported map operation ended.
 */
public enum MapNotifyResult {
	OK, FAIL
}
