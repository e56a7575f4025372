/*
 * Clears the drawn pattern. PatternListener posts it 2000 ms after a counted wrong attempt and
 * cancels it when a new pattern starts or is cleared.
 */
package com.selsaren.LockPattern;

/**
 * 重置 图案密码视图
 */
class ResetPatternRunnable implements Runnable {

	final UnlockGesturePasswordActivity activity;

	ResetPatternRunnable(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.patternView.clearPattern();
	}
}
