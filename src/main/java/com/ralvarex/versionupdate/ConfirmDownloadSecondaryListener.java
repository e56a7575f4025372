package com.ralvarex.versionupdate;

import android.content.DialogInterface;

/**
 * Positive button of the no-archive dialog. It closes the prompt before startDownload opens the
 * progress dialog.
 */
class ConfirmDownloadSecondaryListener implements android.content.DialogInterface.OnClickListener {
    final UpdateManager2 manager;

    ConfirmDownloadSecondaryListener(UpdateManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        System.out.println("aaaaaaaaaaaaaaaaa");
        manager.startDownload();
        System.out.println("bbbbbbbbbbbbbbbbbb");
    }
}
