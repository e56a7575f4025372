/*
 * Click handler that does nothing; it only makes its view clickable.
 */
package com.selsaren.pushmsg;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final PushMsgView view;

	NoOpClickListener(PushMsgView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
	}

}
