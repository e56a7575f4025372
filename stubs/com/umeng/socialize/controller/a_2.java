package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

/* Stand-in for the Umeng social SDK's obfuscated service factory (same as UMServiceFactory). */
public class a_2 {
	public static UMSocialService a(String descriptor, RequestType type) {
		return UMServiceFactory.getUMSocialService(descriptor, type);
	}
}
