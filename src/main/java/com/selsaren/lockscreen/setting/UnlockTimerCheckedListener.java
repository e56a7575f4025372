/*
 * Ties the timer check box to the seek bar, so the bar can be used only while the box is checked.
 */
package com.selsaren.lockscreen.setting;

import android.widget.CompoundButton;

class UnlockTimerCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final UnlockTimerConfig config;
	
	UnlockTimerCheckedListener(UnlockTimerConfig context) {
		this.config = context;
	}

	
	//设置checkbox复选框启用事件
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the bar's enabled state changes here; the value is written later by the confirm
		// button.
		if(isChecked){
			System.out.println("checkbox:"+isChecked);
			config.timeSeekBar.setEnabled(true);
		}else{
			System.out.println("checkbox:"+isChecked);
			config.timeSeekBar.setEnabled(false);
		}			
	}
}
