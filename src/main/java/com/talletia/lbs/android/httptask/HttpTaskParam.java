package com.talletia.lbs.android.httptask;

/**
 * A null requestStr makes HttpTask send a GET; a non-null one is sent as the POST body.
 */
public class HttpTaskParam {
    private String url = null;    
    private String requestStr = null;
    
    public HttpTaskParam(String url, String requestStr) {       
        this.url   = url;
        this.requestStr = requestStr;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setRequestStr(String requestStr) {
        this.requestStr = requestStr;
    }
    
    public String getUrl() {
        return url;
    }
    
    public String getRequestStr() {
        return requestStr;
    }
    
}
