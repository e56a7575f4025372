/*
 * Root view of the lock-screen overlay: it inflates the main layout into itself, loads the
 * background image, and builds and wires the clock, glow pad, search, notification, shortcut,
 * push-message and background-download components. releaseComponents tears the same set down and
 * has to run once for each constructed view, since it unregisters the broadcast receiver the
 * constructor registered. A broadcast of the remove action removes this view through
 * FloatWindowManager and stops FloatWindowService. A leftward swipe opens the news view, the glow
 * pad toggles a dimming cover, and the back key is swallowed.
 */
package com.selsaren.lockscreen.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.selsaren.R;
import com.selsaren.SearchFramework.SearchBox;
import com.selsaren.easysearchtool.common.log.Logger;
import com.selsaren.lockscreen.unlock.GlowPad;
import com.selsaren.lockscreen.unlock.LockScreenController;
import com.selsaren.lockscreen.unlock.NotificationWidget;
import com.selsaren.lockscreen.util.BackgroundManager;
import com.selsaren.lockscreen.widget.time.TimeViewManager;
import com.selsaren.notification.NotificationDisplayActivity;
import com.selsaren.pushmsg.PushMsgPanel;
import com.selsaren.share.FloatViewManager;
import com.selsaren.shortcut.ShortcutPanel;
import com.umeng.analytics.MobclickAgent;

