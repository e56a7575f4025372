/*
 * Stand-in for the Umeng auto-update agent under its obfuscated name (the app checks for updates
 * itself, through UpdateManager2): its one switch does nothing.
 */
package com.umeng.update;

public class c {

	/** Update-only-on-Wi-Fi switch. */
	public static void a(boolean wifiOnly) {
	}
}
