/*
 * Pairs a map event with its result, so that both reach a MapViewListener in one messageNotify
 * call.
 */
package com.talletia.lbs.mapapi.map;

public class MapMessage {

	private MapNotifyEvent event;

	private MapNotifyResult result;

	/**
	 * Neither argument is checked, so either field may be null.
	 */
	public MapMessage(MapNotifyEvent event, MapNotifyResult result) {
		super();
		this.event = event;
		this.result = result;
	}

	public MapNotifyEvent getEvent() {
		return event;
	}

	public void setEvent(MapNotifyEvent event) {
		this.event = event;
	}

	public MapNotifyResult getResult() {
		return result;
	}

	public void setResult(MapNotifyResult result) {
		this.result = result;
	}

}
