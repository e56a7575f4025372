/*
 * Handles the confirm button of the fallback dialog from ChooseLockListener by opening the
 * developer settings screen.
 */
package com.selsaren.welcome;

import android.content.DialogInterface;
import android.content.Intent;

class DevSettingsListener implements DialogInterface.OnClickListener {
    final ChooseLockListener parent;

    DevSettingsListener(ChooseLockListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
        // Two hops, through ChooseLockListener and then PermissionClickListener, reach the
        // welcome_setting activity that starts the screen.
        parent.parent.activity.startActivity(intent);
    }
}
