package com.umeng.socialize.bean;

/* Stand-in for the Umeng social SDK's obfuscated platform holder "g" (same platforms as SHARE_MEDIA). */
public class g {
	public static final SHARE_MEDIA SINA = SHARE_MEDIA.SINA;
	public static final SHARE_MEDIA WEIXIN = SHARE_MEDIA.WEIXIN;
	public static final SHARE_MEDIA WEIXIN_CIRCLE = SHARE_MEDIA.WEIXIN_CIRCLE;
	public static final SHARE_MEDIA QQ = SHARE_MEDIA.QQ;
}
