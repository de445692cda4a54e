package com.talletia.lbs.android.httptask;

import java.util.HashMap;
import java.util.Map;

/**
 * Http请求结果
 * 
 */
public class HttpTaskResult {
    // 请求返回码定义
    public final static int SUCCESS = 1;

    // 表示请求已提交服务器，服务器处理失败或者终端处理失败
    public final static int FAIL = 2;

    // 表示请求连接建立失败
    public final static int NETWORK_ERROR = 3;

    // 服务器异常错误,用于接口层以后的处理错误
    public final static int SERVER_ERROR = 4;

    public final static String STR_SUCCESS       = "success";
    public final static String STR_FAIL          = "fail";
    public final static String STR_NETWORK_ERROR = "network error";
    public final static String STR_SERVER_ERROR  = "server error";    

    /**
     * Maps server result strings to the codes above, for example "network error" to 3.
     */
    private static Map<String, Integer> ServiceResultMap = null;

    static {
        try {
            System.out.println("HttpTaskResult init");
            ServiceResultMap = new HashMap<String, Integer>();

            ServiceResultMap.put(STR_SUCCESS, new Integer(SUCCESS));
            ServiceResultMap.put(STR_FAIL, new Integer(FAIL));
            ServiceResultMap.put(STR_NETWORK_ERROR, new Integer(NETWORK_ERROR));
            ServiceResultMap.put(STR_SERVER_ERROR, new Integer(SERVER_ERROR));            
        } catch (NumberFormatException e) {
        } 
    }

    // 请求返回码
    private int resultCode = 0;

    // 请求返回的数据，一般是查询结果内容
    private Object resultData = null;

    /**
     * Stays 0, which matches no constant, until setResultCode is called.
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Object getResultData() {
        return resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }   
    
    /**
     * Null returns FAIL (2). An unknown string returns 0. Matching is case-sensitive, so "Success"
     * gives 0.
     */
    public static int getIntResult(String strResult) {
        int result = 0;
        if (strResult == null) {
            result = HttpTaskResult.FAIL;
        } else {
            Integer resultInteger = ServiceResultMap.get(strResult);
            if (resultInteger != null) {
                result = resultInteger.intValue();
            }
        }        
        return result;
    }
}
