/*
 * Closes the lock-screen prompt built by PermissionClickListener when its cancel button is
 * pressed.
 */
package com.selsaren.welcome;

import android.content.DialogInterface;

class LockDialogCancelListener implements DialogInterface.OnClickListener {
    final PermissionClickListener parent;

    LockDialogCancelListener(PermissionClickListener parent) {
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
