/*
 * Receives missed-call and unread-message notices, copies their bundle fields into the owner
 * activity, then asks it to show the matching notification.
 */
package com.selsaren.notification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 未接来电和信息的显示
 */
class MissCallHandler extends Handler{
	final NotificationDisplayActivity owner;
	MissCallHandler(NotificationDisplayActivity owner){
		this.owner = owner;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message code 1 carries a number and a name; a missing key falls back to an empty string
		// before showMissedNotification(1) runs.
		case 1:
			// 未接来电的内容
			Log.i("notificationdisplay", "-------miss_cal------");
			Bundle bundle1 = msg.getData();
			owner.missedCallNumber = bundle1.getString("number", "");
			owner.missedCallName = bundle1.getString("name", "");
			System.out.println("telephone_number=" + owner.missedCallNumber);
			System.out.println("telephone_name=" + owner.missedCallName);
			owner.showMissedNotification(1);
			break;
		// Message code 2 carries only the text under miss_content; any other code is ignored.
		case 2:
			// 未读短信的内容
			Log.i("notificationdisplay", "--------miss_msg------");
			Bundle bundle2 = msg.getData();
			owner.missedMessageContent = bundle2.getString("miss_content", "");
			owner.showMissedNotification(2);
			break;
		}
	}
}
