package com.umeng.socialize.bean;

/* Stand-in for the Umeng social SDK's entity handed to share callbacks. */
public class SocializeEntity {
}
