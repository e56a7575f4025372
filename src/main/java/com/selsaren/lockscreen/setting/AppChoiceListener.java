/*
 * Multi-choice dialog handler that copies each toggle into Setting's appNotifyChecks array and
 * then saves the whole array to the private preferences file base64 under keys app_0, app_1 and so
 * on.
 */
package com.selsaren.lockscreen.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class AppChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final  Setting  setting;
    AppChoiceListener(Setting s) { 
        this.setting = s;
    }
    @Override
    public void onClick( DialogInterface dialog, int which,
            boolean isChecked) {
        // The dialog's item index is used directly as the array index, so the dialog items and
        // appNotifyChecks must share length and order, or this throws.
        setting.appNotifyChecks[which] = isChecked;
        System.out.println("which="+which);
        SharedPreferences appNotification = setting.getSharedPreferences(
                "base64", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = appNotification.edit();
        // Every entry is rewritten on each click, not only the toggled one; with three checks,
        // keys app_0 to app_2 are written.
        for (int i =0 ; i < setting.appNotifyChecks.length; i++) {
            if(setting.appNotifyChecks[i])
            {
                editor.putBoolean("app_" + i, true);
                System.out.println("yes");
            }
            else
            {
                editor.putBoolean("app_" + i, false);
                System.out.println("no");
            }
        }
        // commit writes synchronously, so the reads just below already see the new values.
        editor.commit();
        SharedPreferences sharedPrefenreces = setting
                .getSharedPreferences("base64", Context.MODE_PRIVATE);
        Boolean qq_turn_on = sharedPrefenreces.getBoolean("app_2", false);
        Boolean comedy_turn_on = sharedPrefenreces.getBoolean("app_3", false);
        Boolean phone_turn_on = sharedPrefenreces.getBoolean("app_1", false);
        System.out.println("phone_turn_on="+phone_turn_on);
        System.out.println("qq_turn_on="+qq_turn_on);
    }
    
};
