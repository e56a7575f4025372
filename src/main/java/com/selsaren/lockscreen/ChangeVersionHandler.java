package com.selsaren.lockscreen;

import android.os.Handler;
import android.os.Message;

/**
 * Ends ChangeVersionActivity when its loading is done (message 3): closes the progress dialog and
 * the screen.
 */
class ChangeVersionHandler extends Handler {
	final ChangeVersionActivity activity;

	ChangeVersionHandler(ChangeVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			ChangeVersionActivity.dismissProgress();
			activity.finish();
		}
	}
}
