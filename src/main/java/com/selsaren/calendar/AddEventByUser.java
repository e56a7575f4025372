/*
 * Screen where the user types an event and may attach a reminder time, then saves it as a row in
 * pushmsg_data.db through MessageDao. onCreate wires its views to separate listener and task
 * classes, which read and write this activity's package-visible fields such as reminderPending,
 * reminderTimeText and pastTimeRefused. Saving, discarding or pressing Back posts a
 * FloatWindowService restart at 300 ms and finish() at 600 ms. The float service is stopped 500 ms
 * after onCreate, and onPause restarts it and finishes the activity 500 ms later.
 */
package com.selsaren.calendar;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaren.R;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;
import com.selsaren.pushmsg.MessageDao;
import com.drarebex.reminderdatepicker.lib.ReminderDatePicker;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddEventByUser extends FragmentActivity {

	EditText eventTextInput = null;   //事件文本框
	TextView reminderLabel = null;
	
	int[] dateBuffer = new int[3];
	int[] pairBuffer = new int[2];
	
	ImageView reminderIcon = null;
	private ImageView saveButton = null;
	
	private ReminderDatePicker reminderDatePicker;
	private DateFormat dateTimeFormat;
	
	protected int selectedYear;
	protected int selectedMonth;
	protected int selectedDay;
	protected int selectedHour;
	protected int selectedMinute;
	private String eventTitle;
	
	/**
	 * Set by ReminderDateListener once a past or current time has been refused; after that, each
	 * accepted pick also shows a confirming toast.
	 */
	boolean pastTimeRefused;
	/**
	 * Reminder time in "yyyy-MM-dd HH:mm" form; saveEvent reads it only while reminderPending is
	 * true.
	 */
	String reminderTimeText;
	String logTag = "AddEventByUser";
	/**
	 * True only while an accepted future reminder is set; it decides between a NOTE and a MEMO row
	 * in saveEvent, and cancel and discard clear it.
	 */
	boolean reminderPending = false;
	
	/**
	 * Creation time in whole seconds since the epoch, cut to int, passed as the first insert
	 * argument.
	 */
	private int createdTime;
	private String currentTimeText;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_calendar_diy);
		eventTextInput = (EditText)this.findViewById(R.id.calendar_text);
		reminderLabel = (TextView)this.findViewById(R.id.calendar_timer);
		reminderLabel.setVisibility(View.GONE);
		
		// Snapshot of "now" taken once; ReminderDateListener compares every later pick against
		// these values, not against the time of the pick.
		Calendar calendar = Calendar.getInstance();
        int tyear = calendar.get(Calendar.YEAR);
        int tmonth = calendar.get(Calendar.MONTH);
        int tday = calendar.get(Calendar.DAY_OF_MONTH);
        int thour = calendar.get(Calendar.HOUR_OF_DAY);
        int tmin = calendar.get(Calendar.MINUTE);
        
		createdTime = (int)(System.currentTimeMillis()/1000);
		SimpleDateFormat sdf   =   new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		// The short format fills the visible reminder label, and the long format gives the stored
		// reminder time.
		SimpleDateFormat alarmTimeFormat   =   new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat fullDateTimeFormat   =   new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date=new Date(System.currentTimeMillis());   //系统当前时间
		Log.i(logTag,"当前："+sdf.format(calendar.getTime()));
		currentTimeText = sdf.format(date);
		
		reminderIcon = (ImageView)findViewById(R.id.calendar_time);
        // The icon is hidden until a reminder is accepted; tapping it cancels the reminder.
        reminderIcon.setVisibility(View.INVISIBLE);
        reminderIcon.setOnClickListener(new CancelReminderListener(this));
		
		reminderDatePicker = (ReminderDatePicker)findViewById(R.id.date_picker);
		reminderDatePicker.setFlags(4);
		pastTimeRefused = false;
		reminderDatePicker.setOnDateSelectedListener(new ReminderDateListener(this, sdf, tyear, tmonth, tday, thour, tmin, alarmTimeFormat, fullDateTimeFormat));
    	
    	saveButton = (ImageView)findViewById(R.id.calendar_save);
        saveButton.setOnClickListener(new SaveClickListener(this));
       
        ImageView discardButton = (ImageView)findViewById(R.id.calendar_back);
        discardButton.setOnClickListener(new DiscardClickListener(this));
        
        //延时关闭悬浮窗
        Handler handler = new Handler();
        StopFloatWindowTask turnoff = new StopFloatWindowTask(this);
        // The float window is torn down half a second after this screen opens.
        handler.postDelayed(turnoff, 500);
	
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back with empty text discards with the same delayed restart and finish; otherwise the
		// event is saved. In both cases the key still goes on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(eventTextInput.getText().toString().equals("")){
				Toast toast = Toast.makeText(this, "输入事件为空放弃保存", Toast.LENGTH_SHORT);
				toast.show();
				
				Handler handler = new Handler();
		        StartFloatServiceAfterCancel startFloat = new StartFloatServiceAfterCancel(this);
		        handler.postDelayed(startFloat, 300);
		        
		        Handler finishHandler = new Handler();
		        FinishAfterCancelTask finish = new FinishAfterCancelTask(this);
		        finishHandler.postDelayed(finish, 600); 
			}
			else{
				saveEvent();
			}
			    
		    }
		
		return super.onKeyDown(keyCode, event);
		
	}
	
	
	//保存事件到数据库
	final void saveEvent(){

		// The title keeps the first 10 characters plus "...": "Buy milk and eggs" (17 chars)
		// becomes "Buy milk a...". saveEvent does no empty check, so its callers do that first.
		if(eventTextInput.getText().toString().length() > 10){
			eventTitle = eventTextInput.getText().toString().substring(0, 10) + "...";
		}
		else {
			eventTitle = eventTextInput.getText().toString();
		}
		
		String messageTextContent = eventTextInput.getText().toString();
							
		// The same database file that DisplayEvent reads when it raises a reminder.
		SQLiteDatabase database = openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null); //打开数据
		MessageDao messageDao = new MessageDao(database);
						
		// Only NOTE rows carry the picked reminder time and match DisplayEvent's query; a MEMO row
		// uses the creation text as both timestamps.
		if(reminderPending){
			messageDao.insert(createdTime, "USER", messageTextContent, "NOTE", currentTimeText, eventTitle, reminderTimeText, 
				"null", "null", "null", "null", "null", "null", 1, 0);
		}
					
		else{
			messageDao.insert(createdTime, "USER", messageTextContent, "MEMO", currentTimeText, eventTitle, currentTimeText, 
				"null", "null", "null", "null", "null", "null", 1, 0);
		}
		
		database.close(); //关闭数据库
		
		Toast toast = Toast.makeText(this, "保存退出中...", Toast.LENGTH_SHORT);
		toast.show();
						
		Handler handler = new Handler();
		StartFloatServiceAfterSave startFloat = new StartFloatServiceAfterSave(this);
		// Restarting the service at 300 ms and finishing at 600 ms puts the float window back
		// before the activity goes away.
		handler.postDelayed(startFloat, 300);
						
		Handler finishHandler = new Handler();
		FinishAfterSaveTask finish = new FinishAfterSaveTask(this);
		finishHandler.postDelayed(finish, 600); 
		
	}
	
	
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(logTag,"关闭编辑窗口");
        
        startService(new Intent(this, FloatWindowService.class));
        Handler handler = new Handler();
        FinishActivityTask action = new FinishActivityTask(this);
        handler.postDelayed(action, 500);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
	
	/**
	 * Built lazily in the default locale's date-time style; used for the confirming toast in
	 * ReminderDateListener.
	 */
	public 	DateFormat getDateFormat(){
		if(dateTimeFormat == null){
			dateTimeFormat = DateFormat.getDateTimeInstance();
		}
			return dateTimeFormat;
	}
	
}
