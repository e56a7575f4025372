/*
 * A CountDownTimer that on each tick only stores the whole seconds left, minus one, in the static
 * UnlockGesturePasswordActivity.unlockSecondsLeft, and does nothing when it finishes.
 */
package com.selsaren.LockPattern;

import android.os.CountDownTimer;

class WrongPatternTimer extends CountDownTimer {
	final UnlockGesturePasswordActivity activity;

	WrongPatternTimer(UnlockGesturePasswordActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	public void onFinish() {
	}

	public void onTick(long millisUntilFinished){
		UnlockGesturePasswordActivity.unlockSecondsLeft = (int) (millisUntilFinished / 1000L) - 1;
	}
}
