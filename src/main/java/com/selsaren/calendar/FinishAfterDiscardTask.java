/*
 * Finishes the activity reached through the discard listener's field; DiscardClickListener posts
 * it 600 ms after a discard.
 */
package com.selsaren.calendar;

class FinishAfterDiscardTask implements Runnable {

	final DiscardClickListener discardListener;
	
	FinishAfterDiscardTask(DiscardClickListener discardListener){
		this.discardListener = discardListener;
	}
	
    @Override
        public void run() {
            discardListener.activity.finish();
        }
}
