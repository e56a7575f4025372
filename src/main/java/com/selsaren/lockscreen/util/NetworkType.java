/*
 * Classifies the current connection as Wi-Fi, mobile or none, preferring Wi-Fi, and sets the
 * shared refresh interval to match.
 */
package com.selsaren.lockscreen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkType {

	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	public static int refreshInterval;

	public static int getNetworkType(Context context) {
		int netType = TYPE_NONE;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without Wi-Fi or without a mobile radio has no NetworkInfo of that type.
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
		// A network that is still connecting already counts, and Wi-Fi wins when both are up.
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			netType = TYPE_WIFI;
		} else {
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
			if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
				netType = TYPE_MOBILE;
			}
		}

		// Wi-Fi sets 7,200,000 ms (2 h) and mobile 18,000,000 ms (5 h); with no network
		// refreshInterval keeps its previous value, 0 before any classification.
		switch (netType) {
			case TYPE_WIFI:
				refreshInterval = 2 * 60 * 60 * 1000;
				//每2小时更新一次
				break;
			case TYPE_MOBILE:
				refreshInterval = 5 * 60 * 60 * 1000;
				//每5小时更新一次
				break;
		}
		return netType;
	}
}
