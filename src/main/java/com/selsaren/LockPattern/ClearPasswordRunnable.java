/*
 * Clears the six digit fields and two confirm fields of an UnlockPasswordActivity. It then redraws
 * its dots with showDots, passing 10 outside long mode and 0 in long mode.
 */
package com.selsaren.LockPattern;

class ClearPasswordRunnable implements Runnable {

	final UnlockPasswordActivity activity;

	ClearPasswordRunnable(UnlockPasswordActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.digitField1.setText("");
		this.activity.digitField2.setText("");
		this.activity.digitField3.setText("");
		this.activity.digitField4.setText("");
		this.activity.digitField5.setText("");
		this.activity.digitField6.setText("");
		this.activity.confirmField1.setText("");
		this.activity.confirmField2.setText("");
		if (!this.activity.longMode) {
			this.activity.showDots(10);
		} else {
			this.activity.showDots(0);
		}
	}
}
