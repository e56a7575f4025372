package com.selsaren.easysearchtool.util.log;

import android.util.Log;

/**
 * The search tool's log: writes to the Android log.
 */
public class Logger {

	private static final String TAG = "EasySearchTool";

	public static void log(String tag, String message) {
		// String.valueOf turns a null tag or message into "null" instead of passing null to Log.
		Log.i(String.valueOf(tag), String.valueOf(message));
	}

	public static void warn(String message) {
		Log.w(TAG, String.valueOf(message));
	}
}
