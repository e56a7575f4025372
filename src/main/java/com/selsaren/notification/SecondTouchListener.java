/*
 * Passes every touch on its view to the owner's second gesture detector and returns whether the
 * detector consumed the event.
 */
package com.selsaren.notification;

import android.view.MotionEvent;
import android.view.View;

class SecondTouchListener implements View.OnTouchListener{
	final NotificationDisplayActivity owner;
	SecondTouchListener(NotificationDisplayActivity owner){
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return owner.secondGestureDetector.onTouchEvent(event);
	}

}
