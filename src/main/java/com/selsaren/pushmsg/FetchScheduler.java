/*
 * Decides, at construction time, whether to start one fetch for the user's chosen edition, based
 * on how long ago the stored "lastime" timestamp was. The constructor reads "version_id" from the
 * app preferences (default "2") and compares the current time with "lastime" from the "pushmsg"
 * preferences. When the gap is long enough it calls one of the three fetch methods. Each fetch
 * method opens pushmsg_data.db, gathers the preference handles, builds its fetcher and starts it,
 * and the object keeps nothing but the Context.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;

import com.selsaren.easysearchtool.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FetchScheduler {
    private Context context;
    private static String  LOG_TAG	=	"Auto_fresh";

    /**
     * All the work happens here, so creating an instance is itself the trigger, as
     * PeriodicRunnable does. A missing "lastime" reads as 0, so on a first run the gap always
     * passes the test.
     */
    public FetchScheduler(Context context)
    {


        this.context = context;
        final long curtime = System.currentTimeMillis();
     SimpleDateFormat formatter = new SimpleDateFormat("HH");//样式HH
        Date curDate = new Date(curtime);//将时间戳转为时间
        // The formatted hour is only printed below; no time-of-day window is applied in this
        // class, since that check lives in PeriodicRunnable.
        String str = formatter.format(curDate);//将时间转为格式
        SharedPreferences pushmsgPref = context.getSharedPreferences("pushmsg",Context.MODE_PRIVATE);
        // 获取用户自定义版本类型
        SharedPreferences pref = context.getSharedPreferences("com.selsaren_preferences",Context.MODE_PRIVATE);
        String version_id=pref.getString("version_id", "2");
        long lastime = pushmsgPref.getLong("lastime", 0L);
        //通过Integer.parseInt(str)可以得到此时的小时（24小时制）
        System.out.println("当前时间"+Integer.parseInt(str));
            // Any version_id other than "1", "2" or "3" falls to the default branch, which only
            // logs, so nothing is fetched.
            switch(version_id)
            {
                // 通用版刷新
                case "1":
                    // The threshold is 30 minutes (1,800,000 ms). For example, a lastime 20
                    // minutes ago gives a gap of 1,200,000 ms, so nothing is fetched and the log
                    // reports 600,000 ms remaining.
                    Logger.log(LOG_TAG,"通用版判断时差");
                    // 一定时间后既 刷新
                    if(curtime-lastime > 30*60*1000)
                    {
                        Logger.log(LOG_TAG,"拉取准备好");
                        this.fetchNews();
                    }
                    else
                    {
                        Logger.log(LOG_TAG,"招聘消息拉取，下一步更新时间还差:"+(lastime+(30*60*1000)-curtime)+"毫秒");
                    }
                    break;
                // 求职信息
                case "2":
                    // The job edition waits 60 minutes, and the comparison is strict, so a gap of
                    // exactly 3,600,000 ms still does not fetch.
                    Logger.log(LOG_TAG,"求职版判断时差");
                    // 一定时间后既 刷新
                    if(curtime-lastime > 60*60*1000)
                    {

                        Logger.log(LOG_TAG,"拉取准备好");
                        this.fetchPushMsg();
                    }
                    else
                    {
                        Logger.log(LOG_TAG,"招聘消息拉取，下一步更新时间还差:"+(lastime+(60*60*1000)-curtime)+"毫秒");
                    }
                    break;
                //校园版
                case "3":
                    // The campus edition uses the same 60-minute gap as case "2" but starts the
                    // part-time fetch.
                    Logger.log(LOG_TAG,"校园版判断时差");
                // 一定时间后既 刷新
                if(curtime-lastime > 60*60*1000)
                { Logger.log(LOG_TAG,"拉取准备好");
                    this.fetchPartTime();
                }
                else
                {
                    Logger.log(LOG_TAG,"招聘消息拉取，下一步更新时间还差:"+(lastime+(60*60*1000)-curtime)+"毫秒");
                }
                    break;
                default :
                    Logger.log(LOG_TAG,"版本选择出错");

            }

    }
    //获取消息
    public void fetchNews()
    {
        SharedPreferences pushmsgPref = context.getSharedPreferences("pushmsg",Context.MODE_PRIVATE);
        // Each fetch method opens the database again and passes null as the fetcher's first
        // argument; the Editor comes from the same "pushmsg" file that holds "lastime".
        SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db", context.MODE_PRIVATE, null);
        Editor editor = pushmsgPref.edit();
        SharedPreferences pref = context.getSharedPreferences("com.selsaren_preferences",Context.MODE_PRIVATE);
        // Only the news path also passes the "NewsState" preferences.
        SharedPreferences newsStatePref = context.getSharedPreferences("NewsState",Context.MODE_PRIVATE);
        NewsFetcher fetcher=new NewsFetcher(null,db,editor,pref,newsStatePref);
        fetcher.startFetch();
        Logger.log(LOG_TAG, "getting news");
    }
    public void fetchPushMsg()
    {
        SharedPreferences pushmsgPref = context.getSharedPreferences("pushmsg",Context.MODE_PRIVATE);
        SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db", context.MODE_PRIVATE, null);
        Editor editor = pushmsgPref.edit();
        SharedPreferences pref = context.getSharedPreferences("com.selsaren_preferences",Context.MODE_PRIVATE);
        MeetingFetcher fetcher=new MeetingFetcher(null,db,editor,pref);
        fetcher.startRefresh();

        Logger.log(LOG_TAG, "getting pushmsg");
    }
    //兼职
    public void fetchPartTime()
    {
        SharedPreferences pushmsgPref = context.getSharedPreferences("pushmsg",Context.MODE_PRIVATE);
        SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
        Editor editor = pushmsgPref.edit();
        SharedPreferences pref = context.getSharedPreferences("com.selsaren_preferences",Context.MODE_PRIVATE);
        // The database and editor handles go to the fetcher and are not closed here.
        MessageFetcher fetcher=new MessageFetcher(null,db,editor,pref);
        fetcher.fetchAsyncRefresh();
        Logger.log(LOG_TAG, "getting parttime");
    }

}
