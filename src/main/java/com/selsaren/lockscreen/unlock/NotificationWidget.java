package com.selsaren.lockscreen.unlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.selsaren.R;
import com.selsaren.lockscreen.widget.search.adapter.MyInitWebAdapter;
import com.selsaren.lockscreen.widget.search.adapter.MyWebsiteAdapter;
import com.selsaren.lockscreen.widget.search.provider.InitWeb;
import com.selsaren.lockscreen.widget.search.provider.InitWebsite;
import com.selsaren.lockscreen.widget.search.provider.Web;
import com.selsaren.lockscreen.widget.search.provider.Website;

import java.util.ArrayList;
import java.util.List;

/**
 * The website navigation of the lock window: the grid (R.id.init_web_gridview) of the edition's
 * sites from InitWebTbl, most clicked first, whose last cell ("more") opens a popup grid of the
 * edition's sites from WebTbl. The grid is reloaded when InitWebTbl changes; the popup is closed
 * when the screen goes off.
 */
public class NotificationWidget {
	private static GridView initWebGridView;
	private static PopupWindow popupWindow;
	private Context context;
	private String versionId;
	private ContentObserver initWebObserver;
	private BroadcastReceiver screenOffReceiver;

	public NotificationWidget(View mainFrame, Context context) {
		this.context = context;
		versionId = PreferenceManager.getDefaultSharedPreferences(context).getString("version_id", "1");
		initWebGridView = (GridView) mainFrame.findViewById(R.id.init_web_gridview);
		// The popup comes first: each grid cell's click listener hooks onto it when bound.
		View moreView = LayoutInflater.from(context).inflate(R.layout.gridview_more_news, null);
		List<Website> websites = new ArrayList<Website>();
		Cursor cursor = query(Web.CONTENT_URI);
		while (cursor.moveToNext()) {
			websites.add(new Website(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3)));
		}
		cursor.close();
		((GridView) moreView.findViewById(R.id.gridview)).setAdapter(new MyWebsiteAdapter(context, websites));
		popupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		loadInitWebsites();
		initWebObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				loadInitWebsites();
			}
		};
		context.getContentResolver().registerContentObserver(InitWeb.CONTENT_URI, true, initWebObserver);
		screenOffReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				popupWindow.dismiss();
			}
		};
		context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	private Cursor query(Uri uri) {
		return context.getContentResolver().query(uri, new String[] { "name", "eng_name", "site", "pic" },
				"typeId=?", new String[] { versionId }, null);
	}

	private void loadInitWebsites() {
		List<InitWebsite> initWebsites = new ArrayList<InitWebsite>();
		Cursor cursor = query(InitWeb.CONTENT_URI);
		while (cursor.moveToNext()) {
			initWebsites.add(new InitWebsite(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3)));
		}
		cursor.close();
		initWebGridView.setAdapter(new MyInitWebAdapter(context, initWebsites));
	}

	public static GridView getInitWebGridView() {
		return initWebGridView;
	}

	public static PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void unregisterReceiver() {
		context.unregisterReceiver(screenOffReceiver);
	}

	public void unregisterObserver() {
		context.getContentResolver().unregisterContentObserver(initWebObserver);
	}

	/** Clears the flags kept in the named preferences file. */
	public void clearSavedData(String preferenceName) {
		context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
