/*
 * Runs the inherited app-loading task for the splash screen and, when it finishes, stores the
 * loaded apps through ResultStore, so later launches can skip the scan.
 */
package com.selsaren.welcome;

import android.content.Context;

import com.selsaren.easysearchtool.fast.background.AppLoadTask;
import com.selsaren.easysearchtool.fast.model.AppInfo;
import com.selsaren.easysearchtool.fast.pinyin.ResultStore;

class WelcomeLoadTask extends AppLoadTask {
    final WelcomeActivity activity;

    WelcomeLoadTask(WelcomeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Both callbacks forward to the handle methods below, which call the parent's version first.
     */
    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }

    @Override
    protected void onProgressUpdate(AppInfo... result) {
        handleProgress(result);
    }

    protected void handleResult(Void result) {
        // The parent's completion step runs before saving, so appList holds whatever the parent
        // leaves in it.
        super.onPostExecute(result);
        ResultStore appStore =
                new ResultStore(activity.getApplicationContext());
        // The store uses the application context, so saving does not depend on the splash
        // activity, which may already be finished.
        appStore.saveApps(appList);
    }

    protected void handleProgress(AppInfo... result) {
        super.onProgressUpdate(result);
    }
}
