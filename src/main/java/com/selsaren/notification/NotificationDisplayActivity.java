package com.selsaren.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.CallLog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selsaren.R;
import com.selsaren.SearchFramework.b.SearchHistory;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 锁屏上的通知卡片：未接来电、未读短信和笑话。不是Activity，由FloatWindowView在锁屏视图上创建。
 * 卡片向左滑动关闭，向右滑动打开对应的应用并解锁；笑话向右滑动打开文章，向左滑动弹出分享面板。
 */
public class NotificationDisplayActivity {
	static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	Context context;
	static View notificationView;
	static ViewFlipper articleView;
	static View firstNotificationView, secondNotificationView, thirdNotificationView;
	static ViewFlipper firstFlipper, secondFlipper, thirdFlipper;
	Animation nextInAnimation, nextOutAnimation, previousInAnimation, previousOutAnimation;
	GestureDetector mainGestureDetector, secondGestureDetector, thirdGestureDetector,
			fourthGestureDetector;
	boolean firstSwipedLeft, secondSwipedLeft, thirdSwipedLeft;
	boolean firstSwipedRight, secondSwipedRight, thirdSwipedRight;
	boolean openArticleRequested;
	boolean shareRequested;
	int articleId;
	String comedyContent = "";
	String missedCallNumber, missedCallName, missedMessageContent;
	/** 卡片上显示的来电/短信的时间，关闭或打开卡片后记为已看过 */
	long missedCallDate, missedMessageDate;
	boolean countingEnabled = true;
	int screenOffCount;
	private final MissCallHandler missCallHandler;
	private final ScreenStateReceiver screenStateReceiver;
	private boolean receiverRegistered;

	public NotificationDisplayActivity(View mainFrame, Context ctx) {
		this.context = ctx;
		notificationView = mainFrame.findViewById(R.id.notification);
		firstFlipper = (ViewFlipper) mainFrame.findViewById(R.id.sms_viewflipper);
		secondFlipper = (ViewFlipper) mainFrame.findViewById(R.id.qq_viewflipper);
		thirdFlipper = (ViewFlipper) mainFrame.findViewById(R.id.weixin_viewflipper);
		firstNotificationView = mainFrame.findViewById(R.id.sms);
		secondNotificationView = mainFrame.findViewById(R.id.qq);
		thirdNotificationView = mainFrame.findViewById(R.id.weixin);
		articleView = (ViewFlipper) mainFrame.findViewById(R.id.viewflipper);

		nextInAnimation = AnimationUtils.loadAnimation(ctx, R.anim.push_left_in);
		nextOutAnimation = AnimationUtils.loadAnimation(ctx, R.anim.push_left_out);
		previousInAnimation = AnimationUtils.loadAnimation(ctx, R.anim.slide_right_in);
		previousOutAnimation = AnimationUtils.loadAnimation(ctx, R.anim.slide_right_out);
		// 滑动的动画结束后再处理关闭、打开和分享
		AnimationEndListener endListener = new AnimationEndListener(this);
		nextInAnimation.setAnimationListener(endListener);
		previousInAnimation.setAnimationListener(endListener);

		mainGestureDetector = new GestureDetector(ctx, new FirstFlingListener(this));
		secondGestureDetector = new GestureDetector(ctx, new SecondFlingListener(this));
		thirdGestureDetector = new GestureDetector(ctx, new ThirdFlingListener(this));
		fourthGestureDetector = new GestureDetector(ctx, new ComedyFlingListener());
		firstFlipper.setOnTouchListener(new MainTouchListener(this));
		secondFlipper.setOnTouchListener(new SecondTouchListener(this));
		thirdFlipper.setOnTouchListener(new ThirdTouchListener(this));
		articleView.setOnTouchListener(new FourthTouchListener(this));

		missCallHandler = new MissCallHandler(this);
		screenStateReceiver = new ScreenStateReceiver(this);

		firstFlipper.setVisibility(View.GONE);
		secondFlipper.setVisibility(View.GONE);
		thirdFlipper.setVisibility(View.GONE);
		firstNotificationView.setVisibility(View.GONE);
		secondNotificationView.setVisibility(View.GONE);
		thirdNotificationView.setVisibility(View.GONE);
		loadContent(ctx);
		refreshViews();
	}

