/*
 * Keeps the app's three overlay views in static fields and adds or removes them through one cached
 * WindowManager, all with the same full-screen LayoutParams built during class initialisation. New
 * views get systemUiFlags while useSystemUiFlags is true. The main overlay and the gesture view
 * are added only when their field is null and are nulled on removal, so a show after a remove
 * builds a fresh view; the password overlay keeps its instance until clearLockOverlay.
 */
package com.selsaren.lockscreen.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.selsaren.share.ShareBoardView;

public class FloatWindowManager {

	/**
	 * 悬浮窗View的实例
	 */
	public static FloatWindowView floatView;

	/**
	 * PassWord Unlock View
	 */
	private static PasswordUnlockView lockOverlay;
	
	public static ShareBoardView shareView;

	private static GesturePasswordView gestureView;
	
	/**
	 * Filled during class initialisation; computeSystemUiFlags also writes this field itself
	 * before returning the same value.
	 */
	private static int systemUiFlags = computeSystemUiFlags();
	

	private static WindowManager windowManager;

	private static WindowManager.LayoutParams layoutParams = createLayoutParams();
	
	private static boolean useSystemUiFlags = true;

	/**
	 * 显示锁屏句柄
	 * @param context
	 */
	public static void showFloatView(Context context) {
		WindowManager windowManager = getWindowManager(context);
		// Calling this again while the overlay is attached adds nothing, so only one
		// FloatWindowView is added this way.
		if(floatView == null){
			 floatView = new FloatWindowView(context);
			 if(useSystemUiFlags == true){
				 floatView.setSystemUiVisibility(systemUiFlags);
			 }
			windowManager.addView(floatView, layoutParams);
		}
	}
	/**
	 * 显示锁屏句柄
	 * @param context
	 * @param mode
	 */
	public static void showLockOverlay(Context context, int mode) {
		WindowManager windowManager = getWindowManager(context);
		if(lockOverlay == null){
			lockOverlay = new PasswordUnlockView(context, mode);
			if(useSystemUiFlags == true){
				lockOverlay.setSystemUiVisibility(systemUiFlags);
			}
		} else {
			if(useSystemUiFlags == true){
				lockOverlay.setSystemUiVisibility(systemUiFlags);
			}
		}
		// Added on every call, including when the instance left behind by removeLockOverlay is
		// reused.
		windowManager.addView(lockOverlay, layoutParams);
	}
	/**
	 * 显示手势密码句柄
	 * @param context
	 */
	public static void showGesturePassword(Context context, int mode){
		WindowManager windowManager = getWindowManager(context);
		if(gestureView == null){
			gestureView = new GesturePasswordView(context, mode);
			if(useSystemUiFlags == true){
				gestureView.setSystemUiVisibility(systemUiFlags);
			}
			windowManager.addView(gestureView, layoutParams);
		}
	}
	public static int computeSystemUiFlags() {
		systemUiFlags = 0;
		systemUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		systemUiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		// Immersive sticky and navigation hiding need API 19; older devices get only the
		// full-screen flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            systemUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            systemUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            systemUiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
		return systemUiFlags;
	}
	
	private static WindowManager.LayoutParams createLayoutParams() {
		if(layoutParams == null){
			layoutParams = new WindowManager.LayoutParams();
			// The system error window type with show-when-locked and dismiss-keyguard flags lets
			// the overlay draw above the keyguard; the default LayoutParams size is match-parent
			// both ways.
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			// 设置窗口为透明窗口，盖在原有屏幕上
			layoutParams.format = PixelFormat.TRANSLUCENT;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		return layoutParams;
	}
	
	
	/**
	 * 移除悬浮窗
	 * 
	 * @param context
	 */
	public static void removeFloatView(Context context) {
		if (floatView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(floatView);
			// Detached first, then its receivers and components are released; the null makes
			// isFloatViewShowing report false and the next show build a new view.
			floatView.releaseComponents();
			floatView = null;
		}
	}
	
	public static void removeLockOverlay(Context context){
		if(lockOverlay != null){
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(lockOverlay);
			lockOverlay.release();
		}
	}
	public static void clearLockOverlay(Context context){
		if(lockOverlay != null){
			lockOverlay = null;
		}
	}
	public static void removeGesturePassword(Context context){
		if(gestureView != null){
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(gestureView);
			gestureView.onUnlock();
			gestureView = null;
		}
	}
	
	/**
	 * 是否有悬浮窗显示在屏幕上。
	 * 
	 * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
	 */
	public static boolean isFloatViewShowing() {
		return floatView != null;
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private static WindowManager getWindowManager(Context context) {
		// The first context passed is cached for all later calls, which is why callers pass an
		// application context.
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
}
