/*
 * Runnable that, when run, wipes whatever pattern is drawn on the given GesturePasswordView's lock
 * pattern view.
 */
package com.selsaren.lockscreen.floatwindow;

class ClearPatternTask implements Runnable {

	final GesturePasswordView view;

	ClearPatternTask(GesturePasswordView gesturePasswordView) {
		this.view = gesturePasswordView;
	}

	public void run() {
		view.lockPatternView.clearPattern();
	}
}
