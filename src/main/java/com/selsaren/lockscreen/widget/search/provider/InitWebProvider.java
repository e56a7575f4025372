/*
 * Content provider over the InitWebTbl table of website.db, opened through DBHelper on each call.
 * The matcher accepts two URI shapes: the whole table, or a single row whose numeric id follows
 * the path. Query, update and delete narrow to that row for an id URI. Insert accepts only the
 * table URI and sends a change notification for the new row; update and delete send none.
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

public class InitWebProvider extends ContentProvider {
	private static final int INITWEB = 1;
	private static final int INITWEB_ID = 2;

	private DBHelper dbHelper;

	/**
	 * "initweb" matches INITWEB and "initweb/#", with a numeric final segment, matches INITWEB_ID;
	 * any other URI yields NO_MATCH.
	 */
	private static final UriMatcher sUriMatcher;
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(InitWeb.AUTHORITY, "initweb", INITWEB);
		sUriMatcher.addURI(InitWeb.AUTHORITY, "initweb/#", INITWEB_ID);
	}

	/**
	 * Maps each column to itself; SQLiteQueryBuilder rejects a requested column not listed here,
	 * and a null projection selects all listed columns.
	 */
	private static HashMap<String, String> ProjectionMap;
	static {
		ProjectionMap = new HashMap<String, String>();
		ProjectionMap.put(InitWeb._ID, InitWeb._ID);
		ProjectionMap.put(InitWeb.TYPEID, InitWeb.TYPEID);
		ProjectionMap.put(InitWeb.NAME, InitWeb.NAME);
		ProjectionMap.put(InitWeb.ENG_NAME, InitWeb.ENG_NAME);
		ProjectionMap.put(InitWeb.NUM, InitWeb.NUM);
		ProjectionMap.put(InitWeb.site, InitWeb.site);
		ProjectionMap.put(InitWeb.PIC, InitWeb.PIC);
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
		case INITWEB:
			qb.setTables(DBHelper.TABLES_INITWEB_NAME);
			qb.setProjectionMap(ProjectionMap);
			break;

		case INITWEB_ID:
			qb.setTables(DBHelper.TABLES_INITWEB_NAME);
			qb.setProjectionMap(ProjectionMap);
			// Segment 1 is the id from "initweb/#"; the matcher's # only accepts digits.
			qb.appendWhere(InitWeb._ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Uri错误！ " + uri);
		}

		String orderBy;
		// A null or empty order falls back to "num DESC".
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = InitWeb.NUM_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		// The handle stays open because the returned cursor reads through it.
		SQLiteDatabase db = dbHelper.openDatabase();

		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		// Lets observers of this URI see the cursor's content change after a notifyChange.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {

		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.openDatabase();
		Uri rowUri = null;

		switch (sUriMatcher.match(uri)) {
		case INITWEB:
			long rowId = db.insert(DBHelper.TABLES_INITWEB_NAME, null, values);
			// insert returns -1 on failure, in which case null is returned and no notification is
			// sent.
			if (rowId > 0) {
				rowUri = ContentUris.withAppendedId(InitWeb.CONTENT_URI, rowId);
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
		if (sUriMatcher.match(uri) == INITWEB_ID) {
			// concatenateWhere ANDs the caller's selection with the id test, e.g. "name=?" on
			// .../initweb/7 becomes "(name=?) AND (_id=?)" with args [name, "7"].
			selection = DatabaseUtils.concatenateWhere(selection, InitWeb._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		int count = db.delete(DBHelper.TABLES_INITWEB_NAME, selection, selectionArgs);
		db.close();

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.openDatabase();
		// Same id narrowing as delete, applied before the update runs.
		if (sUriMatcher.match(uri) == INITWEB_ID) {
			selection = DatabaseUtils.concatenateWhere(selection, InitWeb._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}

		int count = db
				.update(DBHelper.TABLES_INITWEB_NAME, values, selection, selectionArgs);
		db.close();
		return count;
	}
}
