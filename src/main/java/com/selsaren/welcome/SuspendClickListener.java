/*
 * Handles the permission button on the welcome_setting screen by showing one of two instruction
 * dialogs chosen by API level. From API 19 up, the dialog guides the user to notification-listener
 * access, and its confirm button opens that settings screen. Below API 19, the dialog guides the
 * user to an accessibility service instead, and its confirm button opens accessibility settings.
 * In both cases the cancel button only closes the dialog, and every button listener keeps this
 * object to reach the activity.
 */
package com.selsaren.welcome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.selsaren.R;

class SuspendClickListener implements View.OnClickListener {
    final welcome_setting activity;

    SuspendClickListener(welcome_setting activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // The analytics event is logged on every tap, before the branch, so both dialogs count the
        // same.
        com.umeng.analytics.MobclickAgent.onEvent(activity.getBaseContext(),
                "welcome_setting_button1");
        // At API 19 or above this branch uses the enable_duqu_notification layout and the
        // notification listeners. Lower levels fall to the else branch, which uses the
        // enable_notification layout and the accessibility listeners.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            LayoutInflater factory =
                    LayoutInflater.from(activity.getBaseContext());
            final View textEntryView =
                    factory.inflate(
                            R.layout.enable_duqu_notification,
                            null);

            // Confirm goes to NotificationSettingsListener, and cancel to
            // NotificationCancelListener, which only closes the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle("请执行如下操作以打开通知读取权限")
                    .setIcon(R.drawable.ic_launcher)
                    .setView(textEntryView)
                    .setPositiveButton("确定",
                            new NotificationSettingsListener(this))
                    .setNegativeButton("取消",
                            new NotificationCancelListener(this)).create().show();
        } else {
            @SuppressWarnings({ "deprecation" })
            LayoutInflater factory =
                    LayoutInflater.from(activity.getBaseContext());
            final View textEntryView =
                    factory.inflate(R.layout.enable_notification, null);

            // Confirm goes to AccessibilitySettingsListener, and cancel to
            // AccessibilityCancelListener, which only closes the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle("请执行如下操作以打开最懂锁屏辅助功能")
                    .setIcon(R.drawable.ic_launcher)
                    .setView(textEntryView)
                    .setPositiveButton("确定", new AccessibilitySettingsListener(this))
                    .setNegativeButton("取消",
                            new AccessibilityCancelListener(this)).create().show();
        }
    }
}
