/*
 * Binds a list of Website entries to list rows that show each entry's name and an icon read from
 * the app's files directory. A click on a row reads that entry's stored counter from the Web
 * provider, writes back the counter plus one, and logs an analytics event. It then starts the
 * matching app, the dialer or the entry's site. Last, it removes the floating view and stops
 * FloatWindowService. The outer field aq is shared with each click listener, so the listener's
 * dismiss handler acts on whichever row was bound most recently.
 */
package com.selsaren.lockscreen.widget.search.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.selsaren.R;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;
import com.selsaren.lockscreen.widget.search.provider.InitWeb;
import com.selsaren.lockscreen.widget.search.provider.Web;
import com.selsaren.lockscreen.widget.search.provider.Website;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class MyWebsiteAdapter extends BaseAdapter {
	private static final String TAG = "mywebsiteadapter";
	private Context mContext;
	private List<Website> mWebsite;
	private LayoutInflater mInflater;
	private AQuery listAq;
	/**
	 * Reassigned on every getView call, so it always refers to the AQuery bound to the last row
	 * view that was bound, not to any particular row.
	 */
	private AQuery aq;

	public MyWebsiteAdapter(Context context, List<Website> website) {
		mContext = context;
		mWebsite = website;
		mInflater = LayoutInflater.from(context);
		listAq = new AQuery(context);
	}

	public int getCount() {
		return mWebsite.size();
	}

	public Object getItem(int position) {
		return mWebsite.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_item, null);
		}
		// recycle points the shared AQuery at this row's view, so the id() lookups below find
		// views inside convertView, whether it was just inflated or reused.
		aq = listAq.recycle(convertView);
		Website wb = mWebsite.get(position);
		aq.id(R.id.news_name).text(wb.getName());// 设置名字
		// The pic value must contain at least one slash; the segment after the first slash is
		// taken as the file name, e.g. "img/news.png" gives "news.png" and the path
		// filesDir/image/websites/news.png.
		String arg[] = wb.getPic().split("\\/");
		String imgName = arg[1];
		String path = mContext.getFilesDir() + "/image/websites/"
				+ imgName;
		File file = new File(path);
		// AQuery loads the local file scaled to a target width of 80.
		aq.id(R.id.news_image).image(file, 80);// 设置图片
		// A new listener is made on each bind so that it captures this row's position with the
		// list and context.
		aq.id(R.id.news_item_linearlayout).clicked(new OnViewClickListener(position, mWebsite, mContext));
		notifyDataSetChanged();
		return convertView;
	}

	/**
	 * ListView Item点击事件
	 */
	public class OnViewClickListener implements View.OnClickListener, PopupWindow.OnDismissListener {
		private int position;
		private List<Website> mWebsite;
		private Context mContext;
		/**
		 * Set by queryWebTbl to the stored counter plus one and then read by onClick; it keeps its
		 * previous value when the query finds no row.
		 */
		private int num = 0;

		public OnViewClickListener(int position, List<Website> website, Context context) {
			this.position = position;
			this.mWebsite=website;
			this.mContext=context;
		}

		@Override
		public void onDismiss() {
			aq.id(R.id.news_image).image(R.drawable.more);
		}

		@Override
		public void onClick(View v) {
			Log.i(TAG, "-------------->>>" + position);
			ContentValues values = new ContentValues();
			// Must run before values.put so that num already holds the incremented counter.
			queryWebTbl(position+1);
			values.put("num", num);
			ContentResolver resolver = mContext.getContentResolver();
			String eng_name=mWebsite.get(position).getEng_name();
			MobclickAgent.onEvent(mContext,"webSiteClick_"+eng_name);
			// Rows are matched by display name, so every row with that name gets the same counter
			// value; count is the number of rows changed.
			int count = resolver
					.update(Web.CONTENT_URI,
							values,
							"name=?",
							new String[] { mWebsite.get(
									position).getName() });
			Log.i(TAG, "--------count-------" + count);
			StartIntent(eng_name,mWebsite.get(position).getSite());
		}

		/**
		 * Known eng_name values open a fixed app or the dialer, and any other value opens site as
		 * a URI with ACTION_VIEW. Every branch then removes the floating view and stops the
		 * service, whether or not the launch succeeded.
		 */
		public void StartIntent(String ename,String site) {
			Intent stopService = new Intent(mContext, FloatWindowService.class);
			switch (ename) {
			case "qq":
				// getLaunchIntentForPackage returns null when the package is not installed, so the
				// setAction call throws and control reaches the catch, which shows the
				// not-installed toast.
				try {
					PackageManager packageManager = mContext.getPackageManager();
					String packageName = "com.tencent.mobileqq";
					Intent intent = packageManager.getLaunchIntentForPackage(packageName);
					intent.setAction("android.intent.action.MAIN");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (Exception e) {
					Toast toast = Toast.makeText(mContext, "您未安装此应用，请到商城安装或到配置中修改应用快捷方式", Toast.LENGTH_LONG);
					toast.show();
				}
				FloatWindowManager.removeFloatView(mContext);
				mContext.stopService(stopService);
				break;
			case "xinlang":
				try {
					PackageManager packageManager = mContext.getPackageManager();
					String packageName = "com.sina.weibo";
					Intent intent = packageManager.getLaunchIntentForPackage(packageName);
					intent.setAction("android.intent.action.MAIN");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (Exception e) {
					Toast toast = Toast.makeText(mContext, "您未安装此应用，请到商城安装或到配置中修改应用快捷方式", Toast.LENGTH_LONG);
					toast.show();
				}
				FloatWindowManager.removeFloatView(mContext);
				mContext.stopService(stopService);
				break;
			case "weixin":
				try {
					PackageManager packageManager = mContext.getPackageManager();
					String packageName = "com.tencent.mm";
					Intent intent = packageManager.getLaunchIntentForPackage(packageName);
					intent.setAction("android.intent.action.MAIN");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (Exception e) {
					Toast toast = Toast.makeText(mContext, "您未安装此应用，请到商城安装或到配置中修改应用快捷方式", Toast.LENGTH_LONG);
					toast.show();
				}
				FloatWindowManager.removeFloatView(mContext);
				mContext.stopService(stopService);
				break;
			case "duanxin":
				try {
					// Tries the stock messaging conversation list first and falls back to the
					// package's launch intent if that component cannot be started, or says the app
					// is missing.
					ComponentName compoment = new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList");
					Intent it = new Intent();
					it.setComponent(compoment);
					it.setAction("android.intent.action.VIEW");
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					mContext.startActivity(it);
				} catch (Exception e) {
					PackageManager packageManager = mContext.getPackageManager();
					String packageName = "com.android.mms";
					Intent intent = packageManager.getLaunchIntentForPackage(packageName);
					// Here the null launch intent is checked explicitly, so the toast is shown
					// without relying on an exception.
					if (intent == null) {
						Toast.makeText(mContext, "您未安装此应用，请到商城安装或到配置中修改应用快捷方式", Toast.LENGTH_LONG).show();
					} else {
						intent.setAction("android.intent.action.MAIN");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}
				FloatWindowManager.removeFloatView(mContext);
				mContext.stopService(stopService);
				break;
			case "dianhua":
				// ACTION_DIAL with no data opens the dialer with an empty number.
				Intent mIntent = new Intent(Intent.ACTION_DIAL);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(mIntent);
				FloatWindowManager.removeFloatView(mContext);
				mContext.stopService(stopService);
				break;
			default:
				// A malformed or unhandled site only prints a stack trace; nothing is shown to the
				// user.
				try {
					Uri uri = Uri.parse(site);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
				FloatWindowManager.removeFloatView(mContext);
				mContext.stopService(stopService);
				break;
			}
		}

		/**
		 * Queries Web rows whose name equals the clicked entry's name, in _id order. num becomes
		 * the last row's num plus one, e.g. a stored "4" gives 5. The column is read as text and
		 * parsed, so a non-numeric value throws NumberFormatException.
		 */
		private void queryWebTbl(int posision) {
			Uri uri = Web.CONTENT_URI;
			String[] columns = new String[] { InitWeb._ID, InitWeb.TYPEID, InitWeb.NUM,
					InitWeb.NAME, InitWeb.ENG_NAME, InitWeb.site, InitWeb.PIC};
			ContentResolver resolver = mContext.getContentResolver(); // 实例化
			Cursor cursor = resolver.query(uri, // Uri
					columns, // 列名数组
					InitWeb.NAME + "=?", // 查询条件
					new String[] { mWebsite.get(position).getName()}, // 查询条件占位符的具体值
					InitWeb.DEFAULT_SORT_ORDER); // 排序
			// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped
			// and num is unchanged.
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				int num_d=Integer.parseInt(cursor.getString(cursor.getColumnIndex(InitWeb.NUM)));
				num=num_d+1;
				cursor.moveToNext();
			}
			// 判断游标实例是否存在
			if (cursor != null) {
				// 关闭游标
				cursor.close();
			}
		}
	}
}
