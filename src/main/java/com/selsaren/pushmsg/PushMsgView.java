/*
 * Floating card that shows one stored push message and lets the user act on it. The constructor
 * reads the message id from the "pushmsg" preferences and loads that row from pushmsg_data.db. It
 * then shows or hides its widgets according to the row's type. The package's click handlers keep a
 * reference to the view, read its address and url fields or call toggleReminder. toggleReminder
 * flips the row's follow flag, adds or removes a calendar event for meetings, then hides the card
 * and broadcasts a refresh; the Back key also hides the card.
 */
package com.selsaren.pushmsg;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.share.FloatViewManager;

import java.util.Calendar;

public class PushMsgView  extends LinearLayout {

	public static final String BROADCAST_ACTION = "jason.broadcast.action";
	private String publishTime;
	private String content;
	private String meetingTitle;
	private String meetingText;
	private String type;
	private String alias;
	private Context context;
	TextView naviText;
	/**
	 * Package-visible so NaviClickListener can pass it on as the map query.
	 */
	String address;
	TextView aliasText;
	TextView timeText;
	TextView headerText;
	TextView contentText;
	private LinearLayout layout;
	ImageView plusImage;
	/**
	 * Package-visible so UrlClickListener can hand it to web_activity; "null" means there is no
	 * link.
	 */
	String url;
	TextView urlText;
	TextView setimeText;
	ImageView reminderImage;
	ImageView shareImage;
	/**
	 * Column 7 of the row; only "0" counts as not followed.
	 */
	private String reminderFlag;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private String time;
	/**
	 * Id of the row to show, taken from the msg_id preference with a default of 1.
	 */
	int msgId;
	private View parentView = null;
	ScrollView textScrollView;
	long startTime;
	long endTime;
	int count;
	long reminderTime;

