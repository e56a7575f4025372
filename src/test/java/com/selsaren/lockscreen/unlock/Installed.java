package com.selsaren.lockscreen.unlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.selsaren.lockscreen.LoadingActivity;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Test helper: the app's first start (LoadingActivity copies website.db and the site icons, makes
 * the message table and fetches the hot words from the stand-in backend), then no lock window. */
public class Installed {

	/**
	 * Each test that calls this starts from the same installed state.
	 */
	public static void firstRun(Application app) throws Exception {
		backend.BackendServer.start();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Polls up to 100 times at 50 ms, about 5 s, until LoadingActivity starts the next
		// activity, which ends the first run.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Static window state is cleared so each test starts with no lock window. windowManager is
		// private, so it is reached by reflection, with a null target because it is static.
		shadowOf(app).clearNextStartedActivities();
		FloatWindowManager.floatView = null;
		Field windowManager = FloatWindowManager.class.getDeclaredField("windowManager");
		windowManager.setAccessible(true);
		windowManager.set(null, null);
	}
}
