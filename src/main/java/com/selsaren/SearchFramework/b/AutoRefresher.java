/*
 * Triggers a news fetch at most once per hour, keeping the last trigger time under "lastime" in
 * the private "NewsState" preferences.
 */
package com.selsaren.SearchFramework.b;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoRefresher {
	private Context context;

	private static String AUTO_FRESH_TAG = "Auto_fresh";

	public AutoRefresher(Context context) {
		this.context = context;

		long curr = System.currentTimeMillis();
		long before = 0;
		SharedPreferences preferences = this.context.getSharedPreferences(
				"NewsState", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		before = preferences.getLong("lastime", 0);
		// 距上次抓取超过一小时则重新抓取新闻
		long intervalTime = 3600000L;
		// With no stored time, before is 0, so the check passes. The time is saved as soon as the
		// fetch thread starts, whatever the fetch's outcome.
		if ((curr - before) > intervalTime) {
			NewsFetcher newsFetch = new NewsFetcher(context);
			newsFetch.fetchNews();
			editor.putLong("lastime", System.currentTimeMillis());
			editor.commit();
		}
	}
}
