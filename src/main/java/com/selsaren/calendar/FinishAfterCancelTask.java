/*
 * Finishes the activity; posted 600 ms after Back on empty text, after the 300 ms service restart.
 */
package com.selsaren.calendar;

class FinishAfterCancelTask implements Runnable {

	final AddEventByUser activity;
	
	FinishAfterCancelTask(AddEventByUser activity){
		this.activity = activity;
	}
	
	  @Override
		public void run() {
		    activity.finish();
		}
}
