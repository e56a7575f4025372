package com.selsaren.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.selsaren.R;
import com.selsaren.pushmsg.MessageDao;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Share board buttons for stored messages, checked through the posts recorded in
 * UMSocialService.SHARED and Tencent.SHARED.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBoardViewTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the message table as LoadingActivity creates it
		SQLiteDatabase db = app.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
		db.execSQL("DROP TABLE IF EXISTS message");
		db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "msg_id INT(10), alias TEXT, message TEXT,type TEXT,time TEXT,title TEXT,setime TEXT"
				+ ",url TEXT,act TEXT,image TEXT,address TEXT,addressname TEXT,corp TEXT,isfollow TEXT"
				+ ",isreminded TEXT)");
		MessageDao dao = new MessageDao(db);
		dao.insert(7, "ADMIN", "正文", "TEXT", "18:00", "周末音乐会", "2014-12-20 18:00",
				"http://news.example/7", "null", "null", "null", "null", "null", 1, 0);
		// A MEETING row whose url is the text "null", with addressname and corp set; the meeting
		// test needs these for its title, text and home link.
		dao.insert(8, "ADMIN", "正文", "MEETING", "19:00", "[宣]20日 示例公司@三教101", "2014-12-20",
				"null", "null", "null", "海淀", "三教101", "示例公司", 1, 0);
		db.close();
	}

	/** Opens the board for the message last opened (prefs pushmsg/msg_id) and taps one button. */
	Share_Activity tap(int msgId, int button) {
		// The board takes the message to share from prefs pushmsg/msg_id, so this is set before
		// the board is shown.
		app.getSharedPreferences("pushmsg", 0).edit().putInt("msg_id", msgId).commit();
		FloatViewManager.showShareBoard(app);
		FloatViewManager.shareBoardView.findViewById(button).performClick();
		assertNull(FloatViewManager.shareBoardView);
		return Robolectric.buildActivity(Share_Activity.class, shadowOf(app).getNextStartedActivity()).create().get();
	}

	UMSocialService.Post share(int msgId, int button) {
		tap(msgId, button);
		// SHARED grows with every tap in a test, so the last entry is this tap's post.
		return UMSocialService.SHARED.get(UMSocialService.SHARED.size() - 1);
	}

	@Test
	public void eachShareButtonSharesTheMessageTextAndLink() {
		int[] buttons = { R.id.wxshare, R.id.sinashare, R.id.circleshare };
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE };
		for (int i = 0; i < buttons.length; i++) {
			UMSocialService.Post post = share(7, buttons[i]);
			assertEquals(platforms[i], post.platform);
			assertEquals("周末音乐会", post.text);
			assertEquals("http://news.example/7", post.targetUrl);
		}
		// QQ shares go to Tencent, not UMSocialService, under the bundle keys summary and
		// targetUrl.
		tap(7, R.id.qqshare);
		assertEquals("周末音乐会", Tencent.SHARED.get(Tencent.SHARED.size() - 1).getString("summary"));
		assertEquals("http://news.example/7",
				Tencent.SHARED.get(Tencent.SHARED.size() - 1).getString("targetUrl"));
	}

	@Test
	public void meetingShareUsesTheCompanyAsTitle_andTheHomeLinkWithoutUrl() {
		UMSocialService.Post post = share(8, R.id.wxshare);
		assertEquals("示例公司", post.title);
		// "12-20" comes from setime "2014-12-20", and "三教101" is the addressname.
		assertEquals("宣讲:12-20 三教101", post.text);
		assertEquals("http://www.share-home.example/app.php", post.targetUrl);
		tap(8, R.id.qqshare);
		assertEquals("http://www.share-home.example/app.php",
				Tencent.SHARED.get(Tencent.SHARED.size() - 1).getString("targetUrl"));
	}

	@Test
	public void aMessageNoLongerStoredOpensAnEmptyCardAndSharesNothing() {
		// No row has msg_id 9.
		app.getSharedPreferences("pushmsg", 0).edit().putInt("msg_id", 9).commit();
		FloatViewManager.showMainView(app);
		assertEquals(View.GONE, FloatViewManager.mainView.findViewById(R.id.pushmsg_navi).getVisibility());
		FloatViewManager.hideMainView(app);
		// With no stored row, Share_Activity finishes during create and posts nothing.
		assertTrue(tap(9, R.id.wxshare).isFinishing());
	}
}
