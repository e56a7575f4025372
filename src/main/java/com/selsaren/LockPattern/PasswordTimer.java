package com.selsaren.LockPattern;

import android.os.CountDownTimer;

class PasswordTimer extends CountDownTimer {
	final UnlockPasswordActivity activity;

	PasswordTimer(UnlockPasswordActivity paramUnlockPasswordActivity, long paramLong1,long paramLong2) {
		super(paramLong1, paramLong2);
		this.activity = paramUnlockPasswordActivity;
	}

	public void onFinish() {
	}

	public void onTick(long paramLong) {
		// Only records remaining seconds minus one, e.g. 2000 ms gives 1; onFinish does nothing.
		UnlockPasswordActivity.unlockSecondsLeft = (int) (paramLong / 1000L) - 1;
	}
}
