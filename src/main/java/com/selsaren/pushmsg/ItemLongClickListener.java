/*
 * Deletes a message on long-press: removes its row from pushmsg_data.db by the id kept in
 * panel.messages, then reloads the panel's list.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener{

    final PushMsgPanel panel;

    private final Context context;

        ItemLongClickListener(PushMsgPanel panel,Context context) {
            this.panel=panel;
        this.context = context;
    }

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //添加longclick的响应代码，响应内容为从消息队列中删除
                SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
                MessageDao messageDao = new MessageDao(sqLiteDatabase);
                messageDao.delete(Integer.parseInt(panel.messages.get(position).get("msg_id").toString()));
                sqLiteDatabase.close();
                // loadMessages rebuilds messages and the adapter together, so positions match the
                // rows again after the delete.
                panel.loadMessages();

        // Returning true consumes the long-press, so the plain item click handler does not also
        // fire.
        return true;
            }
            }
