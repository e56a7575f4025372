package com.umeng.socialize.bean;

/* Stand-in for the Umeng social SDK's obfuscated request type holder "f". */
public class f {
	public static final RequestType SOCIAL = RequestType.SOCIAL;
}
