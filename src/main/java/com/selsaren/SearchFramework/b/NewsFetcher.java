/*
 * Fetches up to five hot-news entries on a background thread and hands them to the thread that
 * built the fetcher. The background thread POSTs to a server address and parses the reply as a
 * JSON array of objects with "title" and "url". It fills titles, urls and itemCount, then sends a
 * Message to NewsHandler. NewsHandler copies the batch back into this object and saves the titles
 * through storeWords. Both threads write the same arrays and counters.
 */
package com.selsaren.SearchFramework.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selsaren.lockscreen.util.ServerAddress;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抓取热门新闻标题，供搜索栏显示。
 * 
 */

public class NewsFetcher {

	/**
	 * titles and urls are parallel and sized to the cap of five, so index j of each describes the
	 * same news item.
	 */
	String[] titles = new String[5];
	String[] urls = new String[5];
	/**
	 * This is the number of valid slots, never more than five. It is lowered in place, so a
	 * fetcher reused after a short batch keeps the smaller cap.
	 */
	int itemCount = 5;

	private int newsCount; // 一共获得的相关内容个数

	public StringBuffer newsBuffer; // 返回给搜索栏显示的新闻部分

	private String lastAid = "";

	private final String LOG_TAG = "HotNews";
	Context context; // 用于获得输入的上下文

	/**
	 * A Handler built with no Looper argument binds to the constructing thread's Looper. That
	 * thread must have a Looper, and handleMessage runs there rather than on the network thread.
	 */
	private Handler handler = new NewsHandler(this); // 处理新闻抓取结果的handler

	public NewsFetcher(Context context) {
		this.context = context;
	}

	/**
	 * 更新新闻的操作
	 */

	public void fetchNews() {
		// The task is wrapped in a new Thread and started, so fetchNews returns at once and
		// results arrive later through the handler.
		new Thread(new NewsFetchTask(ServerAddress.of("http://news.example/lockscreenwebdata/match.php"))).start();
	}

	/**
	 * The words are stored in SearchHistory under flag, replacing whatever was stored under that
	 * key before.
	 */
	public void storeWords(Context context, String flag, String[] newsWords) {
		SearchHistory historyQuery = new SearchHistory(context);
		historyQuery.saveWords(flag, newsWords);
	}

	/**
	 * 在后台线程中抓取新闻列表
	 * 
	 *
	 */
	public class NewsFetchTask extends Thread {

		private String url; // 抓取新闻的地址

		public NewsFetchTask(String url) {
			Log.i(LOG_TAG, "print the news!");
			this.url = url;
		}

		@Override
		public void run() {

			// Reads the previously saved "aid" value from the "json" preferences written by
			// NewsHandler.
			SharedPreferences aidPref = context.getSharedPreferences("json", 0);
			lastAid = aidPref.getString("aid", "");
			// 创建要提交的参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			System.out.println("yunxing");

			try {
				// 封装参数并用gbk编码
				HttpPost request = new HttpPost(this.url);
				// The form entity is encoded as GBK, so any parameters added to params reach the
				// server in that charset.
				request.setEntity(new UrlEncodedFormEntity(params, "gbk"));

				// 发送请求,并获得应答
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(request);

				// 获得响应HTTP实体,若返回,则执行下列操作
				if (response.getStatusLine().getStatusCode() == 200) {
					// Only an HTTP 200 reaches parsing; any other status is just printed.
					HttpEntity entity = response.getEntity();

					String resu = EntityUtils.toString(entity);
					Log.i("123", "------------resu------------ " + resu);
					System.out.println("resu=" + resu);
					StringBuffer buf = new StringBuffer();
					JSONArray jsonarray=new JSONArray(resu);//解析返回的json
					// Caps the batch: 3 entries give itemCount 3, while 8 entries leave it at 5,
					// so the loop never indexes past the arrays.
					newsCount = jsonarray.length();
					if (newsCount < 5)
						itemCount = newsCount;
					for (int j = 0; j < itemCount; j++) {
						JSONObject jsobject =jsonarray.getJSONObject(j);
						titles[j] = jsobject.getString("title");
						System.out.println("news[j]=" + titles[j]);
						urls[j] = jsobject.getString("url");
						System.out.println("aid=" + urls);
						buf.append(titles[j] + "\n");
					}

					// The whole batch travels in one Message: the joined title text in obj, the
					// count in arg1, and both arrays in the Bundle.
					Message msg = Message.obtain(); // 建立一个消息
					msg.obj = buf; // 获得所有内容的队列
					msg.arg1 = itemCount;
					Bundle bundle = new Bundle();
					// 把aid传递给handler,建立存入的文件
					bundle.putStringArray("aid", urls);
					// 把字符串放入bundle中
					bundle.putStringArray("news", titles);
					msg.setData(bundle);
					// 调用发送方法，向handler发送消息
					handler.sendMessage(msg);

				} else {
					System.out.println(LOG_TAG + "搜索条抓取新闻失败");
				}
				client.getConnectionManager().shutdown();

			} catch (UnsupportedEncodingException e) {
				System.out.println(LOG_TAG + e.getMessage());
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				System.out.println(LOG_TAG + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println(LOG_TAG + e.getMessage());
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println(LOG_TAG + e.getMessage());
			}
		}

	}
}
