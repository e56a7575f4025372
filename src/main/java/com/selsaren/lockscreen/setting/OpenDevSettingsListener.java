/*
 * Opens the system developer options screen when the guide dialog's confirm button is pressed.
 */
package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenDevSettingsListener implements DialogInterface.OnClickListener{
	final LockScreenGuideDialog guide;
	
	OpenDevSettingsListener(LockScreenGuideDialog guide) {
		this.guide = guide;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which){
		Intent intent=new Intent();
		// No NEW_TASK flag is set here, so the start relies on guide.context being an Activity.
		intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		guide.context.startActivity(intent);
	}
}
