/*
 * Runs on the activity's looper and turns the delayed messages from GuidePageChangeListener into
 * visibility changes on the guide's open button.
 */
package com.selsaren.welcome;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GuideHandler extends Handler
{
    final GuideActivity activity;
    
    GuideHandler(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // SHOW makes the button visible and HIDE removes it from layout with GONE; any other
        // message code is ignored.
        if(msg.what==GuideActivity.MSG_SHOW_OPEN){
            activity.openButton.setVisibility(View.VISIBLE);
        }else if(msg.what==GuideActivity.MSG_HIDE_OPEN){
            activity.openButton.setVisibility(View.GONE);
        }
    }
}
