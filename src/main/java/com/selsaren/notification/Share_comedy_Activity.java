/*
 * Activity that performs a single share of a text with an article link. onCreate reads type, aid
 * and comedy from the launching intent and calls share. share builds the link, registers the
 * Weixin handlers and sets content for Weixin, Weixin circle and Sina on one social controller. It
 * then posts to the platform named by type, or passes QQ sharing to shareToQq. Tapping the root
 * layout finishes the activity, and the lifecycle methods log their stage.
 */
package com.selsaren.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.selsaren.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class Share_comedy_Activity extends Activity {
	public static final String BROADCAST_ACTION = "example.broadcast.action";
	int aid;
	String comedy;
	String type;
	String shareUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_tra);
		// The whole layout acts as a tap-to-close area through ActivityCloseListener.
		LinearLayout shareTra = (LinearLayout)findViewById(R.id.shate_tra);
		shareTra.setOnClickListener(new ActivityCloseListener(this));
		Intent intent =this.getIntent();//接收到有intent传来的参数    
		// The share board listeners put type, aid and comedy as extras; getInt yields 0 if aid is
		// absent.
		type =intent.getExtras().getString("type");//直接取出data中的值    
		aid =intent.getExtras().getInt("aid");//直接取出data中的值    
		comedy =intent.getExtras().getString("comedy");//直接取出data中的值    
		
		// share runs on every create, so a recreated activity makes another share attempt.
		share();
	}
	@Override
	   protected void onResume() {
	      super.onResume();
    
	    
	      Log.i("share_activity", "onResume");
	       // Resume is reported to the analytics agent here and paired with the pause report in
	       // onPause.
	       MobclickAgent.onResume(Share_comedy_Activity.this);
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
	      MobclickAgent.onPause(Share_comedy_Activity.this);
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
	   public void onDetachedFromWindow() {
	     super.onDetachedFromWindow();
	     Log.i("share_activity", "onResume");
	 }
	   
	public void share(){
		
		final UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share",
		        RequestType.SOCIAL);

		// For aid 42 the link ends in aid=42; the same link goes to every platform, including QQ
		// through shareToQq.
		shareUrl = "http://www.lockscreen.example/app/app.php?mod=ct&aid="+aid;
		UMImage image = new UMImage(Share_comedy_Activity.this, R.drawable.ic_launcher);
		// This plain text is the controller's general content; the per-platform media objects
		// below add a title, the link and the image.
		controller.setShareContent(comedy);
		
		//------------weixin---------------
		
		String appId = "YOUR_WEIXIN_APP_ID";
		UMWXHandler wxHandler = new UMWXHandler(Share_comedy_Activity.this,
				appId);
		// addToSocialSDK registers the handler with the SDK, so postShare can target Weixin.
		wxHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(comedy);
		weixinContent.setTitle("示例工作室");
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareImage(image);
		controller.setShareMedia(weixinContent);

		wxHandler.setTitle("示例工作室");
		
		//---------weixincircle------------------
		String appId2 = "YOUR_WEIXIN_APP_ID";
		UMWXHandler wxCircleHandler = new UMWXHandler(Share_comedy_Activity.this, appId2);
		// setToCircle makes this second handler target the circle feed; it is registered
		// separately from the chat handler above.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(comedy);
		circleMedia.setShareImage(image);
		circleMedia.setTitle("示例工作室");
		circleMedia.setTargetUrl(shareUrl);
		controller.setShareMedia(circleMedia);
		wxCircleHandler.setTitle("示例工作室");
		
		//---------------sina----------------
		 SinaShareContent sinaShareContent = new SinaShareContent(
		 "最懂锁屏，懂你的锁屏！");
		sinaShareContent.setShareContent(comedy);
		sinaShareContent.setTargetUrl(shareUrl);
		sinaShareContent.setShareImage(image);
		sinaShareContent.setTitle("示例工作室");
		controller.setShareMedia(sinaShareContent);
		
		// type must be non-null here. Any value other than the four cases posts to QQ through the
		// controller and does not use shareToQq.
		switch (type) {
		case "qq":
			shareToQq();
			break;
		case "weixin":
			controller.postShare(Share_comedy_Activity.this, SHARE_MEDIA.WEIXIN, null);
			break;
		case "circle":
			controller.postShare(Share_comedy_Activity.this, SHARE_MEDIA.WEIXIN_CIRCLE, null);
			break;
		case "weibo":
			// Only the Sina post passes a listener; the other posts pass null and get no callback.
			controller.postShare(this, SHARE_MEDIA.SINA,
					new ShareResultListener(this));
			break;
		default:
			controller.postShare(Share_comedy_Activity.this, SHARE_MEDIA.QQ, null);
			break;
		}
		
		
		
		}
	
	public void shareToQq(){
		
		// A new Tencent instance is created from the application context on each share.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		
		
		
		// shareToQq relies on share having set shareUrl first; called on its own, it would send a
		// null target link.
		Bundle params = new Bundle();
	    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
	    params.putString(QQShare.SHARE_TO_QQ_TITLE, "示例工作室");
	    // The shared text becomes the summary under the fixed title, with the target link and a
	    // remote image URL.
	    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, comedy);
	    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
	    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,"http://203.0.113.10/lockscreenwebdata/ic_launcher2.png");
	    params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "最懂锁屏"+"YOUR_QQ_APP_ID");
	    // No listener is passed, so the outcome of the QQ share is not observed.
	    mTencent.shareToQQ(Share_comedy_Activity.this, params, null);
		
	
	    
	}
	
	
	
	
	
}
