/*
 * Shows a dialog, as soon as the object is constructed, that guides the user to switch off the
 * system lock screen so it does not stack with this one. The device manufacturer selects the
 * layout, the title and the pair of button listeners. Three named manufacturers get their own
 * branch, and every other device gets the generic one. The listeners keep a reference to this
 * object so they can reach its context.
 */
package com.selsaren.lockscreen.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.selsaren.R;

public class LockScreenGuideDialog {
	/**
	 * Package-visible because the button listeners read it directly to start their activities.
	 */
	Context context;
	
	public LockScreenGuideDialog(Context context){
		this.context=context;
		showGuideDialog();
	}

	private void showGuideDialog(){
		// Lower-casing lets the match work however the build capitalises the manufacturer name.
		String manufacturer=Build.MANUFACTURER.toLowerCase();
		LayoutInflater inflater=LayoutInflater.from(context);
		switch (manufacturer) {
			case "xiaomi":
				View xiaomiView=inflater.inflate(R.layout.xiaomichangelockscreen, null);
				// In every branch the negative button carries the confirming action and the
				// positive button the dismissing one.
				new AlertDialog.Builder(context)
				.setTitle("小米手机请执行以下操作")
				.setIcon(R.drawable.ic_launcher)
				.setView(xiaomiView)
				.setNegativeButton("确定", new OpenDevSettingsListener(this))
				.setPositiveButton("取消", new GuideDismissListener(this))
				.create().show();
				break;
			case "htc":
				View htcView=inflater.inflate(R.layout.htcchangelockscreen, null);
				new AlertDialog.Builder(context)
				.setTitle("htc手机请执行以下操作")
				.setIcon(R.drawable.ic_launcher)
				.setView(htcView)
				.setNegativeButton("确定", new HtcPersonalizeListener(this))
				.setPositiveButton("取消", new HtcGuideDismissListener(this))
				.create().show();
				break;
			case "meizu":
				// This branch reuses the first branch's layout but pairs it with its own
				// listeners.
				View meizuView=inflater.inflate(R.layout.xiaomichangelockscreen, null);
				new AlertDialog.Builder(context)
				.setTitle("魅族手机请执行以下操作")
				.setIcon(R.drawable.ic_launcher)
				.setView(meizuView)
				.setNegativeButton("确定", new MeizuOpenDevSettingsListener(this))
				.setPositiveButton("取消", new MeizuGuideDismissListener(this))
				.create().show();
				break;
			default:
				View view=inflater.inflate(R.layout.changelockscreen, null);
				new AlertDialog.Builder(context)
				.setTitle("请按照如下操作，避免双锁屏现象")
				.setIcon(R.drawable.ic_launcher)
				.setView(view)
				.setNegativeButton("确定", new GuideConfirmListener(this))
				.setPositiveButton("取消", new DefaultGuideDismissListener(this))
				.create().show();
				break;
		}
	}
}
