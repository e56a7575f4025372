/*
 * Stand-in for the Umeng auto-update agent (the app checks for updates itself, through
 * UpdateManager2): its one switch does nothing.
 */
package com.umeng.update;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean wifiOnly) {
	}
}
