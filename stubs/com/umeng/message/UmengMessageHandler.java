/*
 * Stand-in for the Umeng push message handler: PushAgent hands each custom message to it.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithCustomMessage(Context context, UMessage message) {
	}
}
