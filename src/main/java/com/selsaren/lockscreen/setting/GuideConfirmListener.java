package com.selsaren.lockscreen.setting;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.selsaren.R;

/**
 * "确定" of the avoid-double-lock guide: opens the system screen-lock chooser; where it cannot be
 * opened, shows the developer-settings guide instead.
 */
class GuideConfirmListener implements DialogInterface.OnClickListener {
	final LockScreenGuideDialog guide;

	GuideConfirmListener(LockScreenGuideDialog guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.ChooseLockGeneric"));
			guide.context.startActivity(intent);
		} catch (Exception e) {
			View view = LayoutInflater.from(guide.context).inflate(R.layout.xiaomichangelockscreen, null);
			new AlertDialog.Builder(guide.context)
					.setTitle("请执行以下操作")
					.setIcon(R.drawable.ic_launcher)
					.setView(view)
					.setNegativeButton("确定", new OpenDevSettingsListener(guide))
					.setPositiveButton("取消", new GuideDismissListener(guide))
					.create().show();
		}
	}
}
