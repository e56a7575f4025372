package com.selsaren.share;

import android.view.View;

/**
 * 点击空白处关闭分享页面
 */
class ShareClickListener implements View.OnClickListener {
	final Share_Activity activity;

	ShareClickListener(Share_Activity activity) {
		this.activity = activity;
	}

	/**
	 * Any click on the attached view finishes the activity without sharing anything.
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
