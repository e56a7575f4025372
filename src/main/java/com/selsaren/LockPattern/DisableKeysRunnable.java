/*
 * Locks the numeric keypad of an UnlockPasswordActivity for about a minute. It empties all eight
 * entry fields, disables the ten digit keys and the delete key, and starts a KeyLockTimer that
 * enables them again when it finishes.
 */
package com.selsaren.LockPattern;

import com.selsaren.R;

class DisableKeysRunnable implements Runnable {

	final UnlockPasswordActivity activity;

	DisableKeysRunnable(UnlockPasswordActivity activity) {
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
		this.activity.findViewById(R.id.cbtn_key_0).setEnabled(false);
		this.activity.findViewById(R.id.cbtn_key_1).setEnabled(false);
		this.activity.findViewById(R.id.cbtn_key_2).setEnabled(false);
		this.activity.findViewById(R.id.cbtn_key_3).setEnabled(false);
		this.activity.findViewById(R.id.cbtn_key_4).setEnabled(false);
		this.activity.findViewById(R.id.cbtn_key_5).setEnabled(false);
		this.activity.findViewById(R.id.cbtn_key_6).setEnabled(false);
		this.activity.findViewById(R.id.cbtn_key_7).setEnabled(false);
		this.activity.findViewById(R.id.cbtn_key_8).setEnabled(false);
		this.activity.findViewById(R.id.cbtn_key_9).setEnabled(false);
		this.activity.findViewById(R.id.cbtn_key_del).setEnabled(false);
		// With 60001 ms the first tick computes 60 - 1 = 59, so the countdown text starts at 59
		// seconds. KeyLockTimer reaches the activity through this runnable's activity field.
		new KeyLockTimer(this, 60001L, 1000L).start();
	}
}
