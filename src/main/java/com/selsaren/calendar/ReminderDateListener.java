/*
 * Checks each time the picker reports against the moment the editing activity was created and
 * writes the outcome into that activity's fields. A later time sets reminderPending, shows the
 * icon and short label, and stores the long text that saveEvent writes. An equal or earlier time
 * shows a warning toast and sets pastTimeRefused.
 */
package com.selsaren.calendar;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drarebex.reminderdatepicker.lib.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ReminderDateListener implements OnDateSelectedListener {

	final AddEventByUser activity;
	private final SimpleDateFormat dateFormat;
	private final int initialYear;
	private final int initialMonth;
	private final int initialDay;
	private final int initialHour;
	private final int initialMinute;
	private final SimpleDateFormat shortFormat;
	private final SimpleDateFormat longFormat;
	
	ReminderDateListener(AddEventByUser activity, SimpleDateFormat sdf, int tyear, int tmonth, int tday, int thour, int tmin, SimpleDateFormat alarmTimeFormat, SimpleDateFormat fullDateTimeFormat){
		this.activity = activity;
		dateFormat = sdf;
		initialYear = tyear;
		initialMonth = tmonth;
		initialDay = tday;
		initialHour = thour;
		initialMinute = tmin;
		shortFormat = alarmTimeFormat;
		longFormat = fullDateTimeFormat;
	}
	
	@Override
    public void onDateSelected(Calendar calendar) {
		// The picked parts are copied onto the activity; the month stays zero-based, as in
		// Calendar.
		activity.selectedYear = calendar.get(Calendar.YEAR);
		activity.selectedMonth = calendar.get(Calendar.MONTH);
		activity.selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
		activity.selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
		activity.selectedMinute = calendar.get(Calendar.MINUTE);
		
		int pickedLater = 0;
		
		int yyear = activity.selectedYear;
		int ymonth = activity.selectedMonth + 1;
		int yday = activity.selectedDay;
		int yhour = activity.selectedHour;
		int ymin = activity.selectedMinute; 
		
		Log.i(activity.logTag,"结果："+dateFormat.format(calendar.getTime()));

		//判断提醒时间是否在当前时间之后
		if (yyear > initialYear) {
			pickedLater = 1;
		}
		else if(yyear == initialYear && activity.selectedMonth > initialMonth){
			pickedLater = 1;
		}
		else if(yyear == initialYear && activity.selectedMonth == initialMonth && yday > initialDay){
			pickedLater = 1;
		}
		else if(yyear == initialYear && activity.selectedMonth == initialMonth && yday == initialDay && yhour > initialHour){
			pickedLater = 1;
		}
		else if(yyear == initialYear && activity.selectedMonth == initialMonth && yday == initialDay && yhour == initialHour && ymin > initialMinute){
			pickedLater = 1;
		}
		else{
			Toast toast = Toast.makeText(activity, "设定时间必须大于当前时间！", Toast.LENGTH_SHORT);
			toast.show();
		}
				
		if(pickedLater != 0){
			// The confirming toast shows only after an earlier past-time pick was refused.
			if(activity.pastTimeRefused){
				// The toast uses the activity's default-locale format, not the label format.
				Toast toast = Toast.makeText(activity, "提醒时间设定为:" + activity.getDateFormat().format(calendar.getTime()), Toast.LENGTH_SHORT);
				toast.show();
			}
			activity.reminderIcon.setVisibility(View.VISIBLE);
			activity.reminderLabel.setText("提醒设置："+shortFormat.format(calendar.getTime()));
			activity.reminderTimeText = longFormat.format(calendar.getTime());
			activity.reminderLabel.setVisibility(View.VISIBLE);
			activity.reminderPending = true;
		}
		else{
			// A rejected time leaves a previously accepted reminder, its label and its time as
			// they are.
			if(!activity.reminderPending){
				// With no reminder pending, a refused time still updates the label text and
				// reminderTimeText, but the label stays hidden and saveEvent ignores the text.
				activity.reminderLabel.setText("提醒设置："+shortFormat.format(calendar.getTime()));
				activity.reminderTimeText = longFormat.format(calendar.getTime());
			}
			activity.pastTimeRefused = true;
		}
    }

}
