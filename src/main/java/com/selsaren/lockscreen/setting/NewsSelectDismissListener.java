package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;

/**
 * Cancel button for a Setting dialog, which only closes the dialog.
 */
class NewsSelectDismissListener implements DialogInterface.OnClickListener {
	final Setting setting;
	
	NewsSelectDismissListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();	
	}
}
