/*
 * Handles the done button on the welcome_setting screen. It logs an analytics event, opens the
 * Setting screen, starts LockscreenService and closes the welcome screen.
 */
package com.selsaren.welcome;

import android.content.Intent;
import android.view.View;

import com.selsaren.lockscreen.LockscreenService;
import com.selsaren.lockscreen.setting.Setting;

class SettingDoneListener implements View.OnClickListener {
    final welcome_setting activity;

    SettingDoneListener(welcome_setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity.getBaseContext(),
                "welcome_setting_finish");

        Intent intent = new Intent();
        intent.setClass(activity, Setting.class);
        activity.startActivity(intent);
        // The service intent uses the application context, so it does not depend on this activity,
        // which finishes right after.
        final Intent intentService = new Intent(activity
                .getApplicationContext(),
                LockscreenService.class);
        activity.startService(intentService);
        // Finishing keeps the welcome screen off the back stack behind Setting.
        activity.finish();

    }
}
