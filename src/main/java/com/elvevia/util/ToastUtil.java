/*
 * Shows a long or short toast with the given text in one call.
 */
package com.elvevia.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showLong(Context context,String info){
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
	public static void showShort(Context context,String info){
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
}
