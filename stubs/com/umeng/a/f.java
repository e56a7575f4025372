/*
 * Stand-in for the Umeng analytics agent under its obfuscated name: page, event and session
 * reports go nowhere here, so every call does nothing.
 */
package com.umeng.a;

import android.content.Context;

public class f {

	/** Page end (onPause). */
	public static void a(Context context) {
	}

	/** Page start (onResume). */
	public static void b(Context context) {
	}

	/** An event by its id. */
	public static void b(Context context, String eventId) {
	}

	/** Session setup at launch. */
	public static void d(Context context) {
	}

	/** Debug logging switch. */
	public static void e(boolean debug) {
	}
}
