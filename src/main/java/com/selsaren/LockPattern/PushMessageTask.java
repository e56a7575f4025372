/*
 * Processes one pushed message. It records the click with UTrack, reads text fields from the
 * message's custom JSON and metadata from its extra values, then acts on the act field. delete
 * removes the stored row with that id, and recieve schedules a DataSyncTask. Any other value
 * stores the message in pushmsg_data.db through MessageDao and also saves it as one pipe-joined
 * string under msg_news in the pushmsg preferences. A field that cannot be read keeps the literal
 * text null, which the later checks compare against.
 */
package com.selsaren.LockPattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.selsaren.pushmsg.MessageDao;
import com.selsaren.pushmsg.UniversityNameUtil;
import com.umeng.message.UTrack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

class PushMessageTask implements Runnable {
		final CustomMessageHandler handler;
		private final Context context;
		private final com.umeng.message.entity.UMessage message;

		PushMessageTask(CustomMessageHandler handler,
				com.umeng.message.entity.UMessage message, Context context) {
			this.handler = handler;
			this.message = message;
			this.context = context;
		}

		public void run() {
			UTrack.getInstance(this.handler.app.getApplicationContext())
					.trackMsgClick(this.message);

			// Every field starts as the string "null", the same text the equals checks below test
			// for.
			String content = "null";
			String id = "null";
			String alias = "null";
			String type = "null";
			String title = "null";
			String setime = "null";
			String url = "null";
			String image = "null";
			String act = "null";
			String address = "null";
			String addressname = "null";
			String corp="null";
			String corp_simple="null";

			// custom is parsed again for each of the three fields, so a missing key only leaves
			// its own field at "null" and does not stop the others.
			try {
				JSONObject customJson = new JSONObject(message.custom);
				content = customJson.getString("message");
			} catch (JSONException e) {
				Log.e("-=ERROR!=-", "message接收信息出错");
				e.printStackTrace();
			}

			try {
				JSONObject customJson = new JSONObject(message.custom);
				corp = customJson.getString("corp");
			} catch (JSONException e) {
				Log.e("-=ERROR!=-", "message接收信息出错");
				e.printStackTrace();
			}
			try {
				JSONObject customJson = new JSONObject(message.custom);
				corp_simple = customJson.getString("corp_simple");
			} catch (JSONException e) {
				Log.e("-=ERROR!=-", "message接收信息出错");
				e.printStackTrace();
			}
			// extra is turned into a JSONObject once, and each key below gets its own try, so one
			// missing key leaves only that field at "null".
			JSONObject jsonObject = new JSONObject(message.extra);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			Date date = new Date(System.currentTimeMillis());
			Log.i("-=msg=-", message.custom.toString());
			try {
				id = jsonObject.getString("id");
			} catch (Exception e) {
				Log.e("-=ERROR!=-", "id 接收信息出错");
				e.printStackTrace();
			}
			String now = sdf.format(date);

			try {
				alias = jsonObject.getString("alias");
			} catch (Exception e) {
				Log.e("-=ERROR!=-", "alias接收信息出错");
				e.printStackTrace();
			}
			try {
				type = jsonObject.getString("type");
			} catch (Exception e) {
				Log.e("-=ERROR!=-", "type接收信息出错");
				e.printStackTrace();
			}
			try {
				setime = jsonObject.getString("setime");
			} catch (Exception e) {
				Log.e("-=ERROR!=-", "setime接收信息出错");
				e.printStackTrace();
			}
			try {
				title = jsonObject.getString("title");
			} catch (Exception e) {
				Log.e("-=ERROR!=-", "title接收信息出错");
				e.printStackTrace();
			}
			try {
				url = jsonObject.getString("url");
			} catch (Exception e) {
				Log.e("-=ERROR!=-", "url接收信息出错");
				e.printStackTrace();
			}
			try {
				image = jsonObject.getString("image");
			} catch (Exception e) {
				Log.e("-=ERROR!=-", "image接收信息出错");
				e.printStackTrace();
			}
			try {
				act = jsonObject.getString("act");
			} catch (Exception e) {
				Log.e("-=ERROR!=-", "act接收信息出错");
				e.printStackTrace();
			}
			try {
				address = jsonObject.getString("address");
			} catch (Exception e) {
				Log.e("-=ERROR!=-", "address接收信息出错");
				e.printStackTrace();
			}
			try {
				addressname = jsonObject.getString("addressname");
			} catch (Exception e) {
				Log.e("-=ERROR!=-", "addressname接收信息出错");
				e.printStackTrace();
			}
			// Only delete and recieve return early; any other act, including the "null" default,
			// goes on to be stored.
			switch (act) {
			case "delete":
				SQLiteDatabase db1 = handler.app.openOrCreateDatabase(
						"pushmsg_data.db", SQLiteDatabase.OPEN_READWRITE, null);
				MessageDao dao1 = new MessageDao(db1);
				// parseInt throws NumberFormatException when id was not read and is still "null".
				dao1.delete(Integer.parseInt(id));
				db1.close();
				return;
			case "recieve":
				Random random = new Random();
				// nextInt(100) gives 0 to 99, so the delay is 0 to 297000 ms in 3000 ms steps; for
				// example, 7 gives 21000 ms. new Handler() uses the current thread's Looper, so
				// that thread must have one.
				int delay = random.nextInt(100) * 3000;
				new Handler().postDelayed(new DataSyncTask(this, context),
						delay);
				return;

			}
				
			// Only meeting messages that arrive without a title get one, built from the start
			// time, the address name and the short corp name.
			if (title.equals("null")&&type.equals("MEETING")) {
				title = handler.app.buildShareText(setime, addressname,corp_simple);
			}
			
			// e.g. "X Y校区" gives "Y校区" appended when its second character starts "校区"; an
			// addressname without a campus part keeps just the expanded name.
			if(address.equals("null")||address.equals(addressname)){
				// split always yields at least one element, so temp[0] exists even for an empty or
				// "null" addressname.
				String[] temp=addressname.split(" ");
				address=UniversityNameUtil.expandAbbreviation(temp[0]);
				// startsWith with offset 2 tests the characters from index 2, and substring(0, 2)
				// keeps the first two, so both AB校区 and AB校区X append AB校区.
				if(temp.length > 1 && temp[1].startsWith("校区", 2)){
					address+=" "+temp[1].substring(0, 2)+"校区";
				}
			}
			
			SQLiteDatabase db = handler.app.openOrCreateDatabase(
					"pushmsg_data.db", SQLiteDatabase.OPEN_READWRITE, null);
			MessageDao dao = new MessageDao(db);
			dao.insert(Integer.parseInt(id), alias, content, type, now, title,
					setime, url, act, image, address, addressname,corp,0,0);
			db.close();
			SharedPreferences pref = handler.app.getSharedPreferences(
					"pushmsg", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// The preference holds only the latest stored message, with fields in insert order and
			// corp last, joined by |. corp_simple and the two zeros are not included.
			editor.putString(
					"msg_news",
					id + "|" + alias + "|" + content + "|" + type + "|" + now
							+ "|" + title + "|" + setime + "|" + url + "|"
							+ act + "|" + image + "|" + address + "|"
							+ addressname+"|"+corp);
			// commit writes synchronously and returns whether the write succeeded; the result is
			// not checked here.
			editor.commit();
		}
	}
