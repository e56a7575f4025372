/*
 * Stand-in for the Umeng push click tracker: click reports go nowhere here.
 */
package com.umeng.message;

import android.content.Context;

public class UTrack {

	private static final UTrack INSTANCE = new UTrack();

	public static UTrack getInstance(Context context) {
		return INSTANCE;
	}

	public void trackMsgClick(com.umeng.message.entity.UMessage message) {
	}
}
