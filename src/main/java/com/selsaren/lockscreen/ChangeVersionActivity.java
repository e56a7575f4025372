/*
 * Refreshes the website list for the version id stored in the default preferences. It posts that
 * id to the server, inserts the returned JSON rows through the InitWeb content provider, then
 * downloads each row's logo into files/image/websites. onCreate shows a non-cancelable progress
 * dialog and calls startUpdate, which runs the fetch on a WebDataFetchThread. That thread awaits a
 * one-party CyclicBarrier, so its await trips at once and LoadCompleteTask runs on the same
 * thread, downloading the images and sending message 3 to the handler. The inputStream and
 * outputStream fields are shared between the download loop and LoadCompleteTask.
 */
package com.selsaren.lockscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selsaren.R;
import com.selsaren.lockscreen.util.ServerAddress;
import com.selsaren.lockscreen.widget.search.provider.InitWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>切换版本后从服务端获取对应版本的网址数据并插入数据库,同时将对应的logo下载下来</p>
 *
 */
public class ChangeVersionActivity extends Activity {

	private final String logTag = "ChangeVersionActivity";
	
	/**
	 * Static so that the static dismissProgress can reach it; it holds whichever dialog the latest
	 * onCreate showed.
	 */
	static ProgressDialog progressDialog; 
	
	/**
	 * Last streams opened by cacheWebsiteImages; LoadCompleteTask closes them again once the
	 * downloads finish.
	 */
	private InputStream inputStream;	
	private FileOutputStream outputStream;
	
	/**
	 * Most recent parsed server response; left unchanged when the request fails or returns a
	 * status other than 200.
	 */
	private JSONArray websiteArray;
	
	/**
	 * The barrier party count in startUpdate is this plus one, so with 0 only the fetch thread
	 * takes part.
	 */
	private final int initialState = 0;
	
	private final int retryLimit = 3;
	
	/**
	 * Version id read in onCreate; used both as the typeid form field and in the query filter for
	 * images.
	 */
	private String currentTypeId;
	
	/**
	 * Sent to the server as the tblName form field.
	 */
	private String tableName = "initwebtbl2";
	
	/** 
	 * 更新 handler 用于处理 更新过程中的各个消息
	 *  
	 */
	private Handler handler =  new ChangeVersionHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = ProgressDialog.show(this, 
				getResources().getString(R.string.loading_title),
				getResources().getString(R.string.loading_message),
				true, false);
		progressDialog.setCancelable(false);
		
