package com.selsaren.lockscreen.setting;

import android.content.Context;
import android.content.Intent;

import com.selsaren.R;
import com.selsaren.easysearchtool.fast.ui.SearchActivity;

/**
 * The desktop shortcut to the T9 app search: enable() asks the launcher to install it (the
 * INSTALL_SHORTCUT broadcast) and remembers that it did, which isEnabled() reports.
 */
class T9ShortcutFeature {
	private final Context context;

	T9ShortcutFeature(Context context) {
		this.context = context;
	}

	boolean isEnabled() {
		return context.getSharedPreferences("T9Shortcut", Context.MODE_PRIVATE).getBoolean("created", false);
	}

	void enable() {
		Intent searchIntent = new Intent(context, SearchActivity.class);
		searchIntent.setAction(Intent.ACTION_MAIN);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, searchIntent);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "T9搜索");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.t9));
		context.sendBroadcast(shortcutIntent);
		context.getSharedPreferences("T9Shortcut", Context.MODE_PRIVATE).edit().putBoolean("created", true).commit();
	}
}
