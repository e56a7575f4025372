package com.ralvarex.versionupdate;

import android.content.DialogInterface;

class ConfirmDownloadListener implements android.content.DialogInterface.OnClickListener {
    final UpdateManager2 self;

    ConfirmDownloadListener(UpdateManager2 self) {
        this.self = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        System.out.println("aaaaaaaaaaaaaaaaa");
        self.startDownload();
        System.out.println("bbbbbbbbbbbbbbbbbb");
    }
}
