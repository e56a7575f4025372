package com.umeng.socialize.bean;

/* Stand-in for the Umeng social SDK's share platform enum (only the platforms the app uses). */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
