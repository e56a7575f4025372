/*
 * Callback handed to the social SDK for the Sina share posted from the share activity; its start
 * and completion callbacks are empty, so the result is ignored.
 */
package com.selsaren.notification;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

	final Share_comedy_Activity activity;

	ShareResultListener(Share_comedy_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity entity) {

	}

	@Override
	public void onStart() {

	}
}
