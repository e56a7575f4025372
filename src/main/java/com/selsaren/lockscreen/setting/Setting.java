/*
 * Main settings screen, built from R.xml.setting. onPreferenceTreeClick handles taps: it matches
 * the key, logs an analytics event and opens a screen, a dialog or a background task.
 * onPreferenceChange handles changes to version_id: it requires a network, starts the fetch for
 * the chosen edition and sends the edition's label as a push tag on a separate thread. The version
 * read in onCreate is kept and compared with the stored one when Back is pressed, and a difference
 * opens ChangeVersionActivity. versionLabel is shared state: onPreferenceChange writes it and
 * TagSendThread reads it later.
 */
package com.selsaren.lockscreen.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.ralvarex.versionupdate.UpdateManager2;
import com.selsaren.R;
import com.selsaren.easysearchtool.util.log.Logger;
import com.selsaren.easysearchtool.fast.ui.FASTSettingsActivity;
import com.selsaren.location.SmartUnlockManager;
import com.selsaren.lockscreen.ChangeVersionActivity;
import com.selsaren.lockscreen.LockScreenHelper;
import com.selsaren.lockscreen.util.NetworkType;
import com.selsaren.pushmsg.FetchScheduler;
import com.umeng.message.PushAgent;

@SuppressWarnings("deprecation")
public class Setting extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private static final String TAG ="setting";
	UpdateManager2 updateManager;
	LockScreenHelper lockScreenHelper;
	private ListPreference versionPreference;
	private SharedPreferences defaultPrefs;
	private String initialVersionId;
	private String currentVersionId;
	/**
	 * This field is static, so it outlives a single instance of this screen within the process. It
	 * is set on every version change attempt, even one rejected for lack of network. onKeyDown
	 * only checks whether it is non-null.
	 */
	private static String selectedVersionId = null;
	Runnable updateRunnable = new UpdateCheckRunnable(this);
	T9ShortcutFeature feature = new T9ShortcutFeature(this);


	/**
	 * Four app-notification flags, reloaded from keys app_0 to app_3 of the "base64" preferences
	 * each time the app filter dialog opens.
	 */
	boolean[] appNotifyChecks = { true, true, true, true };
	/**
	 * Nine news-channel flags, indexed to match the keys channel_0 to channel_8 that
	 * loadNewsChannelStates reads.
	 */
	boolean[] channelChecks = { true, true, true, true, true, true, true,
			true, true };

	/**
	 * Label of the last chosen edition. It is null until a change to 1, 2 or 3 has been made, and
	 * any other value leaves it unchanged.
	 */
	private String versionLabel;
	
	// 推送代理，用于获取 Tag 管理对象
	PushAgent pushAgent;

	private AQuery query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		// AQuery loads R.drawable.bg_setting into the screen's background view.
		query = new AQuery(this);
		query.id(R.id.setting_background).image(R.drawable.bg_setting);
		addPreferencesFromResource(R.xml.setting);
		
		versionPreference = (ListPreference) findPreference("version_id");
		versionPreference.setOnPreferenceChangeListener(this);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Version stored when this screen opened, or "1" if none was ever stored; onKeyDown
		// compares against it.
		initialVersionId = defaultPrefs.getString("version_id", "1");

		PushAgent.getInstance(this).onAppStart();
		pushAgent = PushAgent.getInstance(this);

		lockScreenHelper = new LockScreenHelper(getApplicationContext());
		CheckBoxPreference messagePushPreference = (CheckBoxPreference) findPreference("message_push");
		messagePushPreference
				.setOnPreferenceChangeListener(new PushMessageChangeListener(
						this));

		CheckBoxPreference searchPreference = (CheckBoxPreference) findPreference("searchOrNavigation");
		searchPreference
				.setOnPreferenceChangeListener(new WebSearchChangeListener(this));
	}

	private void logVersionPreference(Preference preference) {
		if (preference == versionPreference)
			Logger.log("setting",
					" typeIdPreference getValue = " + versionPreference.getValue() + ", Text=" + versionPreference.getEntry());
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Logger.log("setting","---------onPreferenceClick----->" + preference.getKey());
		
		if (preference == versionPreference) {
			// 判断当前网络状态
			int networkType = NetworkType.getNetworkType(this);
			selectedVersionId = String.valueOf(newValue);
			// NetworkType.TYPE_NONE blocks the change; any other network type lets it proceed.
			if (networkType == NetworkType.TYPE_NONE) {
				Logger.log("setting"," =========NETWORN_STATUS == 0 newValue====== "+ newValue);
				Toast.makeText(this, "请检查网络是否可用。。。", Toast.LENGTH_SHORT)
						.show();
				// Returning false rejects the change, so the list keeps its stored value.
				return false;
			} else {
				Logger.log("setting"," =========NETWORN_STATUS==1 newValue====== " + newValue);
				
				// Each edition triggers its own fetch plus an analytics event: 1 fetches news, 2
				// push messages and 3 part-time listings.
				if(newValue.equals("1")){
					versionLabel = "公众版";
					FetchScheduler fetchScheduler = new FetchScheduler(this);
					fetchScheduler.fetchNews();
					
					com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(), "setting_version_selset_public");
				}else if(newValue.equals("2")){
					versionLabel = "求职版";
					FetchScheduler fetchScheduler = new FetchScheduler(this);
					fetchScheduler.fetchPushMsg();
					
					com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(), "setting_version_selset_job");
				}else if(newValue.equals("3")){
					versionLabel = "校园版";

					FetchScheduler fetchScheduler = new FetchScheduler(this);
					fetchScheduler.fetchPartTime();
					
					com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(), "setting_version_selset_campus");
				}
				
				// For a value outside 1 to 3, the toast shows the previous label, or null if none
				// was ever set.
				Toast.makeText(this, "版本设置为："+versionLabel,Toast.LENGTH_SHORT).show();
				// thread for tag send
				TagSendThread tagSendThread = new TagSendThread();
				tagSendThread.start();
				
			}
		}
		// Returning true lets the ListPreference persist newValue, which onKeyDown later reads
		// back from the default preferences.
		return true;
	}

	public boolean[] loadNewsChannelStates() {
		SharedPreferences settings = getSharedPreferences("NewsState",
				Context.MODE_PRIVATE);
		// Fills the shared channelChecks array in place and returns it, so the dialog receives
		// that same array object.
		for (int i = 0; i < 9; i++) {
			channelChecks[i] = settings.getBoolean("channel_" + i, true);
		}
		return channelChecks;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returns false so clicks fall through to the default handling; only the version
		// preference is logged.
		logVersionPreference(preference);
		return false;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			final Preference preference) {

		// Every branch except news_select and shortcuts logs an analytics event named after the
		// key. The method returns true for every key.
		if (preference.getKey().equals("version_id")) {
			com.umeng.analytics.MobclickAgent
					.onEvent(this.getBaseContext(), "setting_version_id");
		} else if (preference.getKey()
				.equals("city_select")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(),
					"setting_city_select");
		} else if (preference.getKey().equals("reminder")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(),
					"setting_reminder");
		} else if (preference.getKey().equals("setting_t9")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(),
					"setting_t9");
			Intent intent = new Intent();
			intent.setClass(this, FASTSettingsActivity.class);
			startActivity(intent);
		} else if (preference.getKey().equals("shortcut_t9")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(),
					"setting_shortcut_t9");
			// The confirm label sits on the negative button and the cancel label on the positive
			// one; each listener follows its label, not the button role.
			AlertDialog d = new AlertDialog.Builder(this)
					.setTitle("确定要创建T9快捷方式吗")
					.setNegativeButton("确定",
							new EnableIfDisabledListener(this))
					.setPositiveButton("取消", new SettingDismissListener(this))
					.create();
			d.show();
		} else if (preference.getKey().equals("home")) {
			com.umeng.analytics.MobclickAgent
					.onEvent(this.getBaseContext(), "setting_shieldHome");

			// No reference to the dialog is kept; only the constructor call is used.
			new LockScreenGuideDialog(this);
		} else if (preference.getKey().equals("feedback")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(), "setting_feedback");

			new com.umeng.fb.FeedbackAgent(this).startFeedbackActivity();
		} else if (preference.getKey().equals("updateversion")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(),
					"setting_updateversion");

			// A new thread runs the update check on each tap, keeping it off the UI thread.
			new Thread(updateRunnable).start();

		} else if (preference.getKey().equals("features")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(), "setting_features");
			Intent intent1 = new Intent();
			intent1.setClass(this, Features.class);
			startActivity(intent1);
		} else if (preference.getKey().equals("help")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(), "setting_help");
			Uri uri = Uri.parse("http://www.help.example/");
			Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent1);
		} else if (preference.getKey().equals("password")) {
			com.umeng.analytics.MobclickAgent
					.onEvent(this.getBaseContext(), "setting_password");

			Intent intent2 = new Intent();
			intent2.setClass(this, ConfigurePasswordActivity.class);
			startActivity(intent2);
		}

		else if (preference.getKey().equals("app_select")) {
			Logger.log("setting", "nengnengneng");
			com.umeng.analytics.MobclickAgent
					.onEvent(this.getBaseContext(), "setting_app_select_formessage");

			// The flags are reloaded from storage before each show, so the dialog starts from the
			// stored choices.
			for (int i = 0; i < appNotifyChecks.length; i++)
				appNotifyChecks[i] = getSharedPreferences("base64", MODE_PRIVATE).getBoolean("app_" + i, true);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("应用通知筛选");
			builder.setMultiChoiceItems(R.array.appName, appNotifyChecks,
					appSelectListener);
			builder.setPositiveButton("OK", new AppSelectDismissListener(this));
			Dialog dialog = builder.create();
			dialog.show();
		} else if (preference.getKey().equals("news_select")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("新闻栏目筛选");
			builder.setMultiChoiceItems(R.array.channelName,
					loadNewsChannelStates(), newsSelectListener);
			builder.setPositiveButton("确定", new NewsSelectDismissListener(this));
			Dialog dialog = builder.create();
			dialog.show();
		} else if (preference.getKey().equals("unlocktimer")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(),
					"setting_unlocktimer");
			Intent intent = new Intent();
			intent.setClass(this, UnlockTimerConfig.class);
			startActivity(intent);
		} else if (preference.getKey().equals("BackgroundImage")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(),
					"setting_BackgroundImage");
			Intent intent = new Intent();
			intent.setClass(this, ConfigureBackground.class);
			startActivity(intent);
		} else if (preference.getKey().equals("smartunlock")) {
			com.umeng.analytics.MobclickAgent
					.onEvent(this.getBaseContext(), "setting_smartunlock");
			Intent intent = new Intent();
			intent.setClass(this, SmartUnlockManager.class);
			startActivity(intent);
		} else if (preference.getKey().equals("shortcuts")) {
			startActivity(new Intent(this, ShortcutsConfiguration.class));
		} else if (preference.getKey().equals("display_message")) {
			com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(),
					"setting_display_message");
			System.out.println("点击进来");
			// On KitKat and later, the dialog points to notification access. On older versions it
			// points to the accessibility setting instead.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				LayoutInflater inflater = LayoutInflater
						.from(getBaseContext());
				final View setntView = inflater.inflate(
						R.layout.enable_duqu_notification, null);
				
				AlertDialog dialog1 = new AlertDialog.Builder(this)
						.setTitle("请执行如下操作以打开通知读取权限")
						.setIcon(R.drawable.ic_launcher)
						.setView(setntView)
						.setNegativeButton("确定", new NotificationSettingsListener(this))
						.setPositiveButton("取消",
								new DismissDialogListener(this)).create();
				dialog1.show();
			} else {
				LayoutInflater inflater = LayoutInflater
						.from(getBaseContext());
				final View setntView = inflater.inflate(
						R.layout.enable_notification, null);
				
				AlertDialog dialog2 = new AlertDialog.Builder(this)
						.setTitle("请执行如下操作以打开最懂锁屏辅助功能")
						.setIcon(R.drawable.ic_launcher)
						.setView(setntView)
						.setNegativeButton("确定", new AccessibilitySettingsListener(this))
						.setPositiveButton("取消",
								new DialogCloseListener(this)).create();
				dialog2.show();
			}

		}
		return true;

	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so both listeners
	 * exist before any dialog uses them.
	 */
	private DialogInterface.OnMultiChoiceClickListener appSelectListener = new AppChoiceListener(this);
	private DialogInterface.OnMultiChoiceClickListener newsSelectListener = new NewsChannelListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean condition = true;
		// Read on every key press, so it reflects any value that onPreferenceChange has let the
		// list persist.
		currentVersionId = defaultPrefs.getString("version_id", "1");
		Logger.log("setting","------versionId-------" + initialVersionId);
		Logger.log("setting","------currentVersionId-------" + currentVersionId);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selectedVersionId != null) {
				// This check uses contains, not equals. With initial "1" and current "3", "3" does
				// not contain "1", so ChangeVersionActivity opens. With current "1", the screen
				// just finishes.
				if (!currentVersionId.contains(initialVersionId)) {
					Intent intent = new Intent();
					intent.setClass(Setting.this, ChangeVersionActivity.class);
					startActivity(intent);
					finish();
					Logger.log("setting","<---------currentVersionId != versionId-----------> ");
				} else {
					finish();
					Logger.log("setting","<---------currentVersionId == versionId-----------> ");
				}
			} else {
				finish();
				Logger.log("setting","<-----first install the software or do nothing-------> ");
			}
		} else {
			// Keys other than Back keep the default handling; Back itself always finishes this
			// screen.
			condition = super.onKeyDown(keyCode, event);
		}
		return condition;
	}

	public class TagSendThread extends Thread {
		@Override
		public void run() {
			try {
				// The tags are reset first and then the current label is added. Any exception is
				// caught and logged, so the thread ends without propagating it.
				pushAgent.getTagManager().reset();
				pushAgent.getTagManager().add(versionLabel);
				Logger.log("tag send ok","~~~~ok~~~~");
			} catch (Exception e) {
				Log.e("tag send error", "error");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics session tracking; onPause ends it.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
