package com.selsaren.lockscreen.unlock;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selsaren.LockPattern.App;
import com.selsaren.R;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;
import com.selsaren.lockscreen.floatwindow.GesturePasswordView;
import com.selsaren.lockscreen.floatwindow.PasswordUnlockView;

/**
 * 锁屏上的解锁圆环：拖到某个目标后，设了数字密码则弹出数字密码界面，设了手势密码则弹出手势界面，
 * 否则直接解锁并打开该目标（ShortcutLauncher 的 mode 即目标序号）。
 * 解锁计时（unlockTimer）未走完时不再要求密码。
 */
public class GlowPad implements GlowPadView.OnTriggerListener {

	/** 目标序号即 ShortcutLauncher 的 mode：解锁、电话、相机、短信、快捷应用1~3 */
	static final int[] TARGETS = { R.drawable.ic_item_unlock, R.drawable.ic_item_call,
			R.drawable.ic_item_camera, R.drawable.ic_item_sms, R.drawable.ic_item_qq,
			R.drawable.ic_item_wechat, R.drawable.ic_item_sinaweibo };

	public interface GlowPadListener {
		void onGlowPadPressed();

		void onGlowPadReleased();
	}

	private final Context context;
	private GlowPadView glowPadView;
	private GlowPadListener listener;

	public GlowPad(View root, Context context) {
		this.context = context;
		glowPadView = (GlowPadView) root.findViewById(R.id.glow_pad_view);
		glowPadView.setTargetResources(TARGETS);
		glowPadView.setOnTriggerListener(this);
	}

	public void setGlowPadListener(GlowPadListener listener) {
		this.listener = listener;
	}

	public void release() {
		glowPadView.setOnTriggerListener(null);
		listener = null;
	}

	@Override
	public void onGrabbed(View v) {
		if (listener != null) {
			listener.onGlowPadPressed();
		}
	}

	@Override
	public void onReleased(View v) {
		if (listener != null) {
			listener.onGlowPadReleased();
		}
	}

	@Override
	public void onTrigger(View v, int target) {
		if (App.getInstance().getPasswordStore().isPasswordSet()
				&& PasswordUnlockView.remainingSeconds <= 0) {
			FloatWindowManager.showLockOverlay(context, target);
		} else if (App.getInstance().getLockPatternStore().isPasswordSet()
				&& GesturePasswordView.counter <= 0) {
			FloatWindowManager.showGesturePassword(context, target);
		} else {
			new ShortcutLauncher(context, target);
			FloatWindowManager.removeFloatView(context);
			context.stopService(new Intent(context, FloatWindowService.class));
		}
	}
}
