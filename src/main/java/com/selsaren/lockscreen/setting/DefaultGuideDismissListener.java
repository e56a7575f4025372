package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;

/**
 * Guide cancel button, which only closes the dialog.
 */
class DefaultGuideDismissListener implements DialogInterface.OnClickListener {
	final LockScreenGuideDialog guide;
	
	DefaultGuideDismissListener(LockScreenGuideDialog guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	}
}
