/*
 * Counts down, and on each tick stores the whole seconds left minus one in the static
 * GesturePasswordView.counter; finishing does nothing.
 */
package com.selsaren.lockscreen.floatwindow;

import android.os.CountDownTimer;

class RetryCountdownTimer extends CountDownTimer {
	final GesturePasswordView owner;

	RetryCountdownTimer(GesturePasswordView view, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = view;
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// For example, 5000 ms left gives 5 - 1 = 4.
		GesturePasswordView.counter = ((int) (millisUntilFinished / 1000L) - 1);
	}
}
