/*
 * Removes the share board from the window when its outer layout is tapped, through
 * FloatViewManager.hideShareBoard with the stored context.
 */
package com.selsaren.share;

import android.content.Context;
import android.view.View;

/**
 * 点击其他位置跳出
 * 
 */
class ShareBoardCloseListener implements View.OnClickListener {

	/**
	 * 持有宿主
	 */
	final ShareBoardView board;

	private final Context context;

	/**
	 * @param shareBoardView
	 * @param context 
	 */
	ShareBoardCloseListener(ShareBoardView shareBoardView, Context context) {
		board = shareBoardView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {

		FloatViewManager.hideShareBoard(context);

	}
}
