/*
 * Handles a tap on a row of LiveMessageView's list, choosing what to do from the "version_id"
 * preference, which defaults to "2". For version "1" it passes the row's msg_id and 1 to
 * MessageDao.updateReminded and opens the row's url through web_activity. For any other version it
 * stores msg_id under "msg_id" in the "pushmsg" preferences and shows the main floating view, and
 * both paths then log the "left_itemclick" analytics event.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.selsaren.share.FloatViewManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class LiveItemClickListener implements AdapterView.OnItemClickListener {
	final LiveMessageView owner;
	private final Context context;
	LiveItemClickListener(LiveMessageView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//该item的信息alarm_id
		// position indexes owner.items directly. This assumes the list has no header view and that
		// items still matches the adapter.
		HashMap<String, Object> map = owner.items.get(position);
		// LiveMessageView's loaders store msg_id as a string, and only loadNewsList, the list used
		// for version "1", puts a url.
		Object alarm_id = map.get("msg_id");
		//通用版才有的一个网站
		Object url = map.get("url");
		//将全局保存的最新信息的alarm_id置换为当前点击的alarm_id
		SharedPreferences pushmsg_data = context.getSharedPreferences("pushmsg", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pushmsg_data.edit();
		//获取当前的版本信息
		SharedPreferences pref = context.getSharedPreferences("com.selsaren_preferences", Context.MODE_PRIVATE);
		String version = pref.getString("version_id", "2");
		switch (version) {
			case "1":
				Log.i(owner.logTag, "通用版");
				//通用版
				//将该消息置为已读
				SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
				MessageDao mdao = new MessageDao(db);
				mdao.updateReminded(Integer.parseInt(alarm_id.toString()), 1);
				db.close();

				//将链接打开
				Intent newsIntent = new Intent(context, web_activity.class);
				// Android requires this flag when an activity is started from a context that is
				// not an Activity.
				newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				newsIntent.putExtra("url", url.toString());
				context.startActivity(newsIntent);
				MobclickAgent.onEvent(context, "schedule_url");
				break;

			default:
				Log.i(owner.logTag, "其他版本");
				editor.putInt("msg_id", Integer.parseInt(alarm_id.toString()));
				editor.commit();
				//显示活动
				FloatViewManager.showMainView(context);
				break;
		}
		MobclickAgent.onEvent(context, "left_itemclick");
	}
}
