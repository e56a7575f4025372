/*
 * Inflates the share board layout into itself and wires up the background and four share buttons.
 * Each button listener receives this view, the context, the share id and the text, so a tap starts
 * the share activity for that target. A background tap closes the board.
 */
package com.selsaren.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selsaren.R;

public class ShareBoardView extends RelativeLayout {
	private LinearLayout qqShareButton;
	private LinearLayout sinaShareButton;
	private LinearLayout wxShareButton;
	private LinearLayout circleShareButton;

	private View boardView;
	private Context context;
	private int shareId;
	private String comedy;

	public ShareBoardView(Context context, int shareId, String comedy) {
		super(context);
		this.context = context;
		this.shareId = shareId;
		this.comedy = comedy;
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls below search them.
		boardView = LayoutInflater.from(context).inflate(R.layout.shareboard,
				this);
		RelativeLayout boardLayout = (RelativeLayout) findViewById(R.id.shareboardlayout);
		boardLayout
				.setOnClickListener(new BoardBackgroundClickListener(this, context));
		qqShareButton = (LinearLayout) findViewById(R.id.qqshare);
		wxShareButton = (LinearLayout) findViewById(R.id.wxshare);
		sinaShareButton = (LinearLayout) findViewById(R.id.sinashare);
		circleShareButton = (LinearLayout)findViewById(R.id.circleshare);

		// The id and text are fixed at construction, so sharing different content needs a new
		// board; ShareBoardWindow builds a new one on each show.
		qqShareButton.setOnClickListener(new QqShareClickListener(this, context,
				shareId, comedy));
		wxShareButton.setOnClickListener(new WeixinShareClickListener(this, context,
				shareId, comedy));
		sinaShareButton.setOnClickListener(new WeiboShareClickListener(this, context,
				shareId, comedy));
		circleShareButton.setOnClickListener(new CircleShareClickListener(this, context,
				shareId, comedy));
	}
	
}
