/*
 * Restarts FloatWindowService after saveEvent; posted at 300 ms, before the activity finishes at
 * 600 ms.
 */
package com.selsaren.calendar;

import android.content.Intent;

import com.selsaren.lockscreen.floatwindow.FloatWindowService;

class StartFloatServiceAfterSave implements Runnable {

	final AddEventByUser activity;
	
	StartFloatServiceAfterSave(AddEventByUser activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
		Intent i = new Intent(activity, FloatWindowService.class);
		activity.startService(i);	
		}

}
