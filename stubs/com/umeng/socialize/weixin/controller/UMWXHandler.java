package com.umeng.socialize.weixin.controller;

import android.content.Context;

/* Stand-in for the Umeng social SDK's WeChat handler: holds its settings, talks to no client. */
public class UMWXHandler {
	private final String appId;
	private boolean toCircle;
	private boolean added;
	private String title;

	public UMWXHandler(Context context, String appId) {
		this.appId = appId;
	}

	/**
	 * Only sets a flag; the SDK registers WeChat as a share platform here.
	 */
	public void addToSocialSDK() {
		added = true;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	/** Title shown by WeChat for the shared page. */
	public void setTitle(String title) {
		this.title = title;
	}
}
