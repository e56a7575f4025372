/*
 * Runnable that does nothing; PollTask posts it when the overlay already exists.
 */
package com.selsaren.lockscreen.floatwindow;

class NoOpTask implements Runnable {
	
	final FloatWindowService.PollTask pollTask;
	
	NoOpTask(FloatWindowService.PollTask task) {
		this.pollTask = task;
	}

	public void run() {
	}
}
