package com.ralvarex.versionupdate;

import android.content.DialogInterface;

/**
 * Negative button of the update dialog shown when no archive is present. It only closes the
 * prompt.
 */
class CancelUpdateSecondaryListener implements android.content.DialogInterface.OnClickListener {
    final UpdateManager2 manager;

    CancelUpdateSecondaryListener(UpdateManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
