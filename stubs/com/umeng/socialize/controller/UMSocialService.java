package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the Umeng social SDK's share service. No network: postShare records what would be
 * sent to the platform (text, title, link) in SHARED, then reports success to the listener.
 */
public class UMSocialService {
	/** One share as the platform would receive it. */
	public static class Post {
		public final SHARE_MEDIA platform;
		public final String text, title, targetUrl;

		Post(SHARE_MEDIA platform, String text, String title, String targetUrl) {
			this.platform = platform;
			this.text = text;
			this.title = title;
			this.targetUrl = targetUrl;
		}
	}

	public static final List<Post> SHARED = new ArrayList<Post>();
	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	private String shareContent;
	private final Map<SHARE_MEDIA, BaseShareContent> media = new HashMap<SHARE_MEDIA, BaseShareContent>();

	static synchronized UMSocialService get(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			SERVICES.put(descriptor, service);
		}
		return service;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	/** The content set last for a platform replaces the earlier one. */
	public void setShareMedia(BaseShareContent content) {
		media.put(content.getTargetPlatform(), content);
	}

	public void postShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		BaseShareContent content = media.get(platform);
		// The image set on the content is never recorded, though the SDK sends it with the share.
		Post post = content == null ? new Post(platform, shareContent, null, null)
				: new Post(platform, content.getShareContent() != null ? content.getShareContent()
						: shareContent, content.getTitle(), content.getTargetUrl());
		synchronized (SHARED) {
			SHARED.add(post);
		}
		if (listener != null) {
			// Always code 200 here; the SDK reports other codes when a share fails.
			listener.onComplete(platform, 200, new SocializeEntity());
		}
	}
}
