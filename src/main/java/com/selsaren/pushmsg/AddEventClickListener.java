/*
 * Click handler that opens the AddEventByUser screen; the new-task flag lets it start from a
 * context that may not be an activity.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selsaren.calendar.AddEventByUser;

class AddEventClickListener implements View.OnClickListener{
	final PushMsgView view;
	private final Context context;
	
	AddEventClickListener(PushMsgView view, Context ctx) {
		this.view = view;
		context = ctx;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent=new Intent(context,AddEventByUser.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