	/**
	 * 笑话卡片的手势：向右滑动打开文章，向左滑动弹出分享面板
	 */
	class ComedyFlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || Math.abs(e1.getY() - e2.getY()) > 120.00) {
				return false;
			}
			if ((e1.getX() - e2.getX()) > 20 && Math.abs(velocityX) > 60) {
				shareRequested = true;
				articleView.setInAnimation(nextInAnimation);
				articleView.setOutAnimation(nextOutAnimation);
				articleView.showNext();
				return true;
			} else if ((e2.getX() - e1.getX()) > 20 && Math.abs(velocityX) > 60) {
				openArticleRequested = true;
				articleView.setInAnimation(previousInAnimation);
				articleView.setOutAnimation(previousOutAnimation);
				articleView.showPrevious();
				return true;
			}
			return false;
		}
	}

	public static View getNotificationView() {
		return notificationView;
	}

	public static View getComediesView() {
		return articleView;
	}

	/**
	 * 读出笑话（最新文章的aid和标题）和锁屏计数
	 */
	void loadContent(Context ctx) {
		screenOffCount = ctx.getSharedPreferences("json2", 0).getInt("count_off", 0);
		String aid = ctx.getSharedPreferences("json", 0).getString("aid", "");
		// 存下的aid是最后一条新闻的，标题取最后一条非空的
		String title = "";
		for (String word : new SearchHistory(ctx).getWords("HotNews")) {
			if (word.length() > 0 && !word.equals("null")) {
				title = word;
			}
		}
		try {
			articleId = Integer.parseInt(aid.trim());
			comedyContent = title;
		} catch (NumberFormatException e) {
			articleId = 0;
			comedyContent = "";
		}
	}

	void refreshViews() {
		((TextView) articleView.findViewById(R.id.textview_comedies)).setText(comedyContent);
		articleView.setVisibility(comedyContent.length() > 0 && appEnabled(3) ? View.VISIBLE : View.GONE);
	}

	/** 设置中“应用通知筛选”的选择：0 短信，1 电话，2 QQ，3 笑话 */
	private boolean appEnabled(int app) {
		return context.getSharedPreferences("base64", 0).getBoolean("app_" + app, true);
	}

	/**
	 * 从通话记录和短信收件箱中查找还没看过的未接来电和未读短信，交给MissCallHandler显示
	 */
	void checkMissed() {
		SharedPreferences seen = context.getSharedPreferences("notification_seen", 0);
		if (appEnabled(1)) {
			try {
				Cursor calls = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
						new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE },
						CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ? AND "
								+ CallLog.Calls.DATE + " > ?",
						new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1",
								String.valueOf(seen.getLong("call_date", 0)) },
						CallLog.Calls.DATE + " DESC");
				if (calls != null) {
					if (calls.moveToFirst()) {
						missedCallDate = calls.getLong(2);
						Bundle bundle = new Bundle();
						bundle.putString("number", calls.getString(0));
						bundle.putString("name", calls.getString(1));
						Message msg = missCallHandler.obtainMessage(1);
						msg.setData(bundle);
						missCallHandler.sendMessage(msg);
					}
					calls.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (appEnabled(0)) {
			try {
				Cursor sms = context.getContentResolver().query(SMS_INBOX,
						new String[] { "body", "date" }, "read = ? AND date > ?",
						new String[] { "0", String.valueOf(seen.getLong("sms_date", 0)) }, "date DESC");
				if (sms != null) {
					if (sms.moveToFirst()) {
						missedMessageDate = sms.getLong(1);
						Bundle bundle = new Bundle();
						bundle.putString("miss_content", sms.getString(0));
						Message msg = missCallHandler.obtainMessage(2);
						msg.setData(bundle);
						missCallHandler.sendMessage(msg);
					}
					sms.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 1：未接来电显示在第一张卡片，2：未读短信显示在第二张卡片
	 */
	void showMissedNotification(int kind) {
		String time = new SimpleDateFormat("HH:mm").format(new Date(kind == 1 ? missedCallDate
				: missedMessageDate));
		if (kind == 1) {
			((ImageView) firstNotificationView.findViewById(R.id.sms_logo))
					.setImageResource(R.drawable.call_notification);
			((TextView) firstNotificationView.findViewById(R.id.sms_text)).setText("未接来电："
					+ (missedCallName == null || missedCallName.length() == 0 ? missedCallNumber
							: missedCallName));
			((TextView) firstNotificationView.findViewById(R.id.sms_time)).setText(time);
			firstNotificationView.setVisibility(View.VISIBLE);
			firstFlipper.setVisibility(View.VISIBLE);
		} else if (kind == 2) {
			((ImageView) secondNotificationView.findViewById(R.id.qq_logo))
					.setImageResource(R.drawable.sms_notification);
			((TextView) secondNotificationView.findViewById(R.id.qq_text)).setText("未读短信");
			((TextView) secondNotificationView.findViewById(R.id.qq_text_text))
					.setText(missedMessageContent);
			((TextView) secondNotificationView.findViewById(R.id.qq_time)).setText(time);
			secondNotificationView.setVisibility(View.VISIBLE);
			secondFlipper.setVisibility(View.VISIBLE);
		}
	}

	/** 记下卡片上的来电或短信已看过，下次不再显示 */
	private void markSeen(boolean call, boolean sms) {
		SharedPreferences.Editor editor = context.getSharedPreferences("notification_seen", 0).edit();
		if (call) {
			editor.putLong("call_date", missedCallDate);
		}
		if (sms) {
			editor.putLong("sms_date", missedMessageDate);
		}
		editor.commit();
	}

	/**
	 * 向右滑动：打开卡片对应的应用并解锁
	 */
	void handleSwipeRight(View card) {
		Intent intent;
		if (card == firstNotificationView) {
			firstSwipedRight = false;
			markSeen(true, false);
			intent = new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI);
		} else if (card == secondNotificationView) {
			secondSwipedRight = false;
			markSeen(false, true);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setComponent(new ComponentName("com.android.mms",
					"com.android.mms.ui.ConversationList"));
		} else {
			thirdSwipedRight = false;
			intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
		}
		card.setVisibility(View.GONE);
		((View) card.getParent()).setVisibility(View.GONE);
		try {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		unlock();
	}

	/**
	 * 向左滑动关闭卡片后：记为已看过并隐藏卡片
	 */
	void onFlipperDismissed() {
		markSeen(firstSwipedLeft, secondSwipedLeft);
		if (firstSwipedLeft) {
			firstNotificationView.setVisibility(View.GONE);
		}
		if (secondSwipedLeft) {
			secondNotificationView.setVisibility(View.GONE);
		}
		if (thirdSwipedLeft) {
			thirdNotificationView.setVisibility(View.GONE);
		}
		firstSwipedLeft = false;
		secondSwipedLeft = false;
		thirdSwipedLeft = false;
	}

	/** 打开文章前清除请求并解锁 */
	void prepareOpenArticle() {
		openArticleRequested = false;
		unlock();
	}

	private void unlock() {
		FloatWindowManager.removeFloatView(context);
		context.stopService(new Intent(context, FloatWindowService.class));
	}

	void handleScreenOn() {
		checkMissed();
	}

	void handleScreenOff() {
		firstSwipedLeft = secondSwipedLeft = thirdSwipedLeft = false;
		firstSwipedRight = secondSwipedRight = thirdSwipedRight = false;
		openArticleRequested = false;
		shareRequested = false;
	}

	public void registerNotificationReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(screenStateReceiver, filter);
		receiverRegistered = true;
	}

	public void unregisterNotificationReceiver() {
		if (receiverRegistered) {
			context.unregisterReceiver(screenStateReceiver);
			receiverRegistered = false;
		}
	}

	/** 同步通知：查找未接来电和未读短信 */
	public void syncNotificationService() {
		checkMissed();
	}

	// 以下为简易搜索工具的接口，锁屏通知卡片没有要初始化或注销的内容
	public void registerSearchToolReceiver() {
	}

	public void unregisterSearchToolReceiver() {
	}

	public void initStaticRules() {
	}

	public void initSuggestions() {
	}

	public void checkBaiduSuggestion() {
	}

	public void unregisterProfileSearcher() {
	}

	public void closeDatabase() {
	}
}
