/*
 * Click handler for the meeting title: it starts navi_activity as a new task with the view's
 * address in the "address" extra, then logs an analytics event.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class NaviClickListener implements View.OnClickListener {
	private final Context context;
	final PushMsgView view;

	NaviClickListener(PushMsgView view, Context ctx) {
		this.view = view;
		context = ctx;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, navi_activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("address", view.address);
		context.startActivity(intent);
		MobclickAgent.onEvent(context, "nav");
	}

}
