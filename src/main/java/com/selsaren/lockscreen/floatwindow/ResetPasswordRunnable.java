/*
 * Clears every short and long digit field of a PasswordUnlockView and hides the dots of whichever
 * mode longMode selects when the runnable runs, not when it is posted.
 */
package com.selsaren.lockscreen.floatwindow;

import com.selsaren.R;

class ResetPasswordRunnable implements Runnable {
	final PasswordUnlockView owner;

	ResetPasswordRunnable(PasswordUnlockView view) {
		this.owner = view;
	}

	@Override
	public void run() {
		this.owner.query.id(R.id.password1).text("");
		this.owner.query.id(R.id.password2).text("");
		this.owner.query.id(R.id.password3).text("");
		this.owner.query.id(R.id.password4).text("");
		this.owner.query.id(R.id.password5).text("");
		this.owner.query.id(R.id.password6).text("");
		this.owner.query.id(R.id.passwords1).text("");
		this.owner.query.id(R.id.passwords2).text("");
		// updateDots(10) hides the two short dots, and updateDots(0) hides the six long ones.
		if (!this.owner.longMode)
			this.owner.updateDots(10);
		else
			this.owner.updateDots(0);
	}
}
