/*
 * Handles the lock-screen button on the welcome_setting screen. It logs an analytics event and
 * then shows a dialog with instructions from a layout. Its confirm button goes to
 * ChooseLockListener and its cancel button to LockDialogCancelListener.
 */
package com.selsaren.welcome;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.selsaren.R;

class PermissionClickListener implements View.OnClickListener {
    final welcome_setting activity;

    PermissionClickListener(welcome_setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity.getBaseContext(),
                "welcome_setting_button2");

        LayoutInflater factory =
                LayoutInflater.from(activity.getBaseContext());
        // The layout is inflated with no parent because the dialog takes it as its whole content
        // view.
        final View textEntryView =
                factory.inflate(R.layout.changelockscreen,
                        null);

        // Both button listeners receive this object, so they can reach the activity through its
        // activity field.
        new AlertDialog.Builder(activity).setTitle(
                "请按照如下操作，避免双锁屏现象")
                .setIcon(R.drawable.ic_launcher)
                .setView(textEntryView)
                .setPositiveButton("确定", new ChooseLockListener(this))
                .setNegativeButton("取消", new LockDialogCancelListener(this))
                .create().show();
    }
}
