/*
 * Shows the about text with the installed version name appended.
 */
package com.selsaren.lockscreen.setting;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.selsaren.R;

public class Features extends Activity {
	// 版本信息
	private TextView bodyTextView;
	private String versionName;
	TextView logoTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.features);

		bodyTextView = (TextView) super
				.findViewById(R.id.activtiy_about_txt_aboutbody);
		// The version is read from the package named com.selsaren. If that lookup throws,
		// versionName stays null and the concatenation below appends the text "null".
		try {
			versionName = this.getPackageManager().getPackageInfo(
					"com.selsaren", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The about string comes first and the version name follows it directly, with no separator
		// added here.
		bodyTextView.setText(getString(R.string.about_body) + versionName);

		logoTextView = (TextView) this
				.findViewById(R.id.activtiy_about_txt_aboutbody_logo);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session; onPause ends it.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
