package com.selsaren.lockscreen.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.selsaren.R;

import java.io.File;

/**
 * Default data written once, on the first start after install: the default values of the
 * settings screen, and the chosen background: the first picture that WelcomeActivity copies.
 */
public class DefaultDataLoader {

	public static void load(Context context) {
		PreferenceManager.setDefaultValues(context, R.xml.setting, false);
		context.getSharedPreferences("BackGroundPicture", Context.MODE_PRIVATE).edit().putString("Bg_File_Path",
				context.getFilesDir().getAbsolutePath() + File.separator + "backgroundimage" + File.separator + "bg0").commit();
	}
}
