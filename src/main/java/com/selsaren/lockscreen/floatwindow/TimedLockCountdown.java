/*
 * Runs the post-unlock countdown started by PasswordUnlockView.startUnlockTimer. Each tick stores
 * the seconds left minus one in PasswordUnlockView.remainingSeconds, and finishing clears the lock
 * overlay.
 */
package com.selsaren.lockscreen.floatwindow;

import android.os.CountDownTimer;

class TimedLockCountdown extends CountDownTimer {
	final PasswordUnlockView owner;

	TimedLockCountdown(PasswordUnlockView view, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = view;
	}

	@Override
	public void onFinish() {
		FloatWindowManager.clearLockOverlay(this.owner.getContext());
	}

	@Override
	public void onTick(long millisUntilFinished) {
		PasswordUnlockView.remainingSeconds = ((int) (millisUntilFinished / 1000L) - 1);
	}
}
