/*
 * Gives callers a map-control API with no logic of its own. Each working method forwards one
 * MapCmdConstant command name, plus its own arguments in order, to the MapView given to the
 * constructor. animateTo and stopAnimation have empty bodies and do nothing.
 */
package com.talletia.lbs.mapapi.map;

/**
 * 地图控制类
 *
 */
public final class MapController {
	
	/**
	 * This is the only state, and it is set once by the constructor. Every forwarding method
	 * dereferences it, so a controller built with null throws NullPointerException on any of those
	 * calls.
	 */
	private MapView mapView = null;
	
	/**
	 * 构造函数，命令交由mapView执行
	 */
	public MapController(MapView mapView) {
		this.mapView = mapView;
	}
	
	/**
	 * 移动到指定位置（没有实际功能）
	 * @param latlng 经纬度
	 */
	public void animateTo(LatLng latlng) {

	}
	
	/**
	 * 设置地图的中心点
	 * @param latlng 经纬度
	 */
	public void setCenter(LatLng latlng) {
        mapView.excuteCmd(MapCmdConstant.CMD_NAME_SETCENTER, latlng);
	}
	
	/**
	 * 设置地图显示级别。
	 * @param zoomLevel 级别。
	 */
	public void setZoom(int zoomLevel) {
		mapView.excuteCmd(MapCmdConstant.CMD_NAME_SETZOOM, zoomLevel);
	}
	
	/**
	 * 地图上添加标记
	 * @param latlng：经纬度，title：标注说明
	 */
	public void addMarker(LatLng latlng, String title) {
		// The arguments go on in the order position, then title, which the receiving command
		// relies on.
		mapView.excuteCmd(MapCmdConstant.CMD_NAME_ADDMARKER, latlng, title);
	}

	/**
	 * 地图上添加标记
	 * @param latLng：经纬度
	 */
	public void addMarkerIcon(LatLng latLng) {
		mapView.excuteCmd(MapCmdConstant.CMD_NAME_ADDMARKERICON, latLng);
	}
	
	
	/**
	 * 地图上添加item覆盖物标记
	 * @param latlng：经纬度，id：item标识
	 */
	public void addOverlay(LatLng latlng, String id) {
		mapView.excuteCmd(MapCmdConstant.CMD_NAME_ADDOVERLAY, latlng, id);
	}
	
	/**
	 * 地图删除所有覆盖物
	 */
	public void clearOverlays() {
		// Sends only the command name, with no arguments.
		mapView.excuteCmd(MapCmdConstant.CMD_NAME_CLEAROVERLAYS);
	}

	/**
	 * 路径导航
	 * @param begin:开始经纬度， end：结束经纬度，mode：地图的模式（公交。汽车，自行车，步行）
	 */
	public void search (LatLng begin, LatLng end, String mode){
		// RouteConstant lists the intended mode strings, for example "DRIVING" or "WALKING".
		mapView.excuteCmd(MapCmdConstant.CMD_NAME_SEARCH, begin, end, mode);
	}
	
	/**
	 * 根据关键字搜索对应的地点，组成标注在地图上显示
	 * @param name:点的名字组成的字符串；mode：搜索模式。
	 */
	public void searchPoints(String name, String mode){
		mapView.excuteCmd(MapCmdConstant.CMD_NAME_SEARCH_POINTS, name, mode);
	}
	
	/**
	 * 定制地图，地图自定义标注添加
	 * @param latlng：地图中心点经纬度，jsonOverlay:地图标注信息（json格式）
	 */
	public void myOverlay(LatLng latlng, String jsonOverlay){
		mapView.excuteCmd(MapCmdConstant.CMD_NAME_MYOVERLAY, latlng, jsonOverlay);
	}

	/**
	 * 地图检索后，显示或隐藏界面
	 */
	public void showResult(int visible){
		// The int visible is passed on unchanged, and no check limits its range.
		mapView.excuteCmd(MapCmdConstant.CMD_NAME_SHOWRESULT, visible);
	}
	
	
	/**
	 * 没有实际功能
	 * @param stop 是否停止。
	 */	
	public void stopAnimation(boolean stop) {

	}
}
