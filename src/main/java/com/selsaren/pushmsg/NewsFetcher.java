/*
 * Refreshes stored news on a background thread: it deletes every message of type NEWS, downloads a
 * news list for the enabled channels, and inserts one NEWS row per item through MessageDao. The
 * caller supplies the database, the preferences and an editor. The editor records the last item as
 * a "|"-joined "msg_news" string, the key PushMsgPanel.showNewsPush reads, plus a "lastime"
 * timestamp. fetchNews closes the supplied database when it finishes, so each instance serves one
 * run and removeExpiredNews must come first.
 */
package com.selsaren.pushmsg;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selsaren.lockscreen.util.ServerAddress;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFetcher {
    private SQLiteDatabase database = null;                                             //数据库初始化，下同
    private SharedPreferences.Editor editor = null;
    private SharedPreferences preferences = null;
    /**
     * Holds the booleans "channel_0" to "channel_8" that choose which channel codes go into the
     * request.
     */
    private SharedPreferences channelPreferences = null;
    private Activity activity = null;

    public NewsFetcher(Activity activity,SQLiteDatabase database,SharedPreferences.Editor editor,SharedPreferences preferences,SharedPreferences channelPreferences){
        this.database = database;
        this.editor = editor;
        this.activity = activity;
        this.preferences = preferences;
        this.channelPreferences = channelPreferences;
    }

    // 周知自动获取模块
    public void startFetch(){
        // Runs removeExpiredNews on a new thread, so the delete, the network call and the inserts
        // stay off the caller's thread.
        new Thread(new NewsFetchTask(NewsFetcher.this)).start();                        //启动线程
    }

    //移除旧的压入新闻，在抓取新的新闻前进行
    public void removeExpiredNews(){
        MessageDao messageDao = new MessageDao(database);                               //从数据库读出当前周知代码
        Cursor cursor = messageDao.queryByType("NEWS");
        while (cursor.moveToNext()){                                                    //遍历旧的周知列表,全部清除
            // Column 0 is parsed as the id passed to delete; column 2 is only logged.
            messageDao.delete(Integer.parseInt(cursor.getString(0)));
            Log.i("Auto_fresh","过期新闻:" + cursor.getString(2));
        }
        cursor.close();
        // fetchNews runs only after the old NEWS rows are gone, and it closes the database, so
        // nothing may use it after this call.
        fetchNews();
    }

    //从SINA网站获得json返回值，经过处理保存入数据库
    public void fetchNews(){

        // Each field starts as the text "null" and keeps the last item's value after the loop,
        // which is what goes into "msg_news".
        String msg_id ="null";
        String msg_department ="null";
        String msg_text = "null";
        String msg_type = "null";
        String msg_origintime = "null";
        String msg_setime = "null";
        String msg_full_text = "null";
        String url_introduce = "null";

        String url = "http://roll.news.sina.com.cn/interface/rollnews_ch_out_interface.php?col=";
        // Channels 0 and 1 count only when their preference is saved as true, while 2 to 8 count
        // unless saved as false; each enabled channel appends its code and a comma. With no
        // preferences saved, only the codes of channels 2 to 8 are appended.
        for (int i = 0;i < 9;i++){
            if (channelPreferences.getBoolean("channel_" + i,false) == true){
                switch (i){
                    case 0:
                        url += "90,";
                        break;
                    case 1:
                        url += "91,";
                        break;
                }
            }
            // For channels 0 and 1 this check can pass too, but this switch has no case for them,
            // so nothing is appended twice.
            if (channelPreferences.getBoolean("channel_" + i,true) == true){
                switch (i){
                    case 2:
                        url += "92,";
                        break;
                    case 3:
                        url += "93,";
                        break;
                    case 4:
                        url += "94,";
                        break;
                    case 5:
                        url += "95,";
                        break;
                    case 6:
                        url += "96,";
                        break;
                    case 7:
                        url += "97,";
                        break;
                    case 8:
                        url += "98,";
                        break;
                }
            }
        }
        // If no channel was enabled the query string is unchanged and the url is blanked.
        if (url.equals("http://roll.news.sina.com.cn/interface/rollnews_ch_out_interface.php?col=")){
            url = "";
        }
        try {
            // fetchRawList returns the JSON array text, or "nope" when the body could not be read
            // or split.
            String news_list = fetchRawList(url);                                       //获得return_data

            if (news_list.equals("nope")) {
                Log.i("Auto_fresh","无数据更新");
            }
            JSONArray array = new JSONArray(news_list);                                             //抓取界面内容为键值对
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);                             //分割单条新闻json为普通的json
                String channel = object.getString("channel");
                // The item's "channel" value is parsed again as a JSON object to read its "title"
                // for the "[title]" prefix.
                JSONObject object_channel = new JSONObject(channel);
                String channel_name = object_channel.getString("title");
                SimpleDateFormat sdf   =   new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss" );
                SimpleDateFormat datesdf   =   new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
                Date   curDate   =   new Date(System.currentTimeMillis());//获取当前时间

                try{
                    // Ids are 190000 plus the item's index, so the third item gets 190002; later
                    // runs reuse these ids after removeExpiredNews has freed them.
                    msg_id = String.valueOf(190000+i);
                }catch(Exception e){
                    Log.e("Auto_fresh","id " + "接收信息出错");
                    e.printStackTrace();
                }
                msg_department = "Shuworks";
                msg_type = "NEWS";
                // origintime is the fetch time in "yyyy.MM.dd HH:mm:ss", while setime below is the
                // item's own time in "yyyy-MM-dd HH:mm".
                msg_origintime = sdf.format(curDate);

                try{
                    // "time" is read as epoch seconds; if it is missing or not a number, setime
                    // keeps the previous item's value, or "null" for the first item.
                    msg_setime = formatTime(Long.parseLong(object.getString("time")));
                }catch(Exception e){
                    Log.e("Auto_fresh","setime" + "接收信息出错");
                    e.printStackTrace();
                }
                try{
                    // Channel "X" and title "Y(图)" give "[X]Y": every "(图)" is removed from the
                    // title.
                    msg_full_text = "[" + channel_name + "]" + object.getString("title").replace("(图)","");
                    Log.i("Auto_fresh","获取新闻:" + msg_full_text);
                }catch(Exception e){
                    Log.e("Auto_fresh","title" + "接收信息出错");
                    e.printStackTrace();
                }
                try{
                    url_introduce = object.getString("url");
                }catch(Exception e){
                    Log.e("Auto_fresh","url" + "接收信息出错");
                    e.printStackTrace();
                }
                //存储到缓冲器中
                try {
                    msg_text = object.getString("title").replace("(图)","");
                }catch(JSONException e){
                    Log.e("Auto_fresh","message" + "接收信息出错");
                    e.printStackTrace();
                }

                //存储到数据库中
                MessageDao messageDao = new MessageDao(database);
                messageDao.insert(Integer.parseInt(msg_id), msg_department, msg_text, msg_type, msg_origintime, msg_full_text, msg_setime, url_introduce, "null", "null", "null", "null", "null", 0, 0);
            }
            // Field order matters to showNewsPush: index 3 is the type, 5 the full text and 6 the
            // time, which here repeats origintime rather than setime.
            editor.putString("msg_news", msg_id + "|" + msg_department + "|" + msg_text +
                            "|" + msg_type + "|" + msg_origintime + "|" + msg_full_text + "|"+
                            msg_origintime + "|" + url_introduce + "|" + "null" + "|" + "null"  + "|" + "null" +
                            "|" + "null"+ "|" + "null");                              //记录最近一次新闻发布
            editor.putLong("lastime", System.currentTimeMillis());                      //记录数据更新时间
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success or after any caught failure, so the database is closed either way.
        database.close();                                                               //关闭数据库
    }

    /**
     * Reads the body as GBK text, keeps what follows the first "list : " and drops its final
     * character, so a body "v list : [1]}" gives "[1]". The url goes through ServerAddress.of
     * before the request.
     */
    private String fetchRawList(String url) throws Exception {
        String return_data = "nope";
        HttpClient httpClient = new DefaultHttpClient();                            //创建通道
        HttpGet httpGet = new HttpGet(ServerAddress.of(url));                                         //生成请求

        HttpResponse httpResponse = null;                                           //发送请求
        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            //返回的json起始字符串为“list：”，需要对其进行去除的操作
            String[] jsonstring = EntityUtils.toString(httpResponse.getEntity(),"GBK").split("list : ",2);     //解码格式
            return_data = jsonstring[1].substring(0,jsonstring[1].length() - 1);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return return_data;                                                           //返回的是剔除多余字符的纯json字符串
    }

    /**
     * Scales epoch seconds to milliseconds and formats them as "yyyy-MM-dd HH:mm" in the device's
     * default time zone.
     */
    private String formatTime(long date){
        Date datess = new Date(date * 1000L);
        SimpleDateFormat datesdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm" );//设置时间格式
        return datesdf.format(datess);
    }
}
