/*
 * Stages and outcomes of one JSON-RPC invocation. An error statically typed as JSONRpcException
 * selects its own onException overload, apart from other throwables.
 */
package org.json;

/**
 * Receives the stages and the outcome of a call that JSONRpcClient.invoke makes.
 */
public interface JSONRpcCallback {
    void preInvoke(JSONRpcInvocation invocation);

    void postInvoke(JSONRpcInvocation invocation);

    void onSuccess(JSONRpcInvocation invocation, Object result);

    void onException(JSONRpcInvocation invocation, Throwable e);

    void onException(JSONRpcInvocation invocation, JSONRpcException e);
}
