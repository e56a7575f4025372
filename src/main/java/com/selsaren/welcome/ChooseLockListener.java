/*
 * Handles the confirm button of the lock-screen prompt from PermissionClickListener by opening the
 * system screen for choosing a screen lock. If that launch throws, it shows a second dialog with
 * its own layout instead. In that dialog, confirm opens developer settings and cancel closes it.
 * Both follow-up listeners keep this object so they can reach the welcome_setting activity through
 * parent.
 */
package com.selsaren.welcome;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.selsaren.R;

class ChooseLockListener implements DialogInterface.OnClickListener {
    final PermissionClickListener parent;

    ChooseLockListener(PermissionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The explicit component set next names the target activity, so the action string
            // takes no part in picking it.
            Intent i = new Intent("/");
            i.setComponent(new ComponentName(
                    "com.android.settings",
                    "com.android.settings.ChooseLockGeneric"));
            // If this throws, for example when no activity matches that component, control passes
            // to the fallback dialog below.
            parent.activity.startActivityForResult(i, 0);
        } catch (Exception e) {
            LayoutInflater factory =
                    LayoutInflater
                            .from(parent.activity
                                    .getBaseContext());
            final View textEntryView =
                    factory.inflate(
                            R.layout.xiaomichangelockscreen,
                            null);
            new AlertDialog.Builder(parent.activity)
                    .setTitle("小米手机请执行以下操作")
                    .setIcon(
                            R.drawable.ic_launcher)
                    .setView(textEntryView)
                    .setPositiveButton("确定",
                            new DevSettingsListener(this))
                    .setNegativeButton("取消",
                            new DialogDismissListener(this)).create().show();
            // The stack trace is printed only after the fallback dialog is shown, so logging never
            // stops the dialog from appearing.
            e.printStackTrace();

        }
    }
}
