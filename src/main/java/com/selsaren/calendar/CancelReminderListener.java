/*
 * Cancels an accepted reminder when its icon is tapped, hiding the icon and label, so a later save
 * stores a MEMO instead of a NOTE.
 */
package com.selsaren.calendar;

import android.view.View;
import android.widget.Toast;

class CancelReminderListener implements View.OnClickListener {

	final AddEventByUser activity;
	
	CancelReminderListener(AddEventByUser activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.reminderPending = false;
		activity.reminderIcon.setVisibility(View.INVISIBLE);
		activity.reminderLabel.setVisibility(View.GONE);
		Toast toast = Toast.makeText(activity, "提醒已取消", Toast.LENGTH_SHORT);
		toast.show();
	}

}
