package com.selsaren.easysearchtool.fast.ui;

import android.content.Intent;
import android.net.Uri;

import com.selsaren.LockPattern.App;

/**
 * Opens the dialog's app on its Google Play page.
 */
class PlayStoreOpener implements Runnable {
    final AppActionDialog dialog;

    PlayStoreOpener(AppActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // ACTION_VIEW on the URL from App.getPlayStoreUrl opens with whichever installed app
        // handles that link.
        this.dialog.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(App.getPlayStoreUrl(this.dialog.appInfo.getPackageName()))));
    }
}
