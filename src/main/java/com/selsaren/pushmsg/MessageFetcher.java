/*
 * Pulls new part-time job messages from a server and stores them in a local SQLite table.
 * fetchMessages takes the id of the last stored PARTTIME row and posts it with the chosen city. It
 * parses the JSON array reply and inserts one row per item, then saves the last item's fields and
 * the fetch time in SharedPreferences. fetchAsync and fetchAsyncRefresh run the same work on a new
 * thread and differ only in one insert argument. The database, editor and prefs come from the
 * caller, and the database is closed at the end of each fetch.
 */
package com.selsaren.pushmsg;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selsaren.lockscreen.util.ServerAddress;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFetcher{
			private SQLiteDatabase database =null;
		private SharedPreferences.Editor editor =null;
		private SharedPreferences prefs=null;
		private Activity activity=null;
	public MessageFetcher(Activity act,SQLiteDatabase database,SharedPreferences.Editor editor,SharedPreferences prefs){
		this.database = database;
		this.editor = editor;
		this.activity = act;
		this.prefs=prefs;
	}

	/**
	 * Starts a new thread for a refresh fetch; no handle to the thread is kept, so callers cannot
	 * wait for it.
	 */
	public void fetchAsyncRefresh() {
		new Thread(new RefreshFetchRunnable(this)).start();
	}

	/**
	 * Starts a new thread for a non-refresh fetch, where each new row gets 0 or 1 at random in the
	 * second-to-last insert argument.
	 */
	public void  fetchAsync() {
		new Thread(new FetchRunnable(this)).start();

	}
	public void fetchMessages(boolean isRefresh){
		// The last row of the PARTTIME query gives the id sent as cid. Column 0 must hold a
		// numeric string, or parseInt throws before the try block. With no rows the id stays 0.
		Cursor cursor = new MessageDao(database).queryByType("PARTTIME");
		int msgId = 0;
		if (cursor.moveToLast()) {
			msgId = Integer.parseInt(cursor.getString(0));
			Log.i("Auto_fresh","Pushmsg_reciever_id=" + msgId);
		}
		cursor.close();
		// These hold the latest item's values across loop iterations; a field missing from one
		// item keeps the previous item's value, or "null" if none came before.
		String msgIds = "null";
		String aliases = "null";
		String messages = "null";
		String types = "null";
		String setimes = "null";
		String setime = "null";
		String titles = "null";
		String urls = "null";
		String city=prefs.getString("city_select", "1");
		// Both the id and the city are appended to the query string without encoding.
		String url = "http://203.0.113.1/lockscreenwebdata/link2client_parttimejob.php?cid=" + msgId+"&city="+city;
		Log.i("Auto_fresh", "url:"+msgId+" +"+city);
		try {
			String result = postRequest(url);
			// The check only logs; a "[0]" reply still goes on to the JSON parsing below.
			if (result.equals("[0]")) {
				Log.i("PARTTIMEJOB_RECIEVER", "NO DATA FOR UPDATE");
			}
			// An empty reply from postRequest is not valid JSON, so the parse throws and the outer
			// catch skips the preference update.
			JSONArray rs = new JSONArray(result);
			int j = 0;
			while (j < rs.length()) {
				JSONObject item = rs.getJSONObject(j);
				Log.i("Auto_fresh", item.toString());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				Date currentTime = new Date(System.currentTimeMillis());
				try {
					// Each field is read in its own try, so a missing key only logs and leaves the
					// earlier value in place.
					msgIds = item.getString("msg_id");
				} catch (Exception e) {
					Log.e("Auto_fresh", "id 接收信息出错");
					e.printStackTrace();
				}
				// setimes records when this device received the item, not a value from the server.
				setimes = sdf.format(currentTime);

				try {
					aliases = item.getString("alias");
				} catch (Exception e) {
					Log.e("Auto_fresh", "alias接收信息出错");
					e.printStackTrace();
				}
				try {
					types = item.getString("type");
				} catch (Exception e) {
					Log.e("Auto_fresh", "type接收信息出错");
					e.printStackTrace();
				}
				try {
					setime = item.getString("setime");
				} catch (Exception e) {
					Log.e("Auto_fresh", "setime接收信息出错");
					e.printStackTrace();
				}
				try {
					titles = item.getString("title");
				} catch (Exception e) {
					Log.e("Auto_fresh", "title接收信息出错");
					e.printStackTrace();
				}
				try {
					urls = item.getString("url");
				} catch (Exception e) {
					Log.e("Auto_fresh", "url接收信息出错");
					e.printStackTrace();
				}
				try {
					messages = item.getString("message");
				} catch (JSONException e) {
					Log.e("Auto_fresh", "message接收信息出错");					
					e.printStackTrace();
				}
				MessageDao messageDao = new MessageDao(database);
				// Refresh mode always passes 0 as the second-to-last argument. If msgIds is still
				// "null", parseInt throws and the outer catch ends the whole loop.
				if(isRefresh){
					messageDao.insert(Integer.parseInt(msgIds), aliases,
						messages, types, setimes, titles, setime, urls,
						"null", "null", "null", "null", "null",0,0);
				}else{
					// Math.random()*10 exceeds 5 only for draws above 0.5, so about half of the
					// rows get 1.
					if (Math.random() * 10 > 5) {
					messageDao
							.insert(Integer.parseInt(msgIds), aliases, messages,
									types, setimes, titles, setime, urls,
									"null", "null", "null", "null", "null",1,0);
				} else {
					messageDao.insert(Integer.parseInt(msgIds), aliases,
							messages, types, setimes, titles, setime, urls,
							"null", "null", "null", "null", "null",0,0);
				}
				}
				j++;
			}
			// Stores the last item's fields joined with "|" and followed by five "null" slots;
			// with an empty array every slot is "null".
			editor.putString(
					"msg_news",
					msgIds + "|" + aliases + "|" + messages + "|" + types + "|"
							+ setimes + "|" + titles + "|" + setime + "|"
							+ urls + "|" + "null" + "|" + "null" + "|" + "null"
							+ "|" + "null" + "|" + "null");
			editor.putLong("lastime", System.currentTimeMillis()); // 记录这一次更新的时间
			// commit writes synchronously, on the fetch thread.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the caller's database is closed after every caught failure
		// too and cannot serve another fetch.
		database.close();
	}

	/**
	 * Posts to the address returned by ServerAddress.of and returns the body with its line breaks
	 * dropped. A status other than 200 or a missing body gives an empty string, and network
	 * failures throw to the caller.
	 */
	private String postRequest(String url) throws Exception {
		StringBuffer stringBuffer = new StringBuffer();
		HttpPost request = new HttpPost(ServerAddress.of(url));
		HttpClient client = new DefaultHttpClient();
		HttpParams httpPram = client.getParams();
		// A connection attempt gives up after 3 seconds, and a read gives up after 5 seconds
		// without data.
		HttpConnectionParams.setConnectionTimeout(httpPram, 3000);
		HttpConnectionParams.setSoTimeout(httpPram, 5000);
		HttpResponse response = client.execute(request);
		Log.i("Auto_fresh", "执行请求");
		HttpEntity httpEntity = response.getEntity();
		if (response.getStatusLine().getStatusCode() == 200) {
			if (httpEntity != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpEntity.getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					stringBuffer.append(line);
				}
			}
		}
		return stringBuffer.toString();
	}

}
