/*
 * Drives the message panel in the float window: it lists followed messages from pushmsg_data.db,
 * shows a one-off banner for the latest pushed item, arms an alarm for the nearest pending
 * reminder and hands list clicks to separate listener classes. The constructor does all setup in
 * order and hides the list until StartupTask shows it 200 ms later. messages is shared state:
 * loadMessages rebuilds it along with the adapter, and the item listeners look rows up in it by
 * position. A "refreshfloatwindow" broadcast triggers loadMessages; release stops the timer and
 * unregisters that receiver.
 */
package com.selsaren.pushmsg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.calendar.DisplayEvent;
import com.selsaren.share.FloatViewManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PushMsgPanel {

    private Context context = null;
    private View rootView = null;
    private LinearLayout pushLayout;
    private SimpleAdapter adapter;
    ListView listView;
    /**
     * One map per visible row with "msg_id", "logo" and "text"; indexes line up with ListView
     * positions, and classes in this package read it directly.
     */
    List<HashMap<String, Object>> messages;

    private PeriodicTimer notifier;

    private ImageView addButton;
    private ImageView moreButton;

    /**
     * Non-null only while registered, which lets register and unregister skip repeated calls.
     */
    public BroadcastReceiver refreshReceiver;

    public PushMsgPanel(View rootView, Context context){
        this.context = context;
        this.rootView = rootView;

        // Must exist before showNewsPush, which pauses or resumes it.
        notifier = new PeriodicTimer(context);

        // 插入原生活动按钮响应设定
        addButton = (ImageView)findView(R.id.addcal);
        addButton.setOnClickListener(new AddClickListener(PushMsgPanel.this,context));
        // 消息列表响应设定
        listView = (ListView) findView(R.id.inforamtion_listView);
        listView.setOnItemClickListener(new ItemClickListener(PushMsgPanel.this,context));
        listView.setOnItemLongClickListener(new ItemLongClickListener(PushMsgPanel.this,context));

        // 启动周知动态检测
        notifier.start();

        // listView->messages->adapter
        listView.setVisibility(View.INVISIBLE);
        // showNewsPush also assigns pushLayout, which setListVisible relies on.
        showNewsPush();
        loadMessages();

        // 初始化新闻界面
        moreButton = (ImageView)findView(R.id.tuisong_more);
        moreButton.setOnClickListener(new MoreClickListener(PushMsgPanel.this));
        registerRefreshReceiver();
        scheduleReminders();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("FloatWindowState", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // new Handler() binds to the calling thread's Looper, so the task runs on that thread 200
        // ms later.
        new Handler().postDelayed(new StartupTask(PushMsgPanel.this,sharedPreferences, context,editor), 200L);
    }

    /**
     * Arms at most one alarm, for the first followed, unreminded MEETING or NOTE row whose setime
     * lies after now.
     */
    private void scheduleReminders() {//扫描最近一个未提醒的日程并为其设置闹钟
        Calendar calendar = Calendar.getInstance();
        SharedPreferences preferences = context.getSharedPreferences("com.selsaren_preferences", Context.MODE_PRIVATE);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date current_time = new Date();
        String nearest_time = "0";
        String type = "";
        Date mydate=new Date();//初始化中心日程的时间
        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
        MessageDao messageDao = new MessageDao(sqLiteDatabase);
        // SQL AND binds tighter than OR, so this reads as (followed and unreminded and MEETING) or
        // (followed and unreminded and NOTE).
        String where = "isfollow = '1' and isreminded = '0' and type = 'MEETING'"+
                "or isfollow = '1' and isreminded = '0' and type = 'NOTE'";
        Cursor cursor = messageDao.query(where, null, "setime");
        Log.i("MainDisplayPushmsg","扫描提醒");
        while (cursor.moveToNext()){
            String id = cursor.getString(0);

            nearest_time = cursor.getString(3);
            type = cursor.getString(1);

            Log.i("MainDisplayPushmsg","当前最近提醒"+nearest_time);

            //获取时间
            try {
                // Column 3 is setime in "yyyy-MM-dd HH:mm"; on a parse error mydate keeps the
                // previous row's date.
                mydate=formatter.parse(cursor.getString(3));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Rows are requested in setime order, so the first future row is the nearest; if none
            // is in the future, the loop ends on the last row and the check below fails.
            if (current_time.before(mydate))//如果时间没到
            {
                if (!nearest_time.equals("0")) {
                    //找到最近的就退出
                    break;

                }
            }
        }
        if (current_time.before(mydate))//如果时间没到
        {
            // With an empty cursor, mydate is the Date made just after current_time and may lie
            // after it, so the "0" marker is what stops an alarm.
            if (!nearest_time.equals("0")) {
                //如果还有没到时间的日程
                // Create a new PendingIntent and add it to the AlarmManager
                //将字符串分成日期时间和剩下的！
                calendar = Calendar.getInstance();
                // "yyyy-MM-dd HH:mm" is split by hand; month field 05 becomes Calendar month 4
                // because Calendar months start at 0.
                String s[] = nearest_time.split(" ");
                //取日期，然后分解
                String[] realdate = s[0].split("-");
                //取时间，然后分解
                String[] realtime = s[1].split(":");

                int[] setDateArray = {
                        Integer.parseInt(realdate[0]),
                        Integer.parseInt(realdate[1]) - 1,//月份要记得-1！！
                        Integer.parseInt(realdate[2])
                };
                int[] setTimeArray = {
                        Integer.parseInt(realtime[0]),
                        Integer.parseInt(realtime[1])
                };

                int setSecond = 0;

                calendar.set(setDateArray[0], setDateArray[1], setDateArray[2], setTimeArray[0], setTimeArray[1], setSecond);


                long time = calendar.getTimeInMillis();      // Notification time
                switch (type) {
                    case "NOTE":
                        //如果是提字
                        setReminder(time);
                        Log.i("MainDisplayPushmsg", "添加提醒" + time);
                        break;
                    case "MEETING":
                        //如果是周知
                        setReminder(time - Integer.parseInt(preferences.getString("reminder", "1800000")));
                        Log.i("MainDisplayPushmsg", "添加提醒" + (time - Integer.parseInt(preferences.getString("reminder", "1800000"))));
                        break;


                }

            }
        }
        cursor.close();
        sqLiteDatabase.close();
        }

    /**
     * Schedules DisplayEvent to open at an absolute wall-clock time, waking the device; request
     * code 0 and the same intent match the PendingIntent of any earlier call, so AlarmManager
     * replaces that alarm instead of adding another.
     */
    private void setReminder(long time) {
        Log.i("-=reminder add=-", "reminder has gone:" + time);
        Intent intent = new Intent(context, DisplayEvent.class);//到时打开DisplayEvent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Hiding the list also removes the banner; pushLayout is only set once showNewsPush has run.
     */
    public void setListVisible(Boolean b){
        if(b) {
            listView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.INVISIBLE);
            pushLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list from followed rows, oldest setime first. Past MEETING and NOTE rows are
     * deleted from the database instead of being shown. Any other type is always shown.
     */
    public void loadMessages(){
        // A fresh list on each call, so the adapter built below never shares rows with an older
        // one.
        messages = new ArrayList<HashMap<String, Object>>();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date current_time = new Date();
        Date mydate=new Date();//初始化中心日程的时间
        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
        MessageDao messageDao = new MessageDao(sqLiteDatabase);
        String where = "isfollow = 1";
        Cursor cursor = messageDao.query(where, null, "setime");
        while (cursor.moveToNext()){
            // Reset for each row, so a parse failure falls back to now instead of the previous
            // row's date.
            mydate=new Date();
            //获取时间
            try {
                mydate=formatter.parse(cursor.getString(3));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            switch (cursor.getString(1)){
                case "MEETING":
                    if (current_time.before(mydate))
                    {//如果日程时间还没到
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("msg_id", cursor.getString(0));
                        item.put("logo", R.drawable.push_dot);
                        item.put("text", cursor.getString(2));
                        messages.add(item);
                    }else {
                        MessageDao messageDao_d = new MessageDao(sqLiteDatabase);
                        // Past rows are deleted while the cursor is still open and never enter
                        // messages.
                        messageDao_d.delete(cursor.getInt(0));
                    }
                    break;
                case "NOTE":
                    //如果是提字，按日期标出[今天]、[明天]、[后天]或日数
                    if (current_time.before(mydate))
                    {//如果日程时间还没到
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("msg_id", cursor.getString(0));
                        item.put("logo", R.drawable.push_dot);
                        // Column 3 is split at the space and then at "-" into year, month and day.
                        String[] real_date = cursor.getString(3).split(" ")[0].split("-");
                        String day = "";
                        try{
                            int date_d = Integer.parseInt(real_date[2]);
                            int date_m = Integer.parseInt(real_date[1]);
                            int date_y = Integer.parseInt(real_date[0]);
                            Calendar calendar_d = Calendar.getInstance();
                            // Months are shifted by one to match Calendar; e.g. today the 10th and
                            // date_d 11 in the same month gives "[明天]". A date in the next month
                            // never matches, so tomorrow on the 1st shows "[01日]" from the
                            // unparsed day text.
                            if (calendar_d.get(Calendar.DATE) == date_d && calendar_d.get(Calendar.MONTH) == date_m -1 && calendar_d.get(Calendar.YEAR) == date_y ) {
                                //为今天
                                day="[今天]";
                            }else if (calendar_d.get(Calendar.DATE) == date_d - 1 && calendar_d.get(Calendar.MONTH) == date_m -1 && calendar_d.get(Calendar.YEAR) == date_y ) {
                                //为明天
                                day="[明天]";
                            }else if (calendar_d.get(Calendar.DATE) == date_d - 2 && calendar_d.get(Calendar.MONTH) == date_m -1 && calendar_d.get(Calendar.YEAR) == date_y ) {
                                //为后天
                                day="[后天]";
                            }else {day="["+real_date[2]+"日]";}
                        }catch (NumberFormatException e){
                            // On bad numbers day stays empty and the text is shown without a
                            // label.
                            e.printStackTrace();
                        }
                        item.put("text","" + day + cursor.getString(2));
                        messages.add(item);
                    }else {
                        MessageDao messageDao_d = new MessageDao(sqLiteDatabase);
                        messageDao_d.delete(cursor.getInt(0));
                    }
                    break;
                case "MEMO":
                    //如果是备忘，按日期标出[今天]、[明天]、[后天]或日数
                    // A memo's setime is its save time ("yyyy.MM.dd HH:mm:ss"), which the formatter above
                    // leaves unparsed (mydate = now): a memo stays until it is long-clicked away.
                    if (!current_time.after(mydate))
                    {//如果日程时间还没到
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("msg_id", cursor.getString(0));
                        item.put("logo", R.drawable.push_dot);
                        String date = cursor.getString(3);
                        Log.i("Main",date);
                        String[] date1 = date.split(" ");
                        Log.i("Main",date1[0]);
                        // The dot is escaped because split takes a regex, and a bare "." would
                        // match every character.
                        String[] real_date = date1[0].split("\\.");
                        Log.i("Main",real_date[0]);
                        String day = "";
                        try{
                            int date_d = Integer.parseInt(real_date[2]);
                            int date_m = Integer.parseInt(real_date[1]);
                            int date_y = Integer.parseInt(real_date[0]);
                            Calendar calendar_d = Calendar.getInstance();
                            if (calendar_d.get(Calendar.DATE) == date_d && calendar_d.get(Calendar.MONTH) == date_m -1 && calendar_d.get(Calendar.YEAR) == date_y ) {
                                //为今天
                                day="[今天]";
                            }else if (calendar_d.get(Calendar.DATE) == date_d - 1 && calendar_d.get(Calendar.MONTH) == date_m -1 && calendar_d.get(Calendar.YEAR) == date_y ) {
                                //为明天
                                day="[明天]";
                            }else if (calendar_d.get(Calendar.DATE) == date_d - 2 && calendar_d.get(Calendar.MONTH) == date_m -1 && calendar_d.get(Calendar.YEAR) == date_y ) {
                                //为后天
                                day="[后天]";
                            }else {day="["+real_date[2]+"日]";}
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        item.put("text","" + day + cursor.getString(2));
                        messages.add(item);
                    }else {
                        MessageDao messageDao_d = new MessageDao(sqLiteDatabase);
                        messageDao_d.delete(cursor.getInt(0));
                    }
                    break;
                default:
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("msg_id", cursor.getString(0));
                    item.put("logo", R.drawable.push_dot);
                    item.put("text", cursor.getString(2));
                    messages.add(item);
                    break;

            }
        }
        cursor.close();
        sqLiteDatabase.close();
        // "logo" and "text" fill pushmsg_logo and pushmsg_text; "msg_id" stays in each map only
        // for the click listeners.
        adapter = new SimpleAdapter(context, messages,
                R.layout.pushmsg_item,
                new String[]{"logo", "text"},
                new int[]{R.id.pushmsg_logo, R.id.pushmsg_text});
        listView.setAdapter(adapter);
    }

    public void stopNotifier(){
        notifier.stop();
    }

    /** Called when the float window is torn down: stops the timer and drops the receiver. */
    public void release(){
        stopNotifier();
        unregisterRefreshReceiver();
    }


    /**
     * Shows a pending "msg_news" entry once as a banner, then resets it to "NODATA"; with no entry
     * it hides the banner and resumes the notifier.
     */
    public void showNewsPush(){
        pushLayout =  (LinearLayout) findView(R.id.tuisong_layout);
        pushLayout.setVisibility(View.GONE);

        SharedPreferences pushNewsInfo = context.getSharedPreferences("pushmsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pushNewsInfo.edit();

        String news = pushNewsInfo.getString("msg_news","NODATA");


        if (!news.equals("NODATA")){
            // The notifier stays paused while a banner is showing.
            notifier.pause();
            pushLayout.setVisibility(View.VISIBLE);
            TextView time;
            // Fields follow the "|" layout NewsFetcher writes: 2 text, 3 type, 4 origintime, 5
            // full text, 6 time, and 11 used as the location for meetings.
            String[] fields = news.split("\\|");
            time = (TextView) findView(R.id.tuisong_shijian);
            TextView location = (TextView) findView(R.id.tuisong_didian);
            TextView message = (TextView) findView(R.id.tuisong_neirong);
            switch(fields[3]){
                case "MEETING":
                    time.setText(fields[6]);
                    location.setText(fields[11]);
                    message.setText(fields[2]);
                    break;
                case "NEWS":
                    time.setText(fields[6]);
                    location.setVisibility(View.INVISIBLE);
                    message.setText(fields[5]);
                    break;
                case "PARTTIME":
                    time.setText(fields[4]);
                    location.setVisibility(View.INVISIBLE);
                    message.setText(fields[5]);
                    break;
                // Unknown types hide the banner, but the entry is still cleared below.
                default:pushLayout.setVisibility(View.GONE);break;
            }
            // Clearing the key means the banner appears on one showNewsPush call only.
            editor.putString("msg_news","NODATA");
            editor.commit();
        }else{
            notifier.resume();
            pushLayout.setVisibility(View.GONE);
        }
    }

    public void jump2pushmsg_live(){
        // pushLayout is looked up again here, so this works even if showNewsPush has not run.
        pushLayout =  (LinearLayout) findView(R.id.tuisong_layout);
        pushLayout.setVisibility(View.GONE);
        FloatViewManager.showNewsView(context);
    }

    public void registerRefreshReceiver(){
        // Guarded so a second call does not register a second receiver.
        if(refreshReceiver==null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refreshfloatwindow");
            refreshReceiver = new RefreshReceiver();
            context.registerReceiver(refreshReceiver, intentFilter);
        }
    }

    public void unregisterRefreshReceiver(){
        Log.d("MainActivity","unregisterComponent()");
        if(refreshReceiver!=null){
            context.unregisterReceiver(refreshReceiver);
        }
        // Cleared in every case so registerRefreshReceiver can register again later.
        refreshReceiver=null;
    }

    private class RefreshReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Needs both the action and a "refresh" extra of "yes"; a receiver registered without
            // a Handler runs on the main thread, so loadMessages may touch the ListView here.
            if((intent.getAction().equals("refreshfloatwindow"))&&(intent.getStringExtra("refresh").equals("yes"))){
                loadMessages();
                Log.i("shoudaoguangbo","shuaxin");
            }
        }
    }
}
