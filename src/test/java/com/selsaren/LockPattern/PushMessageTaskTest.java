package com.selsaren.LockPattern;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.selsaren.pushmsg.FetchSchedulerTest;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages pushed through the push service reach the message table. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTaskTest {

	private Application app;
	private PushAgent agent;

	@Before
	public void setUp() throws Exception {
		backend.BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		FetchSchedulerTest.createTable(app);
		agent = PushAgent.getInstance(app);
		agent.enable();
	}

	/**
	 * extras are key/value pairs in order, so an odd count throws. Idling the main looper runs
	 * work posted by handMessage before the assertions.
	 */
	private void push(String body, String... extras) {
		UMessage message = new UMessage();
		message.custom = body;
		for (int i = 0; i < extras.length; i += 2) {
			message.extra.put(extras[i], extras[i + 1]);
		}
		agent.handMessage(message);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushedTalkIsStoredAndAnnouncedThenDeletedByItsId() {
		push("{\"message\":\"新媒体运营岗位宣讲\",\"corp\":\"上海青禾文化传媒有限公司\",\"corp_simple\":\"上海青禾文化传媒有限公司\"}",
				"id", "3001", "alias", "校园宣讲", "type", "MEETING", "setime", "2031-03-09 15:00",
				"addressname", "上大 宝山校区 J102");
		// Expected row: the day "09" comes from setime. The corp loses its "上海" prefix and
		// everything from "有限公司". "上大" expands to "上海大学" with the campus kept. isfollow is 0.
		assertEquals(List.of("3001|[宣]09日 青禾文化传媒@上大|上海大学 宝山校区|上海青禾文化传媒有限公司|0"),
				FetchSchedulerTest.rows(app, "MEETING", "msg_id,title,address,corp,isfollow"));
		assertTrue(app.getSharedPreferences("pushmsg", Context.MODE_PRIVATE).getString("msg_news", "")
				.startsWith("3001|校园宣讲|新媒体运营岗位宣讲|MEETING|"));

		// A place without a campus part keeps just its name.
		push("{\"message\":\"读书会\"}", "id", "3002", "type", "TEXT", "title", "周末读书会", "addressname", "上海图书馆");
		assertEquals(List.of("3002|周末读书会|上海图书馆"), FetchSchedulerTest.rows(app, "TEXT", "msg_id,title,address"));

		// A delete push needs only the id and act; the empty body is enough.
		push("{}", "id", "3001", "act", "delete");
		assertEquals(0, FetchSchedulerTest.rows(app, "MEETING", "msg_id").size());

		// A city prefix is dropped whole; a date without dashes leaves the day out.
		push("{\"corp_simple\":\"北京市远山咨询有限公司\"}", "id", "3003", "type", "MEETING", "setime", "周六 9:00",
				"addressname", "北大");
		assertEquals(List.of("[宣]远山咨询@北大"), FetchSchedulerTest.rows(app, "MEETING", "title"));
	}

	@Test
	public void receiveActFetchesTheTalksLater() throws Exception {
		push("{}", "act", "recieve");
		assertEquals(0, FetchSchedulerTest.rows(app, "MEETING", "msg_id").size());
		// Advances the main looper past the delayed fetch. The fetch then runs on a real thread,
		// so the loop polls up to 100 × 100 ms = 10 s for three rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
		for (int i = 0; i < 100 && FetchSchedulerTest.rows(app, "MEETING", "msg_id").size() < 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(List.of("1001", "1002", "1003"), FetchSchedulerTest.rows(app, "MEETING", "msg_id"));
	}
}
