/*
 * Each broadcast it receives sets ifbgdownloaded to false in the BackGroundPicture preferences,
 * marking the background picture as not downloaded.
 */
package com.selsaren.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 
 * <p>锁屏背景图片更新的定时器,重置背景图片已下载的标记</p>
 *
 */
public class AlarmReceiver  extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences pictureWallPaper=
				context.getSharedPreferences("BackGroundPicture", Context.MODE_PRIVATE);	
		System.out.println("时间变化监听");
			// commit writes synchronously, so the flag is stored before onReceive returns.
			pictureWallPaper.edit().putBoolean("ifbgdownloaded", false).commit();
		
	}

}
