package com.selsaren.pushmsg;

import android.content.Context;
import android.view.View;

import com.selsaren.share.FloatViewManager;
import com.umeng.a.f;

class ShareClickListener implements View.OnClickListener {
	final PushMsgView view;
	private final Context context;
	
	ShareClickListener(PushMsgView view, Context ctx) {
		this.view = view;
		context = ctx;
	}
	public void onClick(View v){
		//调出分享栏
		FloatViewManager.showShareBoard(context);
		f.b(context, "add_share");
		
	}

}
