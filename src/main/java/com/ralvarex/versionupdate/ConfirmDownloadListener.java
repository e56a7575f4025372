package com.ralvarex.versionupdate;

import android.content.DialogInterface;

/**
 * Positive button of the archive-present dialog. It closes the prompt before startDownload opens
 * the progress dialog.
 */
class ConfirmDownloadListener implements android.content.DialogInterface.OnClickListener {
    final UpdateManager2 manager;

    ConfirmDownloadListener(UpdateManager2 manager) {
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
