package com.talletia.lbs.mapapi.map;

/**
 * 地图View的交互接口
 * 
 */
public interface MapViewListener {

	/**
	 * 地图状态改变信息，地图操作后的相应信息
	 * @param mapMessage:消息
	 */
	public void messageNotify(MapMessage mapMessage);

}
