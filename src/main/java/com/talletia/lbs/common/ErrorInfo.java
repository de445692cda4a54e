/*
 * Status codes and matching messages; OK equals the HTTP success code 200, so a server status can
 * be passed on as a result code.
 */
package com.talletia.lbs.common;

public class ErrorInfo {
	public static final int OK = 200;
	public static final int BAD_PARAMS = -101;
	public static final int NOT_IMPLEMENT = -102;
	public static final String STR_OK = "Operate success";
	public static final String STR_BAD_PARAMS = "Bad params";
	public static final String STR_NOT_IMPLEMENT = "Not implement";
}
