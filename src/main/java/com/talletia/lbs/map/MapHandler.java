package com.talletia.lbs.map;

import com.talletia.lbs.map.common.MapRequestParam;
import com.talletia.lbs.map.impl.MapHandlerImpl;

import java.io.IOException;

/**
 * 地图处理类，提供获取静态地图和静态地图地址的方法<br>
 * <p>
 * 使用时需要关联一个地图监听对象，在获取地图和地图url的方法都是被异步调用，处理结果通过转入的地图监听对象返回。
 * </p>
 **/
public abstract class MapHandler {
	/**
	 * 获取一个MapHandler<br>
	 * <p>
	 * 需要提供一个地图监听对象，在获取地图和地图url的方法都是被异步调用，处理结果通过转入的地图监听对象返回。
	 * </p>
	 * @param listener 地图监听对象
	 * @return MapHandler
	 * @throws IOException 输入参数错误
	 */
	public static MapHandler getMapHandler(MapListener listener) throws IOException{
		// Every result is delivered only through the listener, so a null one is rejected here with
		// IOException.
		if(listener == null){
			throw new IOException("MapListener is needed");
		}
		// Always returns MapHandlerImpl; callers depend only on the abstract type.
		return new MapHandlerImpl(listener); 
	}
	
	/**
	 * 获取一张静态地图
	 * @param param 地图请求参数
	 * @return int 处理结果
	 */
	public abstract int getStaticMap(MapRequestParam param);
	
	/**
	 * 获取一张静态地图URL请求地址
	 * @param param 地图请求参数
	 * @return int 处理结果
	 */
	public abstract int getStaticMapUrl(MapRequestParam param);
}
