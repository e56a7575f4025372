/*
 * Stand-in for the Umeng feedback agent under its obfuscated name: the feedback conversation is
 * the vendor's hosted service, so opening it does nothing here.
 */
package com.umeng.fb;

import android.content.Context;

public class k {

	public k(Context context) {
	}

	/** Opens the feedback conversation. */
	public void f() {
	}
}
