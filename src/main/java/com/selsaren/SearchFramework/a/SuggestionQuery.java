package com.selsaren.SearchFramework.a;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 用于对搜索框进行搜索
 *
 */
public class SuggestionQuery {
	public static final String LAST_ACCESS_HINT_KEY = "suggest_last_access_hint";

	public static final String SOURCE_KEY = "source";

	private SuggestionQuery() {
	}

	/**
	 * 进行搜素
	 *
	 * @param context
	 *            the application context.
	 * @param searchable
	 *            search数据.
	 * @param query
	 *            the user query text.
	 */
	public static Cursor query(Context context, SearchableInfo searchable,
								String query) {

		return query(context, searchable, query, -1);
	}

	/**
	 * @param context
	 *            the application context.
	 * @param searchable
	 *            The searchable info for the suggesting activity.
	 * @param query
	 *            the user query text.
	 * @param limit
	 *            the maximum number of results to return.
	 */
	public static Cursor query(Context context, SearchableInfo searchable,
								String query, int limit) {
		if (searchable == null) {
			return null;
		}

		String authority = searchable.getSuggestAuthority();

		if (authority == null) {
			return null;
		}

		Uri.Builder uriBuilder = new Uri.Builder()
				.scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
				.query("").fragment("");

		String contentPath = searchable.getSuggestPath();
		if (contentPath != null) {
			uriBuilder.appendEncodedPath(contentPath);
		}

		uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);

		String selection = searchable.getSuggestSelection();
		String[] selArgs = null;
		// With a selection, the query text goes in as its single selection argument; without one,
		// it becomes the last path segment instead.
		if (selection != null) {
			selArgs = new String[] { query };
		} else {
			uriBuilder.appendPath(query);
		}

		// Zero or a negative limit, such as -1 from the three-argument overload, adds no limit
		// parameter.
		if (limit > 0) {
			uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
		}

		Uri uri = uriBuilder.build();
		return context.getContentResolver().query(uri, null, selection, selArgs,
				null);
	}
}
