/*
 * Runs the countdown of a password lockout started by LockoutRunnable. Each one-second tick shows
 * the seconds left before the six-digit password may be entered again. Finishing re-enables the
 * digit and delete keys, resets the owner's longFailCount and restores the white prompt text.
 */
package com.selsaren.lockscreen.floatwindow;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.selsaren.R;

class PasswordLockoutTimer extends CountDownTimer {
	final LockoutRunnable owner;

	PasswordLockoutTimer(LockoutRunnable runnable,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = runnable;
	}

	@Override
	public void onFinish() {
		this.owner.owner.findViewById(R.id.cbtn_key_0).setEnabled(true);
		this.owner.owner.findViewById(R.id.cbtn_key_1).setEnabled(true);
		this.owner.owner.findViewById(R.id.cbtn_key_2).setEnabled(true);
		this.owner.owner.findViewById(R.id.cbtn_key_3).setEnabled(true);
		this.owner.owner.findViewById(R.id.cbtn_key_4).setEnabled(true);
		this.owner.owner.findViewById(R.id.cbtn_key_5).setEnabled(true);
		this.owner.owner.findViewById(R.id.cbtn_key_6).setEnabled(true);
		this.owner.owner.findViewById(R.id.cbtn_key_7).setEnabled(true);
		this.owner.owner.findViewById(R.id.cbtn_key_8).setEnabled(true);
		this.owner.owner.findViewById(R.id.cbtn_key_9).setEnabled(true);
		this.owner.owner.findViewById(R.id.cbtn_key_del).setEnabled(true);
		// The long count is reset; longMode keeps its value, so input stays in six-digit mode.
		this.owner.owner.longFailCount = 0;
		this.owner.owner.query.id(R.id.password_unlock_text)
				.text("请再次输入密码");
		this.owner.owner.query.id(R.id.password_unlock_text)
				.textColor(Color.WHITE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// With 60001 ms the first tick gives 60 - 1 = 59. Below two seconds the value is 0, so the
		// last count stays on screen until onFinish replaces it.
		this.secondsLeft = ((int) (millisUntilFinished / 1000L) - 1);
		if (this.secondsLeft > 0)
			this.owner.owner.query.id(R.id.password_unlock_text)
					.text(this.secondsLeft + "s之后再输入6位高级密码");
	}

	private int secondsLeft;
}
