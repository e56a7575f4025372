/*
 * Switches between random and chosen background modes: each radio change stores the If_Random_Bg
 * flag and enables the image grid only when the user may pick an image.
 */
package com.selsaren.lockscreen.setting;

import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selsaren.R;

class BackgroundModeListener implements RadioGroup.OnCheckedChangeListener {
	final ConfigureBackground background;
	private final GridView gridView;
	
	BackgroundModeListener(ConfigureBackground context, GridView view) {
		this.background = context;
		this.gridView = view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		int radioId = group.getCheckedRadioButtonId();
		// The view is found again from the checked id, and its id equals that id, so the switch
		// below tests the checked button.
		RadioButton radioBtn = (RadioButton) background.findViewById(radioId);
		switch (radioBtn.getId()) {
		// Random mode disables the grid so no single image can be picked while it is on.
		case R.id.radio0:// 随机一张
			background.prefs.edit().putBoolean("If_Random_Bg", true).commit();
			gridView.setEnabled(false);
			break;
		case R.id.radio1:// 选择或定制
			background.prefs.edit().putBoolean("If_Random_Bg", false).commit();
			gridView.setEnabled(true);
			break;
		}
	}
}
