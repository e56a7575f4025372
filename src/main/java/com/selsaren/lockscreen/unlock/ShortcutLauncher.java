package com.selsaren.lockscreen.unlock;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * 解锁后打开圆环上选中的目标：0 仅解锁，1 电话，2 相机，3 短信，4~6 为快捷应用设置
 * （ShortcutsConfiguration，偏好 ShortcutName 的 Shortcut1Name~Shortcut3Name）中选的应用，
 * 未设置时为 QQ、微信、微博。
 */
public class ShortcutLauncher {

	static final String[] DEFAULT_APPS = { "com.tencent.mobileqq", "com.tencent.mm",
			"com.sina.weibo" };

	public ShortcutLauncher(Context context, int mode) {
		Intent intent = null;
		switch (mode) {
			case 1:
				intent = new Intent(Intent.ACTION_DIAL);
				break;
			case 2:
				intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				break;
			case 3:
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setType("vnd.android-dir/mms-sms");
				break;
			case 4:
			case 5:
			case 6:
				intent = context.getPackageManager().getLaunchIntentForPackage(appPackage(context, mode - 3));
				if (intent == null) {
					Toast.makeText(context, "该应用未安装", Toast.LENGTH_SHORT).show();
				}
				break;
		}
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 第 slot（1~3）个快捷应用的包名 */
	static String appPackage(Context context, int slot) {
		return context.getSharedPreferences("ShortcutName", Context.MODE_PRIVATE)
				.getString("Shortcut" + slot + "Name", DEFAULT_APPS[slot - 1]);
	}
}
