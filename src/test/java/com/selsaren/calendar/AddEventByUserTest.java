package com.selsaren.calendar;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.pushmsg.FetchSchedulerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes and memos written in the editor, and the reminder of a note. */
@RunWith(RobolectricTestRunner.class)
public class AddEventByUserTest {

	private Application app;
	private AddEventByUser editor;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Tables are created before the editor is built, since saving writes NOTE and MEMO rows.
		FetchSchedulerTest.createTable(app);
		editor = Robolectric.buildActivity(AddEventByUser.class).setup().get();
	}

	private void write(String text) {
		EditText box = editor.findViewById(R.id.calendar_text);
		box.setText(text);
		box.requestFocus();
		// Sets focus on the shadow too, so the activity's getCurrentFocus returns the box as it
		// would on a device.
		shadowOf(editor).setCurrentFocus(box);
	}

	/** Picks the day and the time on the date picker's two dialogs, as a user does. */
	private void pick(Calendar when) {
		ViewGroup picker = editor.findViewById(R.id.date_picker);
		// Child 0 opens the date dialog and child 1 the time dialog; each is confirmed and the
		// looper idled so its listener runs before the next step.
		picker.getChildAt(0).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		picker.getChildAt(1).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Object text(ListView list, int position) {
		// Adapter items are maps; the row's shown text is under the key "text".
		return ((Map<?, ?>) list.getAdapter().getItem(position)).get("text");
	}

	@Test
	public void noteWithReminderSetsTheAlarmThatShowsDisplayEvent() throws Exception {
		Calendar when = Calendar.getInstance();
		// Tomorrow at 09:30 is always in the future, whatever time the test runs.
		when.add(Calendar.DAY_OF_MONTH, 1);
		when.set(Calendar.HOUR_OF_DAY, 9);
		when.set(Calendar.MINUTE, 30);
		write("去图书馆还书并续借两本");
		pick(when);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// A past time is refused; the reminder picked before stays.
		pick(yesterday); // refused: the reminder picked before stays
		assertEquals("提醒设置：" + new SimpleDateFormat("MM-dd").format(when.getTime()) + " 09:30",
				((TextView) editor.findViewById(R.id.calendar_timer)).getText().toString());
		editor.findViewById(R.id.calendar_save).performClick();
		String setime = new SimpleDateFormat("yyyy-MM-dd").format(when.getTime()) + " 09:30";
		// The 11-character text is saved as its first 10 characters plus "..."; isfollow is 1 and
		// isreminded 0 until the alert shows.
		assertEquals(List.of("USER|去图书馆还书并续借两...|" + setime + "|1|0"),
				FetchSchedulerTest.rows(app, "NOTE", "alias,title,setime,isfollow,isreminded"));

		ListView panel = FetchSchedulerTest.panelList(app);
		// Tomorrow gets its relative label only within the same month; on a month's last day the
		// label is the day number instead.
		boolean sameMonth = when.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
		assertEquals((sameMonth ? "[明天]" : "[" + when.get(Calendar.DAY_OF_MONTH) + "日]") + "去图书馆还书并续借两...",
				text(panel, 0));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Compared in whole seconds, so milliseconds in the trigger time do not matter.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(setime).getTime() / 1000, alarm.triggerAtTime / 1000);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(DisplayEvent.class.getName(), fired.getComponent().getClassName());

		// Gives the shadow player a 60-second entry for the default alarm tone, so preparing and
		// starting it succeeds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<DisplayEvent> alert = Robolectric.buildActivity(DisplayEvent.class, fired).setup();
		DisplayEvent shown = alert.get();
		assertEquals("您添加的事件去图书馆还书并续借两本已到期，请不要错过哦！",
				((TextView) shown.findViewById(R.id.calendar_msg)).getText().toString());
		// Showing the alert marks the note reminded.
		assertEquals(List.of("1"), FetchSchedulerTest.rows(app, "NOTE", "isreminded"));
		assertTrue(shown.alarmPlayer.isPlaying());
		shown.findViewById(R.id.LinearLayout1).performClick();
		assertTrue(shown.isFinishing());
		// The full teardown must release the wake lock the alert held.
		alert.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void alertWhoseToneCannotLoadStillShows() {
		// a real player refuses prepare and start after a failed source
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new IOException("no alarm tone"));
		// The alert is still built and the tone does not play; with ASSERT, a prepare or start in
		// the wrong state would fail the test.
		assertFalse(Robolectric.buildActivity(DisplayEvent.class).setup().get().alarmPlayer.isPlaying());
	}

	@Test
	public void pastTimeIsRefusedSoTheTextIsSavedAsAMemoShownForToday() {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		((EditText) editor.findViewById(R.id.calendar_text)).setText("买牛奶"); // no view has focus
		pick(yesterday);
		assertEquals("设定时间必须大于当前时间！", ShadowToast.getTextOfLatestToast());
		editor.findViewById(R.id.calendar_save).performClick();
		// With no reminder set, the text is saved as a MEMO, in full since it is short, and no
		// NOTE row is written.
		assertEquals(List.of("USER|买牛奶|1"), FetchSchedulerTest.rows(app, "MEMO", "alias,title,isfollow"));
		assertEquals(0, FetchSchedulerTest.rows(app, "NOTE", "alias").size());

		assertEquals("[今天]买牛奶", text(FetchSchedulerTest.panelList(app), 0));
		assertEquals(1, FetchSchedulerTest.rows(app, "MEMO", "alias").size());
	}

	@Test
	public void discardSavesNothing() {
		write("草稿");
		editor.findViewById(R.id.calendar_back).performClick();
		// Idles a second so a finish posted with a delay has run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(editor.isFinishing());
		assertEquals(0, FetchSchedulerTest.rows(app, "MEMO", "alias").size());
	}
}
