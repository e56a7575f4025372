/*
 * Background task that checks network state and, when connected, builds an UpdateManager2 on
 * Setting and asks it to check for a newer version; otherwise it shows a toast. It prepares a
 * Looper on its own thread first so the toast and any handlers made inside can work, and the final
 * loop blocks the thread until that looper is quit. It must run on a thread with no Looper yet,
 * because prepare throws if one exists.
 */
package com.selsaren.lockscreen.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Toast;

import com.ralvarex.versionupdate.UpdateManager2;

class UpdateCheckRunnable implements Runnable {
    final  Setting  setting;
    UpdateCheckRunnable(Setting s) { 
        this.setting = s;
    }
    @Override
    public void run() {
        // 创建一个Looper信息队列
        Looper.prepare();

        // 判断手机是否联网
        ConnectivityManager mConnManager = (ConnectivityManager) setting
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetInfo = mConnManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come before isConnected.
        if (mNetInfo != null && mNetInfo.isConnected()) {
            // 开始检查版本更新
            setting.updateManager = new UpdateManager2(setting,
                    "https://updates.example/ForULock/",
                    "ExampleLockScreen.json", "ForULock.apk",
                    "ExampleLockScreen/", "com.selsaren");

            // The manager is stored on Setting, so it remains reachable after this thread's check
            // starts.
            setting.updateManager.checkUpdate();
        } else {
            Toast.makeText(setting.getBaseContext(),
                    "\u8bf7\u5148\u8054\u7f51\uff0c\u7136\u540e\u518d\u8bd5...", Toast.LENGTH_SHORT)
                    .show();
        }

        // 进入消息循环
        Looper.loop();
    }
};
