/*
 * Checks on construction whether background images still need downloading and, when the device is
 * online, starts one BackgroundDownloadTask for the current resource name.
 */
package com.selsaren.lockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BackgroundManager {

	private String backgroundUrl;
	private SharedPreferences prefs;

	public BackgroundManager(Context context){
		downloadIfNeeded(context);
	}
	/**
	 * A missing ifbgdownloaded counts as done, so a download starts only once it is stored false;
	 * each construction fetches at most one image.
	 */
	private void downloadIfNeeded(Context context){
		prefs = context.getSharedPreferences("BackGroundPicture", context.MODE_PRIVATE);
		//如果bg0~bg10未被（全部）下载，则自动下载
		if(!prefs.getBoolean("ifbgdownloaded", true)){
			//如果网络状态可用
			if(isOnline(context)){
				downloadBackground(context);
			}
		}
	}
	private void downloadBackground(Context context){
		// Seeds background_resource_name with bg0 on first use, which BackgroundDownloadTask
		// relies on when advancing it.
		String resourceName = prefs.getString("background_resource_name",null);
		if(resourceName == null){
			resourceName = "bg0";
			prefs.edit().putString("background_resource_name", "bg0").commit();
		}
		backgroundUrl = ServerAddress.of("http://bg.example/lockscreenwebdata/bg/" + resourceName + ".jpg");
		new BackgroundDownloadTask(context).execute(new String[]{backgroundUrl});
	}
	
	private boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) {
			return false;
		}
		// Any connected network, or a Wi-Fi network in any state, counts as online.
		return cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED
				|| cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
	}
}
