/*
 * Multi-choice dialog handler that records each channel toggle in Setting's channelChecks and
 * saves the full array to the private NewsState preferences as channel_0, channel_1 and so on.
 */
package com.selsaren.lockscreen.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class NewsChannelListener implements
        DialogInterface.OnMultiChoiceClickListener {
    final  Setting  setting;
    NewsChannelListener(Setting s) { 
        this.setting = s;
    }
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which must be a valid index into channelChecks; the dialog's items and the array have to
        // line up.
        setting.channelChecks[which] = isChecked;
        SharedPreferences prefs = setting.getSharedPreferences(
                "NewsState", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor;

        editor = prefs.edit();
        // All entries are rewritten on each click, so the stored keys always mirror the whole
        // array after the commit.
        for (int i = 0; i < setting.channelChecks.length; i++) {
            if (setting.channelChecks[i] == true) {
                editor.putBoolean("channel_" + i, true);
            } else {
                editor.putBoolean("channel_" + i, false);
            }
        }
        editor.commit();
    }
};
