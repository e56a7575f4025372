/*
 * Handles the Weixin share button. It starts the share activity in a new task with type weixin,
 * the article id and the text. It then removes the share board and the float view and stops the
 * float window service. The teardown runs after the start call, so the share activity is launched
 * before the overlays go away.
 */
package com.selsaren.notification;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;

class WeixinShareClickListener implements View.OnClickListener {
	final ShareBoardView board;
	private final Context context;
	private final int aid;
	private final String comedy;

	WeixinShareClickListener(ShareBoardView board, Context context,int aid,String comedy) {
		this.board = board;
		this.context = context;
		this.aid = aid;
		this.comedy = comedy;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, Share_comedy_Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", "weixin");
		intent.putExtra("aid", aid);
		intent.putExtra("comedy", comedy);
		context.startActivity(intent);

		ShareBoardWindow.hide(context);
		FloatWindowManager.removeFloatView(context);
		Intent intentser = new Intent(context, FloatWindowService.class);
		context.stopService(intentser);
	}

}
