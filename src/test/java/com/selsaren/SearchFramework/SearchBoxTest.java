package com.selsaren.SearchFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selsaren.R;
import com.selsaren.SearchFramework.b.AutoRefresher;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;
import com.selsaren.lockscreen.floatwindow.FloatWindowView;
import com.selsaren.lockscreen.unlock.Installed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

/** The lock window's search box over the hot words fetched from match.php. */
@RunWith(RobolectricTestRunner.class)
public class SearchBoxTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Installed.firstRun(app);
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each time
	 * because the words arrive asynchronously; returns null if they never come.
	 */
	private String hotNews() throws InterruptedException {
		SharedPreferences data = app.getSharedPreferences("data", Context.MODE_PRIVATE);
		for (int i = 0; i < 100 && !data.contains("HotNews"); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return data.getString("HotNews", null);
	}

	private String baidu(String word) throws Exception {
		// The app encodes the word as GB2312, not UTF-8, so the expected URL must use the same
		// charset to match byte for byte.
		return "http://www.baidu.com/s?word=" + URLEncoder.encode(word, "GB2312");
	}

	@Test
	public void fetchedHotWordsShowAsSuggestionsAndATapSearchesAndClosesTheWindow() throws Exception {
		// Words are joined with '#', with one after the last; the five words give the five
		// suggestion rows.
		assertEquals("春运火车票今日开抢#全国多地迎来降雪#高校毕业生就业招聘会#新款手机发布会#中超联赛最新战报#", hotNews());
		FloatWindowManager.showFloatView(app);
		FloatWindowView window = FloatWindowManager.floatView;
		// Focus on the search field swaps the link grid for the suggestion list.
		window.findViewById(R.id.searchEditText).requestFocus();
		ListView suggestions = (ListView) window.findViewById(R.id.suggestions);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		assertEquals(View.INVISIBLE, window.findViewById(R.id.init_web_gridview).getVisibility());
		ListAdapter adapter = suggestions.getAdapter();
		assertEquals(5, adapter.getCount());
		// Position 1 is the second word.
		View row = adapter.getView(1, null, suggestions);
		row.findViewById(R.id.text).performClick();
		assertEquals(baidu("全国多地迎来降雪"), shadowOf(app).getNextStartedActivity().getDataString());
		// A tap both closes the window, leaving floatView null, and stops the service.
		assertNull(FloatWindowManager.floatView);
		assertEquals(FloatWindowService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void theGoButtonSearchesTheTypedTextAndLeavingTheFieldBringsBackTheGrid() throws Exception {
		FloatWindowManager.showFloatView(app);
		FloatWindowView window = FloatWindowManager.floatView;
		EditText field = (EditText) window.findViewById(R.id.searchEditText);
		field.requestFocus();
		// Moving focus away hides the suggestions (GONE, not INVISIBLE) and shows the grid again.
		window.findViewById(R.id.mainFrame).requestFocus();
		assertEquals(View.GONE, window.findViewById(R.id.suggestions).getVisibility());
		assertEquals(View.VISIBLE, window.findViewById(R.id.init_web_gridview).getVisibility());
		// The space checks that typed text is URL-encoded.
		field.setText("天气 预报");
		window.findViewById(R.id.search_go_btn).performClick();
		assertEquals(baidu("天气 预报"), shadowOf(app).getNextStartedActivity().getDataString());
		assertNull(FloatWindowManager.floatView);
	}

	@Test
	public void theHotWordsAreFetchedAgainOnlyAnHourAfterTheLastFetch() throws Exception {
		SharedPreferences state = app.getSharedPreferences("NewsState", Context.MODE_PRIVATE);
		// 1800000 ms is 30 minutes.
		long halfAnHourAgo = System.currentTimeMillis() - 1800000L;
		state.edit().putLong("lastime", halfAnHourAgo).commit();
		// Less than an hour since the last fetch, so building the refresher leaves lastime
		// unchanged.
		new AutoRefresher(app);
		assertEquals(halfAnHourAgo, state.getLong("lastime", 0));
		// Moves lastime to 1800000 + 1800001 = 3600001 ms ago, one millisecond past the hour, so a
		// new fetch updates it.
		state.edit().putLong("lastime", halfAnHourAgo - 1800001L).commit();
		new AutoRefresher(app);
		assertTrue(state.getLong("lastime", 0) > halfAnHourAgo);
	}
}
