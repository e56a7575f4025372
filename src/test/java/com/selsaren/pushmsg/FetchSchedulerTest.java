package com.selsaren.pushmsg;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CalendarContract.Events;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.share.FloatViewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fetching by edition from the backend stand-in, and what the panel and the live list make of it. */
@RunWith(RobolectricTestRunner.class)
public class FetchSchedulerTest {

	private Application app;
	private SharedPreferences pushmsg;

	@Before
	public void setUp() throws Exception {
		// start() returns at once when the server already runs, so calling it in every setUp binds
		// only one port per JVM.
		backend.BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		// The table is dropped and recreated, so each test starts with no message rows and its
		// msg_id counts and orderings are its own.
		createTable(app);
		pushmsg = app.getSharedPreferences("pushmsg", Context.MODE_PRIVATE);
		// Clears the static float views before the test as well as after, so views left by an
		// earlier test class cannot be picked up.
		tearDown();
	}

	/** The float views are static: none is left over for the next test. */
	@After
	public void tearDown() {
		FloatViewManager.newsView = null;
		FloatViewManager.mainView = null;
	}

	/** The table as LoadingActivity's first run creates it. */
	public static void createTable(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
		db.execSQL("DROP TABLE IF EXISTS message");
		db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "msg_id INT(10), alias TEXT, message TEXT,type TEXT,time TEXT,title TEXT,setime TEXT"
				+ ",url TEXT,act TEXT,image TEXT,address TEXT,addressname TEXT,corp TEXT,isfollow TEXT"
				+ ",isreminded TEXT)");
		db.close();
	}

	/** "column|column..." of each row of the type, by msg_id. */
	public static List<String> rows(Context context, String type, String columns) {
		SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
		// columns is pasted into the SQL, so it must be a plain column list; type is bound.
		// Ordering by msg_id lets the assertions list rows in id order.
		Cursor c = db.rawQuery("SELECT " + columns + " FROM message WHERE type = ? ORDER BY msg_id", new String[] {type});
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++) {
				// A NULL in a later column is appended as the text "null".
				row.append('|').append(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		db.close();
		return rows;
	}

	/** The panel over the lock window's mainFrame, as FloatWindowView builds it. */
	public static PushMsgPanel panel(Context context) {
		// Each call inflates a new window, so panels from separate calls share no views.
		View window = LayoutInflater.from(context).inflate(R.layout.activity_splash_zaker, null);
		return new PushMsgPanel(window.findViewById(R.id.mainFrame), context);
	}

	/** The panel's list of followed messages. */
	public static ListView panelList(Context context) {
		return panel(context).listView;
	}

	/** Opens the live list with the panel's "more" button. */
	private static LiveMessageView more(PushMsgPanel panel) {
		// The opened list ends up in the static FloatViewManager.newsView, which is why tearDown
		// clears it.
		panel.listView.getRootView().findViewById(R.id.tuisong_more).performClick();
		return FloatViewManager.newsView;
	}

	/**
	 * version_id picks the feed: in these tests "1" gives news, "2" campus talks and "3" part-time
	 * jobs.
	 */
	private void edition(String version) {
		app.getSharedPreferences("com.selsaren_preferences", Context.MODE_PRIVATE).edit()
				.putString("version_id", version).commit();
	}

	/** Waits for the fetch thread to record its update time. */
	private void awaitFetch() throws InterruptedException {
		// Polls at most 100 times at 100 ms, about 10 s, for the fetch thread to set a non-zero
		// lastime.
		for (int i = 0; i < 100 && pushmsg.getLong("lastime", 0) == 0; i++) {
			Thread.sleep(100);
		}
		assertTrue("fetch finished", pushmsg.getLong("lastime", 0) > 0);
		Thread.sleep(200);
	}

	/**
	 * Dates are relative to today, to match the backend's relative dates. For example, day(1,
	 * "dd") on the 31st of a month gives "01", and day(-1, "yyyy-MM-dd ") gives yesterday with a
	 * trailing space.
	 */
	private static String day(int days, String format) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	private static String text(PushMsgPanel panel, int id) {
		return ((TextView) panel.listView.getRootView().findViewById(id)).getText().toString();
	}

	@Test
	public void talksAreFetchedListedAndAFollowedTalkGoesToPanelAndCalendar() throws Exception {
		edition("2");
		// Creating the scheduler starts the fetch; awaitFetch waits for its result.
		new FetchScheduler(app);
		awaitFetch();
		String in1 = day(1, "dd");
		assertEquals(List.of(
				"1001|[宣]" + in1 + "日 星辰信息技术@上大|" + day(1, "yyyy-MM-dd") + " 14:00|上海大学 宝山校区|上海星辰信息技术有限公司|0",
				"1002|[宣]" + day(2, "dd") + "日 远航财务咨询@上交|" + day(2, "yyyy-MM-dd") + " 18:30|上海交通大学 闵行校区|财务管培生专场宣讲会。|0",
				"1003|[宣]春季双选会@上财|" + day(5, "yyyy-MM-dd") + " 10:00|上海财经大学 国定路777号|春季校园双选会|0"),
				rows(app, "MEETING", "msg_id,title,setime,address,corp,isfollow"));

		PushMsgPanel panel = panel(app);
		assertEquals("春季校园双选会，百余家单位现场招聘。", text(panel, R.id.tuisong_neirong));
		assertEquals("上财 体育馆", text(panel, R.id.tuisong_didian));
		assertEquals(View.VISIBLE, panel.listView.getRootView().findViewById(R.id.tuisong_layout).getVisibility());
		// No row is followed yet (isfollow 0 on all three), so nothing is announced and the
		// panel's followed list is empty.
		assertEquals("NODATA", pushmsg.getString("msg_news", null));
		assertEquals(0, panel.messages.size());

		// The next fetch asks for ids above 1003: the answer [0] stores and announces nothing.
		pushmsg.edit().putLong("lastime", 0).commit();
		new FetchScheduler(app);
		Thread.sleep(1500);
		assertEquals(3, rows(app, "MEETING", "msg_id").size());
		assertEquals("NODATA", pushmsg.getString("msg_news", null));

		// The live list: the newest five marked new, then the other unfollowed talks by their time.
		LiveMessageView live = more(panel);
		assertEquals(3, live.items.size());
		// With only three talks, all are among the newest five, so even the last item carries
		// push_new.
		assertEquals(R.drawable.push_new, live.items.get(2).get("background"));
		// The test does not rely on the order of the items, so it searches for 1001 by msg_id.
		int first = 0;
		while (!"1001".equals(live.items.get(first).get("msg_id"))) {
			first++;
		}
		assertEquals("14:00 上大 宝山校区 J101", live.items.get(first).get("time"));
		ListView list = LiveMessageView.liveList;
		list.performItemClick(null, first, 0);
		PushMsgView detail = FloatViewManager.mainView;
		assertEquals("[宣]" + in1 + "日 星辰信息技术@上大", detail.aliasText.getText().toString());
		assertEquals("上大 宝山校区 J101", detail.naviText.getText().toString());

		detail.reminderImage.performClick();
		// Runs the work the click posted to the main looper before the database and the resolver
		// are checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// get(0) is msg_id 1001, since rows orders by msg_id.
		assertEquals("1", rows(app, "MEETING", "isfollow").get(0));
		ShadowContentResolver.InsertStatement event = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
		assertEquals(Events.CONTENT_URI, event.getUri());
		assertEquals("[宣]" + in1 + "日 星辰信息技术@上大", event.getContentValues().getAsString(Events.TITLE));
		// Compared in whole minutes, so the seconds and milliseconds of DTSTART do not matter;
		// both sides use the default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day(1, "yyyy-MM-dd") + " 14:00").getTime() / 60000,
				event.getContentValues().getAsLong(Events.DTSTART) / 60000);
		assertEquals("[宣]" + in1 + "日 星辰信息技术@上大", panel.messages.get(0).get("text"));
		// The followed talk leaves the live list, so it goes from 3 items to 2.
		assertEquals(2, live.items.size());

		// The place of a talk opens the map through navi_activity.
		int second = 0;
		while (!"1002".equals(live.items.get(second).get("msg_id"))) {
			second++;
		}
		LiveMessageView.liveList.performItemClick(null, second, 0);
		FloatViewManager.mainView.naviText.performClick();
		Intent navi = shadowOf(app).getNextStartedActivity();
		assertEquals("上海交通大学 闵行校区", navi.getStringExtra("address"));
		// Creating navi_activity with that intent makes it start the map intent read next.
		org.robolectric.Robolectric.buildActivity(navi_activity.class, navi).create();
		Intent map = shadowOf(app).getNextStartedActivity();
		assertEquals("0,0?q=上海交通大学 闵行校区", map.getData().getSchemeSpecificPart());
		assertEquals(null, FloatViewManager.mainView);
	}

	@Test
	public void partTimeJobsOfTheCityAreFetchedAndListed() throws Exception {
		edition("3");
		app.getSharedPreferences("com.selsaren_preferences", Context.MODE_PRIVATE).edit()
				.putString("city_select", "2").commit();
		new FetchScheduler(app);
		awaitFetch();
		String today = day(0, "yyyy.MM.dd");
		List<String> jobs = rows(app, "PARTTIME", "msg_id,title,url,isfollow");
		assertEquals(List.of("601|展会翻译助理|null|0"), jobs);
		assertTrue(rows(app, "PARTTIME", "setime").get(0).startsWith(day(-1, "yyyy-MM-dd ")));

		PushMsgPanel panel = panel(app);
		assertEquals("展会翻译助理", text(panel, R.id.tuisong_neirong));
		assertTrue(text(panel, R.id.tuisong_shijian).startsWith(today));
		LiveMessageView live = more(panel);
		assertEquals(1, live.items.size());
		assertEquals("发布日期:" + today, live.items.get(0).get("time"));
	}

	@Test
	public void talkAtAPlaceWithoutACampusPartIsStored() throws Exception {
		edition("2");
		app.getSharedPreferences("com.selsaren_preferences", Context.MODE_PRIVATE).edit()
				.putString("city_select", "2").commit();
		new FetchScheduler(app);
		awaitFetch();
		assertEquals(List.of("2001|北京大学"), rows(app, "MEETING", "msg_id,address"));
	}

	@Test
	public void newsOfTheChosenChannelsReplaceTheOldAndOpenTheirLink() throws Exception {
		edition("1");
		SharedPreferences.Editor channels = app.getSharedPreferences("NewsState", Context.MODE_PRIVATE).edit();
		// Only channel_0 and channel_1 are chosen; channels 2 to 8 are written as false.
		for (int i = 0; i < 9; i++) {
			channels.putBoolean("channel_" + i, i < 2);
		}
		channels.commit();
		SQLiteDatabase db = app.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
		// An old NEWS row already holds msg_id 190000. After the fetch that id holds the new text,
		// so fetched news replace the old rows instead of adding to them.
		new MessageDao(db).insert(190000, "Shuworks", "旧闻", "NEWS", "t", "[国内]旧闻", "2020-01-01 08:00",
				"http://news.example.com/old", "null", "null", "null", "null", "null", 0, 0);
		db.close();
		new FetchScheduler(app);
		awaitFetch();
		assertEquals(List.of("190000|[国内]多地迎来今冬首场降雪|多地迎来今冬首场降雪|http://news.example.com/90/1.shtml",
				"190001|[国际]国际气候会议闭幕|国际气候会议闭幕|http://news.example.com/91/1.shtml"),
				rows(app, "NEWS", "msg_id,title,message,url"));

		PushMsgPanel panel = panel(app);
		assertEquals("[国际]国际气候会议闭幕", text(panel, R.id.tuisong_neirong));
		LiveMessageView live = more(panel);
		assertEquals(2, live.items.size());
		LiveMessageView.liveList.performItemClick(null, 1, 0);
		// Rows come in msg_id order: item 1 of the live list is 190001, the only row marked
		// reminded by the click.
		assertEquals("0|1", rows(app, "NEWS", "isreminded").get(0) + "|" + rows(app, "NEWS", "isreminded").get(1));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(web_activity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://news.example.com/91/1.shtml", opened.getStringExtra("url"));
	}
}
