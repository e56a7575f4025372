package com.selsaren.lockscreen.widget.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.selsaren.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 锁屏上的时钟（widget_timelayout）：时间、日期、星期，每分钟及时间或时区改变时刷新。
 */
public class TimeViewManager {
	private final Context context;
	private final TextView timeView;
	private final TextView dateView;
	private final TextView weekdayView;
	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTime();
		}
	};

	public TimeViewManager(View root, Context context) {
		this.context = context;
		timeView = (TextView) root.findViewById(R.id.time);
		dateView = (TextView) root.findViewById(R.id.date);
		weekdayView = (TextView) root.findViewById(R.id.weekday);
		updateTime();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		context.registerReceiver(timeReceiver, filter);
	}

	void updateTime() {
		Date now = new Date();
		timeView.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
		dateView.setText(new SimpleDateFormat("M月d日", Locale.CHINA).format(now));
		weekdayView.setText(new SimpleDateFormat("EEEE", Locale.CHINA).format(now));
	}

	public void unregisterComponent() {
		if (timeReceiver != null) {
			context.unregisterReceiver(timeReceiver);
			timeReceiver = null;
		}
	}
}
