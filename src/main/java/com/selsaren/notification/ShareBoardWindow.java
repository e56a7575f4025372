/*
 * Keeps at most one share board as a system overlay window, held in static fields. show adds a new
 * board at alpha 0 and starts an OverlayAnimator to fade it in. hide removes it and clears the
 * reference. The window manager and the board layout params are created once and reused.
 */
package com.selsaren.notification;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.selsaren.lockscreen.floatwindow.FloatWindowView;

public class ShareBoardWindow {
	public static ShareBoardView shareBoard;
	private static WindowManager windowManager;
	private static LayoutParams boardLayoutParams;
	private static LayoutParams idleLayoutParams;
	public static FloatWindowView floatView;
	private static int systemUiFlags;
	private static boolean uiVisibilityEnabled = true;
	static float alpha = 0;

	public static void show(Context context, int aid, String comedy) {
		WindowManager windowManager = getWindowManager(context);
		// While a board is on screen, further show calls are ignored even with a different aid or
		// text; hide must run first.
		if (shareBoard == null) {
			alpha = 0;
			shareBoard = new ShareBoardView(context,aid,comedy);
			if (uiVisibilityEnabled) {
				shareBoard.setSystemUiVisibility(computeSystemUiFlags());
			}
			// The params object is built only once, so the alpha argument matters only on the
			// first show; the fade itself works through updateAlpha.
			windowManager.addView(shareBoard, getBoardLayoutParams(alpha));
			  final Handler handler = new Handler();
			  handler.postDelayed(new OverlayAnimator(windowManager,
			  handler), 5);
		}
	}

	private static int computeSystemUiFlags() {
		systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		// From KitKat on, immersive sticky mode and hidden navigation are added to the fullscreen
		// flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			systemUiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		return systemUiFlags;
	}

	private static WindowManager.LayoutParams getBoardLayoutParams(float al) {
		if (boardLayoutParams == null) {
			boardLayoutParams = new LayoutParams();
			// The system-error type with the show-when-locked and dismiss-keyguard flags lets the
			// board appear above the lock screen.
			boardLayoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
			boardLayoutParams.format = PixelFormat.TRANSLUCENT;
			boardLayoutParams.flags = LayoutParams.FLAG_DISMISS_KEYGUARD
					| LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			boardLayoutParams.flags |= LayoutParams.FLAG_FULLSCREEN;
			boardLayoutParams.alpha = al;
		}
		return boardLayoutParams;
	}

	/**
	 * Sets alpha on the shared params object and returns it. The params stay null until the first
	 * show.
	 */
	static WindowManager.LayoutParams updateAlpha(float al) {
		boardLayoutParams.alpha = al;
		return boardLayoutParams;
	}

	public static void hide(Context context) {
		if (shareBoard != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(shareBoard);
			shareBoard = null;
		}
	}

	/**
	 * Reports whether floatView is set; this class never assigns it.
	 */
	public static boolean isShowing() {
		return floatView != null;
	}

	private static WindowManager getWindowManager(Context context) {
		// The first context passed in supplies the window manager for every later call.
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

}
