/*
 * Runnable that finishes the editing activity; onPause posts it 500 ms after restarting the float
 * service.
 */
package com.selsaren.calendar;

class FinishActivityTask implements Runnable{

    final AddEventByUser activity;
	
	FinishActivityTask(AddEventByUser activity){
		this.activity = activity;
	}

	 @Override
	    public void run() {
	        activity.finish();
	 }
}
