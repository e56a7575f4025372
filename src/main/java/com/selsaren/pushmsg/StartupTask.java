/*
 * Runs once, shortly after the panel is built: makes the message list visible and, if the "navi"
 * flag is set in the FloatWindowState preferences, switches to the news or main view and clears
 * the flag.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.selsaren.share.FloatViewManager;

class StartupTask implements Runnable {
    private final SharedPreferences preferences;
    private final Context context;
    private final SharedPreferences.Editor editor;
    final PushMsgPanel panel;

    StartupTask(PushMsgPanel panel,SharedPreferences preferences, Context context,SharedPreferences.Editor editor) {
        this.panel = panel;
        this.preferences = preferences;
        this.context = context;
        this.editor = editor;
    }

    @Override
    public void run() {
        panel.listView.setVisibility(View.VISIBLE);
        if(preferences.getBoolean("navi", false)){
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.selsaren_preferences", 0);
            // version_id "1" opens the news view; any other value, including the default "2",
            // opens the main view.
            String versionPrefer = sharedPreferences.getString("version_id", "2");

            switch (versionPrefer) {
                case "1":
                    FloatViewManager.showNewsView(context);
                    // "navi" is cleared in both branches, so the switch happens only once.
                    editor.putBoolean("navi", false);
                    editor.commit();
                    return;
            }
            FloatViewManager.showMainView(context);
            editor.putBoolean("navi", false);
            editor.commit();
        }
    }
}
