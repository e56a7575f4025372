/*
 * Builds the floating list of pushed messages from the pushmsg_data.db SQLite database, using one
 * of three loaders picked by the "version_id" preference, which defaults to "2". Each loader
 * replaces items with a fresh list of row maps, binds it through a new SimpleAdapter and restores
 * the scroll position that ScrollPositionListener writes into scrollPosition and scrollOffset. The
 * item listeners read items by list position, so the list must be rebuilt whenever rows change. A
 * "refreshfloatwindow" broadcast reloads the list while the receiver registered in the constructor
 * is active, and LiveLayoutClickListener unregisters it.
 */
package com.selsaren.pushmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.selsaren.R;
import com.selsaren.share.FloatViewManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LiveMessageView extends LinearLayout {
	int scrollPosition = 0;
	int scrollOffset = 0;
	String logTag = "Pushmsg_live_view";

	private RelativeLayout liveLayout;
	private Context context;
	private View liveView;
	public BroadcastReceiver refreshReceiver;
	/**
	 * Static, so each new LiveMessageView replaces it, and setListVisible and
	 * ScrollPositionListener act on the most recently built list.
	 */
	static ListView liveList;
	/**
	 * One map per displayed row, in display order, with keys background, msg_id, title, time,
	 * content and, for version "1", url.
	 */
	List<HashMap<String, Object>>items;
	private  SimpleAdapter adapter;
	public LiveMessageView(Context context) {
		super(context);
		this.context=context;
		//加载前景布局,并获取需要操作的控件
		liveView = LayoutInflater.from(context).inflate(R.layout.pushmsg_live, this);
		//滚动条
		liveList = (ListView) findViewById(R.id.pushmsg_live_list);
		liveList.setOnScrollListener(new ScrollPositionListener(this));
		//布局点击监听事件
		liveLayout = (RelativeLayout) findViewById(R.id.pushmsg_live_layout);
		liveLayout.setOnClickListener(new LiveLayoutClickListener(this, context));
		//根据版本来刷新活动界面
		applyVersion(context);
		//列表点击监听事件
		liveList.setOnItemClickListener(new LiveItemClickListener(this, context));
		//列表长按监听事件
		liveList.setOnItemLongClickListener(new LiveItemLongClickListener(this, context));
		//注册刷新广播
		registerRefreshReceiver();
	}

	
	//根据选择的版本刷新活动界面
	void applyVersion(Context context) {
		SharedPreferences pref = context.getSharedPreferences("com.selsaren_preferences", Context.MODE_PRIVATE);
		//获取版本名
		String version = pref.getString("version_id", "2");
		switch (version) {
			case "1":
				//通用版
				loadNewsList();
				break;
			case "2":
				loadUnfollowed();
				break;
			case "3":
				loadPartTimeList();
				break;
			// Any other value leaves items and the adapter unchanged.
			default:
				break;
		}
	}

	
	/**
	 * 加载未被屏蔽的活动信息
	 */
	public void loadUnfollowed() {
		//list首先渲染最新的五条消息
		items = new ArrayList<HashMap<String, Object>>();
		//计划显示的活动
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date now = new Date();
		Date time;
		//读取未过期的活动
		String str[];
		SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
		MessageDao mdao = new MessageDao(db);
		// Column 0 is the id kept as msg_id, 1 the type, 2 the title and 3 a time string in the
		// yyyy-MM-dd HH:mm form parsed by df.
		Cursor cursor = mdao.query("isfollow = ?", new String[] {"0"}, "time DESC");
		List<String> newIds = new ArrayList<String>();
		// The counter advances once per cursor row, not per added item, so expired rows use up
		// slots: if the two latest rows are expired, at most three rows get the new-message
		// background.
		for (int k = 0; k < 5; k++)
		{
			if(cursor.moveToNext())
			{
				time = new Date();
				try {
					time = df.parse(cursor.getString(3));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A row stays only while its time is strictly after now; a time equal to or before
				// now counts as expired and the row is deleted.
				if (now.before(time))
				{
					//尚未过期
					str = cursor.getString(3).split(" ");
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("background", R.drawable.push_new);
					map.put("msg_id", cursor.getString(0));
					// Ids shown in the new style are remembered so the second pass does not list
					// them again.
					newIds.add(cursor.getString(0));
					map.put("title", cursor.getString(2));
					switch (cursor.getString(1)) {
						case "MEETING":
							map.put("content", cursor.getString(6));
							// str[1] is the HH:mm part after the space, followed by column 4;
							// str[0] below is the yyyy-MM-dd part.
							map.put("time", str[1] + " " + cursor.getString(4));
							break;
						case "PARTTIME":
							map.put("time", "发布日期:" + str[0]);
							map.put("content", "");
							break;
						// Other types add no time or content keys, and SimpleAdapter shows empty
						// text for a missing key.
						default:
							break;
					}
					items.add(map);
				}
				//活动过期，将其删除
				else {
					MessageDao dao = new MessageDao(db);
					dao.delete(cursor.getInt(0));
				}
			}
		}
		cursor.close();
		//再按setime将其余未屏蔽消息渲染为已读样式
		cursor = mdao.query("isfollow = ?", new String[] {"0"}, "setime");
		while (cursor.moveToNext())
		{
			if (newIds.contains(cursor.getString(0))) {
				continue;
			}
			time = new Date();
			try {
				time = df.parse(cursor.getString(3));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (now.before(time))
			{
				//尚未过期
				str = cursor.getString(3).split(" ");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("background", R.drawable.push_tra);
				map.put("msg_id", cursor.getString(0));
				map.put("title", cursor.getString(2));
				switch (cursor.getString(1)) {
					case "MEETING":
						map.put("content", cursor.getString(6));
						map.put("time", str[1] + " " + cursor.getString(4));
						break;
					case "PARTTIME":
						map.put("time", "发布日期:" + str[0]);
						map.put("content", "");
						break;
					default:
						break;
				}
				items.add(map);
			}
			//活动过期，将其删除
			else {
				MessageDao dao = new MessageDao(db);
				dao.delete(cursor.getInt(0));
			}
		}
		cursor.close();
		db.close();
		adapter = new SimpleAdapter(getContext(), items,
				R.layout.pushmsg_live_item,
				new String[] { "background", "title", "time", "content" },
				new int[] {R.id.pushmsg_live_list_img, R.id.pushmsg_live_list_title, R.id.pushmsg_live_shijian, R.id.pushmsg_live_list_info});
		liveList.setAdapter(adapter);
		// A new adapter starts the list at the top, so the saved first visible row and its pixel
		// offset are applied again.
		liveList.setSelectionFromTop(scrollPosition, scrollOffset);
	}

	//加载兼职活动
	public void loadPartTimeList() {
		items = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
		MessageDao mdao = new MessageDao(db);
		// Unlike loadUnfollowed, this lists every PARTTIME row regardless of isfollow and without
		// an expiry check, and takes its date from column 12 instead of column 3.
		Cursor cursor = mdao.query("type = 'PARTTIME'", null, "time DESC");
		while (cursor.moveToNext()) {
			String str[] = cursor.getString(12).split(" ");
			HashMap<String, Object> map = new HashMap<String, Object>();
			// No drawable resource id is supplied for the image, unlike loadUnfollowed.
			map.put("background", null);
			map.put("msg_id", cursor.getString(0));
			map.put("title", cursor.getString(2));
			switch (cursor.getString(1)) {
				case "MEETING":
					map.put("content", cursor.getString(6));
					map.put("time", str[1] + " " + cursor.getString(4));
					break;
				case "PARTTIME":
					map.put("time", "发布日期:" + str[0]);
					map.put("content", "");
					break;
				default:
					break;
			}
			items.add(map);
		}
		cursor.close();
		db.close();
		adapter = new SimpleAdapter(getContext(), items,
				R.layout.pushmsg_live_item,
				new String[] { "background", "title", "time", "content" },
				new int[] {R.id.pushmsg_live_list_img, R.id.pushmsg_live_list_title, R.id.pushmsg_live_shijian, R.id.pushmsg_live_list_info});
		liveList.setAdapter(adapter);
		liveList.setSelectionFromTop(scrollPosition, scrollOffset);
	}
	
	//加载通用头条信息
	private void loadNewsList() {
		items = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
		MessageDao mdao = new MessageDao(db);
		//list首先渲染未读的消息
		Cursor cursor = mdao.query("isreminded = 0 and type = 'NEWS'", null, "msg_id");
		// Unread rows (isreminded = 0) come first and read rows after them, each group ordered by
		// msg_id. Only these rows store "url", which LiveItemClickListener needs for version "1".
		while (cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("background", null);
			map.put("msg_id", cursor.getString(0));
			map.put("url", cursor.getString(8));
			map.put("title", cursor.getString(2));
			// The whole column 3 value is shown, not split into date and time as in the other
			// loaders.
			map.put("time", "发布日期:" + cursor.getString(3));
			map.put("content", "");
			items.add(map);
		}
		//将已读置于未读后
		cursor.close();
		cursor = mdao.query("isreminded = 1 and type = 'NEWS'", null, "msg_id");
		while (cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("background", null);
			map.put("msg_id", cursor.getString(0));
			map.put("url", cursor.getString(8));
			map.put("title", cursor.getString(2));
			map.put("time", "发布日期:" + cursor.getString(3));
			map.put("content", "");
			items.add(map);
		}
		cursor.close();
		db.close();
		adapter = new SimpleAdapter(getContext(), items,
				R.layout.pushmsg_live_item,
				new String[] { "background", "title", "time", "content" },
				new int[] {R.id.pushmsg_live_list_img, R.id.pushmsg_live_list_title, R.id.pushmsg_live_shijian, R.id.pushmsg_live_list_info});
		liveList.setAdapter(adapter);
		liveList.setSelectionFromTop(scrollPosition, scrollOffset);
	}


	//列表刷新监听，负责接收消息，刷新列表
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both the action and a "refresh" extra equal to "yes" are required; version "1" and
			// unknown versions are not reloaded here.
			if (intent.getAction().equals("refreshfloatwindow") && intent.getStringExtra("refresh").equals("yes")) {
				SharedPreferences pref = context.getSharedPreferences("com.selsaren_preferences", Context.MODE_PRIVATE);
				//获取版本名
				String version = pref.getString("version_id", "2");
				switch (version) {
					case "2":
						loadUnfollowed();
						break;
					case "3":
						loadPartTimeList();
						break;
					default:
						break;
				}
			}
		}
	}

	//注册刷新广播
	public void registerRefreshReceiver() {
		// The null check keeps a second call from registering another receiver while one is
		// active.
		if (refreshReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("refreshfloatwindow");
			refreshReceiver = new RefreshReceiver();
			context.registerReceiver(refreshReceiver, intentFilter);
		}
	}

	//取消注册刷新广播
	public void unregisterRefreshReceiver() {
		Log.d("MainActivity", "unregisterComponent()");
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// null check and the reset to null let this run more than once and let
		// registerRefreshReceiver register again.
		if (refreshReceiver != null) {
			context.unregisterReceiver(refreshReceiver);
		}
		refreshReceiver = null;
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				// Back on key down hides the news view and consumes the event; key up events and
				// other keys go to the default dispatch.
				case KeyEvent.KEYCODE_BACK:
					FloatViewManager.hideNewsView(context);
					handled = true;
					break;
				default:
					handled = super.dispatchKeyEvent(event);
					break;
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	//设置ListView可见性
	public static void setListVisible(Boolean visible) {
		// Any exception, such as a NullPointerException when no list has been built yet or visible
		// is null, is swallowed and the visibility is left as it was.
		try {
			if (visible) {
				liveList.setVisibility(View.VISIBLE);
			}
			else {
				liveList.setVisibility(View.INVISIBLE);
			}
		}
		catch (Exception e) {
		}
	}
}
