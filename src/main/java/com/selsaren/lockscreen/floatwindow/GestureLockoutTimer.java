/*
 * Counts down a gesture lockout for the GesturePasswordView reached through the owning runnable.
 * Each one-second tick writes the seconds left into the unlock text, and finishing re-enables the
 * pattern view.
 */
package com.selsaren.lockscreen.floatwindow;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.selsaren.R;

class GestureLockoutTimer extends CountDownTimer {
	final GestureLockoutRunnable owner;

	GestureLockoutTimer(GestureLockoutRunnable runnable,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = runnable;
	}

	@Override
	public void onFinish() {
		this.owner.owner.lockPatternView.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// With 60001 ms the first tick computes 60 - 1 = 59. Once fewer than two seconds remain,
		// the value is 0 or less, so the white retry prompt replaces the count.
		this.secondsLeft = ((int) (millisUntilFinished / 1000L) - 1);
		if (this.secondsLeft > 0) {
			this.owner.owner.query.id(R.id.gesturepwd_unlock_text)
					.text(this.secondsLeft + " s后再次输入");
		} else {
			this.owner.owner.query.id(R.id.gesturepwd_unlock_text)
					.text("请再次输入解锁图案");
			this.owner.owner.query.id(R.id.gesturepwd_unlock_text)
					.textColor(Color.WHITE);
		}
	}

	private int secondsLeft;
}
