/*
 * Handles the confirm button of the notification-access prompt, shown from API 19 up, by opening
 * the system screen listing notification listeners.
 */
package com.selsaren.welcome;

import android.content.DialogInterface;
import android.content.Intent;

class NotificationSettingsListener implements
        DialogInterface.OnClickListener {
    final SuspendClickListener parent;

    NotificationSettingsListener(SuspendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent =
                new Intent(
                        "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // A DialogInterface cannot start activities, so the welcome_setting activity held by the
        // parent listener starts the screen.
        parent.activity.startActivity(intent);
    }
}
