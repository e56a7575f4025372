package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

/* Stand-in for the Umeng social SDK's service factory: one service per descriptor. */
public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return UMSocialService.get(descriptor);
	}
}
