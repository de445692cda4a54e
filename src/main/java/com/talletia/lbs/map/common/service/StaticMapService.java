package com.talletia.lbs.map.common.service;

import com.talletia.lbs.map.common.MapRequestParam;

/**
 * Server-side JSON-RPC interface; MapServerAdpater invokes it by the name
 * "StaticMapService.getStaticMapUrl".
 */
public interface StaticMapService {
	/**
	 * 获取静态地图的url地址
	 * @param params 请求参数设置
	 * @return 地图请求url
	 */
	public String getStaticMapUrl(MapRequestParam params);
}
