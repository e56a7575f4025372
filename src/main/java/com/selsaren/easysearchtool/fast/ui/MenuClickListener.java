/*
 * Runs the action at the tapped row index. The actions must be in the same order as the labels
 * passed to setItems, because "which" is that index.
 */
package com.selsaren.easysearchtool.fast.ui;

import android.content.DialogInterface;

class MenuClickListener implements DialogInterface.OnClickListener {
    final AppActionDialog dialog;
    private final Runnable[] actions;

    MenuClickListener(AppActionDialog dialog, Runnable[] actions) {
        this.dialog = dialog;
        this.actions = actions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.actions[which].run();
    }
}
