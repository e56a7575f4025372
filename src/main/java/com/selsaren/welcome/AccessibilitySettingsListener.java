/*
 * Handles the positive button of the accessibility prompt, shown below API 19, by opening the
 * system accessibility settings screen.
 */
package com.selsaren.welcome;

import android.content.DialogInterface;
import android.content.Intent;

class AccessibilitySettingsListener implements DialogInterface.OnClickListener {
    final SuspendClickListener parent;

    AccessibilitySettingsListener(SuspendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent =
                new Intent(
                        "android.settings.ACCESSIBILITY_SETTINGS");
        // A DialogInterface cannot start activities, so the welcome_setting activity held by the
        // parent listener starts the screen.
        parent.activity.startActivity(intent);
    }
}
