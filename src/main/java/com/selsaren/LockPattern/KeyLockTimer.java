/*
 * Counts down the keypad lockout started by DisableKeysRunnable and reaches the activity through
 * that runnable. Each tick stores the whole seconds left, minus one, in the static
 * UnlockPasswordActivity.lockoutSecondsLeft and shows the value in statusText while it is
 * positive. onFinish ends the lockout.
 */
package com.selsaren.LockPattern;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.selsaren.R;

class KeyLockTimer extends CountDownTimer {
	final DisableKeysRunnable parent;

	KeyLockTimer(DisableKeysRunnable parent, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.parent = parent;
	}

	/**
	 * Enables the same eleven keys that DisableKeysRunnable disabled and resets longModeErrorCount,
	 * giving a new set of attempts.
	 */
	public void onFinish() {
		this.parent.activity.findViewById(R.id.cbtn_key_0).setEnabled(true);
		this.parent.activity.findViewById(R.id.cbtn_key_1).setEnabled(true);
		this.parent.activity.findViewById(R.id.cbtn_key_2).setEnabled(true);
		this.parent.activity.findViewById(R.id.cbtn_key_3).setEnabled(true);
		this.parent.activity.findViewById(R.id.cbtn_key_4).setEnabled(true);
		this.parent.activity.findViewById(R.id.cbtn_key_5).setEnabled(true);
		this.parent.activity.findViewById(R.id.cbtn_key_6).setEnabled(true);
		this.parent.activity.findViewById(R.id.cbtn_key_7).setEnabled(true);
		this.parent.activity.findViewById(R.id.cbtn_key_8).setEnabled(true);
		this.parent.activity.findViewById(R.id.cbtn_key_9).setEnabled(true);
		this.parent.activity.findViewById(R.id.cbtn_key_del).setEnabled(true);
		this.parent.activity.longModeErrorCount = 0;
		// The prompt and its white colour replace the countdown text left from the last positive
		// tick.
		this.parent.activity.statusText.setText("请再次输入密码");
		this.parent.activity.statusText.setTextColor(Color.WHITE);
	}
	
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 45300 ms gives 45 - 1 = 44. Below 2000 ms the
		// value is 0 or less and the text is left unchanged.
		UnlockPasswordActivity.lockoutSecondsLeft = (int) (millisUntilFinished / 1000L) - 1;
		if (UnlockPasswordActivity.lockoutSecondsLeft > 0) {
			this.parent.activity.statusText.setText(UnlockPasswordActivity.lockoutSecondsLeft + "s之后再输入6位高级密码");
		}
	}
}
