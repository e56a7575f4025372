/*
 * Runnable posted by PollTask to show the overlay using the service's application context.
 */
package com.selsaren.lockscreen.floatwindow;

class ShowFloatWindowTask implements Runnable {
	
	final FloatWindowService.PollTask task;
	
    ShowFloatWindowTask(FloatWindowService.PollTask pollTask) {
    	this.task = pollTask;
    }

    public void run() {
    	FloatWindowManager.showFloatView(task.service.getApplicationContext());
    }
}
