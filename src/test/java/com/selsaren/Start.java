package com.selsaren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): Robolectric is its host. Creates the Application from the manifest,
 * starts the launcher activity, lets the main looper run, follows each activity the app starts
 * and saves a PNG of every screen as target/start-N-Name.png.
 */
public class Start {

	public static void main(String[] args) {
		// The launch runs as a JUnit test because Robolectric needs its runner; the exit code is 1
		// on any failure.
		Result result = JUnitCore.runClasses(Run.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {

		@Test
		public void run() throws Exception {
			backend.BackendServer.start();
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// At most 10 screens, stopping when no activity is started, so screens that keep
			// starting each other cannot loop forever.
			for (int screen = 1; intent != null && screen <= 10; screen++) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, intent).setup().get();
				System.out.println("screen " + screen + ": " + type.getName());
				// Waits before saving, so the screenshot shows the screen after about 2 seconds of
				// its own work.
				intent = next(2);
				save(activity.getWindow().getDecorView(), "target/start-" + screen + "-" + type.getSimpleName() + ".png");
				// Only a screen that started nothing by itself gets user taps, then a longer wait
				// of 20 rounds.
				if (intent == null) {
					actAsUser(activity);
					intent = next(20);
				}
			}
			// Each call removes the service it returns, so the loop drains and lists all of them.
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				System.out.println("service started: " + service.getComponent().getClassName());
			}
		}

		/** What a user does on the screens that wait for one: pages through the guide, then taps on. */
		private static void actAsUser(Activity activity) {
			ViewPager pager = activity.findViewById(R.id.contentPager);
			// Starts at page 1 because page 0 is already shown; pager is null on screens without
			// the guide.
			for (int page = 1; pager != null && page < pager.getAdapter().getCount(); page++) {
				pager.setCurrentItem(page);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
			for (int id : new int[] {R.id.open, R.id.xiaomi_setting_done}) {
				View view = activity.findViewById(id);
				// Only visible buttons are tapped; ids absent from this screen are skipped.
				if (view != null && view.isShown()) {
					System.out.println("  tapped " + activity.getResources().getResourceEntryName(id));
					view.performClick();
				}
			}
		}

		/** The next activity the app starts, letting the main looper and its threads run meanwhile. */
		private static Intent next(int rounds) throws InterruptedException {
			for (int round = 0; round < rounds; round++) {
				// A real sleep lets background threads progress; idling the looper then runs what
				// they posted.
				Thread.sleep(300);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
					// Intents with no component are logged and skipped; only explicit activity
					// starts count as the next screen.
					if (next.getComponent() != null) {
						return next;
					}
					System.out.println("  fired " + next);
				}
			}
			return null;
		}

		private static void save(View view, String path) throws Exception {
			// Falls back to 480x800 when the view has no laid-out size, since createBitmap refuses
			// a zero width or height.
			int width = view.getWidth() > 0 ? view.getWidth() : 480;
			int height = view.getHeight() > 0 ? view.getHeight() : 800;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			new File(path).getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(path)) {
				// PNG is lossless, so the quality value has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("  saved " + path);
		}
	}
}
