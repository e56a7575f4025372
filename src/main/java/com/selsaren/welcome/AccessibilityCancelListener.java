/*
 * Closes the accessibility prompt built by SuspendClickListener when its negative button is
 * pressed.
 */
package com.selsaren.welcome;

import android.content.DialogInterface;

class AccessibilityCancelListener implements DialogInterface.OnClickListener {
    final SuspendClickListener parent;

    AccessibilityCancelListener(SuspendClickListener parent) {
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
