/*
 * Refreshes pushed data. It opens pushmsg_data.db read-write, gets the pushmsg and settings
 * preference files, and passes them, with an editor for pushmsg, to a MeetingFetcher before
 * calling startRefresh. PushMessageTask schedules it after a random delay when a message's act is
 * recieve.
 */
package com.selsaren.LockPattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selsaren.pushmsg.MeetingFetcher;

class DataSyncTask implements Runnable {
	final PushMessageTask task;
	private final Context context;

	DataSyncTask(PushMessageTask task, Context context) {
		this.task = task;
		this.context =context;
	}

	public void run() {
		SQLiteDatabase db = context.openOrCreateDatabase(
				"pushmsg_data.db", SQLiteDatabase.OPEN_READWRITE, null);
		SharedPreferences pref = context.getSharedPreferences(
				"pushmsg", Context.MODE_PRIVATE);
		SharedPreferences settingpref = context.getSharedPreferences(
				"com.selsaren_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		MeetingFetcher msg_fetcher = new MeetingFetcher(null, db, editor, settingpref);
		msg_fetcher.startRefresh();
		Log.i("app client", "get data");
		
	}
}
