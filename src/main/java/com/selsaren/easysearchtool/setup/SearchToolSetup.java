package com.selsaren.easysearchtool.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selsaren.easysearchtool.fast.model.AppInfoList;
import com.selsaren.easysearchtool.fast.settings.PreferenceSearchSettings;

/**
 * Writes the defaults of the app search list preferences that are not set yet, so the settings
 * screen shows the values in use.
 */
public class SearchToolSetup {
	/**
	 * Only the string list preferences are written; checkboxes rely on the getBoolean defaults.
	 * Existing values are never overwritten.
	 */
	public static void init(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		putIfAbsent(prefs, editor, PreferenceSearchSettings.THEME, PreferenceSearchSettings.DEFAULT_THEME);
		putIfAbsent(prefs, editor, PreferenceSearchSettings.ICON_SIZE, PreferenceSearchSettings.DEFAULT_ICON_SIZE);
		// The enum name is written because getSortMode reads it back with valueOf.
		putIfAbsent(prefs, editor, PreferenceSearchSettings.SORT_ORDER, AppInfoList.SortMode.MOST_USED.name());
		putIfAbsent(prefs, editor, PreferenceSearchSettings.MAX_LINES, PreferenceSearchSettings.DEFAULT_MAX_LINES);
		// commit writes synchronously, so the defaults are stored before init returns.
		editor.commit();
	}

	private static void putIfAbsent(SharedPreferences prefs, SharedPreferences.Editor editor, String key, String value) {
		if (!prefs.contains(key)) {
			editor.putString(key, value);
		}
	}
}
