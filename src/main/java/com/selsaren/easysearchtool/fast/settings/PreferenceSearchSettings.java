package com.selsaren.easysearchtool.fast.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selsaren.easysearchtool.fast.model.AppInfoList;

/**
 * SearchSettings read from the default preferences on every call, under the keys that
 * FASTSettingsActivity writes.
 */
public class PreferenceSearchSettings implements SearchSettings {
	/**
	 * These keys are shared with FASTSettingsActivity and SearchToolSetup. Renaming one here
	 * leaves any value stored under the old key unread.
	 */
	public static final String THEME = "fast_theme";
	public static final String ICON_SIZE = "fast_icon_size";
	public static final String SORT_ORDER = "fast_sort_order";
	public static final String MAX_LINES = "fast_max_lines";
	public static final String TEXT_ONLY = "fast_text_only";
	public static final String GAP_SEARCH = "fast_gap_search";
	public static final String PACKAGE_SEARCH = "fast_package_search";
	public static final String CONVERT_UMLAUTS = "fast_convert_umlauts";
	public static final String OPEN_IN_FOR_ALL = "fast_open_in_for_all";

	public static final String DEFAULT_THEME = "light";
	/**
	 * List preferences store strings, so numeric settings are kept as strings and parsed when
	 * read.
	 */
	public static final String DEFAULT_ICON_SIZE = "2";
	public static final String DEFAULT_MAX_LINES = "2";

	private final SharedPreferences prefs;

	public PreferenceSearchSettings(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getTheme() {
		return prefs.getString(THEME, DEFAULT_THEME);
	}

	public boolean isAlternateNamesEnabled() {
		// This default of true must match the checkbox default in FASTSettingsActivity.
		return prefs.getBoolean(CONVERT_UMLAUTS, true);
	}

	public boolean isPackageNameSearchEnabled() {
		return prefs.getBoolean(PACKAGE_SEARCH, false);
	}

	public boolean isGapSearchEnabled() {
		return prefs.getBoolean(GAP_SEARCH, false);
	}

	public boolean isOpenInForAllEnabled() {
		return prefs.getBoolean(OPEN_IN_FOR_ALL, false);
	}

	public boolean isTextOnlyEnabled() {
		return prefs.getBoolean(TEXT_ONLY, false);
	}

	public int getMaxLines() {
		// The settings list only offers "1", "2" or "3", so the parse gets one of those.
		return Integer.parseInt(prefs.getString(MAX_LINES, DEFAULT_MAX_LINES));
	}

	public boolean isGapHighlightEnabled() {
		// There is no key of its own for this; it always follows the gap search setting.
		return isGapSearchEnabled();
	}

	public AppInfoList.SortMode getSortMode() {
		// The stored value is the enum name. valueOf needs an exact match and throws
		// IllegalArgumentException for anything else.
		return AppInfoList.SortMode.valueOf(prefs.getString(SORT_ORDER, AppInfoList.SortMode.MOST_USED.name()));
	}
}