		// Must be set before startUpdate, since the fetch thread reads it.
		currentTypeId = getVersionId();
		startUpdate();
	}
	/**
	 * 
	 * <p>更新下载过程，包括:获取数据库表数据,从服务端拷贝服务端图标</p>
	 */
	public void startUpdate(){
		// Party count is 0 + 1 = 1, so the single await in WebDataFetchThread trips the barrier
		// and runs LoadCompleteTask on that thread after the rows are inserted.
		CyclicBarrier barrier = new CyclicBarrier(initialState + 1,
				new LoadCompleteTask());
		WebDataFetchThread webInfoFetchThread = new WebDataFetchThread(barrier);
		webInfoFetchThread.start();
	}
	//==========================copy from server image =================================
	/**
	 * 
	 * <p>根据网址，从网站的数据库中寻找对应版本的图片并下载,将下载的图片存储到指定的路下</p>
	 */
	public void cacheWebsiteImages(Uri content_uri){
		String path = null;
		// Selects the rows of the current version, highest num first; the typeId filter is built
		// by concatenating the stored version id into the selection string.
		Cursor cursor = getContentResolver().query(content_uri, new String[] {   
				"_id", "typeId", "num", "name",
				"eng_name", "site", "pic"},    
		        "typeId" + "=" + currentTypeId, null, "num" + " DESC"); 
		Log.i(logTag, "====cursor==" + cursor.getColumnCount());
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			path = cursor.getString(cursor.getColumnIndex("pic"));			
			// The pic value is a relative path, and its second segment names the local file; for
			// example, a pic of a/b.png is saved as b.png.
			String[] image = path.split("\\/");
			Log.i(logTag, "---image[1]----" + image[1]);
			String stringFilePath = this.getFilesDir() + "/" + "image" + "/" + "websites";
			File captureFile = new File(stringFilePath);
			// mkdirs creates image and websites together when neither exists.
			if (!captureFile.exists() ){
				captureFile.mkdirs();
			}
			File file=new File(captureFile , image[1]);  
			// Images already on disk are kept and not downloaded again.
			if(!file.exists()){
				// The request URL is the fixed base plus the pic path, passed through
				// ServerAddress.of before the connection opens.
				String absolutePath = "http://203.0.113.10/lockscreenwebdata/" + path;
				Log.i(logTag, "-----absolutePath------" + absolutePath);
				HttpURLConnection conn = null;
				URL url = null;
				try {
					url =  new URL(ServerAddress.of(absolutePath));
					conn = (HttpURLConnection)url.openConnection();
					// Only the connect step is limited, to 5000 ms; no read timeout is set here.
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					// Any status other than 200 writes no file; the connection is still closed
					// below.
					if (conn.getResponseCode() == 200){
						inputStream = conn.getInputStream();		
						outputStream = new FileOutputStream(file);		
						int read = 0;
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						byte[] buf = new byte[1024];
						while((read = inputStream.read(buf)) != -1){
							outputStream.write(buf,0,read);
						}						
						outputStream.close();
						inputStream.close();
					}
					conn.disconnect();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
	}	
	
	/**
	 * Deletes depth first, removing children before their directory, because File.delete removes a
	 * directory only when it is empty. A null listFiles result is treated like an empty directory.
	 */
	public void deleteRecursive(File file){
	    if (file.isFile()){
	        file.delete();
	    } else if (file.isDirectory()){
	        File[] childFiles = file.listFiles();
	        if (childFiles == null || childFiles.length == 0){
	            file.delete();
	            return;
	        }
	        for (File childFile : childFiles){
	            deleteRecursive(childFile);
	        }
	        file.delete();
	    }
	}
	
	/**
	 * 
	 * <p>更新进程结束后，消除进程对话</p>
	 */
	public static void dismissProgress(){
		// Requires that an onCreate has already shown the dialog, since progressDialog is only
		// assigned there.
		progressDialog.dismiss();
	}
	
	/**
	 * 
	 * <p>获取当前所属版本id，默认返回1</p>
	 * @return String
	 */
	public String getVersionId(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to "1" when no version_id is stored.
		return prefs.getString("version_id", "1");
	}
	
	/**
	 * 
	 * <p>根据版本id从服务端获取对应版本的网址数据并插入数据库</p>
	 *
	 * @param typeId
	 * @param dbName
	 * @param table_uri
	 */
	public void fetchWebData(String typeId,String dbName, Uri table_uri){
		final String SRV_ADDR = "http://203.0.113.10/lockscreenwebdata/"  + "updatewebdata2.php";
		HttpClient httpClient = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The server receives the table name and version id as URL-encoded UTF-8 form fields.
		params.add(new BasicNameValuePair("tblName", dbName));
		params.add(new BasicNameValuePair("typeid", typeId));
		try {
			HttpPost httpPost = new HttpPost(ServerAddress.of(SRV_ADDR));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			httpClient =  new DefaultHttpClient();
			HttpResponse httpResp = httpClient.execute(httpPost);
			// Only a 200 reply is parsed; any other status leaves the table unchanged.
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				String response = EntityUtils.toString(httpResp.getEntity());
				Log.i(logTag, "------------resu------------ " + response);
				// The body must be a JSON array of row objects; any other body throws
				// JSONException, which is printed and swallowed.
				websiteArray = new JSONArray(response);
				Log.i(logTag, "---------" +	websiteArray.length());
				insertWebsites(websiteArray,table_uri);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * <p>从服务端下载的网址json串中解析内容,并插入数据库</p>
	 *
	 * @param jArray
	 * @param table_uri
	 */
	public void insertWebsites(JSONArray jArray,Uri table_uri){
		ContentResolver resolver = getContentResolver();
		Log.i(logTag, "----jArray_length----"+jArray.length());
		// One ContentValues is reused; every row puts all seven keys, so no value carries over
		// from the previous row.
		ContentValues values = new ContentValues();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jsonData;
			try {
				jsonData = jArray.getJSONObject(i);
				// All fields are read before any put, so a row missing a key throws here and is
				// logged and skipped without an insert.
				int _id = jsonData.getInt( "_id" );
				int id = jsonData.getInt( "typeId" );
				String num = jsonData.getString( "num" );
				String name = jsonData.getString( "name" );
				String eng_name = jsonData.getString( "eng_name" );
				String site = jsonData.getString( "site" );
				String pic = jsonData.getString("pic");
				Log.i(logTag, "----eng_name---" + eng_name);
				values.put("_id", _id);
				values.put("typeId", id);
				values.put("num", num);
				values.put("name", name);
				values.put("eng_name", eng_name);
				values.put("site", site);
				values.put("pic", pic);
				resolver.insert(table_uri, values);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.i(logTag, "----JSONException---" + e.toString());
			}
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	/**
	 * 
	 * <p>用于获取web数据的内部线程</p>
	 */
	class WebDataFetchThread extends Thread {
		private CyclicBarrier barrier;

		public WebDataFetchThread(CyclicBarrier b) {
			this.barrier = b;
		}
		public void run() {
			Uri table_uri= InitWeb.CONTENT_URI;
			// The fetch, including the inserts, completes before await, so the image step that the
			// barrier triggers sees the new rows.
			fetchWebData(currentTypeId,tableName,table_uri);
			try {
				barrier.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * <p>拷贝图片的内部线程</p>
	 */
	class ContentLoadThread extends Thread {
		private CyclicBarrier barrier;

		public ContentLoadThread(CyclicBarrier b) {
			barrier = b;
		}

		public void run() {
			Uri table_uri = InitWeb.CONTENT_URI;
			cacheWebsiteImages(table_uri);
			try {
				barrier.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * <p>数据读取完成时发出消息</p>
	 */
	class LoadCompleteTask implements Runnable {

		@Override
		public void run() {
			try {
				Uri table_uri= InitWeb.CONTENT_URI;			
				// Runs on the thread that trips the barrier, here WebDataFetchThread, so the
				// downloads stay off the main thread.
				cacheWebsiteImages(table_uri);
				// INPUT STREAM RELEASED
				if(inputStream != null && outputStream != null){
					// The guard skips closing when no download ever opened both streams.
					inputStream.close();
					outputStream.close();
				}
				// Message code 3 is handed to the handler to signal that loading has finished.
				Message msg = handler.obtainMessage(3);
				handler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
}
