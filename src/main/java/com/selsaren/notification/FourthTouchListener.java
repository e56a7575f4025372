/*
 * Passes every touch on its view to the owner's fourth gesture detector and returns whether the
 * detector consumed the event.
 */
package com.selsaren.notification;

import android.view.MotionEvent;
import android.view.View;

class FourthTouchListener implements View.OnTouchListener{
	final NotificationDisplayActivity owner;
	FourthTouchListener(NotificationDisplayActivity owner){
		this.owner = owner;
	}
	public boolean onTouch(View v, MotionEvent event) {
		return owner.fourthGestureDetector.onTouchEvent(event);
	}

}
