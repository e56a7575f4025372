/*
 * Receives custom push messages and, for each one, posts a PushMessageTask holding this handler,
 * the message and the context to the main looper, so the work runs on the UI thread.
 */
package com.selsaren.LockPattern;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class CustomMessageHandler extends UmengMessageHandler {

    final App app;

    CustomMessageHandler(App app) {
        this.app = app;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        new Handler(app.getMainLooper()).post(
                new PushMessageTask(this, msg, context)
        );
    }
}
