package com.selsaren.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;

/**
 * Same flow as the other share buttons, with "weixin" as the channel. The activity starts first,
 * then every floating view and the float service are removed.
 */
class WxShareClickListener implements View.OnClickListener {

	final ShareBoardView board;

	private final Context context;

	WxShareClickListener(ShareBoardView shareBoardView, Context context) {
		board = shareBoardView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent share_activity = new Intent(context, Share_Activity.class);
		// Needed to start an activity from a non-Activity context.
		share_activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//分享方式：微信
		share_activity.putExtra("type", "weixin");
		context.startActivity(share_activity);

		FloatViewManager.hideShareBoard(context);
		FloatViewManager.hideMainView(context);
		FloatViewManager.hideNewsView(context);

		FloatWindowManager.removeFloatView(context);
		Intent stopService = new Intent(context, FloatWindowService.class);
		context.stopService(stopService);
	}
}
