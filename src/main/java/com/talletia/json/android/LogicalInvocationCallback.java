package com.talletia.json.android;

import org.json.JSONRpcException;

/**
 * LogicHttpTask picks the overload by the argument's static type; the Exception variant receives
 * ZteException.
 */
public interface LogicalInvocationCallback {
    void onRefresh(LogicHttpTask task, Object result);
    void onException(LogicHttpTask task, Throwable e);
    void onException(LogicHttpTask task, JSONRpcException e);
    void onException(LogicHttpTask task, Exception e);
}
