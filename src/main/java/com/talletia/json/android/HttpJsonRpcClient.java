package com.talletia.json.android;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONRpcClient;

public class HttpJsonRpcClient extends JSONRpcClient {
   
    public String xOnlineHost;
    public String endPoint;

    public HttpJsonRpcClient(String endPoint) {

        this.endPoint = endPoint;
      

        if (endPoint != null && endPoint.length() > 0) {
            // host part between "//" and the next "/", or the end when there is no path
            int startIndex = endPoint.indexOf("/") + 2;
            int endIndex = endPoint.substring(startIndex).indexOf("/");
            xOnlineHost = endIndex < 0 ? endPoint.substring(startIndex)
                    : endPoint.substring(startIndex, startIndex + endIndex);
        }
    }

    @Override
    protected String doPost(String jsonstr, boolean retry) throws IOException {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        String result = null;
        HttpPost httppost = new HttpPost(this.endPoint);
        try {
            StringEntity stringEntity = new StringEntity(jsonstr, "utf-8");
            httppost.setEntity(stringEntity);
            HttpResponse response = httpclient.execute(httppost);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity());
            }

            System.out.println("[HttpJsonRpcClient] statusCode:" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;

    }


}
