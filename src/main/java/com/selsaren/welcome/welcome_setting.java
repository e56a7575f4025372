/*
 * Builds the setup screen shown after the guide. A version preference, backed by default
 * SharedPreferences under version_id, sits beside three controls: one for the lock-screen prompt
 * (PermissionClickListener), one for the permission prompt (SuspendClickListener) and one that
 * finishes setup (SettingDoneListener). When the user picks a version, onPreferenceChange refuses
 * the change when the network type is 0. Otherwise it starts the FetchScheduler job for that
 * version, shows a toast and replaces the push tags on a worker thread. The listener classes reach
 * back into this activity through their activity field.
 */
package com.selsaren.welcome;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaren.R;
import com.selsaren.easysearchtool.util.log.Logger;
import com.selsaren.lockscreen.util.NetworkType;
import com.selsaren.pushmsg.FetchScheduler;
import com.umeng.message.PushAgent;

public class welcome_setting extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    private ListPreference mVersionPreference;
    private SharedPreferences prefs;
    /**
     * Read from preferences on create with "1" as the default when nothing is stored.
     */
    private String mVersionSelected;
    private static String selectedVersion = null;
    /**
     * Label of the chosen version, set in onPreferenceChange before TagSendThread starts and read
     * by it. For a value other than 1, 2 or 3 it keeps its previous label.
     */
    private String mversionName;
    private final static String TAG = "setting";

    Button xiaomiButtonPermision, xiaomiButtonSuspend;
    TextView xiaomiDone;

    /**
     * Keys and component names used only by openAppDetails on API levels below 9.
     */
    private static final String PACKAGE_SCHEME = "package";
    private static final String APP_PKG_EXTRA_OLD =
            "com.android.settings.ApplicationPkgName";
    private static final String APP_PKG_EXTRA = "pkg";
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String INSTALLED_APP_DETAILS_CLASS =
            "com.android.settings.InstalledAppDetails";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The title feature must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaomisetting);
        // 实现全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Loads the preference entries from XML into this screen, which the findPreference call
        // below relies on.
        addPreferencesFromResource(R.xml.xiaomisetting);

        mVersionPreference =
                (ListPreference) findPreference("version_id");
        // Routes changes of the version list to onPreferenceChange below.
        mVersionPreference.setOnPreferenceChangeListener(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The push agent is started here and kept in pushAgent for TagSendThread.
        PushAgent.getInstance(this).onAppStart();
        pushAgent = PushAgent.getInstance(this);
        mVersionSelected = prefs.getString("version_id", "1");

        // 设置完成后，点击完成跳转到设置页并启动锁屏服务
        xiaomiDone = (TextView) findViewById(R.id.xiaomi_setting_done);
        // The done control opens Setting, starts the lock-screen service and closes this screen.
        xiaomiDone.setOnClickListener(new SettingDoneListener(this));

        // 引导关闭系统锁屏，避免双锁屏
        xiaomiButtonPermision =
                (Button) findViewById(R.id.xiaomi_setting_go_permision);
        // Opens the instructions for switching the system lock screen off, so two lock screens are
        // not shown.
        xiaomiButtonPermision.setOnClickListener(new PermissionClickListener(this));

        // 引导打开通知读取或辅助功能权限
        xiaomiButtonSuspend =
                (Button) findViewById(R.id.xiaomi_setting_go_suspend);
        // Opens the instructions for notification-listener access or the accessibility service,
        // depending on API level.
        xiaomiButtonSuspend.setOnClickListener(new SuspendClickListener(this));

    }

    PushAgent pushAgent;

    /**
     * Replaces the push tags with the current version label, away from the UI thread.
     */
    public class TagSendThread extends Thread {

        @Override
        public void run() {
            try {
                // The tags are reset before the new label is added, so only the latest version tag
                // remains. Any exception is logged and then swallowed.
                pushAgent.getTagManager().reset();
                pushAgent.getTagManager().add(mversionName);
                Log.i("tag send ok", "~~~~ok~~~~");
            } catch (Exception e) {
                Log.e("tag send error", "error");
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks the package manager which activity handles the HOME intent and returns the package that
     * owns it.
     */
    public String getHomePackageName() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ComponentName res =
                intent.resolveActivity(getPackageManager());
        return res.getPackageName();
    }

    /**
     * Opens the system details page for the given package, picking the intent form by API level.
     */
    public void openAppDetails(String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 up, the public details action is used with a package: URI, for example
        // package:<name>.
        if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri =
                    Uri.fromParts(PACKAGE_SCHEME, packageName, null);
            intent.setData(uri);
        } else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails）
            // API 8 passes the package under the pkg extra; lower levels use the older extra key.
            // Both target the InstalledAppDetails component directly.
            final String appPkgName =
                    (apiLevel == 8 ? APP_PKG_EXTRA : APP_PKG_EXTRA_OLD);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(SETTINGS_PACKAGE,
                    INSTALLED_APP_DETAILS_CLASS);
            intent.putExtra(appPkgName, packageName);
        }
        startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    public boolean onPreferenceChange(Preference preference,
                                      Object newValue) {

        // Changes to other preferences are accepted unchanged.
        boolean result = true;
        Logger.log(TAG, "---------onPreferenceClick----->"
                + preference.getKey());
        if (preference == mVersionPreference) {
            com.umeng.analytics.MobclickAgent.onEvent(this.getBaseContext(),
                    "welcome_setting_version");
            int networkType =
                    NetworkType.getNetworkType(this);
            // Stored whether or not the change is accepted below.
            selectedVersion = String.valueOf(newValue);

            // Network type 0 rejects the change: the user sees a toast and false is returned, so
            // the stored preference keeps its old value.
            if (networkType == 0) {
                Logger.log(TAG,
                        " =========NETWORN_STATUS!=1 newValue====== "
                                + newValue);
                Toast.makeText(this, "请检查网络是否可用。。。", Toast.LENGTH_SHORT)
                        .show();
                result = false;
            } else {
                Logger.log(TAG,
                        " =========NETWORN_STATUS==1 newValue====== "
                                + newValue);

                // Each value picks an analytics event, a label and a FetchScheduler job: 1 fetches
                // news, 2 push messages and 3 part-time items.
                if (newValue.equals("1")) {

                    com.umeng.analytics.MobclickAgent.onEvent(this
                                    .getBaseContext(),
                            "welcome_setting_version_public");
                    mversionName = "公众版";

                    new FetchScheduler(this).fetchNews();

                } else if (newValue.equals("2")) {
                    com.umeng.analytics.MobclickAgent.onEvent(this
                                    .getBaseContext(),
                            "welcome_setting_version_job");
                    mversionName = "求职版";

                    new FetchScheduler(this).fetchPushMsg();
                } else if (newValue.equals("3")) {
                    com.umeng.analytics.MobclickAgent.onEvent(this
                                    .getBaseContext(),
                            "welcome_setting_version_campus");
                    mversionName = "校园版";
                    new FetchScheduler(this).fetchPartTime();
                }

                // The tag thread starts after the toast and uses the label set above.
                Toast.makeText(this, "版本设置为：" + mversionName,
                        Toast.LENGTH_SHORT).show();

                // 线程统计标签接口
                new TagSendThread().start();

            }
        }
        // The value returned here decides whether the preference framework stores newValue.
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
