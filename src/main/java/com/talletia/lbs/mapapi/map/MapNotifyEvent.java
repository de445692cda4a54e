package com.talletia.lbs.mapapi.map;

/**
 * What a map message reports: a search, or the map's position.
 */
public enum MapNotifyEvent {
	SEARCH, REPORT
}
