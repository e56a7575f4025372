package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/* Stand-in for the common base of the Umeng social SDK's per-platform share contents. */
public abstract class BaseShareContent {
	private String shareContent, title, targetUrl;
	private UMImage image;

	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String text) {
		shareContent = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getTitle() {
		return title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
