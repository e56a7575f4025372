/*
 * Click handler for the link row: it starts web_activity as a new task, passes the view's url as
 * read at tap time in the "url" extra, and logs an analytics event.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class UrlClickListener implements View.OnClickListener {
	private final Context context;
	final PushMsgView view;

	UrlClickListener(PushMsgView view, Context ctx) {
		this.view = view;
		context = ctx;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, web_activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", view.url);
		context.startActivity(intent);
		MobclickAgent.onEvent(context, "schedule_url");

	}

}
