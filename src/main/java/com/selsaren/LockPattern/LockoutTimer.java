/*
 * Drives the gesture lockout countdown for LockoutRunnable. Each tick publishes the seconds left
 * through the static UnlockGesturePasswordActivity.unlockTimeoutCount and updates statusText.
 * onFinish enables the pattern view and sets errorCount to zero, so PatternListener counts five
 * fresh attempts.
 */
package com.selsaren.LockPattern;

import android.graphics.Color;
import android.os.CountDownTimer;

class LockoutTimer extends CountDownTimer {
	final LockoutRunnable parent;

	LockoutTimer(LockoutRunnable parent, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.parent = parent;
	}

	public void onFinish() {
		this.parent.activity.patternView.setEnabled(true);
		this.parent.activity.errorCount = 0;
	}

	public void onTick(long millisUntilFinished) {
		// The remaining ms; e.g. 60001 gives 60 - 1 = 59, and the final ticks give 0
		// and switch to the retry prompt.
		UnlockGesturePasswordActivity.unlockTimeoutCount = (int) (millisUntilFinished / 1000L) - 1;
		if (UnlockGesturePasswordActivity.unlockTimeoutCount > 0) {
			this.parent.activity.statusText.setText(UnlockGesturePasswordActivity.unlockTimeoutCount+ " s后再次输入");
		}else{
			this.parent.activity.statusText.setText("请再次输入解锁图案");
			this.parent.activity.statusText.setTextColor(Color.WHITE);
		}
	}
}