	public PushMsgView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates the layout with this view as parent, so the findViewById calls below find its
		// children.
		parentView = inflater.inflate(R.layout.pushmsg, this);
		prefs = context.getSharedPreferences("pushmsg", Context.MODE_PRIVATE);
		editor = prefs.edit();
		msgId = prefs.getInt("msg_id", 1);
		LinearLayout layout = (LinearLayout) findViewById(R.id.push1);
		// The outer area closes the card, while the inner area's no-op listener makes taps on it
		// do nothing.
		layout.setOnClickListener(new CloseClickListener(this,context));
		LinearLayout layout2 = (LinearLayout) findViewById(R.id.push2);
		layout2.setOnClickListener(new NoOpClickListener(this));
		naviText = (TextView) findViewById(R.id.pushmsg_navi);
		naviText.setOnClickListener(new NaviClickListener(this,context));
		aliasText = (TextView) findViewById(R.id.alias_pushmsg);
		timeText = (TextView) findViewById(R.id.time_pushmsg);
		contentText = (TextView) findViewById(R.id.text_pushmsg);
		setimeText = (TextView) findViewById(R.id.pushmsg_setime);
		urlText = (TextView) findViewById(R.id.pushmsg_url);
		textScrollView = (ScrollView) findViewById(R.id.pushmsg_text_scrollview);
		urlText.setOnClickListener(new UrlClickListener(this,context));
		plusImage = (ImageView) findViewById(R.id.pushmsg_plus_image);
		plusImage.setOnClickListener(new AddEventClickListener(this,context));
		reminderImage = (ImageView) findViewById(R.id.pushmsg_reminder);
		reminderImage.setOnClickListener(new AddScheduleClickListener(this,context));
		shareImage = (ImageView) findViewById(R.id.pushmsg_share);
		shareImage.setOnClickListener(new ShareClickListener(this,context));
		// The link row starts hidden and appears only when the row has a url.
		urlText.setVisibility(View.GONE);
		SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db",
				Context.MODE_PRIVATE, null);
		MessageDao messageDao = new MessageDao(db);
		// Selects rows with this id, ordered by setime; only the first one is read.
		Cursor cursor = messageDao.query("msg_id = " + msgId, null, "setime");
		// If no row matches, moveToFirst fails and the first getString throws, which lands in the
		// catch below.
		cursor.moveToFirst();
		try {
			type = cursor.getString(1);
			time = cursor.getString(9);
			alias = cursor.getString(2);
			publishTime = cursor.getString(3);
			url = cursor.getString(8);
			address = cursor.getString(5);
			meetingTitle = cursor.getString(4);
			reminderFlag = cursor.getString(7);
			meetingText = cursor.getString(6);
			content = cursor.getString(11);
		} catch (Exception e) {
			// No row for this id: nothing but the empty card is shown.
			type = url = reminderFlag = "null";
		}
		cursor.close();
		// The database can be closed here because every value needed for display is already copied
		// into fields.
		db.close();
		aliasText.setText(alias);
		if (!url.equals("null")) {
			urlText.setVisibility(View.VISIBLE);
		}
		// Only "0" shows the plain reminder icon; any other value, including the "null" fallback,
		// shows the held icon.
		if (reminderFlag.equals("0")) {
			reminderImage.setImageResource(R.drawable.pushmsg_reminder);
		} else {
			reminderImage.setImageResource(R.drawable.pushmsg_reminder_hold);
		}
		// An unknown type, including the "null" fallback, takes the default branch, which hides
		// most widgets.
		switch(type){
		case "PARTTIME":
			ViewGroup.LayoutParams params = textScrollView.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			// LayoutParams take raw pixels, so the height is 500 pixels whatever the screen
			// density.
			params.height = 500;
			textScrollView.setLayoutParams(params);
			naviText.setVisibility(View.GONE);
			setimeText.setVisibility(View.VISIBLE);
			// Shows only the text before the first space of publishTime, for example "A B" gives
			// "A"; with no space the whole string is kept.
			String pars[]=publishTime.split(" ");
			setimeText.setText("发布日期："+pars[0]);
			contentText.setText(content);
			// Clearing the compound drawables removes any icons the layout placed around the body
			// text.
			contentText.setCompoundDrawables(null, null, null, null);
			reminderImage.setVisibility(View.VISIBLE);
			plusImage.setVisibility(View.GONE);
			break;
		case "MEETING":
			naviText.setVisibility(View.VISIBLE);
			// Meetings show their title as the tappable navigation link.
			naviText.setText(meetingTitle);
			setimeText.setVisibility(View.VISIBLE);
			setimeText.setText("提醒时间:" + publishTime);
			reminderImage.setVisibility(View.VISIBLE);
			contentText.setText(meetingText);
			// INVISIBLE keeps the plus icon's space in the layout, unlike GONE.
			plusImage.setVisibility(View.INVISIBLE);
			break;
		case "TEXT":
			contentText.setText(content);
			contentText.setCompoundDrawables(null, null, null, null);
			naviText.setVisibility(View.GONE);
			setimeText.setVisibility(View.VISIBLE);
			setimeText.setText(time);
			reminderImage.setVisibility(View.GONE);
			plusImage.setVisibility(View.INVISIBLE);
			break;
		case "NEWS":
			// News shows no body text, only its time and, if a url exists, the link row.
			naviText.setVisibility(View.GONE);
			setimeText.setVisibility(View.VISIBLE);
			setimeText.setText("发布时间:" + publishTime);
			reminderImage.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
			plusImage.setVisibility(View.INVISIBLE);
			break;
		case "NOTE":
			naviText.setVisibility(View.GONE);
			setimeText.setVisibility(View.VISIBLE);
			setimeText.setText("提醒时间:" + publishTime);
			reminderImage.setVisibility(View.GONE);
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(content);
			contentText.setCompoundDrawables(null, null, null, null);
			plusImage.setVisibility(View.INVISIBLE);
			break;
		case "MEMO":
			contentText.setText(content);
			contentText.setCompoundDrawables(null, null, null, null);
			naviText.setVisibility(View.GONE);
			setimeText.setVisibility(View.VISIBLE);
			setimeText.setText("记录时间:" + time);
			reminderImage.setVisibility(View.GONE);
			plusImage.setVisibility(View.INVISIBLE);
			break;
		default:
			naviText.setVisibility(View.GONE);
			setimeText.setVisibility(View.GONE);
			reminderImage.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
			plusImage.setVisibility(View.INVISIBLE);
			break;
		}
		
		
		
	
	}


	/**
	 * Called from AddScheduleClickListener. It picks a branch from reminderFlag as it was loaded,
	 * writes the opposite follow value and, for meetings, adds or deletes the calendar event. In
	 * both branches it then hides the card and broadcasts "refreshfloatwindow" with refresh=yes.
	 */
	public void toggleReminder() {
		SQLiteDatabase db=context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
		MessageDao messageDao = new MessageDao(db);
		if (reminderFlag.equals("0")) {
			messageDao.updateFollow(msgId, 1);
			int date[] = new int[3];
			int time[] = new int[2];

			if (type.equals("MEETING")) {
				String event = "宣讲会:" + publishTime + " " + meetingTitle;
				// publishTime must have the form "year-month-day hour:minute"; any other shape
				// throws from the array indexing or parseInt, and nothing here catches it.
				String dates[] = publishTime.split(" ");
				String date2[] = dates[0].split("-");
				String time2[] = dates[1].split(":");
				date[0] = Integer.parseInt(date2[0]);
				// Calendar months are zero-based, so month 3 is stored as 2.
				date[1] = Integer.parseInt(date2[1]) - 1;
				date[2] = Integer.parseInt(date2[2]);
				time[0] = Integer.parseInt(time2[0]);
				time[1] = Integer.parseInt(time2[1]);
				// The event title is alias, which deleteCalendarEvent later matches on.
				insertCalendarEvent(alias, event, date, time, 0);
			}

		} else {
			messageDao.updateFollow(msgId, 0);
			if (type.equals("MEETING")) {
				// Removes every calendar event whose title equals alias, not only the one added
				// here.
				deleteCalendarEvent(alias);
			}
		}
		db.close();
		FloatViewManager.hideMainView(context);
		Intent intent = new Intent();
		intent.setAction("refreshfloatwindow");
		intent.putExtra("refresh", "yes");
		context.sendBroadcast(intent);
		return;

	}


	/**
	 * Queries the calendar provider for events with exactly this title and deletes each one by
	 * _id; any exception is printed and ignored.
	 */
	private void deleteCalendarEvent(String title) {
		try {
			Long ID = null;
			ContentResolver cl = context.getContentResolver();
			Cursor cursor = cl.query(Events.CONTENT_URI, new String[] { "_id", "title" }, "title= ?", new String[] { title }, null);
			try {
				while (cursor.moveToNext()) {
					ID = cursor.getLong(0);
					cursor.getString(1);
					cl.delete(Events.CONTENT_URI, "_id= ?", new String[] { "" + ID });
				}
			} finally {
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds a provider event in calendar 1 whose start and end are the same given minute, with no
	 * alarm and time zone GMT+8. date holds year, zero-based month and day; time holds hour and
	 * minute.
	 */
	private void insertCalendarEvent(String title, String description, int date[], int time[], int end) {
		Calendar cal = Calendar.getInstance();
		cal.set(date[0], date[1], date[2], time[0], time[1]);
		long dtstarttime = cal.getTimeInMillis();
		cal = Calendar.getInstance();
		cal.set(date[0], date[1], date[2], time[0], time[1]);
		long dtendtime = cal.getTimeInMillis();
		long calId = 1;
		ContentResolver cl = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Events.DTSTART, dtstarttime);
		values.put(Events.DTEND, dtendtime);
		values.put(Events.TITLE, title);
		values.put(Events.DESCRIPTION, description);
		values.put(Events.CALENDAR_ID, calId);
		values.put(Events.HAS_ALARM, 0);
		values.put(Events.EVENT_TIMEZONE, "GMT+8");
		Uri newnUri = cl.insert(Events.CONTENT_URI, values);
		Long myEventId = Long.parseLong(newnUri.getLastPathSegment());
	}

	/**
	 * A Back key-down hides the card and is consumed. Any other key-down returns false without
	 * reaching the children, and every other action goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				FloatViewManager.hideMainView(context);
				handled = true;
				break;
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}


}
