/*
 * Preference change handler for the push toggle: it logs a setting_openmessage analytics event,
 * shows a short toast, and enables or disables Setting's pushAgent to match.
 */
package com.selsaren.lockscreen.setting;

import android.preference.Preference;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

class PushMessageChangeListener implements
        Preference.OnPreferenceChangeListener {
    final  Setting  setting;
    PushMessageChangeListener(Setting s) { 
        this.setting = s;
    }
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // 友盟统计：设置-开启或关闭消息推送功能
        MobclickAgent.onEvent(setting.getBaseContext(),
                "setting_openmessage");
        // Only a Boolean true equals true here; any other value takes the disable branch.
        if (newValue.equals(true)) {
            Toast.makeText(setting, "\u6d88\u606f\u63a8\u9001\u529f\u80fd\u5df2\u5f00\u542f\uff01",
                    Toast.LENGTH_SHORT).show();
            // 开启消息推送功能
            setting.pushAgent.enable();
        } else {
            Toast.makeText(setting, "\u6d88\u606f\u63a8\u9001\u529f\u80fd\u5df2\u5173\u95ed\uff01",
                    Toast.LENGTH_SHORT).show();
            // 关闭消息推送功能
            setting.pushAgent.disable();
        }
        // Returning true lets the preference store the new value.
        return true;
    }
};
