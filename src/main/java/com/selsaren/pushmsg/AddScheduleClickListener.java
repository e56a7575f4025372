/*
 * Click handler for the reminder icon: it has the view toggle the shown message's follow state and
 * calendar entry, then logs an analytics event.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AddScheduleClickListener implements View.OnClickListener {
	final PushMsgView view;
	private final Context context;
	
	AddScheduleClickListener(PushMsgView view, Context ctx) {
		this.view = view;
		context = ctx;
	}
	@Override
	public void onClick(View v) {
		// 添加日程
		view.toggleReminder();
		MobclickAgent.onEvent(context, "add_schedule");
	}

}
