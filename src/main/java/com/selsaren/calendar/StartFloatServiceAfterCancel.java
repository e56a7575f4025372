/*
 * Restarts FloatWindowService; posted 300 ms after Back on empty text, before the finish at 600
 * ms.
 */
package com.selsaren.calendar;

import android.content.Intent;

import com.selsaren.lockscreen.floatwindow.FloatWindowService;

class StartFloatServiceAfterCancel implements Runnable {

	final AddEventByUser activity;
	
	StartFloatServiceAfterCancel(AddEventByUser activity){
		this.activity = activity;
	}
	
	@Override
	public void run(){
	Intent i = new Intent(activity, FloatWindowService.class);
    activity.startService(i);
	}

}
