package com.selsaren.notification;

import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;
import android.widget.FrameLayout;
import android.view.GestureDetector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DbgShareTest {
	@Test
	public void dbg() {
		Application app = RuntimeEnvironment.getApplication();
		final boolean[] flung = new boolean[1];
		GestureDetector gd = new GestureDetector(app, new GestureDetector.SimpleOnGestureListener() {
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) { System.out.println("DBG fling vx=" + vx); flung[0] = true; return true; }
		});
		long t = SystemClock.uptimeMillis();
		System.out.println("DBG down " + gd.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0)));
		gd.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 175, 20, 0));
		gd.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 20, 0));
		System.out.println("DBG flung=" + flung[0]);
		ViewFlipper vf = new ViewFlipper(app);
		vf.addView(new FrameLayout(app));
		android.view.animation.Animation a = android.view.animation.AnimationUtils.loadAnimation(app, com.selsaren.R.anim.push_left_in);
		a.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
			public void onAnimationStart(android.view.animation.Animation x) { System.out.println("DBG anim start"); }
			public void onAnimationEnd(android.view.animation.Animation x) { System.out.println("DBG anim end"); }
			public void onAnimationRepeat(android.view.animation.Animation x) {}
		});
		vf.setInAnimation(a);
		vf.showNext();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println("DBG after idle");
	}
}
