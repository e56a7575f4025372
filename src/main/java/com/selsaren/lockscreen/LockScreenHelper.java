package com.selsaren.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * 启用本程序的锁屏：关闭系统自带的锁屏（keyguard），并在偏好 LockScreenHelper 里记下已启用。
 */
public class LockScreenHelper {
	private static KeyguardManager.KeyguardLock keyguardLock;
	private final Context context;

	public LockScreenHelper(Context context) {
		this.context = context;
	}

	public boolean isActivated() {
		return context.getSharedPreferences("LockScreenHelper", Context.MODE_PRIVATE)
				.getBoolean("activated", false);
	}

	public void activate() {
		if (keyguardLock == null) {
			KeyguardManager keyguardManager = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock("selsaren");
		}
		keyguardLock.disableKeyguard();
		context.getSharedPreferences("LockScreenHelper", Context.MODE_PRIVATE).edit()
				.putBoolean("activated", true).commit();
	}
}
