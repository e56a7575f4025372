package com.selsaren.lockscreen.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.widget.search.provider.InitWeb;
import com.selsaren.lockscreen.widget.search.provider.Web;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The website grid of the lock window (edition 2 of the bundled website.db) and its "more" popup. */
@RunWith(RobolectricTestRunner.class)
public class NotificationWidgetTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Installed.firstRun(app);
		// Set before the window is shown, because the grid is built from the edition stored at
		// that time.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("version_id", "2").commit();
		FloatWindowManager.showFloatView(app);
	}

	private int num(Uri uri, String name) {
		Cursor c = app.getContentResolver().query(uri, new String[] { "num" }, "name=?", new String[] { name }, null);
		c.moveToFirst();
		int num = c.getInt(0);
		c.close();
		return num;
	}

	@Test
	public void aTapOnASiteOpensItCountsItAndClosesTheWindow() {
		GridView grid = NotificationWidget.getInitWebGridView();
		ListAdapter cells = grid.getAdapter();
		// Eight cells; the last one opens the "more" popup.
		assertEquals(8, cells.getCount());
		int[] changes = { 0 };
		// getView must not announce a change: that would trigger another layout and another
		// getView.
		cells.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		View cell = cells.getView(0, null, grid);
		assertEquals("drawing a cell announces no change", 0, changes[0]);
		cell.performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://m.zhaopin.com/", opened.getDataString());
		// After this single tap the stored count reads 8.
		assertEquals(8, num(InitWeb.CONTENT_URI, "智联招聘"));
		assertNull(FloatWindowManager.floatView);
	}

	@Test
	public void anAppCellWhoseAppIsMissingSaysSoAndStillClosesTheWindow() {
		GridView grid = NotificationWidget.getInitWebGridView();
		// Cell 2 opens an app that is not installed. It still counts the tap and closes the
		// window.
		grid.getAdapter().getView(2, null, grid).performClick();
		assertEquals("您未安装此应用，请到商城安装或到配置中修改应用快捷方式", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(6, num(InitWeb.CONTENT_URI, "微信"));
		assertNull(FloatWindowManager.floatView);
	}

	@Test
	public void theMessagesCellWithoutAMessagingAppSaysSo() {
		// Intents with no matching activity now fail to start, so the messages cell finds no app.
		shadowOf(app).checkActivities(true);
		GridView grid = NotificationWidget.getInitWebGridView();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if ("短信".equals(((TextView) cell.findViewById(R.id.news_name)).getText().toString())) {
				cell.performClick();
			}
		}
		assertEquals("您未安装此应用，请到商城安装或到配置中修改应用快捷方式", ShadowToast.getTextOfLatestToast());
		assertNull(FloatWindowManager.floatView);
	}

	@Test
	public void theLastCellOpensTheMoreSitesWhoseTapsCountInTheirOwnTable() {
		GridView grid = NotificationWidget.getInitWebGridView();
		grid.getAdapter().getView(7, null, grid).performClick();
		assertTrue(NotificationWidget.getPopupWindow().isShowing());
		GridView more = (GridView) NotificationWidget.getPopupWindow().getContentView().findViewById(R.id.gridview);
		assertEquals(4, more.getAdapter().getCount());
		more.getAdapter().getView(0, null, more).performClick();
		assertEquals("http://www.dajie.com/", shadowOf(app).getNextStartedActivity().getDataString());
		// Taps in the popup are counted in the Web table, not InitWeb.
		assertEquals(5, num(Web.CONTENT_URI, "大街网"));
		assertFalse(FloatWindowManager.isFloatViewShowing());
	}
}
