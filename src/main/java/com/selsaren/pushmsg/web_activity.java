/*
 * Opens the "url" extra in whatever app handles an ACTION_VIEW intent, then hides the main and
 * news floating views, removes the float window and stops FloatWindowService. When the user comes
 * back and the activity restarts, it starts FloatWindowService again with act set to navi, records
 * navi as true in the "FloatWindowState" preferences and finishes. Analytics sessions follow
 * onResume and onPause.
 */
package com.selsaren.pushmsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.selsaren.R;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;
import com.selsaren.share.FloatViewManager;
import com.umeng.analytics.MobclickAgent;

public class web_activity extends Activity {
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_tra);
		Intent intent = this.getIntent();  
        Bundle bundle = intent.getExtras();  
        url = bundle.getString("url");
        openInBrowser();
        FloatViewManager.hideMainView(this);
		FloatViewManager.hideNewsView(this);
		FloatWindowManager.removeFloatView(this);
		Intent intent2 = new Intent(this, FloatWindowService.class);
		stopService(intent2);
	}
	@Override
    protected void onDestroy() {
		super.onDestroy(); 
    	Log.i("share_activity","ondestroy");
    	finish();		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart(); 
		Log.i("share_activity","onrestart");
		//启动导航浮动窗
		Intent floatIntent = new Intent(this, FloatWindowService.class);
		floatIntent.putExtra("act", "navi");
		startService(floatIntent);
		//更新浮动窗状态
		SharedPreferences fps = getSharedPreferences("FloatWindowState",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = fps.edit();
		editor.putBoolean("navi", true);
		editor.commit();
		// Finishing here means the activity does not stay shown once the float window is back.
		finish();
		
	}
	public void openInBrowser(){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		// A failure to start the viewer, such as no app handling the URI, is only logged, and
		// onCreate goes on to hide the floating views.
		try{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		catch(Exception e){
			e.printStackTrace();
		}
    }
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
