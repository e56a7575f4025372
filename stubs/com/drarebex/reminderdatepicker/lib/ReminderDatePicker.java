/*
 * Stand-in for the ReminderDatePicker library's view: a row with the picked date and the picked
 * time. Tapping the date opens a date dialog, tapping the time a time dialog; each choice updates
 * the row and is passed to the OnDateSelectedListener as a Calendar.
 */
package com.drarebex.reminderdatepicker.lib;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ReminderDatePicker extends LinearLayout {

	private final Calendar selected = Calendar.getInstance();
	private final TextView dateText;
	private final TextView timeText;
	private OnDateSelectedListener listener;

	public ReminderDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		selected.set(Calendar.SECOND, 0);
		selected.set(Calendar.MILLISECOND, 0);
		dateText = addText(context);
		timeText = addText(context);
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						selected.set(year, month, day);
						picked();
					}
				}, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
						selected.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						selected.set(Calendar.HOUR_OF_DAY, hour);
						selected.set(Calendar.MINUTE, minute);
						picked();
					}
				}, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
			}
		});
		show();
	}

	/** The library's flags choose which preset choices it offers; the two dialogs here need none. */
	public void setFlags(int flags) {
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	private TextView addText(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(18);
		text.setPadding(16, 16, 16, 16);
		addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return text;
	}

	private void show() {
		dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(selected.getTime()));
		timeText.setText(new SimpleDateFormat("HH:mm").format(selected.getTime()));
	}

	private void picked() {
		show();
		if (listener != null) {
			listener.onDateSelected((Calendar) selected.clone());
		}
	}
}
