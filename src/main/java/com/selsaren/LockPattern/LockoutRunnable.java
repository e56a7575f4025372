/*
 * Clears and disables the pattern view, then starts a LockoutTimer of 60001 ms that ticks each
 * second and enables the view again when it finishes.
 */
package com.selsaren.LockPattern;

/**
 * 当手势密码被错误输入多次时创建超时监听器
 */
class LockoutRunnable implements Runnable {

	final UnlockGesturePasswordActivity activity;

	LockoutRunnable(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.patternView.clearPattern();
		this.activity.patternView.setEnabled(false);
		new LockoutTimer(this, 60001L, 1000L).start();
	}
}
