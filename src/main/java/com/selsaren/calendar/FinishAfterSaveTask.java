/*
 * Finishes the activity after saveEvent; posted at 600 ms, after the service restart at 300 ms.
 */
package com.selsaren.calendar;

class FinishAfterSaveTask implements Runnable {

	final AddEventByUser activity;
	
	FinishAfterSaveTask(AddEventByUser activity){
		this.activity = activity;
	}
	
	    @Override
    	public void run() {
    		activity.finish();
    	}
}
