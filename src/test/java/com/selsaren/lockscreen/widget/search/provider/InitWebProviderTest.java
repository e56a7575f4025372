package com.selsaren.lockscreen.widget.search.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.selsaren.lockscreen.unlock.Installed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** InitWebProvider and WebProvider over files/website/website.db. */
@RunWith(RobolectricTestRunner.class)
public class InitWebProviderTest {

	@Test
	public void bothProvidersInsertQueryMostClickedFirstAndUpdate() throws Exception {
		Installed.firstRun(RuntimeEnvironment.getApplication());
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (Uri table : new Uri[] { InitWeb.CONTENT_URI, Web.CONTENT_URI }) {
			ContentValues values = new ContentValues();
			// typeId 9 holds only the two rows inserted here, as the final count of 1 shows.
			values.put("typeId", 9);
			values.put("num", 3);
			values.put("name", "豆瓣");
			values.put("eng_name", "douban");
			values.put("site", "http://www.douban.com/");
			values.put("pic", "websites/douban.png");
			Uri row = resolver.insert(table, values);
			values.put("name", "知乎");
			values.put("num", 5);
			resolver.insert(table, values);
			// With no sort order given the highest num comes first, so "知乎" (5) leads "豆瓣" (3).
			Cursor c = resolver.query(table, new String[] { "name" }, "typeId=?", new String[] { "9" }, null);
			c.moveToFirst();
			assertEquals("知乎", c.getString(0));
			c.close();
			values.clear();
			values.put("num", 6);
			// An update by selection touches exactly the one matching row.
			assertEquals(1, resolver.update(table, values, "typeId=? AND name=?", new String[] { "9", "豆瓣" }));
			// The URI returned by insert addresses that single row.
			c = resolver.query(row, new String[] { "num" }, null, null, null);
			c.moveToFirst();
			assertEquals(6, c.getInt(0));
			c.close();
			values.put("num", 7);
			assertEquals(1, resolver.update(row, values, null, null));
			// After the row is deleted by its URI, only the num 5 row is left. Both tables must
			// behave the same.
			assertEquals(1, resolver.delete(row, null, null));
			c = resolver.query(table, new String[] { "num" }, "typeId=?", new String[] { "9" }, null);
			c.moveToFirst();
			assertEquals(1, c.getCount());
			assertEquals(5, c.getInt(0));
			c.close();
		}
	}
}
