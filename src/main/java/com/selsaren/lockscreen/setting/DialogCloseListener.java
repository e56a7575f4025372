/*
 * Dialog button handler that closes the clicked dialog by calling dismiss and then cancel,
 * whichever button was pressed.
 */
package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
    final  Setting  setting;
    DialogCloseListener(Setting s) { 
        this.setting = s;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
};
