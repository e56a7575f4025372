package com.selsaren.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selsaren.easysearchtool.util.log.Logger;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;

/**
 * 
 * <p>broadcast receiver receive the boot completed message </p>
 *
 */
public class BootCompletedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		//receive the boot completed action
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// Only the boot-completed action is handled; any other action delivered here is
			// ignored.
			Logger.log("ForULock", "recevie boot completed ... ");
			//if the application is not launched for the first time
			SharedPreferences pref = context.getSharedPreferences("loadingActivity", Context.MODE_PRIVATE);
			// Defaults to true, so services start only after a first launch has finished and
			// stored false.
			boolean isFirstTimeLaunch = pref.getBoolean("firstInstall", true);
			if (!isFirstTimeLaunch) {
				//start lockscreen service
				Intent lockscreenService = new Intent(context, LockscreenService.class);
				lockscreenService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(lockscreenService);
				// Both the lock screen service and the float window service start on every boot
				// after the first run.
				context.startService(new Intent(context, FloatWindowService.class));
			}
		}
	}
	

}
