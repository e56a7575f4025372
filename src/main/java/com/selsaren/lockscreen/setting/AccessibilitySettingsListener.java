/*
 * Dialog button handler that starts the system accessibility settings screen from the Setting
 * activity, whichever dialog button was pressed.
 */
package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;
import android.content.Intent;

class AccessibilitySettingsListener implements DialogInterface.OnClickListener {
    final  Setting  setting;
    AccessibilitySettingsListener(Setting s) { 
        this.setting = s;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        setting.startActivity(intent);
    }
};
