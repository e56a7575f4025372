package com.selsaren.lockscreen;

/**
 * Posted by LoadingActivity 200 ms after onCreate: starts the first-run copying or opens Setting.
 */
class LoadingStartTask implements Runnable {
	final LoadingActivity activity;

	LoadingStartTask(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startLoading();
	}
}
