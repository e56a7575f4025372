/*
 * Preference change handler for the search and navigation toggle that logs a setting_websearch
 * analytics event and shows an on or off toast, changing no other state.
 */
package com.selsaren.lockscreen.setting;

import android.preference.Preference;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

class WebSearchChangeListener implements
        Preference.OnPreferenceChangeListener {
    final  Setting  setting;
    WebSearchChangeListener(Setting s){ 
        this.setting = s;
    }
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // 友盟统计：设置-开启或关闭搜索和智能导航功能
        MobclickAgent.onEvent(setting.getBaseContext(),
                "setting_websearch");
        // Only a Boolean true counts as on; any other value shows the off toast.
        if (newValue.equals(true)) {
            Toast.makeText(setting, "\u641c\u7d22\u548c\u667a\u80fd\u5bfc\u822a\u529f\u80fd\u5df2\u5f00\u542f\uff01",
                    Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(setting, "\u641c\u7d22\u548c\u667a\u80fd\u5bfc\u822a\u529f\u80fd\u5df2\u5173\u95ed\uff01",
                    Toast.LENGTH_SHORT).show();
        }
        // Returning true accepts the change so the preference is saved.
        return true;
    }

};
