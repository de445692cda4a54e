/*
 * Sends the static-map URL request to the map server as a JSON-RPC call, handing it to
 * HttpTaskManager so the result returns asynchronously through a LogicalInvocationCallback.
 */
package com.talletia.lbs.map.impl;

import com.talletia.json.android.HttpJsonRpcClient;
import com.talletia.json.android.HttpTaskManager;
import com.talletia.json.android.LogicHttpTask;
import com.talletia.json.android.LogicalInvocationCallback;
import com.talletia.lbs.map.common.MapRequestParam;

import org.json.JSONRpcInvocation;

public class MapServerAdpater {
	
	/**
	 * Endpoint for every JSON-RPC call made by this class.
	 */
	private static final String mapServerUrl = "http://maps.example:8084/map/json";
	
	private HttpJsonRpcClient jsonRpcClient;
	
	public MapServerAdpater(){
		jsonRpcClient = new HttpJsonRpcClient(mapServerUrl);
	}
	
	public void getStaticMapUrl(MapRequestParam param,LogicalInvocationCallback listener){
		Object[] parameters = {param};
		// Invocation id 1 and the method name "StaticMapService.getStaticMapUrl" address the
		// server-side counterpart of StaticMapService; the MapRequestParam is the only argument.
		JSONRpcInvocation invocation = new JSONRpcInvocation(1, "StaticMapService.getStaticMapUrl", parameters);
		invoke(invocation, listener);
	}
	
	private void invoke(JSONRpcInvocation invocation,
			LogicalInvocationCallback listener) {
		// The task bundles the call, its callback and this adapter's client; the manager from
		// getInstance runs it, so this method returns before any result.
		LogicHttpTask task = new LogicHttpTask(invocation,listener,jsonRpcClient);
		HttpTaskManager mgr = HttpTaskManager.getInstance();
		mgr.doTask(task);
	}

}
