package com.selsaren.lockscreen.widget.search.util;

import android.content.Context;

/**
 * Boolean flags kept in a named preferences file (e.g. "WebSitesNavigation"); unset flags read
 * false.
 */
public class SharedPreferencesUtil {
	private Context context;

	public SharedPreferencesUtil(Context context) {
		this.context = context;
	}

	public boolean getBooleanSharedPreferences(String preferenceName, String key) {
		return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public void sharedPreferencesBooleanStore(String preferenceName, String key, boolean value) {
		context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().putBoolean(key, value)
				.commit();
	}
}
