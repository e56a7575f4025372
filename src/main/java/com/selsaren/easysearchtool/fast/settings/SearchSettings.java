package com.selsaren.easysearchtool.fast.settings;

import com.selsaren.easysearchtool.fast.model.AppInfoList;

/**
 * The app search settings (see FASTSettingsActivity).
 */
public interface SearchSettings {
	/** "light", "dark", "transparent" or "transparent_light". */
	String getTheme();

	/**
	 * This is backed by the convert umlauts preference.
	 */
	boolean isAlternateNamesEnabled();

	boolean isPackageNameSearchEnabled();

	boolean isGapSearchEnabled();

	/** Offer "open in Google Play" for every app, not only for those installed from it. */
	boolean isOpenInForAllEnabled();

	/** Text only result cells, without icons. */
	boolean isTextOnlyEnabled();

	/**
	 * 1 to 3, the values offered in the settings.
	 */
	int getMaxLines();

	/** Highlight the characters a gap (subsequence) match found. */
	boolean isGapHighlightEnabled();

	/**
	 * MOST_USED when nothing is stored.
	 */
	AppInfoList.SortMode getSortMode();
}
