package com.talletia.lbs.android.httptask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 异步线程实现
 * 
 */
public class HttpTask extends Thread {
    // 异步回调监听器
    protected HttpTaskListener  listener;
    /**
     * Set by execute just before the thread starts.
     */
    HttpTaskParam        param;

    public void setListener(HttpTaskListener listener) {
        this.listener = listener;
    }

    /**
     * A Thread can start only once, so calling execute a second time on the same instance throws
     * IllegalThreadStateException.
     */
    public void execute(HttpTaskParam param) {
        this.param = param;
        this.start();
    }

    /**
     * The listener must be set before execute. onResult is called on this background thread, not
     * on the caller's thread.
     */
    @Override
    public void run() {
        HttpTaskResult res = doRequest(param);
        listener.onResult(res);
    }

    private HttpTaskResult doRequest(HttpTaskParam param) {
        HttpResponse httpResponse;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpTaskResult taskResult = new HttpTaskResult();
        String url = param.getUrl();
        String paramstr = param.getRequestStr();
        System.out.println("[HttpAsyncTask] doRequest() url:" + url);
        System.out.println("[HttpAsyncTask] doRequest() paramstr:" + paramstr);

        HttpPost httppost;
        HttpGet httpGet;

        try {
            // A non-null request string sends a POST with a UTF-8 body; null sends a GET.
            if (paramstr != null) {
                httppost = new HttpPost(url);
                StringEntity stringEntity = new StringEntity(paramstr, "utf-8");
                httppost.setEntity(stringEntity);
                httpResponse = httpclient.execute(httppost);
            } else {
                httpGet = new HttpGet(url);
                httpResponse = httpclient.execute(httpGet);
            }

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Only SC_OK counts as success, but the body is still read and stored for every other
            // status.
            if (statusCode == HttpStatus.SC_OK) {
                taskResult.setResultCode(HttpTaskResult.SUCCESS);
            } else {
                taskResult.setResultCode(HttpTaskResult.FAIL);
            }
            System.out.println("[HttpAsyncTask] doRequest() statusCode:" + statusCode);
            byte[] entity = EntityUtils.toByteArray(httpResponse.getEntity());
            System.out.println("[HttpAsyncTask] doRequest() Entity:" + entity);
            taskResult.setResultData(entity);
        } catch (Exception e) {
            e.printStackTrace();
            taskResult.setResultCode(HttpTaskResult.NETWORK_ERROR);
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return taskResult;
    }

}
