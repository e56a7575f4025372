/*
 * Saves the unlock timer setting from the check box and the chosen value, then closes the screen.
 */
package com.selsaren.lockscreen.setting;

import android.view.View;

class UnlockTimerConfirmListener implements View.OnClickListener{

	final UnlockTimerConfig config;
		
	UnlockTimerConfirmListener(UnlockTimerConfig context) {
		this.config = context;
	}

	@Override
	public void onClick(View v) {
		//如果勾选时间调节条
		if(config.timerCheckBox.isChecked()){
			//获取seekBar值并存入SharedPreferences
			System.out.println("checkbox后seekbar值确认:"+config.selectedProgress);
			// Saves the last dragged value or the loaded one; if nothing was loaded and the bar
			// was never dragged, selectedProgress is still 0.
			config.timerPrefs.edit().putInt("unlockTimer", config.selectedProgress).commit();
		}else{//否则设置默认值-1，表示没有使用时间调节功能
			System.out.println("checkbox失效:");
			// -1 marks the timer as off, the same value UnlockTimerConfig treats as unset.
			config.timerPrefs.edit().putInt("unlockTimer", -1).commit();
		}
		config.finish();
	}
}
