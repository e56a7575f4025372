/*
 * Screen for the unlock timer value stored under unlockTimer in the unlockTimer preferences, where
 * -1 means the timer is off. It loads any stored value into the seek bar and the label. Its three
 * listeners share the package-visible fields: the check box enables the bar, the bar updates
 * selectedProgress and the label, and the confirm button writes the value and finishes.
 */
package com.selsaren.lockscreen.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selsaren.R;
import com.umeng.analytics.MobclickAgent;

public class UnlockTimerConfig extends Activity{
	SeekBar timeSeekBar;
	CheckBox timerCheckBox;
	TextView timeText;
	private Button confirmButton;
	SharedPreferences timerPrefs;
	/**
	 * The stored value at start, then whatever the user drags the bar to.
	 */
	int selectedProgress;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlocktimer);

		//获取UnlockTimerPrefs
		timerPrefs=UnlockTimerConfig.this.getApplicationContext().getSharedPreferences("unlockTimer", Context.MODE_PRIVATE);
		//初始化控件
		timeSeekBar=(SeekBar) findViewById(R.id.playback_seeker);
		timerCheckBox=(CheckBox) findViewById(R.id.cb_unlockTimer);
		timeSeekBar.setOnSeekBarChangeListener(seekBarListener);
		timerCheckBox.setOnCheckedChangeListener(checkedListener);
		confirmButton=(Button) findViewById(R.id.unlockTimerConfirm);
		timeText=(TextView) findViewById(R.id.tv_unlockTimer);

		//如果SharedPreference的值不为默认值-1
		if(timerPrefs.getInt("unlockTimer", -1)!=-1){
			timeText.setText(timerPrefs.getInt("unlockTimer", -1)+"");//设置文字显示
			timeSeekBar.setProgress(timerPrefs.getInt("unlockTimer", -1));//设置进度
			// A setProgress call from code reaches the listener with fromUser false, so
			// selectedProgress has to be copied here.
			selectedProgress = timerPrefs.getInt("unlockTimer", -1);
		}else{//否则没有启用此功能
			timerCheckBox.setChecked(false);
		}

		//设置确认按钮的点击事件
		confirmButton.setOnClickListener(new UnlockTimerConfirmListener(this));
	}   

	/**
	 * Field initialisers run before onCreate, so both listeners exist when onCreate registers
	 * them.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener=new UnlockTimerCheckedListener(this);

	private SeekBar.OnSeekBarChangeListener seekBarListener=new UnlockTimerSeekBarListener(this);

	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to the analytics agent, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
