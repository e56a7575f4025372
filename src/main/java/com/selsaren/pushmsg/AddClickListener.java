/*
 * Opens the event-adding screen when its view is tapped, then records an analytics event named
 * "schedule_add".
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selsaren.calendar.AddEventByUser;

class AddClickListener implements View.OnClickListener {

    final PushMsgPanel panel;
    private final Context context;

    AddClickListener(PushMsgPanel panel,Context context) {
        this.panel=panel;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, AddEventByUser.class);
        // setFlags replaces any earlier flags, so NEW_TASK goes first; Android needs it to start
        // an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
        com.umeng.analytics.MobclickAgent.onEvent(this.context, "schedule_add");
    }
}
