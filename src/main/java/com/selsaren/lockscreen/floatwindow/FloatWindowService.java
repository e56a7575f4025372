/*
 * Service that clears the AQuery caches when created and makes sure the lock-screen overlay is on
 * screen, posting the show to its Handler through PollTask.
 */
package com.selsaren.lockscreen.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

import java.util.TimerTask;

public class FloatWindowService extends Service {

	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("屏蔽状态栏需要：服务已绑定");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AQUtility.cleanCacheAsync(this, 0, 0);
		BitmapAjaxCallback.clearCache();
		System.out.println("屏蔽状态栏需要：FloatWindowService:creat");
		// PollTask is run once directly, not scheduled on a Timer; the work it posts runs after
		// onCreate returns.
		new PollTask().run();
	}

	@Override
	public int onStartCommand(Intent intent, int flags,	int startId) {
		System.out.println("FloatWindowService:启动");
		return super.onStartCommand(intent, START_FLAG_RETRY, startId);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("屏蔽状态栏需要：FloatWindowService:destory");
	}

	class PollTask extends TimerTask {
		final FloatWindowService service = FloatWindowService.this;

		@Override
		public void run() {
			if (!FloatWindowManager.isFloatViewShowing()) {
				handler.post(new ShowFloatWindowTask(this));
			} else if(FloatWindowManager.isFloatViewShowing()){
				// When the overlay already exists only a no-op is posted, so nothing changes.
				handler.post(new NoOpTask(this));
			}
		}
	}

}
