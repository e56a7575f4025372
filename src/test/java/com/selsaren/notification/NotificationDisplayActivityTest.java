package com.selsaren.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selsaren.R;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Missed-call, SMS and joke cards on the lock window and what flinging them does.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDisplayActivityTest {

	/** The phone's call log and SMS inbox: one table per path ("calls", "inbox"). */
	public static class PhoneProvider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// An in-memory database, empty for each provider instance.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT,"
					+ " type INTEGER, new INTEGER, date INTEGER)");
			db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address TEXT, body TEXT,"
					+ " read INTEGER, date INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.insert(uri.getLastPathSegment(), null, values);
			// Returns the table URI, not a row URI.
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	static final String ARTICLE = "http://www.lockscreen.example/app/app.php?mod=ct&aid=42";
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
		Robolectric.setupContentProvider(PhoneProvider.class, "sms");
		// the latest news item stored by SearchFramework.b.NewsHandler
		app.getSharedPreferences("json", 0).edit().putString("aid", "42").commit();
		// The joke card shows the second "#"-separated field.
		app.getSharedPreferences("data", 0).edit().putString("HotNews", "旧闻#今日笑话#null#").commit();
		// the lock window without the website grid (its database comes from the first run),
		// and the (empty) push message table the first run creates
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("searchOrNavigation", false).commit();
		// Same schema as the table the first run creates. It is left empty here.
		SQLiteDatabase db = app.openOrCreateDatabase("pushmsg_data.db", 0, null);
		db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "msg_id INT(10), alias TEXT, message TEXT,type TEXT,time TEXT,title TEXT,setime TEXT"
				+ ",url TEXT,act TEXT,image TEXT,address TEXT,addressname TEXT,corp TEXT,isfollow TEXT"
				+ ",isreminded TEXT)");
		db.close();
	}

	@After
	public void tearDown() {
		// The window and the share board are static, so they would carry into the next test.
		FloatWindowManager.removeFloatView(app);
		ShareBoardWindow.hide(app);
	}

	void insertCall(String number, String name, long date) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("name", name);
		// Missed and new, so the call counts as not yet seen.
		v.put("type", CallLog.Calls.MISSED_TYPE);
		v.put("new", 1);
		v.put("date", date);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	void insertSms(String body, long date) {
		ContentValues v = new ContentValues();
		v.put("address", "10086");
		v.put("body", body);
		// read 0 keeps the SMS unread.
		v.put("read", 0);
		v.put("date", date);
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
	}

	View showLockWindow() {
		FloatWindowManager.showFloatView(app);
		idle(0);
		return FloatWindowManager.floatView;
	}

	static void idle(long ms) {
		// A duration of 0 runs only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * A horizontal fling from fromX to toX on a flipper, then runs its slide-in animation to the
	 * end as drawing does on a device (Robolectric's ViewAnimator flips without animating).
	 */
	static void fling(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 20, 0));
		Animation in = ((ViewFlipper) v).getInAnimation();
		// Running the animation from its start to its end time fires its start and end listeners,
		// where the flip's follow-up work runs.
		in.initialize(300, 60, 320, 480);
		in.setStartTime(0);
		in.getTransformation(0, new Transformation());
		in.getTransformation(in.getDuration(), new Transformation());
		idle(0);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void missedCallAndUnreadSmsShowAsCards_flingLeftDismissesForGood() {
		insertCall("13800000000", "张三", 1000);
		insertSms("晚上一起吃饭", 2000);
		View window = showLockWindow();
		assertEquals(View.VISIBLE, window.findViewById(R.id.sms_viewflipper).getVisibility());
		assertEquals("未接来电：张三", text(window, R.id.sms_text));
		assertEquals(View.VISIBLE, window.findViewById(R.id.qq_viewflipper).getVisibility());
		assertEquals("晚上一起吃饭", text(window, R.id.qq_text_text));
		assertEquals(View.GONE, window.findViewById(R.id.weixin_viewflipper).getVisibility());

		// A fling left from 300 to 50 dismisses the call card and keeps the window.
		fling(window.findViewById(R.id.sms_viewflipper), 300, 50);
		assertEquals(View.GONE, window.findViewById(R.id.sms_viewflipper).getVisibility());
		assertEquals(View.VISIBLE, window.findViewById(R.id.qq_viewflipper).getVisibility());
		assertNotNull(FloatWindowManager.floatView);

		// the next screen-on shows no dismissed call again, but a newer one
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(0);
		assertEquals(View.GONE, window.findViewById(R.id.sms_viewflipper).getVisibility());
		// An empty name shows the number. Its date of 3000 is newer than the dismissed call's.
		insertCall("13900000000", "", 3000);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(0);
		assertEquals("未接来电：13900000000", text(window, R.id.sms_text));
	}

	@Test
	public void theSettingsAppFilterHidesSmsAndJokeCards() {
		// app_0 and app_3 false hide the SMS and joke cards; the call card stays.
		app.getSharedPreferences("base64", 0).edit().putBoolean("app_0", false).putBoolean("app_3", false).commit();
		insertCall("13800000000", "张三", 1000);
		insertSms("晚上一起吃饭", 2000);
		View window = showLockWindow();
		assertEquals(View.VISIBLE, window.findViewById(R.id.sms_viewflipper).getVisibility());
		assertEquals(View.GONE, window.findViewById(R.id.qq_viewflipper).getVisibility());
		assertEquals(View.GONE, window.findViewById(R.id.viewflipper).getVisibility());
	}

	@Test
	public void flingRightOpensTheSmsInboxAndUnlocks() {
		insertSms("验证码1234", 2000);
		View window = showLockWindow();
		// A fling right on the SMS card opens the inbox and removes the window.
		fling(window.findViewById(R.id.qq_viewflipper), 50, 300);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.mms.ui.ConversationList", started.getComponent().getClassName());
		assertNull(FloatWindowManager.floatView);
	}

	@Test
	public void jokeCard_flingRightOpensArticle_flingLeftOpensShareBoard() {
		View window = showLockWindow();
		assertEquals("今日笑话", text(window, R.id.textview_comedies));
		fling(window.findViewById(R.id.viewflipper), 300, 50);
		// Closed so the next fling starts with no board open.
		assertNotNull(ShareBoardWindow.shareBoard);
		ShareBoardWindow.hide(app);

		fling(window.findViewById(R.id.viewflipper), 50, 300);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The article URL carries the aid 42 stored in "json".
		assertEquals(ARTICLE, started.getDataString());
		assertNull(FloatWindowManager.floatView);
	}

	@Test
	public void eachJokeShareButtonReachesTheShareStandIn() {
		int[] buttons = { R.id.wxshare, R.id.sinashare, R.id.circleshare };
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE };
		for (int i = 0; i < buttons.length; i++) {
			UMSocialService.Post post = share(buttons[i]);
			assertEquals(platforms[i], post.platform);
			assertEquals("今日笑话", post.text);
			assertEquals(ARTICLE, post.targetUrl);
		}
		// QQ goes through Tencent and is recorded there, not in UMSocialService.
		int before = Tencent.SHARED.size();
		share(R.id.qqshare);
		assertEquals(before + 1, Tencent.SHARED.size());
		assertEquals("今日笑话", Tencent.SHARED.get(before).getString("summary"));
		assertEquals(ARTICLE, Tencent.SHARED.get(before).getString("targetUrl"));
	}

	UMSocialService.Post share(int button) {
		ShareBoardWindow.show(app, 42, "今日笑话");
		ShareBoardWindow.shareBoard.findViewById(button).performClick();
		// A button click closes the board and starts the share activity.
		assertNull(ShareBoardWindow.shareBoard);
		Intent intent = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(Share_comedy_Activity.class, intent).create();
		// Gives the last recorded post, or null when none was recorded.
		return UMSocialService.SHARED.isEmpty() ? null
				: UMSocialService.SHARED.get(UMSocialService.SHARED.size() - 1);
	}

	@Test
	public void screenOffIsCountedOnlyWithoutCards_andWrapsAtSix() {
		// At 5, one screen-off with no cards wraps the count to 0 (5 + 1 = 6).
		app.getSharedPreferences("json2", 0).edit().putInt("count_off", 5).commit();
		showLockWindow();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		assertEquals(0, app.getSharedPreferences("json2", 0).getInt("count_off", -1));

		// With a card shown, screen-off is not counted, so the count stays 0.
		insertSms("新短信", 2000);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(0);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		assertEquals(0, app.getSharedPreferences("json2", 0).getInt("count_off", -1));
	}
}