public class FloatWindowView extends LinearLayout implements View.OnKeyListener,
		SearchBox.SearchBoxListener, GlowPad.GlowPadListener {
	SharedPreferences prefs;
	private GlowPad glowPad;
	private NotificationDisplayActivity notificationDisplay;
	private SearchBox searchBox;
	private ShortcutPanel shortcutPanel;
	private PushMsgPanel pushMessageList;
	private TimeViewManager timeViewManager;
	private NotificationWidget notificationWidget;
	Context context;
	AQuery query;
	private BackgroundManager backgroundManager;
	private LockScreenController controller;
	private int downX;
	private int downY;
	private boolean moved = false;

	public FloatWindowView(final Context context) {
		super(context);
		this.context = context;
		IntentFilter intentFilter = new IntentFilter();
		// Priority 999 places this receiver early among receivers of an ordered broadcast of the
		// remove action.
		intentFilter.setPriority(999);
		intentFilter.addAction("com.forulock.removefloatwindow");
		context.registerReceiver(removeReceiver, intentFilter);
		// 单元初始化
		View inflatedView = LayoutInflater.from(context).inflate(
				R.layout.activity_splash_zaker, this);
		query = new AQuery(inflatedView);
		query.id(R.id.mainFrame).getView().setOnKeyListener(this);
		// 载入背景 (on this thread: AQuery reads the file in the background itself)
		loadBackgroundTask.run();
		// 检查锁屏是否启用了搜索或导航功能
		boolean isSearchEnabled = isSearchEnabled();
		// Every component field is still null inside the constructor, so each of these checks
		// creates its component.
		if (timeViewManager == null) {
			timeViewManager = new TimeViewManager(query.id(R.id.mainFrame)
					.getView(), context);
		}
		if (glowPad == null) {
			glowPad = new GlowPad(query.id(R.id.mainFrame).getView(), context);
			glowPad.setGlowPadListener(this);
		}
		// With searchOrNavigation off the notification widget and search box are never created and
		// the search box view is hidden; releaseComponents then skips them through its null
		// checks.
		if (isSearchEnabled == true) {
			if (notificationWidget == null) {
				notificationWidget = new NotificationWidget(query
						.id(R.id.mainFrame).getView(), context);
			}
			if (searchBox == null) {
				searchBox = new SearchBox(query.id(R.id.mainFrame).getView(),
						context);
				searchBox.setSearchBoxListener(this);
			}
		} else {
			query.id(R.id.searchbox).gone();
		}
		if (notificationDisplay == null) {
			// 而后是通知显示组件
			notificationDisplay = new NotificationDisplayActivity(query
					.id(R.id.mainFrame).getView(), context);
			// 注册通知展示组件的广播接收器
			notificationDisplay.registerNotificationReceiver();
			// 注册简易搜索工具的广播接收器
			notificationDisplay.registerSearchToolReceiver();
			// 初始化静态规则库
			notificationDisplay.initStaticRules();
			// 初始化搜索建议组件
			notificationDisplay.initSuggestions();
			// 检查是否应该使用百度搜索建议
			notificationDisplay.checkBaiduSuggestion();
			// 同步通知管理器服务
			notificationDisplay.syncNotificationService();
		}
		// 紧接着是快捷应用计划
		if (shortcutPanel == null) {
			shortcutPanel = new ShortcutPanel(query.id(R.id.mainFrame)
					.getView(), context);
			// 初始化快捷应用计划管理器
			shortcutPanel.initShortcutManager();
			// 注册快捷应用计划广播接收器
			shortcutPanel.registerShortcutReceiver();
		}

		if (backgroundManager == null) {
			backgroundManager = new BackgroundManager(context);
		}
		
		if (pushMessageList == null) {
			pushMessageList = new PushMsgPanel(query.id(R.id.mainFrame).getView(), context);
		}
	}

	public boolean isSearchEnabled() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing key counts as enabled.
		return sharedPreferences.getBoolean("searchOrNavigation", true);
	}

	public void releaseComponents() {
		// The receiver is unregistered on every call, while each component below is released only
		// if still set and then nulled.
		context.unregisterReceiver(removeReceiver);
		if (timeViewManager != null) {
			timeViewManager.unregisterComponent();
			timeViewManager = null;
		}
		if (glowPad != null) {
			glowPad.release();
			glowPad = null;
		}
		if (notificationWidget != null) {
			notificationWidget.unregisterReceiver();
			notificationWidget.unregisterObserver();
			notificationWidget.clearSavedData("WebSitesNavigation");
			notificationWidget = null;
		}
		if (notificationDisplay != null) {
			// 注销简易搜索个人资料搜索器
			notificationDisplay.unregisterProfileSearcher();
			// 注销通知展示组件
			notificationDisplay.unregisterNotificationReceiver();
			// 注销简易搜索工具
			notificationDisplay.unregisterSearchToolReceiver();
			// 关闭数据库
			notificationDisplay.closeDatabase();
			notificationDisplay = null;
		}
		if (shortcutPanel != null) {
			shortcutPanel.release();
			shortcutPanel = null;
		}
		if (pushMessageList != null) {
			pushMessageList.release();
			pushMessageList = null;
		}
		if (searchBox != null) {
			searchBox.release();
			searchBox = null;
		}
	}
	
	/**
	 * Field initialisers run before the constructor body, so this receiver and loadBackgroundTask
	 * already exist when the constructor registers and runs them.
	 */
	BroadcastReceiver removeReceiver = new RemoveFloatWindowReceiver(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// deltaX is leftward travel and deltaY downward travel since ACTION_DOWN; e.g.
				// down at (500, 300) and now at (300, 320) gives 200 and 20, which marks a swipe.
				int deltaX = -(int) event.getX() + downX;
				int deltaY = (int) event.getY() - downY;

				// Leftward travel must exceed 150 pixels and beat the downward travel; upward
				// motion makes deltaY negative, so it never blocks the swipe.
				if (deltaX > 150 && deltaY < deltaX) {
					moved = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// moved is cleared only by the next ACTION_DOWN, so one gesture opens the news
				// view at most once.
				if (moved) {
					SharedPreferences sharedPreferences = context.getSharedPreferences("com.selsaren_preferences", Context.MODE_PRIVATE);
					MobclickAgent.onEvent(context, "left_click_pushmessage_list");
					query.id(R.id.tuisong_layout).gone();
					FloatViewManager.showNewsView(context);
					MobclickAgent.onEvent(context, "left_click");
				}

				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}
	
	private Runnable loadBackgroundTask = new LoadBackgroundTask(this);

	@Override
	public void onGlowPadPressed() {
		// The cover is shown while the glow pad is held and hidden again by onGlowPadReleased.
		System.out.println("Glowpad:按下");
		// 使背景虚化
		query.id(R.id.cover_background).visible();
	}

	@Override
	public void onGlowPadReleased() {
		System.out.println("Glowpad:放开");
		// 隐藏虚化背景
		query.id(R.id.cover_background).gone();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 只消费返回键
		boolean consume = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Logger.info("FloatWindowView",
						"&&&&&Back Key pressed!");
				break;
			default:
				consume = false;
		}
		return consume;
	}

	@Override
	public void showWebGrid() {
		query.id(R.id.init_web_gridview).visible();
	}

	@Override
	public void hideWebGrid() {
		// invisible keeps the grid's layout space, unlike gone used for other views here.
		query.id(R.id.init_web_gridview).invisible();
	}
}
