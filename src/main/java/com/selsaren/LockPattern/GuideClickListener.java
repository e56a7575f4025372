/*
 * On click, clears the stored lock pattern, opens CreateGesturePasswordActivity and finishes the
 * guide activity, so the guide is no longer on the back stack.
 */
package com.selsaren.LockPattern;

import android.content.Intent;
import android.view.View;

import com.selsaren.LockPatternView.CreateGesturePasswordActivity;

/**
 * 启动创建手势密码界面 设置界面设计图案密码
 */
class GuideClickListener implements View.OnClickListener {

	final GuideGesturePasswordActivity activity;

	GuideClickListener(GuideGesturePasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		App.getInstance().getLockPatternStore().clearLock();
		Intent intent = new Intent(this.activity, CreateGesturePasswordActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
