/*
 * Shows a long-duration toast from either literal text or a string resource, which the second
 * overload first resolves through the given context.
 */
package com.talletia.retrieve.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper{
	public static void toastShow(Context context, String text){
		Toast toast=Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public static void toastShow(Context context, int resId){
		Toast toast=Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG);
		toast.show();
	}
}
