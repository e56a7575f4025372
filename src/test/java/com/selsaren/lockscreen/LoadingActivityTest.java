package com.selsaren.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selsaren.R;
import com.selsaren.easysearchtool.fast.pinyin.ResultStore;
import com.selsaren.lockscreen.setting.Setting;
import com.selsaren.welcome.GuideActivity;
import com.selsaren.welcome.WelcomeActivity;
import com.selsaren.welcome.welcome_setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** First start (launcher, welcome, guide, first settings, Setting) and later starts. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {


	private Application app;

	@Before
	public void setUp() throws Exception {
		backend.BackendServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the app has started an activity (the copy threads start one). */
	private String nextActivity() throws InterruptedException {
		// This polls up to 100 times, 50 ms apart, about 5 seconds in all, because the copy
		// threads run off the main looper and idling it does not advance them.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) return next.getComponent().getClassName();
			Thread.sleep(50);
		}
		throw new AssertionError("no activity started");
	}

	private String nextService() {
		return shadowOf(app).getNextStartedService().getComponent().getClassName();
	}

	private ActivityController<LoadingActivity> startToWelcome() throws InterruptedException {
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		// Advances the clock 200 ms so delayed posts run; the lock service starts before the
		// welcome screen.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(LockscreenService.class.getName(), nextService());
		assertEquals(WelcomeActivity.class.getName(), nextActivity());
		return loading;
	}

	@Test
	public void freshInstallWalksThroughWelcomeGuideAndFirstSettings() throws Exception {
		startToWelcome();
		SQLiteDatabase messages = app.openOrCreateDatabase("pushmsg_data.db", 0, null);
		Cursor c = messages.rawQuery("SELECT title FROM message WHERE alias='ADMIN' ORDER BY msg_id", null);
		// The first start seeds five ADMIN messages, read here in msg_id order.
		assertEquals(5, c.getCount());
		c.moveToFirst();
		assertEquals("我们更新啦!", c.getString(0));
		c.close();
		messages.close();
		SQLiteDatabase web = SQLiteDatabase.openDatabase(
				new File(app.getFilesDir(), "website/website.db").getPath(), null, 0);
		c = web.rawQuery("SELECT pic FROM InitWebTbl", null);
		assertTrue(c.getCount() > 0);
		// Every picture named in the web table has been copied into image/.
		while (c.moveToNext())
			assertTrue(c.getString(0), new File(app.getFilesDir(), "image/" + c.getString(0)).exists());
		c.close();
		web.close();
		// Fresh defaults give version_id 1.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("version_id", null));

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The welcome screen moves on to the guide after five seconds.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(GuideActivity.class.getName(), nextActivity());
		File lastBackground = new File(app.getFilesDir(), "backgroundimage/bg10");
		ResultStore apps = new ResultStore(app);
		// Waits for the last background, bg10, and for a stored app list; both are written off the
		// main thread.
		for (int i = 0; i < 100 && !(lastBackground.exists() && !apps.loadApps().isEmpty()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(lastBackground.exists());
		assertFalse(apps.loadApps().isEmpty());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		View open = guide.findViewById(R.id.open);
		// The open button shows only after paging to item 5; the 500 ms lets the change settle.
		assertEquals(View.GONE, open.getVisibility());
		((ViewPager) guide.findViewById(R.id.contentPager)).setCurrentItem(5);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, open.getVisibility());
		open.performClick();
		assertEquals(welcome_setting.class.getName(), nextActivity());

		welcome_setting first = Robolectric.buildActivity(welcome_setting.class).setup().get();
		// Finishing the first settings opens Setting and starts the lock service again.
		first.findViewById(R.id.xiaomi_setting_done).performClick();
		assertEquals(Setting.class.getName(), nextActivity());
		assertEquals(LockscreenService.class.getName(), nextService());
	}

	@Test
	public void laterStartOpensSettingAndKeepsUserSettings() throws Exception {
		startToWelcome().destroy();
		// This is a value the defaults would not give, so the final check can tell whether the
		// defaults were loaded again.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("version_id", "3").commit();

		ActivityController<LoadingActivity> second = Robolectric.buildActivity(LoadingActivity.class).setup();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(Setting.class.getName(), nextActivity());
		assertEquals(LockscreenService.class.getName(), nextService());
		// A later start goes straight to Setting and finishes the launcher.
		assertTrue(second.get().isFinishing());
		// the defaults are loaded once only, so the user's choice stays
		assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("version_id", null));
	}

	@Test
	public void leavingDuringTheFirstCopyStillOpensWelcome() throws Exception {
		// Leaving the launcher before the copies end still lets the welcome screen open.
		Robolectric.buildActivity(LoadingActivity.class).setup().pause().stop();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(WelcomeActivity.class.getName(), nextActivity());
	}
}
