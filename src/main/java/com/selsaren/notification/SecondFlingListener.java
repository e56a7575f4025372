/*
 * Turns a horizontal fling on the second notification into a page change of the second flipper and
 * records the direction on the owner for its animation end listener to act on.
 */
package com.selsaren.notification;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SecondFlingListener extends GestureDetector.SimpleOnGestureListener{
	final NotificationDisplayActivity owner;
	SecondFlingListener(NotificationDisplayActivity owner){
		this.owner = owner;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean returnValue = false;
		// 纵向拖动直接忽略
		try {
			// Vertical travel over 120 px means the gesture is not treated as a swipe, and false
			// is returned.
			if (Math.abs(e1.getY() - e2.getY()) > 120.00) {
				returnValue = false;
			} else {
				// A flip needs over 20 px of horizontal travel and a speed above 60; for example,
				// start x 100, end x 180 and velocity 300 counts as a right swipe.
				if ((e1.getX() - e2.getX()) > 20&& Math.abs(velocityX)>60) {
					// 向左拖动到下一个
					NotificationDisplayActivity.secondFlipper.setInAnimation(owner.nextInAnimation);
					NotificationDisplayActivity.secondFlipper.setOutAnimation(owner.nextOutAnimation);
					NotificationDisplayActivity.secondFlipper.showNext();
					owner.secondSwipedLeft = true;
					returnValue = true;
				} else if ((e2.getX() - e1.getX()) > 20&& Math.abs(velocityX)>60) {
					System.out.println("从右向左："
							+ String.valueOf(e2.getX() - e1.getX()));
					// 向右拖动到上一个
					NotificationDisplayActivity.secondFlipper.setInAnimation(owner.previousInAnimation);
					NotificationDisplayActivity.secondFlipper.setOutAnimation(owner.previousOutAnimation);
					NotificationDisplayActivity.secondFlipper.showPrevious();
					owner.secondSwipedRight = true;
					returnValue = true;
				}
			}
		} catch (Exception e) {
			
		}
		// Exceptions are swallowed, and the fling then counts as not handled.
		return returnValue;
	}


}
