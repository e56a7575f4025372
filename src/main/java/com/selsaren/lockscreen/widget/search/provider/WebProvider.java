/*
 * Content provider over the WebTbl table of website.db, the table whose num counter the list
 * adapter reads and increments on each click. It matches the table URI and single-row id URIs.
 * Each call opens the database through DBHelper; update and delete close it afterwards, while a
 * query leaves it open for the returned cursor.
 */
package com.selsaren.lockscreen.widget.search.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class WebProvider extends ContentProvider {
	private static final int WEB = 1;
	private static final int WEB_ID = 2;

	private DBHelper dbHelper;

	/**
	 * "web" matches WEB and "web/#" matches WEB_ID; other URIs are NO_MATCH, which makes query and
	 * insert throw.
	 */
	private static final UriMatcher sUriMatcher;
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(Web.AUTHORITY, "web", WEB);
		sUriMatcher.addURI(Web.AUTHORITY, "web/#", WEB_ID);
	}

	/**
	 * Identity column map; columns outside it are rejected when the query is built.
	 */
	private static HashMap<String, String> ProjectionMap;
	static {
		ProjectionMap = new HashMap<String, String>();
		ProjectionMap.put(Web._ID, Web._ID);
		ProjectionMap.put(Web.TYPEID, Web.TYPEID);
		ProjectionMap.put(Web.NAME, Web.NAME);
		ProjectionMap.put(Web.ENG_NAME, Web.ENG_NAME);
		ProjectionMap.put(Web.NUM, Web.NUM);
		ProjectionMap.put(Web.site, Web.site);
		ProjectionMap.put(Web.PIC, Web.PIC);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (sUriMatcher.match(uri)) {
		case WEB:
			qb.setTables(DBHelper.TABLES_WEB_NAME);
			qb.setProjectionMap(ProjectionMap);
			break;

		case WEB_ID:
			qb.setTables(DBHelper.TABLES_WEB_NAME);
			qb.setProjectionMap(ProjectionMap);
			// The id segment is appended as a literal, which the digits-only # pattern permits.
			qb.appendWhere(Web._ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Uri错误！ " + uri);
		}

		String orderBy;
		// An absent order sorts by num descending, so the most clicked sites come first.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = Web.NUM_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = dbHelper.openDatabase();

		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		// Ties the cursor to this URI for change notifications.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {

		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.openDatabase();
		Uri rowUri = null;

		switch (sUriMatcher.match(uri)) {
		case WEB:
			long rowId = db.insert(DBHelper.TABLES_WEB_NAME, null, values);
			// A failed insert returns -1, so the method returns null without notifying.
			if (rowId > 0) {
				rowUri = ContentUris.withAppendedId(Web.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknow URI " + uri);
		}

		return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// An id URI deletes only that row.
		if (sUriMatcher.match(uri) == WEB_ID) {
			// The caller's selection and the id test are combined with AND, e.g. "name=?" on
			// .../web/3 becomes "(name=?) AND (_id=?)" with args [name, "3"].
			selection = DatabaseUtils.concatenateWhere(selection, Web._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		int count = db.delete(DBHelper.TABLES_WEB_NAME, selection, selectionArgs);
		db.close();

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// An id URI limits the update to that row in addition to any caller selection.
		if (sUriMatcher.match(uri) == WEB_ID) {
			selection = DatabaseUtils.concatenateWhere(selection, Web._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}

		// Returns the number of rows changed; the adapter's name-based update can change several.
		int count = db
				.update(DBHelper.TABLES_WEB_NAME, values, selection, selectionArgs);
		db.close();
		return count;
	}
}
