package com.selsaren.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.selsaren.R;
import com.selsaren.lockscreen.unlock.GlowPadView;

/**
 * 锁屏圆环上的三个快捷应用：把快捷应用设置（偏好 ShortcutName 的 Shortcut1Name~Shortcut3Name）
 * 里选的应用图标放到圆环的第 4~6 个目标上，应用安装或卸载时重新读取。
 */
public class ShortcutPanel {
	private final Context context;
	private final GlowPadView glowPadView;
	private BroadcastReceiver shortcutReceiver;

	public ShortcutPanel(View root, Context context) {
		this.context = context;
		glowPadView = (GlowPadView) root.findViewById(R.id.glow_pad_view);
	}

	public void initShortcutManager() {
		SharedPreferences prefs = context.getSharedPreferences("ShortcutName", Context.MODE_PRIVATE);
		for (int slot = 1; slot <= 3; slot++) {
			String packageName = prefs.getString("Shortcut" + slot + "Name", null);
			// An unset slot leaves its ring target unchanged.
			if (packageName != null) {
				try {
					// Slot 1 maps to target 4 and slot 3 to target 6. If the app is no longer
					// installed, only the exception is logged and the old drawable stays.
					glowPadView.setTargetDrawable(slot + 3,
							context.getPackageManager().getApplicationIcon(packageName));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void registerShortcutReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a "package:" data URI. Without this scheme the filter matches
		// none of them.
		filter.addDataScheme("package");
		shortcutReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any install or removal rereads all three slots, not just the changed package.
				initShortcutManager();
			}
		};
		context.registerReceiver(shortcutReceiver, filter);
	}

	public void release() {
		if (shortcutReceiver != null) {
			// Clearing the field makes a second release call do nothing.
			context.unregisterReceiver(shortcutReceiver);
			shortcutReceiver = null;
		}
	}
}
