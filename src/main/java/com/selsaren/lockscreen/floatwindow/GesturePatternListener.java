/*
 * Handles pattern events from the LockPatternView of a GesturePasswordView by checking each
 * detected pattern against the app's stored lock pattern. A match shows Correct, starts the
 * owner's unlock timer, launches a shortcut for the owner's mode, removes the gesture and float
 * windows and stops FloatWindowService. A mismatch shows Wrong. Patterns of four or more cells add
 * to failCount and show the tries left with a red shake, while shorter ones only raise a toast. At
 * five counted failures the owner's lockoutTask is posted after two seconds; otherwise
 * clearPatternTask is posted for the same delay.
 */
package com.selsaren.lockscreen.floatwindow;

import android.content.Intent;
import android.graphics.Color;

import com.selsaren.LockPattern.App;
import com.selsaren.LockPatternView.LockPatternView;
import com.selsaren.R;
import com.selsaren.lockscreen.unlock.ShortcutLauncher;

import java.util.List;

class GesturePatternListener implements LockPatternView.OnPatternListener {
	final GesturePasswordView owner;

	GesturePatternListener(GesturePasswordView view) {
		this.owner = view;
	}

	@Override
	public void onPatternCleared() {
		// Cancels the delayed clear posted after a wrong pattern, so it cannot fire after the
		// pattern has already been cleared.
		owner.lockPatternView.removeCallbacks(owner.clearPatternTask);
		onCleared();
	}

	@Override
	public void onPatternStart() {
		// A new stroke cancels any pending delayed clear, so the pattern being drawn is not wiped
		// part-way through.
		this.owner.lockPatternView.removeCallbacks(this.owner.clearPatternTask);
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// A null pattern is ignored: it changes no display mode and no count.
		if (pattern != null)
			if (App.getInstance().getLockPatternStore().checkPattern(pattern)) {
				this.owner.lockPatternView
						.setDisplayMode(LockPatternView.DisplayMode.Correct);
				owner.startUnlockTimer();
				new ShortcutLauncher(this.owner.getContext(), owner.mode);
				FloatWindowManager.removeGesturePassword(this.owner.getContext());
				FloatWindowManager.removeFloatView(this.owner.getContext());
				Intent intent = new Intent(this.owner.getContext(), FloatWindowService.class);
				owner.getContext().stopService(intent);

			} else {
				this.owner.lockPatternView
						.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// Patterns shorter than four cells never add to failCount, so they cannot bring on
				// a lockout.
				if (pattern.size() >= 4) {
					this.failCount += 1;
					// Example: on the third counted failure this gives 5 - 3 = 2.
					int RemainingTimes = 5 - this.failCount;
					if (RemainingTimes >= 0) {
						this.owner.query
								.id(R.id.gesturepwd_unlock_text)
								.text("图形输入错误 请再次输入 还剩下"
										+ RemainingTimes + "次");
						this.owner.query
								.id(R.id.gesturepwd_unlock_text)
								.textColor(Color.RED);
						this.owner.query
								.id(R.id.gesturepwd_unlock_text)
								.animate(this.owner.shakeAnimation);
					}
				} else {
					this.owner.showToast("输入图形不符合规定最少4个");
				}
				// after five wrong patterns the view is locked out, otherwise the pattern is cleared
				if (this.failCount >= 5) {
					this.failCount = 0;
					this.owner.handler.postDelayed(this.owner.lockoutTask, 2000L);
				} else
					this.owner.lockPatternView.postDelayed(
							owner.clearPatternTask, 2000L);
			}
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	/**
	 * Counted failures since the last lockout; reset when a lockout starts.
	 */
	private int failCount;

	private void onCleared() {
	}
}
