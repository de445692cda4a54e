/*
 * Holds the package-private constants for map commands. The three integer codes are message kinds,
 * and the string names are the commands that MapController passes as the first argument to
 * MapView.excuteCmd. The PARAM_ strings name result fields and status values. CMD_NAME_SEARCH and
 * PARAM_EVENT_SEARCH share the value "search", so the same text names both the route command and
 * the search event.
 */
package com.talletia.lbs.mapapi.map;

/** 
 * 消息处理常量
 */
class MapCmdConstant {

	
	/** 在handler中标示命令 */
	static final int MSG_EXCUTE_CMD = 100;// 在handler中标示命令
	
	/**
	 * The message codes 100, 101 and 102 must keep distinct values so that a message of one kind
	 * is not read as another.
	 */
	static final int MSG_EXCUTE_LOAD_CMD = 101; // 地图加载命令

	static final int MSG_EXCUTE_QUEUE_CMD = 102; // 队列中的命令

	
	/** JS地图加载 */
	static final String CMD_NAME_ADDINITMAPCONTROL = "addInitMapControl";

	/** 关键词检索 */
	static final String CMD_NAME_SEARCH_POINTS = "searchPoints";

	/** 设置地图中心 */
	static final String CMD_NAME_SETCENTER = "setCenter";

	/** 设置缩放级别*/
	static final String CMD_NAME_SETZOOM = "setZoom";

	/** 地图上添加标记 */
	static final String CMD_NAME_ADDMARKER = "addMarker";

	/**  地图使用自定义图标做mark*/
	static final String CMD_NAME_ADDMARKERICON = "addMarkerIcon";
	
	/** JS地图上添加覆盖物 */
	static final String CMD_NAME_ADDOVERLAY = "addOverlay";

	/** 删除所有覆盖物 */
	static final String CMD_NAME_CLEAROVERLAYS = "clearOverlays";

	/** 路线查询 */
	static final String CMD_NAME_SEARCH = "search";
	
	/** 放大*/
	static final String CMD_NAME_ZOOMIN = "zoomIn";
	
	/** 缩小*/
	static final String CMD_NAME_ZOOMOUT = "zoomOut";	
	
	/**  定制地图，地图自定义标注添加（传个字符串json对象）*/
	static final String CMD_NAME_MYOVERLAY = "myOverlay";
	
	
	/**  地图接口返回的时候，显示或隐藏界面效果*/
	static final String CMD_NAME_SHOWRESULT = "showResult";

	/**  画地图上线*/
	static final String CMD_NAME_ADDPOLYLINE = "addPolyline";

	/** 地图检索后返回的结果*/
	static final String PARAM_NAME_JSON = "Json";
	
	/**  返回结果成功*/
	static final String PARAM_RESULT_OK = "ok";

	/**  返回结果失败*/
	static final String PARAM_RESULT_FAIL = "fail";

	/**  返回的地图检索样式*/
	static final String PARAM_EVENT_SEARCH = "search";

	/**  返回的地图位置*/
	static final String PARAM_NAME_REPORT = "Report";
}
