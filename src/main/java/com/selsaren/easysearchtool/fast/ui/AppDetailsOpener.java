/*
 * Menu action that opens the system app details screen for the dialog's app, reading the dialog's
 * context and package name only when run.
 */
package com.selsaren.easysearchtool.fast.ui;

class AppDetailsOpener implements Runnable {
    final AppActionDialog dialog;

    AppDetailsOpener(AppActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AppActionDialog.openAppDetails(this.dialog.context, this.dialog.appInfo.getPackageName());
    }
}
