package com.selsaren.lockscreen;

import android.os.Handler;

/**
 * Main-thread handler of LoadingActivity; it runs the delayed start of the loading work.
 */
class LoadingHandler extends Handler {
	final LoadingActivity activity;

	LoadingHandler(LoadingActivity activity) {
		this.activity = activity;
	}
}
