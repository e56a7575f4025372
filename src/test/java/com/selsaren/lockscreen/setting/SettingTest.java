package com.selsaren.lockscreen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvarex.versionupdate.UpdateManager2;
import com.selsaren.R;
import com.selsaren.easysearchtool.fast.model.AppInfo;
import com.selsaren.easysearchtool.fast.pinyin.ResultStore;
import com.selsaren.easysearchtool.fast.ui.FASTSettingsActivity;
import com.selsaren.easysearchtool.fast.ui.SearchActivity;
import com.selsaren.location.SmartUnlockManager;
import com.selsaren.lockscreen.ChangeVersionActivity;
import com.selsaren.lockscreen.widget.search.provider.DBHelper;
import com.selsaren.lockscreen.widget.search.provider.InitWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.Supplier;

/** The settings screen: each entry clicked as a user would, and what it stores for its readers. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * The application this test runs in; the settings screen stores its choices in its shared
	 * preferences.
	 */
	private Application app;
	private Setting setting;

	@Before
	public void setUp() throws Exception {
		// The update-check and edition tests fetch from this server, so it is up before the
		// activity is built.
		backend.BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		setting = Robolectric.buildActivity(Setting.class).setup().get();
	}

	/**
	 * Clicks the entry as a user would, then idles the main looper so dialogs and posted work are
	 * in place before any assertion. An unknown key fails loudly, so a renamed preference cannot
	 * make a test pass without clicking anything.
	 */
	private void click(String key) {
		ListView list = setting.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter's items are the Preference objects themselves, so identity is enough to
			// find the row.
			if (adapter.getItem(i) == setting.findPreference(key)) {
				list.performItemClick(null, i, adapter.getItemId(i));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no entry " + key);
	}

	/**
	 * Consumes the next started intent. Gives the class name for an explicit intent and the action
	 * for an implicit one, as help's ACTION_VIEW is. It throws if nothing was started.
	 */
	private String opened() {
		Intent next = shadowOf(setting).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
	}

	/**
	 * Polls 200 times at 50 ms, about 10 s, idling the main looper each round so results from
	 * background threads get delivered. Null means "not yet", so callers map a false condition to
	 * null.
	 */
	private static <T> T await(Supplier<T> what) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			T value = what.get();
			if (value != null) return value;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void entriesOpenTheirScreens() {
		// Each pair is a preference key and the class name or action that clicking it must open.
		String[][] entries = { { "setting_t9", FASTSettingsActivity.class.getName() },
				{ "password", ConfigurePasswordActivity.class.getName() },
				{ "unlocktimer", UnlockTimerConfig.class.getName() },
				{ "BackgroundImage", ConfigureBackground.class.getName() },
				{ "shortcuts", ShortcutsConfiguration.class.getName() },
				{ "smartunlock", SmartUnlockManager.class.getName() },
				{ "features", Features.class.getName() }, { "help", Intent.ACTION_VIEW } };
		// opened() consumes one intent per entry, so each entry is checked against its own launch
		// only.
		for (String[] entry : entries) {
			click(entry[0]);
			assertEquals(entry[0], entry[1], opened());
		}
	}

	@Test
	public void defaultsAreWhatTheReadersRead() {
		SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
		// These defaults are stored when the screen is first built, not only supplied at read
		// time.
		assertEquals("1", defaults.getString("version_id", null));
		assertEquals("1", defaults.getString("city_select", null));
		// The reminder is stored as a string; readers parse it to an int.
		assertEquals(1800000, Integer.parseInt(defaults.getString("reminder", null)));
		assertTrue(defaults.getBoolean("message_push", false));
		assertTrue(defaults.getBoolean("searchOrNavigation", false));
		// Readers that open the file by name instead of through PreferenceManager see the same
		// values.
		assertTrue(app.getSharedPreferences("com.selsaren_preferences", Context.MODE_PRIVATE).contains("version_id"));
	}

	@Test
	public void togglesAndListsStoreWhatTheReadersRead() {
		SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
		click("message_push");
		assertFalse(defaults.getBoolean("message_push", true));
		// The second click turns pushing back on, and the push agent must follow.
		click("message_push");
		assertTrue(defaults.getBoolean("message_push", false));
		assertTrue(com.umeng.message.PushAgent.getInstance(app).isEnabled());
		click("searchOrNavigation");
		assertFalse(defaults.getBoolean("searchOrNavigation", true));
		// In the city list, position 1 stores "2". In the reminder list, position 0 stores 600000.
		click("city_select");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		click("reminder");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("2", defaults.getString("city_select", null));
		assertEquals(600000, Integer.parseInt(defaults.getString("reminder", null)));

		// Back with the edition unchanged only finishes; nothing is started.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(setting.isFinishing());
		assertNull(shadowOf(setting).getNextStartedActivity());
	}

	@Test
	public void editionChangeFetchesAndBackLoadsTheEditionsWebsites() throws Exception {
		// Position 1 of the edition list stores "2" and confirms it with a toast.
		click("version_id");
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		chooser.getListView().performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("版本设置为：求职版", ShadowToast.getTextOfLatestToast());
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("version_id", null));

		// Back after an edition change hands over to ChangeVersionActivity before finishing.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ChangeVersionActivity.class.getName(), opened());
		assertTrue(setting.isFinishing());

		// The first run does not happen in this test, so the website folder and database the
		// activity writes into are made here.
		new File(app.getFilesDir(), "website").mkdirs();
		new DBHelper(app).initDatabase();
		final ChangeVersionActivity change = Robolectric.buildActivity(ChangeVersionActivity.class).setup().get();
		// The activity finishes once its fetch and load are done.
		await(() -> change.isFinishing() ? true : null);
		// Looks for edition 2's rows above _id 2000, most clicked first. Each row's icon must have
		// been saved under files/image.
		Cursor c = app.getContentResolver().query(InitWeb.CONTENT_URI, new String[] { "name", "pic" },
				"typeId=2 AND _id>2000", null, "num DESC");
		assertEquals(3, c.getCount());
		c.moveToFirst();
		assertEquals("拉勾网", c.getString(0));
		assertTrue(new File(app.getFilesDir(), "image/" + c.getString(1)).isFile());
		c.close();
	}

	@Test
	public void editionChangeWithoutNetworkIsRefused() {
		// Both Wi-Fi and mobile are reported disconnected.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
			shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(type, ShadowNetworkInfo
					.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		click("version_id");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		ShadowLooper.idleMainLooper();
		assertEquals("请检查网络是否可用。。。", ShadowToast.getTextOfLatestToast());
		// A refused change leaves the stored edition at "1".
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("version_id", null));
		// a device without a mobile radio
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Cleared so the second assertion cannot pass on the first toast.
		ShadowToast.reset();
		click("version_id");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		ShadowLooper.idleMainLooper();
		assertEquals("请检查网络是否可用。。。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckOffersANewerVersionAndDownloadsIt() throws Exception {
		click("updateversion");
		// Waits for a dialog with a positive button. A dialog without one is not the offer yet.
		AlertDialog offer = await(() -> ShadowDialog.getLatestDialog() == null ? null
				: ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE) == null ? null
				: (AlertDialog) ShadowDialog.getLatestDialog());
		assertTrue(shadowOf(offer).getMessage().toString().contains("发现新版本:1.1"));
		assertTrue(setting.updateManager.downloadUrl.startsWith("https://"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The install intent is started only after the download completes.
		Intent install = await(() -> shadowOf(setting).getNextStartedActivity());
		File apk = new File(Environment.getExternalStorageDirectory(), "ExampleLockScreen/ForULock.apk");
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void failedUpdateDownloadClosesItsProgress() throws Exception {
		UpdateManager2 manager = new UpdateManager2(setting);
		manager.checkUpdate();
		// The URL now points at nothing, so the download fails.
		manager.downloadUrl += ".gone";
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The progress dialog must close on failure, and no partial file may be left.
		await(() -> progress.isShowing() ? null : true);
		assertFalse(new File(manager.saveFilePath).exists());
	}

	@Test
	public void updateCheckWithTheSameVersionSaysSo() throws Exception {
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Raising the installed versionCode to 2 leaves the server nothing newer to offer.
		installed.versionCode = 2;
		click("updateversion");
		assertEquals("您使用的版本为最新版，无更新！", await(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void t9ShortcutIsCreatedOnce() {
		click("shortcut_t9");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent install = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SearchActivity.class.getName(), target.getComponent().getClassName());
		int sent = shadowOf(app).getBroadcastIntents().size();
		click("shortcut_t9");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// A second request sends no further install broadcast.
		assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void guideAndPermissionDialogsOpenTheSystemScreens() {
		click("home");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("com.android.settings.ChooseLockGeneric", opened());
		click("display_message");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", opened());
	}

	@Test
	public void filtersStoreTheChoicesAndShowThemAgain() {
		click("app_select");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		assertFalse(prefs("base64").getBoolean("app_2", true));
		assertTrue(prefs("base64").getBoolean("app_1", false));
		// A fresh screen must show the stored choice again.
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		click("app_select");
		assertFalse(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().isItemChecked(2));

		// The news filter stores its choices the same way, as channel_N in "NewsState".
		click("news_select");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		assertFalse(prefs("NewsState").getBoolean("channel_2", true));
		assertTrue(prefs("NewsState").getBoolean("channel_0", false));
	}

	@Test
	public void unlockTimerKeepsTheStoredValueUnlessChanged() {
		// A stored 20 is shown, and confirming without a change keeps it.
		prefs("unlockTimer").edit().putInt("unlockTimer", 20).commit();
		UnlockTimerConfig config = Robolectric.buildActivity(UnlockTimerConfig.class).setup().get();
		assertEquals("20", ((TextView) config.findViewById(R.id.tv_unlockTimer)).getText().toString());
		config.findViewById(R.id.unlockTimerConfirm).performClick();
		assertEquals(20, prefs("unlockTimer").getInt("unlockTimer", 0));

		config = Robolectric.buildActivity(UnlockTimerConfig.class).setup().get();
		SeekBar bar = (SeekBar) config.findViewById(R.id.playback_seeker);
		// One right step raises the progress, and confirming stores the new value.
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		config.findViewById(R.id.unlockTimerConfirm).performClick();
		assertEquals(bar.getProgress(), prefs("unlockTimer").getInt("unlockTimer", 0));
		assertTrue(bar.getProgress() > 20);

		config = Robolectric.buildActivity(UnlockTimerConfig.class).setup().get();
		((CheckBox) config.findViewById(R.id.cb_unlockTimer)).performClick();
		config.findViewById(R.id.unlockTimerConfirm).performClick();
		assertEquals(-1, prefs("unlockTimer").getInt("unlockTimer", 0));
		assertFalse(Robolectric.buildActivity(UnlockTimerConfig.class).setup().get()
				.findViewById(R.id.playback_seeker).isEnabled());
	}

	@Test
	public void backgroundChoiceIsStoredForTheLockWindow() {
		ConfigureBackground screen = Robolectric.buildActivity(ConfigureBackground.class).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.background_wall);
		// 11 cells. Choosing one (radio1) stores a fixed image path and turns random off. The last
		// cell, 10, opens a picker instead.
		assertEquals(11, grid.getAdapter().getCount());
		screen.findViewById(R.id.radio1).performClick();
		grid.performItemClick(null, 3, 3);
		SharedPreferences bg = prefs("BackGroundPicture");
		assertFalse(bg.getBoolean("If_Random_Bg", true));
		assertEquals(new File(app.getFilesDir(), "backgroundimage/bg3").getPath(), bg.getString("Bg_File_Path", null));
		assertTrue(screen.isFinishing());

		screen = Robolectric.buildActivity(ConfigureBackground.class).setup().get();
		((GridView) screen.findViewById(R.id.background_wall)).performItemClick(null, 10, 10);
		assertEquals("android.intent.action.GET_CONTENT", shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
		// radio0 turns random back on.
		screen.findViewById(R.id.radio0).performClick();
		assertTrue(bg.getBoolean("If_Random_Bg", false));
	}

	@Test
	public void shortcutAppChoiceIsStoredForTheRing() {
		// The app must be installed, have its activity, and be listed in ResultStore before the
		// picker lists it.
		String pkg = "com.tencent.mm";
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xff09bb07));
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, pkg + ".ui.LauncherUI"));
		new ResultStore(app).saveApps(Arrays.asList(new AppInfo(pkg, pkg + ".ui.LauncherUI", "微信", null, 3)));

		ShortcutsConfiguration screen = Robolectric.buildActivity(ShortcutsConfiguration.class).setup().get();
		screen.findViewById(R.id.button2).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView apps = (ListView) picker.findViewById(R.id.softwareList);
		assertEquals(1, apps.getAdapter().getCount());
		apps.performItemClick(null, 0, 0);
		// The button2 picker writes only Shortcut2Name.
		assertEquals(pkg, prefs("ShortcutName").getString("Shortcut2Name", null));
		assertNull(prefs("ShortcutName").getString("Shortcut1Name", null));
		screen.findViewById(R.id.bt_confirm).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void smartUnlockListsTheSavedWifiNetworks() {
		WifiConfiguration home = new WifiConfiguration();
		// WifiConfiguration keeps the SSID quoted. The list shows it without quotes.
		home.SSID = "\"HomeWifi\"";
		app.getSystemService(WifiManager.class).addNetwork(home);
		SmartUnlockManager screen = Robolectric.buildActivity(SmartUnlockManager.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.wifi_list);
		assertEquals("HomeWifi", list.getAdapter().getItem(0));
	}

	@Test
	public void aboutShowsTheVersion() {
		Features about = Robolectric.buildActivity(Features.class).setup().get();
		// The about text ends with the version name.
		assertTrue(((TextView) about.findViewById(R.id.activtiy_about_txt_aboutbody)).getText().toString().endsWith("1.0"));
	}
}
