/*
 * Writes every message under one tag, prefixed with the calling code's location in the form
 * "File[line](method): ". Each public level method builds that prefix through getMethodInfo, which
 * reads the current stack.
 */
package com.talletia.retrieve.utils;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public final class LogHelper {
    private static final String TAG = "RetrieveClient";

    /**
     * get the info of the method position, include file name,method name,line
     * number, if catch an exception, return an empty string
     *
     * @return the info of the method's posistion which need to call
     */
    private static final String getMethodInfo() {
        String result = "";
        try {
            final StackTraceElement ste =
                    new Throwable().getStackTrace()[2];
            result = new StringBuilder().append(ste.getFileName())
                    .append("[").append(ste.getLineNumber()).append("]")
                    .append("(").append(ste.getMethodName()).append(")")
                    .append(": ").toString();
        } catch (final Exception e) {
        }
        // Empty when the stack could not be read, so the message is still logged, just without a
        // prefix.
        return result;
    }

    /**
     * logs for info
     *
     * @param msg the message need to log
     */
    public static void i(final String msg) {
        Log.i(TAG, new StringBuilder().append(getMethodInfo()).append(msg)
                .toString());
    }

    /**
     * logs for debug
     *
     * @param msg the message need to log
     */
    public static void d(final String msg) {
        Log.d(TAG, new StringBuilder().append(getMethodInfo()).append(msg)
                .toString());
    }

    /**
     * logs for verbose
     *
     * @param msg the message need to log
     */
    public static void v(final String msg) {
        Log.v(TAG, new StringBuilder().append(getMethodInfo()).append(msg)
                .toString());
    }

    /**
     * logs for warning
     *
     * @param msg the message need to log
     */
    public static void w(final String msg) {
        Log.w(TAG, new StringBuilder().append(getMethodInfo()).append(msg)
                .toString());
    }

    /**
     * logs for error
     *
     * @param msg the message need to log
     */
    public static void e(final String msg) {
        Log.e(TAG, new StringBuilder().append(getMethodInfo()).append(msg)
                .toString());
    }
}
