package com.selsaren.lockscreen.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.selsaren.R;

/**
 * Default data written once, on the first start after install: the default values of the
 * settings screen.
 */
public class DefaultDataLoader {

	public static void load(Context context) {
		PreferenceManager.setDefaultValues(context, R.xml.setting, false);
	}
}
