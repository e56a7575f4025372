/*
 * A CountDownTimer for UnlockPasswordActivity that on each tick only stores the whole seconds
 * left, minus one, in the static unlockSecondsLeft. Finishing does nothing, so the last stored
 * value remains.
 */
package com.selsaren.LockPattern;

import android.os.CountDownTimer;

class PasswordTimer extends CountDownTimer {
	final UnlockPasswordActivity activity;

	PasswordTimer(UnlockPasswordActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	public void onFinish() {
	}

	public void onTick(long millisUntilFinished) {
		UnlockPasswordActivity.unlockSecondsLeft = (int) (millisUntilFinished / 1000L) - 1;
	}
}
