/*
 * Loads one stored message and shares it on the platform named in the intent's "type" extra.
 * onCreate reads the message id from the "pushmsg" preferences and loads that row through
 * MessageDao, finishing at once if nothing was loaded. Otherwise shareToPlatforms builds a title
 * and text from the row, registers WeChat, WeChat Moments and Sina content with the Umeng
 * controller, and posts to the chosen platform. QQ is handled separately by shareToQq through the
 * Tencent SDK. onResume and onPause report to Umeng analytics.
 */
package com.selsaren.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.selsaren.R;
import com.selsaren.pushmsg.MessageDao;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Share分享页面的主要代码
 */
public class Share_Activity extends Activity {
	public static final String BROADCAST_ACTION = "demo.broadcast.action";
	int msgId;
	int count;
	long timeA, timeB, timeC;
	String type;
	String image;
	String content;
	String date;
	String target_Url;
	String alias;
	String time;
	String act;
	String picture;
	String sharecontent;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_tra);
		//点击空白，就终止分享界面。
		LinearLayout shate_tra_layout = (LinearLayout) findViewById(R.id.shate_tra);
		shate_tra_layout.setOnClickListener(new ShareClickListener(Share_Activity.this));
		// 从SharedPreferences中取出最新的id
		SharedPreferences prefsSharedPreferences = getSharedPreferences(
				"pushmsg", 0);
		// Without a stored msg_id, the activity looks up the row with id 1.
		msgId = prefsSharedPreferences.getInt("msg_id", 1);
		// 获取数据库的内容
		SQLiteDatabase databasenews = openOrCreateDatabase("pushmsg_data.db",
				Context.MODE_PRIVATE, null);
		MessageDao messageDao = new MessageDao(databasenews);
		// The selection is built by concatenating the int id, with rows ordered by setime; the
		// column numbers read below follow the column order of MessageDao's query result.
		Cursor cursor = messageDao.query("msg_id = " + msgId, null, "setime");
		// If no row matches, every getString below throws and is swallowed, leaving the fields
		// null; there is then nothing to share.
		cursor.moveToFirst();

		try {
			type = cursor.getString(1);
			image = cursor.getString(9);
			content = cursor.getString(2);
			date = cursor.getString(3);
			target_Url = cursor.getString(8);
			alias = cursor.getString(5);
			time = cursor.getString(4);
			act = cursor.getString(7);
			picture = cursor.getString(6);
		} catch (Exception e) {
		}

		cursor.close();
		databasenews.close();
		// type is the test for a loaded row: while it is still null, the activity closes before it
		// reads the intent extras.
		if (type == null) {
			finish();
			return;
		}
		//获得Intent的参数
		Bundle mybundle = getIntent().getExtras();
		//确定分享渠道
		shareKind = mybundle.getString("type");
		// shareKind 有qq，weibo，weixin，circle
		
		shareToPlatforms();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		Log.i("share_activity", "onResume");
		// Paired with MobclickAgent.onPause below for Umeng session tracking.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	@Override
    protected void onDestroy() {		
        super.onDestroy();
        Log.i("share_activity", "ondestroy");	
    }
	@Override
	protected void onPause() {
		super.onPause();	
		Log.i("share_activity", "onpause");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
    protected void onRestart() {			
        super.onRestart();
        Log.i("share_activity", "onrestart");		
    }
	@Override
	protected void onStart() {
		super.onStart();		
		Log.i("share_activity", "onstart");	
	}
	@Override
	protected void onStop() {		
		super.onStop();	
		Log.i("share_activity", "onstop");
	}
	


	

	
	@Override
    public void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		Log.i("share_activity", "onResume");
	}

	/**
	 * Holds the "type" extra from the starting intent, for example "qq" from the share board's QQ
	 * button; shareToPlatforms switches on it.
	 */
	String shareKind;

	/**
	 * 分享给各平台
	 */
	public void shareToPlatforms(){
		
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share",
						RequestType.SOCIAL);
		
		UMImage shareImage = new UMImage(Share_Activity.this,
				R.drawable.ic_launcher);

		// Only MEETING rows get a derived title; every other type uses content for both the title
		// and the text.
		switch (type) {
			case "MEETING" :{
				//在这里 content应该有具体内容哦...
				Log.i("Share_Activity", "求职分享");
				// content must contain a space, and the title is its second space-separated part
				// up to "@": for "A 甲@乙" the title is "甲", and without a space the index 1 lookup
				// throws ArrayIndexOutOfBoundsException.
				title = content.split(" ")[1].split("@")[0];
	
				String shareDate = date;
				// A date that begins with the fixed year prefix checked here loses that prefix
				// once, which shortens the date shown in the text.
				if(date.startsWith("2014-"))
				{
					shareDate = date.replaceFirst("2014-", "");
				}			
				sharecontent = "宣讲:" + shareDate + " " + time;
				break;
			}
			default:{//其他类型，作为默认类型
				Log.i("Share_Activity", "其他分享");
				title = content;
				sharecontent = content;
				break;
			}
		}
		
		String click;
		// The string "null", not a Java null, marks a missing link; the home page is used in its
		// place.
		if(!target_Url.equals("null"))
			click = target_Url;
		else
			click = "http://www.share-home.example/app.php";
	
		mController.setShareContent(sharecontent);
		
	
	
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(
				Share_Activity.this, "YOUR_WEIXIN_APP_ID");
		wxHandler.addToSocialSDK();
		// The same text, title, link and launcher icon go into all three media objects, so each
		// platform posts identical content.
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(sharecontent);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(click);
		weixinContent.setShareImage(shareImage);
		mController.setShareMedia(weixinContent);
		wxHandler.setTitle("示例工作室");
		// 设置微信朋友圈分享内容
	
		// 添加微信朋友圈
		UMWXHandler circleHandler = new UMWXHandler(
				Share_Activity.this, "YOUR_WEIXIN_APP_ID");
		// setToCircle makes this second handler target WeChat Moments instead of chats.
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(sharecontent);
		circleMedia.setShareImage(shareImage);
		// 设置朋友圈title
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(click);
		mController.setShareMedia(circleMedia);
		circleHandler.setTitle("示例工作室");
	
		// 设置Sina ,设置分享内容
		SinaShareContent sinaContent = new SinaShareContent("最懂锁屏，懂你的锁屏！");
		sinaContent.setShareContent(sharecontent);
		sinaContent.setTargetUrl(click);
		sinaContent.setShareImage(shareImage);
		sinaContent.setTitle(title);
		mController.setShareMedia(sinaContent);


		// Only "weibo" passes a callback; "weixin" and "circle" post with none, and any other kind
		// posts to QQ through Umeng rather than the Tencent path used for "qq".
		switch (shareKind) {
			case "qq" :{
				shareToQq();
				break;
			}
			case "weibo" : {
				mController.postShare(Share_Activity.this, SHARE_MEDIA.SINA,
						new WeiboShareCallback(Share_Activity.this ));
				break;
			}
			case "weixin":{
				mController.postShare(Share_Activity.this, SHARE_MEDIA.WEIXIN,
						null);
				break;
			}
			case "circle":{
				mController.postShare(Share_Activity.this, SHARE_MEDIA.WEIXIN_CIRCLE,
						null);
				break;
			}
			default :{
				mController.postShare(Share_Activity.this, SHARE_MEDIA.QQ,
						null);
				break;
			}
		}
	}
	/**
	 * 分享到QQ
	 * 
	 */
	public void shareToQq(){
		// Reads title, sharecontent and target_Url as set by shareToPlatforms, so it must run
		// after them.
		final String appId = "YOUR_QQ_APP_ID";
		String imageurl = "http://203.0.113.10/lockscreenwebdata/ic_launcher2.png";
		String appName = "最懂锁屏"+appId;
		
		Tencent mTencent = Tencent.createInstance(appId, getApplicationContext());
		
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", sharecontent);
		// The "null" marker gets the same home page link as the other platforms.
		params.putString("targetUrl", target_Url.equals("null") ? "http://www.share-home.example/app.php" : target_Url);
		params.putString("imageUrl", imageurl);
		params.putString("appName", appName);
		// No listener is passed, so the result of the QQ share is not observed here.
		mTencent.shareToQQ(this, params, null);
	}
}
