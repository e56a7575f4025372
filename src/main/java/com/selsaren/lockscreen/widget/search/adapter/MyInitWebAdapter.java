/*
 * Grid adapter that shows each InitWebsite entry as a name and an icon read from the app's files
 * directory under image/websites. Every bind attaches a fresh OnViewClickListener for that row.
 * Clicking the last entry opens the shared popup from NotificationWidget and hides the
 * notification and comedies views; dismissing the popup shows again only those that were visible,
 * using the two flag fields as shared state. Clicking any other entry raises that site's num count
 * in the InitWeb provider, launches the matching app or URL, then removes the floating view and
 * stops its service.
 */
package com.selsaren.lockscreen.widget.search.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.selsaren.R;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;
import com.selsaren.lockscreen.unlock.NotificationWidget;
import com.selsaren.lockscreen.widget.search.provider.InitWeb;
import com.selsaren.lockscreen.widget.search.provider.InitWebsite;
import com.selsaren.lockscreen.widget.search.util.SharedPreferencesUtil;
import com.selsaren.notification.NotificationDisplayActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class MyInitWebAdapter extends BaseAdapter {

	private static final String TAG = "myinitwebsiteadapter";
	private LayoutInflater mInflater;
	private List<InitWebsite> mInitWebsite;
	/**
	 * Root query bound to the context; getView recycles it onto each row view to produce aq.
	 */
	private AQuery listAq;
	private Context mContext;
	/**
	 * Points at the row view most recently bound in getView, and onDismiss writes through it.
	 */
	private AQuery aq;
	private SharedPreferencesUtil mSharedPreferencesUtil;
	/**
	 * Set to 1 when the popup path hid the notification view, and reset to 0 by onDismiss once it
	 * is shown again.
	 */
	private int flag_notification=0;
	/**
	 * Same rule as flag_notification, for the comedies view.
	 */
	private int flag_comedies=0;
	public MyInitWebAdapter(Context context, List<InitWebsite> data) {
		this.mContext = context;
		// The list is held by reference, so changes made to it later show on the next refresh.
		this.mInitWebsite = data;
		this.mInflater = LayoutInflater.from(mContext);
		listAq = new AQuery(mContext);
		mSharedPreferencesUtil = new SharedPreferencesUtil(mContext);
	};

	@Override
	public int getCount() {
		return mInitWebsite.size();
	}

	@Override
	public Object getItem(int position) {
		return mInitWebsite.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if entries are added or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no view to reuse; with a null parent, the root layout
			// params in news_item are not applied.
			convertView = mInflater.inflate(R.layout.news_item, null);
		}
		aq = listAq.recycle(convertView);
		InitWebsite item = mInitWebsite.get(position);
		aq.id(R.id.news_image).tag(position);

		aq.id(R.id.news_name).text(item.getName());
		// The pic path is split on '/', and the second part is taken as the file name, e.g.
		// "websites/abc.png" gives pic[1] = "abc.png"; a path with no slash throws here.
		String[] pic = item.getPic().split("\\/");
		
		File file = new File(mContext.getFilesDir()+"/image/websites/"+pic[1]);
		// The second argument is AQuery's target width for the loaded bitmap.
		aq.id(R.id.news_image).image(file,80);
		// A new listener is created on every bind so it captures this row's position, and each
		// construction registers itself again as the popup's dismiss listener.
		aq.id(R.id.news_item_linearlayout).clicked(new OnViewClickListener(position,mInitWebsite,mContext));
		return convertView;

	}

	/**
	 * Per-row click handler that also acts as the shared popup's dismiss listener; the popup keeps
	 * only the listener registered most recently.
	 */
	public class OnViewClickListener implements View.OnClickListener,PopupWindow.OnDismissListener {
		private int position;
		private GridView mGridview;
		private PopupWindow mPopupWindow;
		private List<InitWebsite> mInitWebsite;
		private Context mContext;
		/**
		 * Receives the incremented click count from queryInitWebTbl before it is written back to
		 * the provider.
		 */
		private int num=0;
		public OnViewClickListener(int position, List<InitWebsite> mInitWebsite, Context mContext) {
			this.position = position;
			this.mInitWebsite = mInitWebsite;
			this.mContext = mContext;
			// The grid and popup come from NotificationWidget's static getters, so both must exist
			// before any row is bound.
			this.mGridview = NotificationWidget.getInitWebGridView();
			this.mPopupWindow = NotificationWidget.getPopupWindow();
			this.mPopupWindow.setOnDismissListener(this);
		}

		@Override
		public void onClick(View v) {
			// The final list entry acts as the "more" cell and opens the popup rather than a site.
			if (position == (this.mInitWebsite.size() - 1)) {
				// version_id defaults to "2", and contains is tested in order, so a value like
				// "12" reports public_more and never edu_more.
				String version_id = PreferenceManager.getDefaultSharedPreferences(mContext).getString("version_id", "2");
				if(version_id.contains("1")){
					MobclickAgent.onEvent(mContext, "public_more");
				} else if(version_id.contains("2")){
					MobclickAgent.onEvent(mContext, "edu_more");
				} else if(version_id.contains("3")){
					MobclickAgent.onEvent(mContext, "cump_more");
				}
				//呼出网址选项菜单，屏蔽背景
				mPopupWindow.showAsDropDown(mGridview, 0, 0);
				
				// Only a view that was visible gets flagged, so onDismiss brings back exactly
				// those.
				if(NotificationDisplayActivity.getNotificationView().getVisibility()==View.VISIBLE){
					flag_notification = 1;
					NotificationDisplayActivity.getNotificationView().setVisibility(View.GONE);
				} 
				if(NotificationDisplayActivity.getComediesView().getVisibility()==View.VISIBLE){
					flag_comedies = 1;
					NotificationDisplayActivity.getComediesView().setVisibility(View.GONE);
				}
				
				// Both views end up hidden here whatever their state was before.
				NotificationDisplayActivity.getNotificationView().setVisibility(View.GONE);
				NotificationDisplayActivity.getComediesView().setVisibility(View.GONE);
					
			} else {
    			//点击网址进行站内跳转并更新num值 
				ContentValues values = new ContentValues();
				// queryInitWebTbl expects a 1-based position and subtracts 1, so position+1 looks
				// up this row's own name and leaves the new count in num.
				queryInitWebTbl(position+1);
				values.put("num", num);
				ContentResolver resolver = mContext.getContentResolver();
					String eng_name = mInitWebsite.get(position).getEng_name();
					MobclickAgent.onEvent(mContext,
							"webSiteClick_" + eng_name);
					System.out.println("eng_name..." + eng_name);
					// The update matches on display name, so every provider row with that name
					// gets the same num; count is the number of rows changed.
					int count = resolver.update(InitWeb.CONTENT_URI, values, "name=?", new String[] { mInitWebsite.get(position).getName() });
					Log.i(TAG, "--------count-------"+count);
					// The app or URL is launched first, and only then is the floating view removed
					// and its service stopped.
					StartIntent(eng_name, mInitWebsite.get(position).getSite());
					FloatWindowManager.removeFloatView(mContext);
					//关闭全局浮动
					Intent intent = new Intent(mContext,FloatWindowService.class);
					mContext.stopService(intent);
					
				
			}
		}

	/**
	 * Sets a stored boolean to false, writing only when it currently reads true.
	 */
	public void sharedPreferenceBooleanReSet(String prefenenceName,String key){
		if(mSharedPreferencesUtil.getBooleanSharedPreferences(prefenenceName, key))
			mSharedPreferencesUtil.sharedPreferencesBooleanStore(prefenenceName, key, false);
	}

	/**
	 * 开启intent的activity
	 * @param eng_name 网址名称的拼音简拼
	 * @param site 默认http url
	 */
	public void StartIntent(String eng_name,String site){
		// A string switch compares with equals, so a null eng_name throws before any case runs;
		// unmatched names fall to default and open site as a URL.
		switch (eng_name) {
		case "xinlang":
			MobclickAgent.onEvent(mContext,
					"shortcut_weibo");
			try {
				Intent intent_weibo = mContext.getPackageManager().getLaunchIntentForPackage("com.sina.weibo");
				// The launch intent's action is replaced with ACTION_MAIN and its flags with
				// NEW_TASK, which lets the start work from a context that is not an activity.
				intent_weibo.setAction(Intent.ACTION_MAIN);
				intent_weibo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent_weibo);
			}
			catch (Exception e) {
				// 如果没安装报空指针异常
				Toast.makeText(
						mContext,
						"\u60a8\u672a\u5b89\u88c5\u6b64\u5e94\u7528\uff0c\u8bf7\u5230\u5546\u57ce\u5b89\u88c5\u6216\u5230\u914d\u7f6e\u4e2d\u4fee\u6539\u5e94\u7528\u5feb\u6377\u65b9\u5f0f",
						Toast.LENGTH_LONG).show();
			}
			break;
		case "weixin":
			MobclickAgent.onEvent(mContext,
					"shortcut_weixin");
			// This case, and the ones after it, first clear the matching flag in the
			// WebSitesNavigation preferences before launching.
			sharedPreferenceBooleanReSet("WebSitesNavigation", "WEIXIN");
			try {
				Intent intent_weixin = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				intent_weixin.setAction(Intent.ACTION_MAIN);
				intent_weixin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent_weixin);
				
			}
			catch (Exception e) {
				// 如果没安装报空指针异常
				Toast.makeText(
						mContext,
						"\u60a8\u672a\u5b89\u88c5\u6b64\u5e94\u7528\uff0c\u8bf7\u5230\u5546\u57ce\u5b89\u88c5\u6216\u5230\u914d\u7f6e\u4e2d\u4fee\u6539\u5e94\u7528\u5feb\u6377\u65b9\u5f0f",
						Toast.LENGTH_LONG).show();
			}
			break;
		case "qq":
			MobclickAgent.onEvent(mContext,
					"shortcut_qq");
			sharedPreferenceBooleanReSet("WebSitesNavigation", "QQ");
			try {
				Intent intent_qq = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
				intent_qq.setAction(Intent.ACTION_MAIN);
				intent_qq.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent_qq);
			}
			catch (Exception e) {
				// 如果没安装报空指针异常
				Toast.makeText(
						mContext,
						"\u60a8\u672a\u5b89\u88c5\u6b64\u5e94\u7528\uff0c\u8bf7\u5230\u5546\u57ce\u5b89\u88c5\u6216\u5230\u914d\u7f6e\u4e2d\u4fee\u6539\u5e94\u7528\u5feb\u6377\u65b9\u5f0f",
						Toast.LENGTH_LONG).show();
			}
			break;
		case "dianhua":
			MobclickAgent.onEvent(mContext,
					"shortcut_tel");
			sharedPreferenceBooleanReSet("WebSitesNavigation", "CALL");
			// ACTION_DIAL opens the dialer without a number, and EXCLUDE_FROM_RECENTS keeps that
			// task out of the recent apps list.
			Intent intentCall = new Intent(Intent.ACTION_DIAL);
			intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			mContext.startActivity(intentCall);
			break;
		case "duanxin":
			MobclickAgent.onEvent(mContext,
					"shortcut_msg");
			sharedPreferenceBooleanReSet("WebSitesNavigation", "MSG");
			try {
				// Tries a fixed messaging component by class name first; if starting it throws,
				// the catch falls back to that package's launch intent.
				ComponentName cm = new ComponentName(
						"com.android.mms",
						"com.android.mms.ui.ConversationList");
				Intent sendIntent = new Intent();
				sendIntent.setComponent(cm);
				sendIntent.setAction("android.intent.action.VIEW");
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(sendIntent);
			} catch (Exception e) {
				Intent intent_msg = mContext.getPackageManager().getLaunchIntentForPackage("com.android.mms");
				// A null launch intent means the package is absent; this break leaves the switch
				// right after the toast.
				if (intent_msg == null) {
					Toast.makeText(
							mContext,
							"\u60a8\u672a\u5b89\u88c5\u6b64\u5e94\u7528\uff0c\u8bf7\u5230\u5546\u57ce\u5b89\u88c5\u6216\u5230\u914d\u7f6e\u4e2d\u4fee\u6539\u5e94\u7528\u5feb\u6377\u65b9\u5f0f",
							Toast.LENGTH_LONG).show();
					break;
				}
				intent_msg.setAction(Intent.ACTION_MAIN);
				intent_msg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent_msg);
			}
			break;
		default:
			try {
				// A failed parse or start is only printed as a stack trace, with no toast to the
				// user.
				Uri uri = Uri.parse(site);
				Intent intent_other = new Intent(Intent.ACTION_VIEW, uri);
				intent_other.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent_other);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		
	}

	/**
	 * Sets the "more" drawable on the image in aq's current view, then shows again only the
	 * flagged views and clears each flag, so a second dismiss changes nothing.
	 */
	@Override
	public void onDismiss() {
		aq.id(R.id.news_image).image(R.drawable.more);
		if(flag_notification==1){
			flag_notification=0;
			NotificationDisplayActivity.getNotificationView().setVisibility(View.VISIBLE);
		}
		if(flag_comedies==1){
			flag_comedies=0;
			NotificationDisplayActivity.getComediesView().setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Takes a 1-based position, queries InitWeb for rows named like that entry, and sets num to
	 * the stored num plus one, e.g. "4" becomes 5; with no match num keeps its earlier value, and
	 * a non-numeric num throws.
	 */
	private void queryInitWebTbl(int position){
		// 查询全部数据
		Uri uri = InitWeb.CONTENT_URI;
		String[] project = { "_id", "typeId",
				"num", "name",
				"eng_name", "site",
				"pic" };
		Cursor cursor = mContext.getContentResolver().query(
				uri,
				project,
				"name=?",
				new String[] {mInitWebsite.get(position-1).getName()}, "_id ASC");
		cursor.moveToFirst();
		// Each matching row overwrites num, so with duplicate names only the last row in _id order
		// counts.
		while (!cursor.isAfterLast()) {
			num = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("num")));
			num++;
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		
	}
	}
}
