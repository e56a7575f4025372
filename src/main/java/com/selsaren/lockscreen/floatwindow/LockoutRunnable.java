/*
 * Starts a password lockout on a PasswordUnlockView. It empties the six long and two short digit
 * fields, disables every digit key and the delete key, and starts a PasswordLockoutTimer of just
 * over 60 seconds that turns them back on.
 */
package com.selsaren.lockscreen.floatwindow;

import com.selsaren.R;

class LockoutRunnable implements Runnable {
	final PasswordUnlockView owner;

	LockoutRunnable(PasswordUnlockView view) {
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

		// The cancel button is not disabled, so the overlay can still be closed while the lockout
		// runs.
		this.owner.findViewById(R.id.cbtn_key_0).setEnabled(false);
		this.owner.findViewById(R.id.cbtn_key_1).setEnabled(false);
		this.owner.findViewById(R.id.cbtn_key_2).setEnabled(false);
		this.owner.findViewById(R.id.cbtn_key_3).setEnabled(false);
		this.owner.findViewById(R.id.cbtn_key_4).setEnabled(false);
		this.owner.findViewById(R.id.cbtn_key_5).setEnabled(false);
		this.owner.findViewById(R.id.cbtn_key_6).setEnabled(false);
		this.owner.findViewById(R.id.cbtn_key_7).setEnabled(false);
		this.owner.findViewById(R.id.cbtn_key_8).setEnabled(false);
		this.owner.findViewById(R.id.cbtn_key_9).setEnabled(false);
		this.owner.findViewById(R.id.cbtn_key_del).setEnabled(false);

		// The extra millisecond makes the first tick see 60 whole seconds, which the timer shows
		// as 59.
		new PasswordLockoutTimer(this, 60001L, 1000L).start();
	}
}
