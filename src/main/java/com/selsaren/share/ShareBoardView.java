/*
 * Floating share panel built from the shareboard layout: a tap on the outer layout closes it, each
 * of the four platform buttons gets its own click listener, and the back key removes the panel
 * through FloatViewManager.
 */
package com.selsaren.share;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selsaren.R;

public class ShareBoardView extends RelativeLayout{
	private Context context;	
	private LinearLayout qqButton,wxButton,sinaButton,circleButton;
	private View inflatedView;
	/**构造函数
	 * @param context
	 */
	public ShareBoardView(Context context) {
		super(context);
		this.context = context;
		// Inflating with this as the root attaches the layout's children to this view, so the
		// findViewById calls below search that inflated tree.
		this.inflatedView = LayoutInflater.from(context).inflate(R.layout.shareboard, this);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.shareboardlayout);
		layout.setOnClickListener(new ShareBoardCloseListener(this, context));
		
		qqButton = (LinearLayout)findViewById(R.id.qqshare);
		wxButton = (LinearLayout)findViewById(R.id.wxshare);
		sinaButton = (LinearLayout)findViewById(R.id.sinashare);
		circleButton = (LinearLayout)findViewById(R.id.circleshare);
		qqButton.setOnClickListener(new QqShareClickListener(this, context));
		wxButton.setOnClickListener(new WxShareClickListener(this, context));
		sinaButton.setOnClickListener(new SinaShareClickListener(this, context));
		circleButton.setOnClickListener(new CircleShareClickListener(this, context));
	}
	

	/**按下返回键关闭分享面板
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		boolean returnValue = false;
		// Only the key-down of back is consumed; other key-down events return false without
		// reaching super, and every event that is not a key-down goes to super.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
				case KeyEvent.KEYCODE_BACK:
					/** 改为隐藏消息框 */
					FloatViewManager.hideShareBoard(context);
					returnValue = true;
					break;
				default:
					break;
				
			}
		}else{
			returnValue = super.dispatchKeyEvent(event);
		}
		return returnValue;
	}

}
