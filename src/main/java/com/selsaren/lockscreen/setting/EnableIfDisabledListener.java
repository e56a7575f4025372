/*
 * Dialog button handler that enables Setting's feature object only when it reports itself
 * disabled, so an already enabled feature is left alone.
 */
package com.selsaren.lockscreen.setting;

import android.content.DialogInterface;

class EnableIfDisabledListener implements
        DialogInterface.OnClickListener {
    final  Setting  setting;
    EnableIfDisabledListener(Setting s) { 
        this.setting = s;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!setting.feature.isEnabled()) {
            setting.feature.enable();
        }
    }
};
