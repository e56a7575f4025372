/*
 * Click handler for the outer card area; any tap there hides the floating main view through
 * FloatViewManager.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.view.View;

import com.selsaren.share.FloatViewManager;

class CloseClickListener implements View.OnClickListener {
	private final Context context;
	final PushMsgView view;

	CloseClickListener(PushMsgView view, Context ctx) {
		this.view = view;
		context = ctx;
	}

	@Override
	public void onClick(View v) {
		FloatViewManager.hideMainView(context);
	}

}
