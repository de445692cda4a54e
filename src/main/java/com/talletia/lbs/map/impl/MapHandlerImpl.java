/*
 * Fetches a static map in two asynchronous stages: a JSON-RPC call through MapServerAdpater first
 * obtains the map URL, and, unless only the URL was asked for, an HttpTask then downloads the
 * image from it. The onlyRequestUrl flag, set by the two public entry points, is read when the RPC
 * callback arrives to decide whether to stop at the URL or go on to the download. Each outcome
 * reaches the MapListener, on the Activity's UI thread when the listener is an Activity.
 */
package com.talletia.lbs.map.impl;

import android.app.Activity;

import com.talletia.json.android.LogicHttpTask;
import com.talletia.json.android.LogicalInvocationCallback;
import com.talletia.lbs.android.httptask.HttpTask;
import com.talletia.lbs.android.httptask.HttpTaskListener;
import com.talletia.lbs.android.httptask.HttpTaskParam;
import com.talletia.lbs.android.httptask.HttpTaskResult;
import com.talletia.lbs.map.MapHandler;
import com.talletia.lbs.map.MapListener;
import com.talletia.lbs.map.StaticMap;
import com.talletia.lbs.map.common.MapRequestParam;

import org.json.JSONRpcException;

/**
 * 地图处理类，静止地图和静图URL获取的具体实现
 * <p>
 * 地图的获取由HttpTask类获取，地图url地址获取由jsonrpc完成
 * </p>
 **/
public class MapHandlerImpl extends MapHandler
	implements HttpTaskListener,LogicalInvocationCallback {
	
	private MapListener listener;
	/**
	 * Shared by all requests on this handler; the callback follows whichever entry point set it
	 * last, since the entry methods return before results arrive and the callbacks are not
	 * synchronized.
	 */
	private boolean onlyRequestUrl = false;
	
	public MapHandlerImpl(MapListener listener){
		this.listener = listener;
	}

	@Override
	public synchronized int getStaticMap(MapRequestParam param) {
		onlyRequestUrl = false;
		return getStaticMapUrlImpl(param);
	}

	@Override
	public synchronized int getStaticMapUrl(MapRequestParam param) {
		onlyRequestUrl = true;
		return getStaticMapUrlImpl(param);
	}
	
	/**
	 * Returns SUCCESS as soon as the RPC is handed off; failures are reported only later through
	 * the listener.
	 */
	private int getStaticMapUrlImpl(MapRequestParam param){
		//获取地图url
		MapServerAdpater adapter = new MapServerAdpater();
		// Each request gets a new adapter, and with it a new JSON-RPC client; this handler is the
		// callback for the result.
		adapter.getStaticMapUrl(param, this);
		return MapListener.SUCCESS;
	}
	
	/**
	 * <p>
	 * 获取一张静态地图
	 * </p>
	 * @param url 静态地图的url地址
	 * @return 0 - 新的地图请求开始执行
	 */
	private int getStaticMap(String url){
		//执行get请求
		HttpTask task = new HttpTask();
		HttpTaskParam params = new HttpTaskParam(url, null);
		// The listener is attached before execute so the finished download is delivered to
		// onResult.
		task.setListener(this);
		task.execute(params);
		
		return MapListener.SUCCESS;
	}

	@Override
	public void onResult(HttpTaskResult result) {
		// Only a successful download gives a map; any other code is reported as NETWORK_ERROR
		// with a null map.
		if(result.getResultCode() == HttpTaskResult.SUCCESS){
			//处理结果
			StaticMap map = new StaticMap();
			map.setImageData((byte[])result.getResultData());
			handleStaticMapResult(map, MapListener.SUCCESS);
		}
		else{
			//处理结果
			handleStaticMapResult(null, MapListener.NETWORK_ERROR);
		}
	}
	
	private void handleStaticMapResult(StaticMap map,int iError) {
		// An Activity listener is called through runOnUiThread so it may update views; any other
		// listener is called directly on the thread delivering the result.
		if(listener instanceof Activity){
			//UI更新操作
			Activity activity = (Activity)listener;
			activity.runOnUiThread(new StaticMapRunnable(listener, map, iError));
		}
		else{
			listener.onGetStaticMap(map, iError);
		}
	}

	@Override
	public void onException(LogicHttpTask task, Exception ex) {
		// The three exception overloads differ only in the code they report: Exception gives
		// UNKOWN_ERROR, Throwable NETWORK_ERROR and JSONRpcException SERVER_ERROR, each with a
		// null URL.
		handleJSONRpcResult(null, MapListener.UNKOWN_ERROR);
	}

	@Override
	public void onException(LogicHttpTask task, Throwable th) {
		handleJSONRpcResult(null, MapListener.NETWORK_ERROR);
	}

	@Override
	public void onException(LogicHttpTask task, JSONRpcException ex) {
		handleJSONRpcResult(null, MapListener.SERVER_ERROR);
	}

	@Override
	public void onRefresh(LogicHttpTask task, Object result) {
		// A null or non-String result produces no callback, so the listener hears nothing for that
		// request.
		if(result != null && result instanceof String){
			handleJSONRpcResult((String)result, MapListener.SUCCESS);
		}
	}
	
	private void handleJSONRpcResult(String url,int iError) {
		// In URL-only mode both success and failure go to onGetStaticMapUrl; in image mode the URL
		// is only an intermediate value.
		if(onlyRequestUrl){
			if(listener instanceof Activity){
				Activity activity = (Activity)listener;
				activity.runOnUiThread(new StaticMapUrlRunnable(listener, url, iError));
			}
			else{
				listener.onGetStaticMapUrl(url, iError);
			}
			// Reset so a later callback runs in image mode unless getStaticMapUrl sets the flag
			// again.
			onlyRequestUrl = false;
		}
		else if(iError != MapListener.SUCCESS){
			// A failed URL request ends the image request with its own code.
			handleStaticMapResult(null, iError);
		}
		else{
			// Second stage: the download's outcome arrives later in onResult.
			getStaticMap(url);
		}
	}

	
	/**
	 * Carries one image result onto the UI thread; values are captured at construction so they
	 * stay fixed until run.
	 */
	class StaticMapRunnable implements Runnable{
		StaticMap staticMap;
		MapListener listener;
		int iError;
		public StaticMapRunnable(MapListener listener,StaticMap staticMap,int iError){
			this.listener = listener;
			this.staticMap = staticMap;
			this.iError = iError;
		}
		
		@Override
		public void run() {
			listener.onGetStaticMap(staticMap, iError);
		}
		
	}
	
	/**
	 * Same as StaticMapRunnable, but for the URL-only callback.
	 */
	class StaticMapUrlRunnable implements Runnable{
		String url;
		MapListener listener;
		int iError;
		public StaticMapUrlRunnable(MapListener listener,String url,int iError){
			this.listener = listener;
			this.url = url;
			this.iError = iError;
		}
		
		@Override
		public void run() {
			listener.onGetStaticMapUrl(url, iError);
		}
		
	}
}
