/*
 * Opens a fixed vendor personalization app from the confirm button of that vendor's branch of the
 * guide dialog.
 */
package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;
import android.content.Intent;

class HtcPersonalizeListener implements DialogInterface.OnClickListener{
	final LockScreenGuideDialog guide;
	
	HtcPersonalizeListener(LockScreenGuideDialog guide) {
		this.guide = guide;
	}
			

	@Override
	public void onClick(DialogInterface dialog,	int which){
		// The launch intent is looked up by package name, and its action is then forced to MAIN.
		Intent appIntent=guide.context.getPackageManager().getLaunchIntentForPackage("com.htc.home.personalize");
		appIntent.setAction("android.intent.action.MAIN");
		// NEW_TASK lets the start succeed when guide.context is not an Activity.
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		guide.context.startActivity(appIntent);
	}	
}
