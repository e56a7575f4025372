/*
 * Broadcast receiver for screen on and off. On screen on it lets the owner react, reloads content
 * and refreshes the views, in that order. On screen off, while counting is enabled and none of the
 * three notification views is visible, it raises a screen-off counter that wraps at 6 and saves it
 * to preferences.
 */
package com.selsaren.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 监听锁屏和开屏
 */
class ScreenStateReceiver extends BroadcastReceiver{
	final NotificationDisplayActivity owner;
	ScreenStateReceiver(NotificationDisplayActivity owner){
		this.owner = owner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			// 开屏
			owner.handleScreenOn();
			owner.loadContent(owner.context);
			owner.refreshViews();
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// 锁屏
			owner.handleScreenOff();
			if (owner.countingEnabled == true
					&& NotificationDisplayActivity.secondNotificationView.getVisibility() != View.VISIBLE
					&& NotificationDisplayActivity.firstNotificationView.getVisibility() != View.VISIBLE
					&& NotificationDisplayActivity.thirdNotificationView.getVisibility()!= View.VISIBLE) {
				owner.screenOffCount = owner.screenOffCount + 1;
				// The stored count cycles 1 to 5 and then 0: from 5 the increment gives 6, which
				// is reset before saving.
				if (owner.screenOffCount == 6) {
					owner.screenOffCount = 0;

				}
				SharedPreferences sp = owner.context
						.getSharedPreferences("json2", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("count_off", owner.screenOffCount);
				System.out.println("count=" + owner.screenOffCount);
				// commit writes synchronously, so the saved count matches the owner's field before
				// the receiver returns.
				editor.commit();
			}
		}
	}
}
