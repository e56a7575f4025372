/*
 * Full-screen gesture-unlock view added by FloatWindowManager.showGesturePassword: it inflates the
 * gesture layout into itself, shows a fixed background, and hooks a LockPatternView to
 * GesturePatternListener with tactile feedback and a loaded shake animation. It gives its helpers
 * a Handler, the clearPatternTask and lockoutTask runnables, one reused toast and a countdown
 * started from a stored number of seconds.
 */
package com.selsaren.lockscreen.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.selsaren.LockPatternView.LockPatternView;
import com.selsaren.R;

public class GesturePasswordView extends LinearLayout {
	private SharedPreferences prefs;

	public static int counter = 0;

	/**
	 * The lock pattern view.
	 */
	LockPatternView lockPatternView;
	Animation shakeAnimation;
	AQuery query;
	Handler handler = new Handler();

	Runnable clearPatternTask = new ClearPatternTask(this);

	private Context context;

	private Toast toast;

	int mode;

	public GesturePasswordView(Context context, int mode) {
		super(context);
		this.mode = mode;
		this.context = context;
		View inflatedView = LayoutInflater.from(context).inflate(
				R.layout.gesturepassword_unlock, this);
		query = new AQuery(inflatedView.findViewById(R.id.gestureRelativeFrame));
		query.id(R.id.background).image(R.drawable.passwordbj);
		// patternListener is a field initialiser, so it is already set when this runs from the
		// constructor.
		setupLockView(context);
	}

	private void setupLockView(final Context context) {

		lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);
		shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_x);
	}

	/**
	 * The pattern listener that responds according to a user choosing a new
	 * lock pattern.
	 */
	protected LockPatternView.OnPatternListener patternListener = new GesturePatternListener(this);

	Runnable lockoutTask = new GestureLockoutRunnable(this);

	/**
	 * 按 unlockTimer 中保存的秒数开始倒计时，值为 -1 时不启动。
	 */
	final void startUnlockTimer() {
		prefs = context.getSharedPreferences("unlockTimer",
				context.MODE_PRIVATE);
		// A stored -1 skips the countdown and a missing value gives 0, a 1 ms timer; for 30
		// seconds the timer runs 30001 ms with a tick every 1000 ms.
		if (prefs.getInt("unlockTimer", 0) != -1) {
			new RetryCountdownTimer(this, prefs
					.getInt("unlockTimer", 0) * 1000 + 1, 1000).start();
		}
	}

	void showToast(CharSequence text) {
		// One Toast is reused, so a new message replaces the shown text instead of queueing
		// another toast.
		if (toast == null) {
			toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
	
	public void onUnlock(){
		
	}
}
