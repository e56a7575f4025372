/*
 * Stand-in for the Umeng notification click handler: called with the message of a clicked
 * push notification.
 */
package com.umeng.message;

import android.content.Context;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, com.umeng.message.entity.UMessage message) {
	}
}
