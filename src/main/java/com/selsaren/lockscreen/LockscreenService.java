package com.selsaren.lockscreen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;

/**
 * 常驻的锁屏服务：屏幕关闭时启动 FloatWindowService 显示锁屏窗口；
 * 并用 AlarmManager 每天触发一次 AlarmReceiver（更新锁屏背景图片）。
 */
public class LockscreenService extends Service {

	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!FloatWindowManager.isFloatViewShowing()) {
				startService(new Intent(LockscreenService.this, FloatWindowService.class));
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LockScreenHelper helper = new LockScreenHelper(this);
		if (helper.isActivated()) {
			helper.activate();
		}
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent renewal = PendingIntent.getBroadcast(this, 0,
				new Intent(this, AlarmReceiver.class), 0);
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis()
				+ AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, renewal);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
}
