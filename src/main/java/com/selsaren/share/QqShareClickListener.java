/*
 * Handles the QQ button of the share board: it starts Share_Activity in a new task with type "qq",
 * then removes the share board, main and news floating views and the float window, and stops
 * FloatWindowService.
 */
package com.selsaren.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;

class QqShareClickListener implements View.OnClickListener {

	final ShareBoardView board;

	private final Context context;

	QqShareClickListener(ShareBoardView shareBoardView, Context context) {
		board = shareBoardView;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		//获得上下文，且激活新的窗口
		Intent share_activity = new Intent(context, Share_Activity.class);
		//New_Task标志 会把该Activity放入一个新的Task
		share_activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//分享方式：qq
		share_activity.putExtra("type", "qq");
		context.startActivity(share_activity);
		
		FloatViewManager.hideShareBoard(context);
		// hideMainView also sets the LiveMessageView list visible again before the news view is
		// removed.
		FloatViewManager.hideMainView(context);
		FloatViewManager.hideNewsView(context);
		
		FloatWindowManager.removeFloatView(context);
		Intent stopService = new Intent(context, FloatWindowService.class);
		context.stopService(stopService);
	}
}
