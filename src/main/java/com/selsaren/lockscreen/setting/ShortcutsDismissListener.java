/*
 * Closes the app picker dialog from its cancel button without changing any shortcut.
 */
package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;

class ShortcutsDismissListener implements DialogInterface.OnClickListener{
	final ShortcutsConfiguration configuration;
			
	ShortcutsDismissListener(ShortcutsConfiguration context) {
		this.configuration = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Calling cancel() after dismiss() still delivers any cancel callback.
		dialog.dismiss();
		dialog.cancel();
	}
}
