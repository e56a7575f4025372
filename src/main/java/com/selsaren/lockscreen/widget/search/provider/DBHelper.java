/*
 * Finds website.db under the app's files directory in a "website" folder. If the file is absent,
 * initDatabase copies it there from a bundled raw resource, and openDatabase opens it. Both
 * content providers use this one file and the table names defined here. openDatabase creates an
 * empty database when the file is absent, so the copy must happen first for the tables to exist.
 */
package com.selsaren.lockscreen.widget.search.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selsaren.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper {
	//Table name for TABLES_WEB_NAME
	public static final String TABLES_WEB_NAME = "WebTbl";
	public static final String TABLES_WEBMORE_NAME="WebMoreTbl";

	// Table name for TABLES_INITWEB_NAME
	public static final String TABLES_INITWEB_NAME = "InitWebTbl";

	private static final String TAG = "dbhelper";
	private Context mContext;
	/**
	 * Recomputed by each method from the files directory rather than set once in the constructor.
	 */
	private String DATABASE_PATH=null;
	private final String DATABASE_FILENAME = "website.db";

	public DBHelper(Context context) {
		this.mContext = context;
	}

	public boolean fileExists(){
		DATABASE_PATH=mContext.getFilesDir() + "/website";
		String databaseFilename=DATABASE_PATH+"/"+DATABASE_FILENAME;
		Log.i(TAG, "=====databaseFilename====="+databaseFilename);
		File file = new File(databaseFilename);
		if (!file.exists()) {
			Log.i(TAG, "=====wether have ====="+databaseFilename);
			return false;
		}
		return true;
	}
	
	/**
	 * Copies only when the file is absent, so an existing database is never overwritten.
	 * FileOutputStream does not create the website folder, so a missing folder ends in a printed
	 * FileNotFoundException.
	 */
	public void initDatabase() {
		DATABASE_PATH=mContext.getFilesDir() + "/website";
		String databaseFilename=DATABASE_PATH+"/"+DATABASE_FILENAME;
		Log.i(TAG, "=====databaseFilename====="+databaseFilename);
		File file = new File(databaseFilename);
		if (!file.exists()) {
			InputStream is = mContext.getResources().openRawResource(R.raw.website);
			FileOutputStream fos = null;
			try {
				// 获得数据库文件的写入流
				fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[1024];
				int count = 0;// 循环写出
				// read returns -1 at end of stream, so the loop copies chunks of up to 1024 bytes
				// until the resource is exhausted.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Returns a new handle on every call, so each caller owns the handle it gets.
	 */
	public SQLiteDatabase openDatabase() {
		DATABASE_PATH=mContext.getFilesDir() + "/website";
		String databaseFilename=DATABASE_PATH+"/"+DATABASE_FILENAME;
		return SQLiteDatabase.openOrCreateDatabase(databaseFilename,null);
	}
}
