/*
 * Save button handler: hides the soft keyboard, then calls saveEvent. Empty text only shows a
 * toast, and the screen stays open.
 */
package com.selsaren.calendar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class SaveClickListener implements View.OnClickListener {

	final AddEventByUser activity;
	
	SaveClickListener(AddEventByUser activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // The save button's window token serves even when no view has focus.
	    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    
	    // Only an exactly empty string is refused; text of only spaces is saved.
	    if(activity.eventTextInput.getText().toString().equals("")){
			Toast toast = Toast.makeText(activity, "输入事件为空!", Toast.LENGTH_SHORT);
			toast.show();
		}
		else{   
			activity.saveEvent();
		}
	}

}
