/*
 * Runs 500 ms after the editing activity is created. It calls FloatViewManager.hideMainView and
 * hideNewsView and FloatWindowManager.removeFloatView, then stops FloatWindowService, which the
 * leave paths restart later.
 */
package com.selsaren.calendar;

import android.content.Intent;

import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;
import com.selsaren.share.FloatViewManager;

class StopFloatWindowTask implements Runnable{

	final AddEventByUser activity;
	
	StopFloatWindowTask(AddEventByUser activity){
		this.activity = activity;
	}
	
    @Override
        public void run() {
		FloatViewManager.hideMainView(activity);
		FloatViewManager.hideNewsView(activity);
		FloatWindowManager.removeFloatView(activity);
        Intent i = new Intent(activity, FloatWindowService.class);
        activity.stopService(i);
		}
}
