package com.selsaren.easysearchtool.fast.ui;

import android.content.Intent;

import com.selsaren.LockPattern.App;
import com.selsaren.R;

/**
 * Shares the dialog's app: its label and Google Play link as text.
 */
class ShareAction implements Runnable {
    final AppActionDialog dialog;

    ShareAction(AppActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, this.dialog.appInfo.getLabel());
        // The label is the subject, and the body is the label, a space, and the Google Play link.
        send.putExtra(Intent.EXTRA_TEXT, this.dialog.appInfo.getLabel() + " "
                + App.getPlayStoreUrl(this.dialog.appInfo.getPackageName()));
        // A chooser is always shown, titled R.string.share, even when a default share target is
        // set.
        this.dialog.context.startActivity(Intent.createChooser(send, this.dialog.context.getString(R.string.share)));
    }
}
