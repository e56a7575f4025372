/*
 * Fetches new meeting messages from the server and stores them locally. refreshMessages reads the
 * id of the last MEETING row through MessageDao and sends it with the selected city to the server.
 * It parses the reply as a JSON array and inserts one row per item, building a title for MEETING
 * items that have none and an address when the server's is missing. It then writes the fields of
 * the last item and the current time to SharedPreferences. startRefresh and startFetch each hand
 * this fetcher to a task on a new background thread, and the shared database handle is closed when
 * refreshMessages ends.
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

/**
 * 从服务器读取更新的信息。
 * 先查询出最近一条信息的id，再从服务器获取更新的内容，存入数据库。
 * 并将最后更新的信息放入SharedPreferences
 */
public class MeetingFetcher {
	private SQLiteDatabase database = null;
	private SharedPreferences.Editor prefsEditor = null;
	private SharedPreferences prefs = null;
	private Activity activity = null;
	
	
	/**
	 * The two preference objects are used together in refreshMessages: prefs supplies the selected
	 * city, and prefsEditor receives the summary of the last item.
	 */
	public MeetingFetcher( Activity activity, SQLiteDatabase database , SharedPreferences.Editor prefsEditor , SharedPreferences prefs ) {
		this.database = database ;
		this.prefsEditor = prefsEditor;
		this.activity = activity;
		this.prefs = prefs;
	}

	/**
	 * Neither start method waits for its thread, so two calls in a row run two tasks against the
	 * same database handle at once.
	 */
	public void startRefresh() {
		Thread fetchThread = new Thread( new FetchEnabledTask( this ) );
		fetchThread.start();
	}

	public void startFetch() {
		Thread fetchThread = new Thread( new FetchDisabledTask( this ) );
		fetchThread.start();
	}
	
