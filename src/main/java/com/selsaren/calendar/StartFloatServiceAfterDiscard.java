/*
 * Restarts FloatWindowService through the discard listener's activity; posted 300 ms after a
 * discard, before the finish at 600 ms.
 */
package com.selsaren.calendar;

import android.content.Intent;

import com.selsaren.lockscreen.floatwindow.FloatWindowService;

class StartFloatServiceAfterDiscard implements Runnable {

	final DiscardClickListener discardListener;
	
	StartFloatServiceAfterDiscard(DiscardClickListener discardListener){
		this.discardListener =  discardListener;
	}
	
	@Override
	public void run(){
		Intent i = new Intent(discardListener.activity, FloatWindowService.class);
        discardListener.activity.startService(i);	
    }

}
