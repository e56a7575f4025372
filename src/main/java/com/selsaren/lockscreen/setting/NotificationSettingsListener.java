/*
 * Dialog button handler that opens the system notification listener settings screen through an
 * implicit intent started from the Setting activity, for any button.
 */
package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;
import android.content.Intent;

class NotificationSettingsListener implements DialogInterface.OnClickListener {
    final  Setting  setting;
    NotificationSettingsListener(Setting s) { 
        this.setting = s;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(
                "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        setting.startActivity(intent);
    }
};
