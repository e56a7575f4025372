/*
 * Keeps one instance each of four floating views (news, calendar, main and share board) in static
 * fields and shows or hides them over the lock screen through a single cached WindowManager. Each
 * show method creates and adds its view only while its field is null, and each hide method removes
 * the view and clears the field, so repeated calls do nothing. All four views are added with the
 * one shared LayoutParams object from buildLayoutParams. Showing the main view calls
 * LiveMessageView.setListVisible(false), and hiding it sets the list back to visible.
 */
package com.selsaren.share;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.selsaren.calendar.EventReminderView;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowView;
import com.selsaren.pushmsg.LiveMessageView;
import com.selsaren.pushmsg.PushMsgView;

public class FloatViewManager {
    /**
     * Each of these fields is null whenever its view is not on screen; the show and hide methods
     * use that as their on-screen test.
     */
    public static LiveMessageView newsView;
    public static EventReminderView calendarView;
    public static PushMsgView mainView;
    public static ShareBoardView shareBoardView;
    
    public static FloatWindowView floatWindowNews;

    /**
     * Set by the first getWindowManager call and then kept, whatever context later calls pass.
     */
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;

    private float offsetX;
    private float offsetY;
    
    /** 为true时给悬浮视图设置系统UI标志 */
    private static boolean visibilityFlag = true;

    /**
     * 弹出消息通知框
     *
     */
    
    public static void showNewsView(Context context){
        WindowManager wm = getWindowManager(context);
        if(newsView == null){
            newsView = new LiveMessageView(context);
            if (visibilityFlag) {
                newsView.setSystemUiVisibility(FloatWindowManager.computeSystemUiFlags());
            }
            // buildLayoutParams hands back the same object every time, so the animation chosen
            // here is written into the object that earlier addView calls also received.
            wm.addView(newsView, buildLayoutParams(1f, 4));
        }
    }
    
    public static void showCalendarView(Context context){
        WindowManager wm = getWindowManager(context);
        if(calendarView == null){
            calendarView = new EventReminderView(context);
            if (visibilityFlag) {
            	calendarView.setSystemUiVisibility(FloatWindowManager.computeSystemUiFlags());
            }
            wm.addView(calendarView, buildLayoutParams(1f, 2));
        }
    }
    
    public static void showMainView(Context context) {
    	WindowManager wm = getWindowManager(context);
        if(mainView == null){
            mainView = new PushMsgView(context);
            if (visibilityFlag) {
            	mainView.setSystemUiVisibility(FloatWindowManager.computeSystemUiFlags());
            }
            wm.addView(mainView, buildLayoutParams(1f, 2));
            // The list is hidden only when the main view is actually added, and hideMainView turns
            // it back on.
            LiveMessageView.setListVisible(false);
        }
    }
    
    public static void showShareBoard(Context context){
    	WindowManager wm = getWindowManager(context);
    	if(shareBoardView == null){
    		shareBoardView = new ShareBoardView(context);
    		if (visibilityFlag) {
    			shareBoardView.setSystemUiVisibility(FloatWindowManager.computeSystemUiFlags());
    		}
    		wm.addView(shareBoardView, buildLayoutParams(1f, 3));
    	}
    }

    /**
     * 悬浮弹出框所用的参数设置
     * @param alpha 透明度
     * @param type 窗口动画类型
     * @return 共用的窗口参数
     */
    private static WindowManager.LayoutParams buildLayoutParams(float alpha, int type){
    	
        // Type, format, flags and the first alpha are set once, on the first call; later calls
        // only change windowAnimations and alpha, so every view gets the same type and flags.
        if(layoutParams == null){
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // These flags let the window appear over the keyguard, dismiss a non-secure keyguard
            // and hide the status bar.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            		| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            layoutParams.flags = layoutParams.flags
            		| WindowManager.LayoutParams.FLAG_FULLSCREEN;
            layoutParams.alpha = alpha;
        }
    	
        // Type values other than 1 to 4 fall back to the toast animation, the same as 2.
        switch (type) {
		case 1:
			layoutParams.windowAnimations = android.R.style.Animation_Dialog;//OK
			break;
		case 2:
			layoutParams.windowAnimations = android.R.style.Animation_Toast;//OK
			break;
		case 3:
			layoutParams.windowAnimations = android.R.style.Animation_InputMethod;//OK
			break;
		case 4:
			layoutParams.windowAnimations = android.R.style.Animation_Translucent;//OK
			break;
		default:
			layoutParams.windowAnimations = android.R.style.Animation_Toast;
			break;
		}
    	layoutParams.alpha = alpha;
        return layoutParams;
    }

    /**
     * Uses the same layoutParams field, so x is set to the display width minus 200 only if this
     * method creates the object, and windowManager must already be set at that point.
     */
    private static WindowManager.LayoutParams buildEdgeLayoutParams(float alpha){
        if(layoutParams == null){
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            		| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            layoutParams.flags = layoutParams.flags
            		| WindowManager.LayoutParams.FLAG_FULLSCREEN;
            layoutParams.alpha = alpha;
            layoutParams.x = windowManager.getDefaultDisplay().getWidth() - 200;
        }
        layoutParams.windowAnimations = android.R.style.Animation_Translucent;
        return layoutParams;
    }


    /**
     * Hide Calendar Info View 
     * @param context
     */
    public static void hideCalendarView(Context context) {
        if (calendarView != null) {
            WindowManager wm = getWindowManager(context);
            wm.removeView(calendarView);
            calendarView = null;
        }
    }
    
    /**
     * Hide Message Notification View 
     * @param context
     */
    public static void hideNewsView(Context context) {
        if (newsView != null) {
            // windowManager is set here because newsView is only non-null after showNewsView,
            // which fetched it through getWindowManager.
            windowManager.removeView(newsView);
            newsView = null;
        }
    }
    
    public static void hideMainView(Context context) {
        if (mainView != null) {
            windowManager.removeView(mainView);
            mainView = null;
            LiveMessageView.setListVisible(true);
        }
    }
    
    public static void hideShareBoard(Context context){
        if (shareBoardView != null) {
            windowManager.removeView(shareBoardView);
            shareBoardView = null;
        }
    }
    
    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     * @param context
     * @return
     */
    private static WindowManager getWindowManager(Context context){
        if(windowManager == null){
            windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
    
    /**
     * Returns true exactly when floatWindowNews is non-null; no method in this class assigns that
     * field.
     */
    public static boolean isFloatWindowShown() {
    	return floatWindowNews != null;
    }
}