	/**
	 * 自动刷新模块
	 * @param isRefresh 为true时新信息的标志位都存为0，否则随机存为0或1
	 */
	public void refreshMessages( boolean isRefresh ) {
		MessageDao messageDao = new MessageDao( database );
		Cursor cursor = messageDao.queryByType("MEETING");
		int now_id = 0;
		//取出查询结果中最后一条记录的id
		if( cursor.moveToLast() ){
			now_id = Integer.parseInt( cursor.getString( 0 ) );
			
			Log.i( "Auto_fresh" , "Pushmsg_reciever_id=" + now_id );
		}
		cursor.close();
		

		// These values live outside the loop, so a key missing from one item keeps the previous
		// item's value, and only the first item falls back to the string "null".
		String msg_id = "null";
		String alias = "null";
		String message = "null";
		String type = "null";
		String current_date = "null";
		String setime = "null";
		String title = "null";
		String link = "null";
		String image = "null";
		String act = "null";
		String address = "null";
		String addressname = "null";
		String corp_name = "null";
		String corp_simpleName = "null";
		String city_name = prefs.getString("city_select", "1");

		
		//设置好url
		String fetchURL = "http://203.0.113.10/lockscreenwebdata/link2client.php?cid=" + now_id ;
		fetchURL += ("&city=" + city_name);
		
		Log.i( "Auto_fresh" , "url:"+now_id +" +"+city_name);
		
		//载入json
		
		try {
			String value = requestBody(fetchURL);
			// The "[0]" reply is only logged and parsing goes on; item 0 of that array is a
			// number, so getJSONObject throws and the outer catch skips both the inserts and the
			// preference update.
			if ( value.equals( "[0]" ) ) {
				System.out.println("NO DATA FOR UPDATE");
			}
			// requestBody returns an empty string when a request fails, and that string also
			// throws here and lands in the outer catch.
			JSONArray news_Json_Array = new JSONArray( value );

			for ( int i = 0; i < news_Json_Array.length(); i++ ) {
				JSONObject news_Json_Object = news_Json_Array.getJSONObject( i );

		        Log.i("Auto_fresh" , news_Json_Object.toString());

				//id
				try {
					msg_id = news_Json_Object.getString( "msg_id" );
				} catch ( Exception e ) {	
		            Log.e("Auto_fresh" , "id 接收信息出错");
					e.printStackTrace();
				}
				// current_date is the time of receipt on this device, in the form year.month.day
				// hour:minute:second, not a value from the server.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				Date curDate = new Date( System.currentTimeMillis() );
				current_date = formatter.format(curDate);

				//alias
				try {
					alias = news_Json_Object.getString( "alias" );
				} catch ( Exception e ) {
		            Log.e("Auto_fresh" , "alias接收信息出错");
					e.printStackTrace();
				}
				
				//type
				try {
					type = news_Json_Object.getString( "type" );
				} catch ( Exception e ) {
		            Log.e("Auto_fresh" , "type接收信息出错");
					e.printStackTrace();
				}
				
				//setime
				try {
					setime = news_Json_Object.getString( "setime" );
				} catch ( Exception e ) {
		            Log.e("Auto_fresh" , "setime接收信息出错");
					e.printStackTrace();
				}
				//title
				try {
					title = news_Json_Object.getString( "title" );
				} catch ( Exception e ) {
		            Log.e("Auto_fresh" , "title接收信息出错");
					e.printStackTrace();
				}
				//link
				try {
					link = news_Json_Object.getString( "url" );
				} catch ( Exception e ) {
		            Log.e("Auto_fresh" , "url接收信息出错");

					e.printStackTrace();
				}
				//image
				try {
					image = news_Json_Object.getString( "image" );

				} catch ( Exception e ) {
		            Log.e("Auto_fresh" , "image接收信息出错");
					e.printStackTrace();
				}

				//act
				try {
					act = news_Json_Object.getString( "act" );
				} catch ( Exception e ) {
		            Log.e("Auto_fresh" , "act接收信息出错");
					e.printStackTrace();
				}
				//adress
				try {
					address = news_Json_Object.getString( "address" );
				} catch ( Exception e ) {
		            Log.e("Auto_fresh" , "address接收信息出错");
					e.printStackTrace();
				}
				try {
					addressname = news_Json_Object.getString( "addressname" );
				} catch ( Exception e ) {
		            Log.e("-=ERROR!=-" , "addressname接收信息出错");
					e.printStackTrace();
				}
				
				//message
				try {
					message = news_Json_Object.getString( "message" );
				} catch (JSONException e) {
		            Log.e("Auto_fresh" , "message接收信息出错");
					e.printStackTrace();
				}

				{
					//corp
					try {
						corp_name = news_Json_Object.getString( "corp" );
					} catch (JSONException e) {
			            Log.e("Auto_fresh" , "corp接收信息出错");
						e.printStackTrace();
					}

					//corp_simple
					try {
						corp_simpleName = news_Json_Object.getString( "corp_simple" );
					} catch (JSONException e) {
			            Log.e("Auto_fresh" , "corp_simple接收信息出错");
						e.printStackTrace();
					}
				}
				System.out.println();
				
				//处理corp_simple，使它能显示在title上

				if(title.equals("null"))
				{
					
					if(type.equals("MEETING"))
					{
						// For a corp_simple of "上海某某股份有限公司", the first split leaves "上海某某股份", the
						// second leaves "上海某某", and the prefix check below gives "某某"; each check
						// tests corp_base, which can start with only one of the four prefixes.
						String corp_base = corp_simpleName.split("有限公司")[0].split("股份")[0];
						String corp_short = corp_base;
						if(corp_base.startsWith("上海"))
							corp_short = corp_base.replaceFirst("上海", "");
						if(corp_base.startsWith("北京"))
							corp_short = corp_base.replaceFirst("北京", "");
						if(corp_base.startsWith("江苏"))
							corp_short = corp_base.replaceFirst("江苏", "");
						if(corp_base.startsWith("浙江"))
							corp_short = corp_base.replaceFirst("浙江", "");
					
						String address_and_time[] = addressname.split(" ");
						
						// For "2014-05-06 14:00" the title starts "[宣]06日 "; a setime without three
						// dash parts leaves the day out.
						String short_time[] = setime.split(" ")[0].split("-");
						title = "[宣]"+(short_time.length > 2 ? short_time[2]+"日 " : "")+corp_short+"@"+address_and_time[0];
					}
				}
				
				System.out.println(title);
				
				//corp为空时用message代替

				if(corp_name.equals("null"))
					corp_name = message;
				
				// When the address is missing or equals addressname, it is rebuilt from
				// addressname: for "A 东区校区" the expanded form of "A" is followed by " 东区校区",
				// because the second part holds "校区" at index 2.
				if(address.equals("null")||address.equals(addressname))
				{
					// An addressname without a campus part keeps just the expanded name.
					String adress_temp[] = addressname.split(" ");
					address = UniversityNameUtil.expandAbbreviation(adress_temp[0]);
					if(adress_temp.length > 1 && adress_temp[1].startsWith("校区",2))
					{
						address += (" "+ adress_temp[1].substring(0,2)+"校区");
					}
				}
				
				MessageDao dao = new MessageDao( database );
				// With isRefresh every row is stored with the first flag 0; otherwise about half
				// the rows get 1.
				if( isRefresh ) {
					// parseInt throws on a msg_id that is not a number, such as the "null"
					// placeholder, and control jumps to the outer catch: the remaining items are
					// skipped and the preferences are not written, but rows already inserted stay.
					dao.insert( Integer.parseInt( msg_id ), alias, message, type,current_date,title,setime,link,act,image,address,addressname,corp_name, 0 , 0 );
				}else {
					if( Math.random() * 10 > 5 ) {
						dao.insert( Integer.parseInt( msg_id ), alias, message, type,current_date,title,setime,link,act,image,address,addressname,corp_name, 1 , 0  );
					
					}else {
						dao.insert( Integer.parseInt( msg_id ), alias, message, type,current_date,title,setime,link,act,image,address,addressname,corp_name, 0 , 0 );
						
					}
				}
			}
			
			// Only the last item of the array is summarised here, as thirteen fields joined by
			// "|"; an empty array stores the "null" placeholder for every field.
			prefsEditor.putString( "msg_news" , msg_id+"|"+alias+"|"+message+"|"+type+"|"+current_date+"|"+title+"|"+setime+"|"+link+"|"+act+"|"+image+"|"+address+"|"+addressname+"|"+corp_name );
			prefsEditor.putLong( "lastime" , System.currentTimeMillis() );
			
			prefsEditor.commit();
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		// The database passed to the constructor is closed whether or not the fetch worked, so it
		// cannot be queried through this handle afterwards.
		database.close();
	}
	
	/**
	 * 向服务器请求信息
	 * @param targetUrl 请求地址
	 * @return 响应内容，请求失败时为空字符串
	 * @throws Exception
	 */
    private String requestBody(String targetUrl) throws Exception {
        // Returns the body lines joined without separators, or an empty string when the status is
        // not 200 or there is no entity; connection and I/O failures are thrown to the caller.
        StringBuffer sb = new StringBuffer();
        HttpPost httpPost = new HttpPost(ServerAddress.of(targetUrl));
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        //设置网络超时参数连接超时设置全局connectionTimeout为3s
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        //请求超时设置全局soTimeout为5s
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        Log.i("Auto_fresh", "执行请求") ;
        int stateCode = httpResponse.getStatusLine().getStatusCode();
        HttpEntity entity = httpResponse.getEntity();

        if (stateCode == 200 && entity != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
