package com.selsaren.easysearchtool.fast.background;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.selsaren.LockPattern.App;
import com.selsaren.easysearchtool.fast.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every launchable activity into appList, publishing each app as it is read, and hands the
 * finished list to App.appListener.
 */
public class AppLoadTask extends AsyncTask<Void, AppInfo, Void> {
	protected final Context context;
	protected List<AppInfo> appList = new ArrayList<AppInfo>();

	public AppLoadTask(Context context) {
		this.context = context;
	}

	/**
	 * Activities with ACTION_MAIN and CATEGORY_LAUNCHER are the entries a launcher shows. An app
	 * with several such activities gives several entries.
	 */
	public static List<ResolveInfo> launchableActivities(Context context) {
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		return context.getPackageManager().queryIntentActivities(main, 0);
	}

	@Override
	protected Void doInBackground(Void... params) {
		PackageManager pm = context.getPackageManager();
		for (ResolveInfo info : launchableActivities(context)) {
			// Every app starts with a launch count of 0. The label, the icon and the pinyin forms
			// are all built here on the background thread.
			AppInfo app = new AppInfo(info.activityInfo.packageName, info.activityInfo.name,
					info.loadLabel(pm).toString(), info.loadIcon(pm), 0);
			appList.add(app);
			// AsyncTask delivers each published app to onProgressUpdate on the main thread. This
			// class ignores it; subclasses such as AppListLoader's task override it.
			publishProgress(app);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(AppInfo... values) {
	}

	@Override
	protected void onPostExecute(Void result) {
		// If no listener is registered, the list is not handed on. It remains in appList for
		// subclasses.
		if (App.appListener != null) {
			App.appListener.onAppListLoaded(appList);
		}
	}
}
