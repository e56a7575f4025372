package com.selsaren.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 微博分享的回调，开始和完成时都不做处理
 */
class WeiboShareCallback implements SocializeListeners.SnsPostListener {
	final Share_Activity activity;

	WeiboShareCallback(Share_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
	}
}
