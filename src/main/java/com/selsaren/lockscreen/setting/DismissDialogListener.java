/*
 * Dialog button handler that closes the dialog with dismiss followed by cancel, for any button
 * that triggers it.
 */
package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final  Setting  setting;
    DismissDialogListener(Setting s) { 
        this.setting = s;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
};
