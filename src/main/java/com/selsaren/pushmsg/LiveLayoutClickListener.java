/*
 * Tapping the outer layout hides the news view and unregisters the refresh receiver, so later
 * refresh broadcasts no longer rebuild the hidden list.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.view.View;

import com.selsaren.share.FloatViewManager;

class LiveLayoutClickListener implements View.OnClickListener {
	final LiveMessageView owner;
	private final Context context;
	LiveLayoutClickListener(LiveMessageView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		//点击后隐藏活动视图
		FloatViewManager.hideNewsView(context);
		owner.unregisterRefreshReceiver();
	}
}
