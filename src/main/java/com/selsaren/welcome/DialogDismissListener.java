/*
 * Closes the fallback dialog built by ChooseLockListener by dismissing and then cancelling it.
 */
package com.selsaren.welcome;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ChooseLockListener parent;

    DialogDismissListener(ChooseLockListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
}
