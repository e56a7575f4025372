package com.selsaren.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.selsaren.R;
import com.selsaren.calendar.AddEventByUser;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;
import com.selsaren.lockscreen.floatwindow.FloatWindowView;
import com.selsaren.lockscreen.setting.ConfigureBackground;
import com.selsaren.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The lock service: screen-off shows the lock window; its daily alarm renews the backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenServiceTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = startLockService();
	}

	/**
	 * The first run (launcher LoadingActivity: databases, copies, then the lock service), with the
	 * lock window's statics of an earlier test cleared; returns once the welcome screen is started.
	 */
	public static Application startLockService() throws Exception {
		backend.BackendServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// FloatWindowManager keeps its window in statics that outlive one test's Application; if
		// they stay set, a screen-off finds a window already shown and starts nothing.
		FloatWindowManager.floatView = null;
		for (String name : new String[] { "windowManager", "lockOverlay", "gestureView" }) {
			// The fields are private, so they are reached by reflection, and each is reset to
			// null.
			java.lang.reflect.Field field = FloatWindowManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent service = null;
		// Allows two minutes of wall time for the first-run copies.
		long deadline = System.currentTimeMillis() + 120000;
		// the copy threads start the welcome screen, then finish the launcher
		while (System.currentTimeMillis() < deadline
				&& (shadowOf(app).peekNextStartedActivity() == null || !loading.get().isFinishing())) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
			// The lock service's start intent is kept so the service can be built with it.
			Intent next = shadowOf(app).getNextStartedService();
			if (next != null && next.getComponent().getClassName().equals(LockscreenService.class.getName())) {
				service = next;
			}
		}
		// Drains the started activities so that each test sees only its own.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the welcome screens of the first run
		}
		assertTrue(loading.get().isFinishing());
		loading.pause().stop().destroy();
		// Robolectric does not run started services, so the service is created and given one start
		// by hand.
		Robolectric.buildService(LockscreenService.class, service).create().startCommand(0, 1);
		return app;
	}

	/** Screen off → FloatWindowService → the lock window; returns the windows shown. */
	public static List<View> lockOnScreenOff(Application app) {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The lock service's screen-off receiver starts FloatWindowService, which the test then
		// runs.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return windows(app);
	}

	/** The windows added through the window manager, other than activities' own. */
	public static List<View> windows(Application app) {
		List<View> views = new java.util.ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(
				app.getSystemService(Context.WINDOW_SERVICE))).getViews());
		// Activities built in a test add DecorView windows; only the views the app itself added
		// remain.
		views.removeIf(view -> view.getClass().getName().contains("DecorView"));
		return views;
	}

	@Test
	public void screenOffShowsTheLockWindowOnce() {
		List<View> views = lockOnScreenOff(app);
		// Exactly one window is shown, the lock view.
		assertEquals(1, views.size());
		assertTrue(views.get(0) instanceof FloatWindowView);
		// the add-note and "more" buttons show, and the add button opens the note editor
		ImageView add = views.get(0).findViewById(R.id.addcal);
		assertNotNull(add.getDrawable());
		assertNotNull(((ImageView) views.get(0).findViewById(R.id.tuisong_more)).getDrawable());
		add.performClick();
		assertEquals(AddEventByUser.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// another screen-off while the window shows starts nothing
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());
		// the app's "remove" broadcast takes the window down and leaves no receiver behind
		Intent remove = new Intent("com.forulock.removefloatwindow");
		app.sendBroadcast(remove);
		ShadowLooper.idleMainLooper();
		assertTrue(windows(app).isEmpty());
		assertTrue(shadowOf(app).getReceiversForIntent(remove).isEmpty());
	}

	@Test
	public void bootStartsTheLockServiceAndTheWindow() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		// Boot starts the lock service first, then the window service.
		assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void dailyAlarmRenewsTheBackgroundFromTheServer() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// Firing the daily alarm marks the background as not downloaded; the next screen-off then
		// fetches it.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		assertFalse(app.getSharedPreferences("BackGroundPicture", 0).getBoolean("ifbgdownloaded", true));
		lockOnScreenOff(app);
		File bg0 = new File(app.getFilesDir(), "backgroundimage/bg0");
		// The download runs off the main thread, so the test polls for up to about 5 seconds.
		for (int i = 0; i < 100 && !bg0.exists(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(bg0.length() > 0);
		assertTrue(app.getSharedPreferences("BackGroundPicture", 0).getBoolean("ifbgdownloaded", false));
		// After the download, the stored resource name points at bg1.
		assertEquals("bg1", app.getSharedPreferences("BackGroundPicture", 0).getString("background_resource_name", null));
	}

	@Test
	public void chooseModeWithNoPictureTappedShowsTheFirstPicture() throws Exception {
		// The welcome screen copies the bundled backgrounds; the loop waits for bg10, the last
		// one.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		File bg0 = new File(app.getFilesDir(), "backgroundimage/bg0");
		for (int i = 0; i < 100 && !new File(app.getFilesDir(), "backgroundimage/bg10").exists(); i++) {
			Thread.sleep(50);
		}
		ConfigureBackground screen = Robolectric.buildActivity(ConfigureBackground.class).setup().get();
		// radio1 is chosen with no picture tapped, and going back saves the choice.
		screen.findViewById(R.id.radio1).performClick();
		screen.onBackPressed();
		ImageView background = lockOnScreenOff(app).get(0).findViewById(R.id.background);
		for (int i = 0; i < 100 && background.getDrawable() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(background.getDrawable());
		// bg0 is both the picture shown and the path stored.
		assertEquals(bg0.getPath(), app.getSharedPreferences("BackGroundPicture", 0).getString("Bg_File_Path", null));
	}
}
