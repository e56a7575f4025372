/*
 * Reacts to the pattern view's callbacks for UnlockGesturePasswordActivity. A detected pattern is
 * checked against the app's lock pattern store. A match shows the correct mode, returns RESULT_OK,
 * starts the unlock countdown and closes the activity. A miss shows the wrong mode, counts the
 * attempt and schedules either the pattern reset or the lockout. Starting or clearing a pattern
 * cancels any pending reset so it cannot wipe a new drawing.
 */
package com.selsaren.LockPattern;

import android.app.Activity;
import android.graphics.Color;

import com.selsaren.LockPatternView.LockPatternView;

import java.util.List;

/**
 * 界面用户行为数据回调塔，在这个类里面处理用户行为
 */
class PatternListener implements LockPatternView.OnPatternListener {

	final UnlockGesturePasswordActivity activity;

	PatternListener(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}
	/**
	 * 开始绘制手势时调用
	 */
	@Override
	public void onPatternStart() {
		this.activity.patternView.removeCallbacks(this.activity.resetPatternTask);
		reset();
	}
	/**
	 * 手势被清除时调用
	 */
	@Override
	public void onPatternCleared() {
		this.activity.patternView.removeCallbacks(this.activity.resetPatternTask);
	}
	/**
	 * 检测完成后调用
	 */
	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		if ((pattern != null)) {
			if (App.getInstance().getLockPatternStore().checkPattern(pattern)) {
				this.activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.startUnlockCountdown();
				this.activity.finish();
			} else {
				this.activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// Patterns under four cells are shown as wrong but not counted. For example,
				// errorCount 3 becomes 4 and the text reports 1 attempt left.
				if (pattern.size() >= 4) {
					this.activity.errorCount++;
					// Remaining attempts out of 5.
					int remain = 5 - this.activity.errorCount;
					if (remain >= 0) {
						this.activity.statusText.setText("图形输入错误 请再次输入 还剩下" + remain + "次");
						this.activity.statusText.setTextColor(Color.RED);
						this.activity.statusText.startAnimation(this.activity.shakeAnimation);
					}
				}
				// Both tasks run after 2000 ms. From five errors on, the lockout is posted instead
				// of the plain reset.
				if (this.activity.errorCount >= 5) {
					this.activity.uiHandler.postDelayed(this.activity.lockoutTask, 2000L);
				} else {
					this.activity.patternView.postDelayed(this.activity.resetPatternTask, 2000L);
				}
			}
		}
	}
	/**
	 * 当手势密码检测到一个节点时调用
	 */
	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	private void reset() {
	}
}
