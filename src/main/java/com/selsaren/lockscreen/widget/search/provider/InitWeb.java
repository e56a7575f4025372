package com.selsaren.lockscreen.widget.search.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class InitWeb implements BaseColumns {

	/**
	 * Define Database Columns
	 */
	public static final String _ID = "_id";
	public static final String TYPEID = "typeId";
	public static final String NAME = "name";
	public static final String ENG_NAME = "eng_name";
	public static final String site = "site";
	public static final String NUM = "num";
	public static final String PIC = "pic";

	/**
	 * Content Description
	 */
	public static final String AUTHORITY = "com.selsaren.lockscreen.INITWEB";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/initweb");
	/**
	 * Used by the provider when a query passes no sort order, listing the highest counters first.
	 */
	public static final String NUM_SORT_ORDER = "num DESC";
	public static final String DEFAULT_SORT_ORDER = "_id ASC";

}
