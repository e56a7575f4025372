/*
 * Clears the gesture view's pattern, disables it, and starts a GestureLockoutTimer of a little
 * over 60 seconds that re-enables the view when it ends.
 */
package com.selsaren.lockscreen.floatwindow;

class GestureLockoutRunnable implements Runnable {
	final GesturePasswordView owner;

	GestureLockoutRunnable(GesturePasswordView view) {
		this.owner = view;
	}

	@Override
	public void run() {
		this.owner.lockPatternView.clearPattern();
		this.owner.lockPatternView.setEnabled(false);
		new GestureLockoutTimer(this, 60001L, 1000L).start();
	}
}
