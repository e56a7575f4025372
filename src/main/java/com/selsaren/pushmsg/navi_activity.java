/*
 * Passes an address to an external map app and clears this app's floating windows while the map is
 * in use. onCreate reads the "address" extra, opens the map, hides both floating views and stops
 * FloatWindowService. When the user comes back and the activity restarts, it starts the service
 * again with act="navi", records navi=true in the FloatWindowState preferences and finishes.
 */
package com.selsaren.pushmsg;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.selsaren.R;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;
import com.selsaren.share.FloatViewManager;
import com.umeng.analytics.MobclickAgent;

public class navi_activity extends Activity {
	private String address;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_tra);
		Bundle bundle=getIntent().getExtras();
		address=bundle.getString("address");
		openMap();
		//销毁日程界面的包厢和悬浮窗，直接进入地图
		FloatViewManager.hideMainView(this);
		FloatViewManager.hideNewsView(this);
		FloatWindowManager.removeFloatView(this);
		Intent in=new Intent(this,FloatWindowService.class);
		this.stopService(in);
		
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
		Intent floatIntent=new Intent(this,FloatWindowService.class);
		floatIntent.putExtra("act", "navi");
		startService(floatIntent);
		SharedPreferences pr=getSharedPreferences("FloatWindowState", MODE_PRIVATE);
		SharedPreferences.Editor editor = pr.edit();
		editor.putBoolean("navi", true);
		editor.commit();
		finish();
	}
	
	public void openMap(){
		try {
            // A geo URI with 0,0 and a q parameter asks map apps to search for the text.
            // Uri.encode escapes spaces and reserved characters in the address.
            Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
            Intent map = new Intent(Intent.ACTION_VIEW, uri);
            map.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(map);
        } catch (Exception e) {
            Toast toast = Toast.makeText(this, "请安装导航地图软件最懂锁屏即可为您导航哦！", Toast.LENGTH_LONG);
            toast.show();
        }
	}
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Analytics session tracking relies on these paired onResume and onPause calls.
	        MobclickAgent.onResume(this);
	    }
	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
}
