package com.selsaren.easysearchtool.common.log;

import android.util.Log;

/**
 * Shared log helper: writes to the Android log; a null tag is logged as "null".
 */
public class Logger {

	public static void info(String tag, String message) {
		// String.valueOf turns a null message into "null" as well.
		Log.i(String.valueOf(tag), String.valueOf(message));
	}

	public static void debug(String tag, String message) {
		Log.d(String.valueOf(tag), String.valueOf(message));
	}
}
