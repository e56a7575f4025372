package com.selsaren.LockPattern;

import android.os.CountDownTimer;

class WrongPatternTimer extends CountDownTimer {
	final UnlockGesturePasswordActivity activity;

	WrongPatternTimer(UnlockGesturePasswordActivity paramUnlockGesturePasswordActivity,long paramLong1, long paramLong2) {
		super(paramLong1, paramLong2);
		this.activity = paramUnlockGesturePasswordActivity;
	}

	public void onFinish() {
	}

	public void onTick(long paramLong){
		// Stores remaining seconds minus one, e.g. 5000 ms left gives 4; onFinish does nothing.
		UnlockGesturePasswordActivity.unlockSecondsLeft = (int) (paramLong / 1000L) - 1;
	}
}
