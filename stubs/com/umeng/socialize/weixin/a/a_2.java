package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.weixin.controller.UMWXHandler;

/* Stand-in for the Umeng social SDK's obfuscated WeChat handler (e = addToSocialSDK, d = setToCircle). */
public class a_2 extends UMWXHandler {
	public a_2(Context context, String appId) {
		super(context, appId);
	}

	public void e() {
		addToSocialSDK();
	}

	public void d(boolean toCircle) {
		setToCircle(toCircle);
	}
}
