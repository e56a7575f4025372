package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system developer settings from the Meizu guide dialog.
 */
class MeizuOpenDevSettingsListener implements DialogInterface.OnClickListener{
	final LockScreenGuideDialog guide;
	MeizuOpenDevSettingsListener(LockScreenGuideDialog guide) {
		this.guide = guide;
	}
	@Override
	public void onClick(DialogInterface dialog,	int which) {
		Intent intent=new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		guide.context.startActivity(intent);
	}
}
