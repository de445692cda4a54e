package com.talletia.json.android;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONRpcCallback;
import org.json.JSONRpcException;
import org.json.JSONRpcInvocation;

/**
 * This is a JSON-RPC call that also acts as its own callback. run() passes this task to mClient as
 * both the invocation and the callback, and the outcome is forwarded to activityCallback.
 */
public class LogicHttpTask extends JSONRpcInvocation implements Task,
        JSONRpcCallback {

    public LogicalInvocationCallback activityCallback;
    public boolean isCanceled;
    public boolean blRetry;

    public HttpJsonRpcClient mClient;

    /**
     * This constructor leaves mClient null, so it must be set before run() or cancelTask().
     */
    public LogicHttpTask(int id, String method, Object[] params,
            LogicalInvocationCallback callback) {
        super(id, method, params);
        this.activityCallback = callback;
        this.isCanceled = false; // default false
        this.blRetry = true; // default true
    }

    public LogicHttpTask(int id, String method, Object[] params,
            LogicalInvocationCallback callback, HttpJsonRpcClient client) {
        super(id, method, params);
        this.activityCallback = callback;
        this.isCanceled = false; // default false
        this.blRetry = true; // default true
        this.mClient = client;
    }

    public LogicHttpTask(JSONRpcInvocation jsonRpcInvocation,
            LogicalInvocationCallback callback, HttpJsonRpcClient client) {
        super(jsonRpcInvocation.id, jsonRpcInvocation.method, jsonRpcInvocation.params);
        this.activityCallback = callback;
        this.isCanceled = false; // default false
        this.blRetry = true; // default true
        this.mClient = client;
    }

    /**
     * If the callback is an Activity, delivery is posted to its UI thread. Otherwise onRefresh
     * runs on whichever thread called onSuccess.
     */
    public void callbackMethod(final LogicHttpTask task, final Object obj) {
        if (task.activityCallback instanceof Activity) {
            ((Activity) task.activityCallback).runOnUiThread(new RefreshRunnable(
                    task, obj));
        } else {
            task.activityCallback.onRefresh(task, obj);
        }
    }



    @Override
    public void run() {
        mClient.invoke(this, this);

    }

    @Override
    public void preInvoke(JSONRpcInvocation invocation) {

    }

    @Override
    public void postInvoke(JSONRpcInvocation invocation) {
    }

    @Override
    public void onSuccess(JSONRpcInvocation invocation, Object result) {
        // The cast holds because run() passes this task itself as the invocation.
        callbackMethod((LogicHttpTask) invocation, result);

    }

    @Override
    public void onException(JSONRpcInvocation invocation, Throwable e) {
        // 此处通知界面显示失败
        // LogicHttpTask就算不加invocation.id，也可以通过task.id获得,因为继承于invocation
        if (((LogicHttpTask) invocation).activityCallback instanceof Activity) {

            ((Activity) ((LogicHttpTask) invocation).activityCallback)
                    .runOnUiThread(new ThrowableRunnable(invocation, e));
        } else {
            ((LogicHttpTask) invocation).activityCallback.onException(
                    (LogicHttpTask) invocation, e);
        }
    }

    @Override
    public void onException(JSONRpcInvocation invocation, JSONRpcException e) {

        // 转成zteException处理异常
        if (e.getCode() == 490) {
            try {
                ZteException zteException = new ZteException();
                zteException.fromJSON((JSONObject) e.getDetail());
                if (((LogicHttpTask) invocation).activityCallback instanceof Activity) {

                    ((Activity) ((LogicHttpTask) invocation).activityCallback)
                            .runOnUiThread(new Runnable() {
                                public void run() {
                                    activityCallback.onException((LogicHttpTask) invocation,
                                            zteException);
                                }
                            });
                } else {
                    // Because ZteException extends Exception, this call selects the
                    // onException(task, Exception) overload.
                    activityCallback.onException((LogicHttpTask) invocation,
                            zteException);
                }
            } catch (JSONException | ClassCastException e1) {
                // a detail that can't be read as a ZteException: the error is reported as it came
                if (((LogicHttpTask) invocation).activityCallback instanceof Activity) {
                    ((Activity) ((LogicHttpTask) invocation).activityCallback)
                            .runOnUiThread(new RpcExceptionRunnable(invocation, e));
                } else {
                    activityCallback.onException((LogicHttpTask) invocation, e);
                }
            }

        } else {
            if (((LogicHttpTask) invocation).activityCallback instanceof Activity) {

                ((Activity) ((LogicHttpTask) invocation).activityCallback)
                        .runOnUiThread(new RpcExceptionRunnable(invocation, e));
            } else {

                ((LogicHttpTask) invocation).activityCallback.onException(
                        (LogicHttpTask) invocation, e);

            }
        }
    }

    

    /**
     * This sets a flag on mClient, so every other task sharing that client sees it too.
     */
    public void cancelTask() {
        mClient.isCancel = true;
    }
    
    
    /**
     * These runnables carry the invocation and the error to the UI thread and deliver them to the
     * outer task's activityCallback.
     */
    class ThrowableRunnable implements Runnable {
        JSONRpcInvocation invocation;
        Throwable throwable;

        public ThrowableRunnable(JSONRpcInvocation invocation,
                Throwable throwable) {
            this.invocation = invocation;
            this.throwable = throwable;
        }

        public void run() {
            // The static type Throwable picks the Throwable overload here.
            activityCallback.onException((LogicHttpTask) invocation, throwable);
        }

    }

    class RpcExceptionRunnable implements Runnable {
        JSONRpcInvocation invocation;
        JSONRpcException exception;

        public RpcExceptionRunnable(JSONRpcInvocation invocation,
                JSONRpcException exception) {
            this.invocation = invocation;
            this.exception = exception;
        }

        public void run() {
            // The static type JSONRpcException picks the JSONRpcException overload here.
            activityCallback.onException((LogicHttpTask) invocation, exception);
        }

    }
   

    class RefreshRunnable implements Runnable {
        LogicHttpTask task;
        Object result;

        public RefreshRunnable(LogicHttpTask task, Object result) {
            this.task = task;
            this.result = result;
        }

        public void run() {
            task.activityCallback.onRefresh(task, result);

        }

    }

   
}
