package com.selsaren.calendar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.pushmsg.MessageDao;

import java.io.IOException;

/**
 * Overlay version of the alert, shown inside a floating window instead of an activity.
 */
public class EventReminderView extends RelativeLayout {
	
	TextView messageView;
	//alarm clock sound
	MediaPlayer alarmPlayer = new MediaPlayer();
	PowerManager.WakeLock wakeLock;
	private Context context;
	private View inflatedView;
	
    @SuppressWarnings("deprecation")
	public EventReminderView(Context context) { 
		super(context);
		
		this.context = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		inflatedView = layoutInflater.inflate(R.layout.calendar_event, this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout1);
		
		layout.setOnClickListener(new StopAlarmClickListener(this, context));
		
		messageView = (TextView) findViewById(R.id.calendar_msg);

        //点亮屏幕
   	 	PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
   	 	// Released by StopAlarmClickListener when the overlay is tapped away.
   	 	wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
   	 	wakeLock.acquire();

    	String dbPath = "pushmsg_data.db"; //数据库名
		SQLiteDatabase database = context.openOrCreateDatabase(dbPath, Context.MODE_PRIVATE, null); //打开数据
		MessageDao messageDao = new MessageDao(database);
		// Each side of the "or" carries its own isfollow and isreminded test, as in DisplayEvent.
		String selection = "isfollow = \'1\' and isreminded = \'0\' and type = \'MEETING\' or"
				+ " isfollow = \'1\' and isreminded = \'0\' and type = \'NOTE\'"; //查询选择条件：已关注且未提醒的宣讲会或事件
		String orderBy = "setime"; //排序方法，按时间顺序排列
	
		//Cursor object, used during accessing the results from the query. 
		Cursor cursor = messageDao.query(selection, null, orderBy);

		// Only the earliest by setime is shown and marked, so later ones surface on later alerts.
		if (cursor.moveToNext()) //只处理第一条记录
		{
			String messageID = cursor.getString(0); 
			String announceTime = cursor.getString(3);
			String activityTitle = cursor.getString(6);
			String activityPlace = cursor.getString(4);
			if (cursor.getString(1).equals("NOTE"))
				messageView.setText("您添加的事件" + cursor.getString(11) + "已到期，请不要错过哦！");
			else
				messageView.setText("您关注的" + activityTitle + "于" + announceTime + "在 " + activityPlace + "举办宣讲会，请不要错过哦！");
			
			//调整信息被提醒标识，防止重复提醒
			messageDao.updateReminded(Integer.parseInt(messageID), 1);
		
		}
		cursor.close();
		database.close();
		
		// play alarm ring
		try {
			alarmPlayer.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		} catch (IOException e) { 
			e.printStackTrace();
			return;
		}
		try {
			alarmPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The alarm rings even when no record matched; without a tone the overlay shows silently.
		alarmPlayer.start();
		
	}
    
}
