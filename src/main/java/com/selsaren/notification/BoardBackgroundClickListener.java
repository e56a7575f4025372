/*
 * Tapping the share board's background removes the whole board window through ShareBoardWindow;
 * the stored board reference is not used in the click.
 */
package com.selsaren.notification;

import android.content.Context;
import android.view.View;

class BoardBackgroundClickListener implements View.OnClickListener {
	final ShareBoardView board;
	private final Context context;

	BoardBackgroundClickListener(ShareBoardView board, Context context) {
		this.board = board;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		ShareBoardWindow.hide(context);
	}

}
