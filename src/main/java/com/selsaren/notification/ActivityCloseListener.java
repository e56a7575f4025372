/*
 * Click listener that finishes the share activity it was built with, so a tap on its view closes
 * that screen.
 */
package com.selsaren.notification;

import android.view.View;

class ActivityCloseListener implements View.OnClickListener {
	final Share_comedy_Activity activity;

	ActivityCloseListener(Share_comedy_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
