package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/* Stand-in for the Umeng social SDK's Sina Weibo share content. */
public class SinaShareContent extends BaseShareContent {
	public SinaShareContent(String text) {
		setShareContent(text);
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.SINA;
	}
}
