/*
 * Stand-in for the ReminderDatePicker library's listener: told the date and time the user picked.
 */
package com.drarebex.reminderdatepicker.lib;

import java.util.Calendar;

public interface OnDateSelectedListener {

	void onDateSelected(Calendar date);
}
