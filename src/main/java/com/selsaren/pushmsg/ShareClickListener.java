/*
 * Click handler for the share icon: it asks FloatViewManager to show the share board for its
 * context and logs an analytics event.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.view.View;

import com.selsaren.share.FloatViewManager;
import com.umeng.analytics.MobclickAgent;

class ShareClickListener implements View.OnClickListener {
	final PushMsgView view;
	private final Context context;
	
	ShareClickListener(PushMsgView view, Context ctx) {
		this.view = view;
		context = ctx;
	}
	public void onClick(View v){
		//调出分享栏
		FloatViewManager.showShareBoard(context);
		MobclickAgent.onEvent(context, "add_share");
		
	}

}
