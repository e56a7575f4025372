package com.ralvarex.versionupdate;

import android.os.Handler;
import android.os.Message;

/**
 * It is built in UpdateManager2's constructors, so it binds to that thread's Looper. Messages
 * carry only what, with no payload.
 */
class UpdateHandler extends Handler {
    final UpdateManager2 manager;

    UpdateHandler(UpdateManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case UpdateManager2.MSG_PROGRESS: // progress update
            manager.progressBar.setProgress(manager.progress);
            break;
        case UpdateManager2.MSG_INSTALL: // download finished, install
            manager.installApk();
            break;

        default:
            break;
        }
    }
}
