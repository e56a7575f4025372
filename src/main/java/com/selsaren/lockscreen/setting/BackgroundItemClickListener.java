/*
 * Handles taps on the background image list: the eleventh item (position 10) starts a custom image
 * pick, and any other item saves that built-in image's path and closes the screen.
 */
package com.selsaren.lockscreen.setting;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
	final ConfigureBackground background;

	BackgroundItemClickListener(ConfigureBackground context) {
		this.background = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// 如果用户点击的是第十一个图片(即定制图片)
		if (position == 10) {
			background.pickCustomBackground();
		} else {
			// Picking a built-in image clears both the custom and the random flag before the path
			// is stored; each edit is its own synchronous commit.
			background.prefs.edit().putBoolean("If_Custome_Bg", false).commit();
			background.prefs.edit().putBoolean("If_Random_Bg", false).commit();
			// The file name comes from the tapped position, e.g. position 3 gives a path ending in
			// backgroundimage/bg3 under appFilesPath.
			background.prefs.edit().putString("Bg_File_Path",background.appFilesPath + File.separator + "backgroundimage"+ File.separator + "bg" + position).commit();
			background.finish();
		}
	}
}
