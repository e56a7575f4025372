/*
 * Alert screen that wakes the display and finds the earliest followed, unreminded MEETING or NOTE
 * row in pushmsg_data.db. It shows a message for that row, marks it reminded, and plays the
 * default alarm tone. The wake lock is held until onDestroy, and onStop stops and releases the
 * player.
 */
package com.selsaren.calendar;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.pushmsg.MessageDao;

import java.io.IOException;

public class DisplayEvent extends Activity
{
    TextView messageView;
    MediaPlayer alarmPlayer = new MediaPlayer();
    private PowerManager.WakeLock wakeLock;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_event);
        messageView = (TextView) findViewById(R.id.calendar_msg);
        
        //点亮屏幕
   	 	PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
   	 	// Held until the alert is destroyed.
   	 	wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
   	 	wakeLock.acquire();
   	 	
   	 	SQLiteDatabase database = openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null); //打开数据
   	 	MessageDao messageDao = new MessageDao(database);
   	 	// "and" binds tighter than "or", so each half is a full condition of its own.
   	 	String selection = "isfollow = \'1\' and isreminded = \'0\' and type = \'MEETING\' or"
	 			+ " isfollow = \'1\' and isreminded = \'0\' and type = \'NOTE\'"; //查询选择条件：已关注且未提醒的宣讲会或事件
   	 	// Ascending by setime, so the first row is the earliest one.
   	 	String orderBy = "setime"; //排序方法，按时间顺序排列
   	 	
   	 	//Cursor object, used during accessing the results from the query. 
   	 	Cursor cursor = messageDao.query(selection, null, orderBy);
   	 	// If no row matches, the message text stays as the layout set it, but the tone still
   	 	// plays.
   	 	if (cursor.moveToNext()) //只处理第一条记录
   	 	{
   	 		// Columns used by index: 0 id, 1 type, 3 time, 4 place, 6 title; a NOTE message uses
   	 		// column 11.
   	 		String messageID = cursor.getString(0); 
   	 		String announceTime = cursor.getString(3);
   	 		String activityTitle = cursor.getString(6);
   	 		String activityPlace = cursor.getString(4);
   	 		
   	 		String messageType = cursor.getString(1);
   	 		switch(messageType){
   	 		case "MEETING":
   	 			messageView.setText("您关注的" + activityTitle + "于" + announceTime + "在 " + activityPlace + "举办宣讲会，请不要错过哦！");
   	 			break;
   	 		case "NOTE":
   	 			messageView.setText("您添加的事件" + cursor.getString(11) + "已到期，请不要错过哦！");
   	 			break;
   	 		
   	 		}
	
			//调整信息被提醒标识，防止重复提醒
			messageDao.updateReminded(Integer.parseInt(messageID), 1);
   	 		
   	 	}
   	 	cursor.close();
   	 	database.close();//最后关闭数据库
   	 	
   	 	//播放提示音
   	 	try {
			// If the tone cannot be loaded or prepared, the alert shows without sound.
			alarmPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		} catch (IOException e) { 
			e.printStackTrace();
			// Returning here leaves the player unstarted; onStop's stop and release run inside a
			// try.
			return;
		}
		try {
			alarmPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		alarmPlayer.start();
    }
    
  //关闭事件提示
 	public void calendar_finish(View view)
 	{ 
 		this.finish();
 	}
 	
 	@Override
 	protected void onStop() {
 		super.onStop();
 		try {
 			// Any exception from stop or release, such as on a player that never started, is
 			// ignored.
 			alarmPlayer.stop();
 			alarmPlayer.release();
 		}catch(Exception e){
 			
 		}
 	}
 	@Override
 	protected void onDestroy() {
 		super.onDestroy();
 		// Balances the acquire in onCreate.
 		wakeLock.release();
 	}
 	@Override
 	public void onResume() {
 		super.onResume();
 		com.umeng.analytics.MobclickAgent.onResume(this);
 	}
 	@Override
 	public void onPause() {
 		super.onPause();
 		com.umeng.analytics.MobclickAgent.onPause(this);
 	}
}
