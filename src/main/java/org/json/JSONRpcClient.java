/*
 * Turns a JSONRpcInvocation into a JSON-RPC request string, hands it to the subclass's doPost for
 * transport, and converts the response into Java objects. invoke is the entry point: it runs the
 * callback's preInvoke, then execute, then onSuccess or onException, checking isCancel before each
 * step. Results carrying a javaClass field are rebuilt as that type through JSONUtil.forJavaClass.
 * The request sequence and the three counters are static, so every client instance shares them.
 */
package org.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.util.HashMap;

public abstract class JSONRpcClient {
    /**
     * Incremented once per request built. As a short it wraps from 32767 to -32768, and masking
     * with 0xFFFF turns that into 32768, so the low half of the id stays non-negative.
     */
    private static short REQ_SEQ=1;
    public static boolean DEBUG=true;
    public static int successCount=0;
    public static int failureCount=0;
    public static int requestCount=0;
    public boolean isCancel=false;
    /**
     * Generates a JSONRpc request.
     * @param rpcInvocation the JSONRpc invocation.
     * @return the JSON string of the JSONRpc request.
     * @exception JSONRpcException thrown if a JSON error occurs.
     */
    private String getJSONRpcInvocationString(JSONRpcInvocation rpcInvocation) throws JSONRpcException {
        // For invocation id 3 and sequence 5, the id sent is 3<<16 | 5 = 196613. WriteClassName
        // adds type names to the serialized params, and DisableCircularReferenceDetect writes
        // repeated objects out in full.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // invocation id shifted into the high 16 bits, combined with the request sequence
        map.put("id",rpcInvocation.getId()<<16|(REQ_SEQ++ & 0xFFFF));
        map.put("method",rpcInvocation.getMethod());
        map.put("params",rpcInvocation.getParams());
        return JSON.toJSONString(map, SerializerFeature.WriteClassName,SerializerFeature.DisableCircularReferenceDetect);
    }

    public void invoke(JSONRpcInvocation rpcInvocation, JSONRpcCallback callback) {
        Object returnObject = null;
        try {
            // A failing preInvoke is only printed, so the call still goes ahead.
            if(!isCancel)callback.preInvoke(rpcInvocation);
        }catch(Throwable t){
            t.printStackTrace();
        }

        try {
            if(!isCancel){
                returnObject = execute(rpcInvocation);
                // successCount rises before onSuccess runs. If onSuccess throws, the Throwable
                // branch also calls onException and counts a failure, so one request can be
                // counted as both.
                successCount++;
                if(!isCancel)callback.onSuccess(rpcInvocation, returnObject);
            }

        }catch(JSONRpcException je){
            failureCount++;
            if(!isCancel)callback.onException(rpcInvocation, je);
        }catch(Throwable t){
            failureCount++;
            if(!isCancel)callback.onException(rpcInvocation, t);
        }finally{
            // Runs for every invoke, including ones skipped because isCancel was already set.
            requestCount++;
        }

    }

    private Object execute(JSONRpcInvocation rpcInvocation) throws JSONRpcException {
        String jsonrpcRequestString = null;
        String jsonResponseString = null;
        Object returnObject = null;
        try{
            jsonrpcRequestString = getJSONRpcInvocationString(rpcInvocation);                  
            if(DEBUG){
                System.out.println("[JSONRpcClient] request: " + jsonrpcRequestString);
            }
            jsonResponseString = doPost(jsonrpcRequestString, rpcInvocation.isRetry());
            if(DEBUG){
                System.out.println("[JSONRpcClient] response: " + jsonResponseString);
            }
            // A null reply becomes code 594, the same code used for I/O failures; JSON errors
            // while building the request get 590.
            if (jsonResponseString == null){
                throw new JSONRpcException(594, "response is null", null);
            }       
        }catch(JSONException je){
            throw new JSONRpcException(590, je.getMessage(), je);
        }catch(IOException e){
            throw new JSONRpcException(594, e.getMessage(), e);
        }
        com.alibaba.fastjson.JSONObject jsonResponse = JSON.parseObject(jsonResponseString);
        // An error member takes precedence over result: the error object is mapped onto
        // JSONRpcException and thrown. A response with neither member yields null.
        if (jsonResponse.containsKey("error")) {
            com.alibaba.fastjson.JSONObject jsonError = jsonResponse.getJSONObject("error");
            throw JSON.toJavaObject(jsonError, JSONRpcException.class);
        }           
        if (jsonResponse.containsKey("result")) {
            Object jsonResult = jsonResponse.get("result");
            returnObject = jsonResult;
            // An object result without a javaClass field yields null rather than the raw map. A
            // string, number or boolean result is returned as parsed.
            if (jsonResult instanceof com.alibaba.fastjson.JSONObject) {
                com.alibaba.fastjson.JSONObject jsonoResult = (com.alibaba.fastjson.JSONObject) jsonResult;
                String clazz = jsonoResult.getString("javaClass");
                if (clazz != null) {
                    try{
                        Class c = JSONUtil.forJavaClass(clazz);
                        returnObject = JSON.toJavaObject(jsonoResult, c);
                    }catch(ClassNotFoundException cne){
                        throw new JSONRpcException(592, cne.getMessage(), cne);
                    }
                } else {
                    returnObject = null;
                }
            } else if (jsonResult instanceof com.alibaba.fastjson.JSONArray) {
                com.alibaba.fastjson.JSONArray jsonoArray = (com.alibaba.fastjson.JSONArray) jsonResult;
                Object[] returnObjects = new Object[jsonoArray.size()];
                for (int i = 0; i < jsonoArray.size(); i++) {
                    if (!(jsonoArray.get(i) instanceof com.alibaba.fastjson.JSONObject)) {
                        // a string, number or boolean is its own value
                        returnObjects[i] = jsonoArray.get(i);
                        continue;
                    }
                    com.alibaba.fastjson.JSONObject jsonoResult = jsonoArray.getJSONObject(i);
                    String clazz = jsonoResult.getString("javaClass");
                    if (clazz != null) {
                        try{
                            Class c = JSONUtil.forJavaClass(clazz);
                            returnObjects[i] = JSON.toJavaObject(jsonoResult, c);
                        }catch(ClassNotFoundException cne){
                            throw new JSONRpcException(592, cne.getMessage(), cne);
                        }
                    } else {
                        returnObjects[i] = null;
                    }
                }
                returnObject = returnObjects; 
            }           
        }

        return returnObject;
    }
    /**
     * Sends an JSONRPC request.
     * @param request the JSON request.
     * @param retry whether the request is a retry.
     * @return String the JSON response.
     */
    protected abstract String doPost(String request, boolean retry) throws IOException;


}
