/*
 * Handles a tap on a message row: records an analytics event, saves the row's id as an int under
 * "msg_id" in the "pushmsg" preferences, then switches to the main view.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.selsaren.share.FloatViewManager;

class ItemClickListener implements AdapterView.OnItemClickListener{

    final PushMsgPanel panel;
    private final Context context;

    ItemClickListener(PushMsgPanel panel,Context context) {
        this.panel=panel;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        com.umeng.analytics.MobclickAgent.onEvent(context, "schedule");

        // Position indexes panel.messages, the list behind the adapter, so each row maps to its
        // own "msg_id" String.
        Object msg_id = panel.messages.get(position).get("msg_id");

        SharedPreferences pushNewsInfo = context.getSharedPreferences("pushmsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pushNewsInfo.edit();

        editor.putInt("msg_id",Integer.parseInt(msg_id.toString()));
        // commit writes synchronously, so the id is stored before showMainView runs.
        editor.commit();
        FloatViewManager.showMainView(context);
    }
}
