/*
 * Closes the notification-access prompt built by SuspendClickListener when its cancel button is
 * pressed.
 */
package com.selsaren.welcome;

import android.content.DialogInterface;

class NotificationCancelListener implements DialogInterface.OnClickListener {
    final SuspendClickListener parent;

    NotificationCancelListener(SuspendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed and then cancelled, so any cancel listener set on the dialog
        // also runs.
        dialog.dismiss();
        dialog.cancel();
    }
}
