/*
 * Tracks the unlock timer seek bar and keeps the chosen value and the label in step while the user
 * drags.
 */
package com.selsaren.lockscreen.setting;

import android.widget.SeekBar;

class UnlockTimerSeekBarListener implements SeekBar.OnSeekBarChangeListener{

	final UnlockTimerConfig config;
		
	UnlockTimerSeekBarListener(UnlockTimerConfig context) {
		this.config = context;
	}
		

	//设置调节条改变的监听器
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// Changes made from code are ignored, so the initial setProgress does not overwrite
		// selectedProgress; e.g. dragging to 30 sets it to 30 and shows "30".
		if(fromUser){
			//临时变量保存调节条的值，方便存入SharedPreferences
			config.selectedProgress=progress;
			config.timeText.setText(progress+"");
			System.out.println("checkbox后seekbar值:"+progress);
		}
	}
	/**
	 * Touch start and stop need no handling, since every change arrives through onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
