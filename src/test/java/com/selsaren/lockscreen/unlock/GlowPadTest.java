package com.selsaren.lockscreen.unlock;

import static com.selsaren.lockscreen.LockscreenServiceTest.lockOnScreenOff;
import static com.selsaren.lockscreen.LockscreenServiceTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selsaren.LockPattern.App;
import com.selsaren.LockPatternView.LockPatternView;
import com.selsaren.LockPatternView.LockPatternView.Cell;
import com.selsaren.R;
import com.selsaren.lockscreen.LockscreenServiceTest;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;
import com.selsaren.lockscreen.floatwindow.GesturePasswordView;
import com.selsaren.lockscreen.floatwindow.PasswordUnlockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.List;

/** The ring on the lock window: with no lock it unlocks and opens the target, else it asks for the lock. */
@RunWith(RobolectricTestRunner.class)
public class GlowPadTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Static lockout state is reset so misses from an earlier test do not carry over.
		app = LockscreenServiceTest.startLockService();
		PasswordUnlockView.remainingSeconds = 0;
		GesturePasswordView.counter = 0;
	}

	/**
	 * A fixed 480x800 layout gives the ring a real center and radius to aim at.
	 */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** Presses and moves the finger over the points (x, y, x, y, ...) of the view, then lifts it. */
	private static void swipe(View root, View view, float... points) {
		// Touches go to the root, so the view's offset inside the window is added to each point.
		int[] r = new int[2], v = new int[2];
		root.getLocationInWindow(r);
		view.getLocationInWindow(v);
		float dx = v[0] - r[0], dy = v[1] - r[1];
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// The event times only need to rise; t + i keeps them in order.
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i] + dx, points[i + 1] + dy, 0));
		}
		// The finger lifts at the last point.
		int last = points.length - 2;
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + last + 1, MotionEvent.ACTION_UP,
				points[last] + dx, points[last + 1] + dy, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Locks the screen and drags the ring's handle to the target; returns the windows then shown. */
	private List<View> dragRingTo(int target) {
		View window = lockOnScreenOff(app).get(0);
		layout(window);
		View pad = window.findViewById(R.id.glow_pad_view);
		float r = app.getResources().getDimension(R.dimen.glowpadview_target_placement_radius);
		// Targets are evenly spaced counterclockwise from the right, and y is subtracted because
		// screen y grows downward. With 4 targets, target 1 is at pi/2, straight above the center.
		double angle = 2 * Math.PI * target / GlowPad.TARGETS.length;
		float cx = pad.getWidth() / 2f, cy = pad.getHeight() / 2f;
		// A midway point and then the full radius, so the handle is dragged rather than jumped.
		swipe(window, pad, cx, cy, cx + (float) (r * Math.cos(angle)) / 2, cy - (float) (r * Math.sin(angle)) / 2,
				cx + (float) (r * Math.cos(angle)), cy - (float) (r * Math.sin(angle)));
		return windows(app);
	}

	private void assertUnlocked() {
		// Unlocked means no window is left and FloatWindowService was stopped.
		assertTrue(windows(app).isEmpty());
		assertEquals(FloatWindowService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void withNoLockTheRingUnlocksAndOpensTheTarget() {
		dragRingTo(1);
		assertUnlocked();
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		// No receiver for the window's remove broadcast may stay registered after unlocking.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.forulock.removefloatwindow")).isEmpty());
	}

	private static void press(View view, int... keys) {
		for (int key : keys) {
			view.findViewById(key).performClick();
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void numericLockOpensOnlyWithTheRightCode() {
		App.getInstance().getPasswordStore().savePassword("12");
		List<View> shown = dragRingTo(2);
		// The lock window plus the code overlay on top of it.
		assertEquals(2, shown.size());
		View overlay = shown.get(1);
		assertTrue(overlay instanceof PasswordUnlockView);
		press(overlay, R.id.cbtn_key_1, R.id.cbtn_key_3);
		// A wrong short code keeps both windows and shows the tries left.
		assertEquals(2, windows(app).size());
		assertTrue(((TextView) overlay.findViewById(R.id.password_unlock_text)).getText().toString().contains("还剩下1次"));
		press(overlay, R.id.cbtn_key_1, R.id.cbtn_key_2);
		assertUnlocked();
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void numericLockSwitchesToTheLongCodeAndLocksOutAfterFiveMisses() {
		App.getInstance().getPasswordStore().savePassword("12");
		App.getInstance().getPasswordStore().saveLongPassword("123456");
		View overlay = dragRingTo(0).get(1);
		int[] wrongLong = { R.id.cbtn_key_6, R.id.cbtn_key_5, R.id.cbtn_key_4, R.id.cbtn_key_3, R.id.cbtn_key_2, R.id.cbtn_key_1 };
		// Two misses with the short code switch the overlay to the long code.
		press(overlay, R.id.cbtn_key_3, R.id.cbtn_key_4);
		press(overlay, R.id.cbtn_key_3, R.id.cbtn_key_4);
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.longpasswordfild).getVisibility());
		for (int miss = 0; miss < 5; miss++) {
			press(overlay, wrongLong);
		}
		assertEquals(false, overlay.findViewById(R.id.cbtn_key_1).isEnabled());
		// Just past the 60 s lockout the keys work again.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(overlay.findViewById(R.id.cbtn_key_1).isEnabled());
		// the count starts again after a lockout
		press(overlay, wrongLong);
		assertTrue(((TextView) overlay.findViewById(R.id.password_unlock_text)).getText().toString().contains("还剩下4次"));
		press(overlay, R.id.cbtn_key_1, R.id.cbtn_key_2, R.id.cbtn_key_3, R.id.cbtn_key_4, R.id.cbtn_key_5, R.id.cbtn_key_6);
		assertUnlocked();
	}

	private static void draw(View window, LockPatternView lockView, Cell... cells) {
		// Center of each cell in the 3x3 grid. On a 480 wide view a cell is 160 wide, so column
		// 1's center is at x = 240.
		float w = lockView.getWidth() / 3f, h = lockView.getHeight() / 3f;
		float[] points = new float[cells.length * 2];
		for (int i = 0; i < cells.length; i++) {
			points[2 * i] = cells[i].getColumn() * w + w / 2;
			points[2 * i + 1] = cells[i].getRow() * h + h / 2;
		}
		swipe(window, lockView, points);
	}

	@Test
	public void gestureLockOpensOnlyWithTheRightPatternAndLocksOutAfterFiveMisses() {
		Cell[] right = { Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2) };
		Cell[] wrong = { Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1) };
		App.getInstance().getLockPatternStore().saveLockPattern(Arrays.asList(right));
		List<View> shown = dragRingTo(0);
		assertEquals(2, shown.size());
		View overlay = shown.get(1);
		assertTrue(overlay instanceof GesturePasswordView);
		layout(overlay);
		LockPatternView lockView = (LockPatternView) overlay.findViewById(R.id.gesturepwd_unlock_lockview);
		TextView text = (TextView) overlay.findViewById(R.id.gesturepwd_unlock_text);
		for (int miss = 1; miss <= 5; miss++) {
			draw(overlay, lockView, wrong);
			assertEquals("图形输入错误 请再次输入 还剩下" + (5 - miss) + "次", text.getText().toString());
			// Lets the wrong-pattern display clear before the next attempt.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		}
		assertEquals(false, lockView.isEnabled());
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(lockView.isEnabled());
		// the count starts again after a lockout
		draw(overlay, lockView, wrong);
		assertEquals("图形输入错误 请再次输入 还剩下4次", text.getText().toString());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(lockView.isEnabled());
		draw(overlay, lockView, right);
		assertUnlocked();
		// The pattern unlock through target 0 starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
