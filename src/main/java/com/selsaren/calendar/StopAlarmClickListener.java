package com.selsaren.calendar;

import android.content.Context;
import android.view.View;

import com.selsaren.share.FloatViewManager;

/**
 * A tap anywhere on the overlay silences the alarm and hides the calendar float.
 */
class StopAlarmClickListener implements View.OnClickListener {

	final EventReminderView view;
	private final Context context;
	
	StopAlarmClickListener(EventReminderView view, Context context){
		this.view = view;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		// This can fail if the player never started or a second tap comes after release; the error
		// is ignored. The screen wake lock is released first.
		try{
			view.wakeLock.release();
			view.alarmPlayer.stop();
			view.alarmPlayer.release();
		}catch(Exception e){
			
		}
		FloatViewManager.hideCalendarView(context);
	}

}
