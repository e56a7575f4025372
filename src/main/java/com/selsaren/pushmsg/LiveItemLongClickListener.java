/*
 * Long-pressing a row deletes its message from pushmsg_data.db by msg_id, then rebuilds the list
 * through applyVersion so that items and the adapter again match the table.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class LiveItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final LiveMessageView owner;
	private final Context context;
	LiveItemLongClickListener(LiveMessageView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		SQLiteDatabase db = context.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
		MessageDao mdao = new MessageDao(db);
		HashMap<String, Object> map = owner.items.get(position);
		mdao.delete(Integer.parseInt(map.get("msg_id").toString()));
		db.close();
		owner.applyVersion(context);
		// Returning true consumes the long press, so the item click listener does not also fire.
		return true;
	}
}
