package com.talletia.lbs.map;

/**
 * 地图监听器，地图处理的异步结果，将由该对象提供。<br>
 * <p>
 * 处理结果将通过该监听对象的方法回调，只有在一次地图处理结束之后，才能进行下一次的地图处理。
 * 回调函数返回地图图片(getStaticMap)或地址(getStaticMapUrl)，以及本次地图处理状态码。
 * </p>
 **/
public interface MapListener {
	/**
	 * Status codes passed to both callbacks: SUCCESS is zero and every failure is negative, so a
	 * result below zero means an error.
	 */
	public int SUCCESS = 0;				//成功
	public int NETWORK_ERROR = -1;		//网络错误
	public int SERVER_ERROR = -2;		//服务器错误
	public int UNKOWN_ERROR = -3;		//未知错误
	
	/**
	 * 地图图片获取请求处理结束，通过该方法获取处理结果。<br>
	 * <p>
	 * 注意，此回调并非在调用getStaticMap()请求的同一线程之中执行，因此请谨慎从此回调中更新UI，
	 * 若不可避免，请先切换到UI线程中方可执行。
	 * </p>
	 * @param map 返回的地图图片
	 * @param result 本次请求的处理状态码
	 **/
	public void onGetStaticMap(StaticMap map, int result);
	
	/**
	 * 地图图片地址获取请求处理结束，通过该方法获取处理结果。<br>
	 * <p>
	 * 注意，此回调并非在调用getStaticMapUrl()请求的同一线程之中执行，因此请谨慎从此回调中更新UI，
	 * 若不可避免，请先切换到UI线程中方可执行。
	 * </p>
	 * @param url 返回的静态地图地址。
	 * @param result 本次请求的处理状态码
	 **/
	public void onGetStaticMapUrl(String url, int result);

}
