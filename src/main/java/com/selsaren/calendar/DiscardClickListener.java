/*
 * Discard button handler: hides the soft keyboard and shows a toast, then posts the float service
 * restart at 300 ms and finish at 600 ms. Nothing is written to the database.
 */
package com.selsaren.calendar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class DiscardClickListener implements View.OnClickListener {

	final AddEventByUser activity;
	
	DiscardClickListener(AddEventByUser activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		Toast toast = Toast.makeText(activity, "事件放弃保存", Toast.LENGTH_SHORT);
		toast.show();
		
		Handler handler = new Handler();
        // Both tasks take this listener and reach the activity through its field.
        StartFloatServiceAfterDiscard startFloat = new StartFloatServiceAfterDiscard(this);
        handler.postDelayed(startFloat, 300);
        
        Handler finishHandler = new Handler();
        FinishAfterDiscardTask finish = new FinishAfterDiscardTask(this);
        finishHandler.postDelayed(finish, 600); 
		// Clearing the flag means a save cannot store a NOTE before the posted finish runs.
		activity.reminderPending = false;
	}

}
