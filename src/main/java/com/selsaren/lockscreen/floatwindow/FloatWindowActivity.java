/*
 * Ties the lock-screen overlay to this activity's lifetime: onCreate adds the single
 * FloatWindowView through FloatWindowManager, onDestroy removes and releases it, and resume and
 * pause are reported to MobclickAgent.
 */
package com.selsaren.lockscreen.floatwindow;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class FloatWindowActivity extends Activity {

	/**
	 * 悬浮窗视图，悬浮在窗口上
	 */
	private FloatWindowView floatWindowView = null;

	@Override
	public void onCreate(Bundle savedInstancesState) {
		super.onCreate(savedInstancesState);
		showFloatView();
	}

	private void showFloatView(){
		FloatWindowManager.showFloatView(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FloatWindowManager.removeFloatView(getApplicationContext());
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
