/*
 * Reports whether the Wi-Fi network is connected right now.
 */
package com.elvevia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtil {
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null when the device has no Wi-Fi; that counts as not
		// connected.
		return wifi != null && wifi.isConnected();
	}
}
