/*
 * Handles a custom notification click by parsing the message's custom payload as JSON and reading
 * its name field. The value read is discarded, and any parse or missing-key failure is only
 * logged.
 */
package com.selsaren.LockPattern;

import android.content.Context;
import android.util.Log;

import com.umeng.message.UmengNotificationClickHandler;

import org.json.JSONObject;

/**
 * 自定义 通知点击行为
 */
class CustomActionHandler extends UmengNotificationClickHandler {
	final App app;

	CustomActionHandler(App app) {
		this.app = app;
	}

	public void dealWithCustomAction(Context context,com.umeng.message.entity.UMessage message) {
		try {
			new JSONObject(message.custom).getString("name");
		} catch (Exception e) {
			Log.v("error", "umengNotification");
			e.printStackTrace();
		}
	}
}
