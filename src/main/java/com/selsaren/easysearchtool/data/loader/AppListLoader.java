package com.selsaren.easysearchtool.data.loader;

import com.selsaren.easysearchtool.fast.background.AppLoadTask;
import com.selsaren.easysearchtool.fast.model.AppInfo;
import com.selsaren.easysearchtool.fast.pinyin.ResultStore;
import com.selsaren.easysearchtool.fast.ui.LoadingDialog;

/**
 * Loads the app list behind the LoadingDialog: the progress bar counts the apps read, the message
 * names the last one; at the end the list is stored and the dialog closes.
 */
public class AppListLoader {
	private final LoadingDialog dialog;

	public AppListLoader(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	public void load() {
		// The bar's maximum is the number of launchable activities at this moment. The task runs
		// its own query of the same activities, so the two counts normally agree.
		dialog.getProgressBar().setMax(AppLoadTask.launchableActivities(dialog).size());
		dialog.getProgressBar().setProgress(0);
		new LoaderTask().execute();
	}

	private class LoaderTask extends AppLoadTask {
		LoaderTask() {
			super(dialog);
		}

		@Override
		protected void onProgressUpdate(AppInfo... values) {
			// Each publishProgress call carries one app, so the bar moves by one and the message
			// shows that app's label.
			dialog.getProgressBar().incrementProgressBy(values.length);
			dialog.setMessage(values[values.length - 1].getLabel());
		}

		@Override
		protected void onPostExecute(Void result) {
			// The list is saved first. Then super hands it to App.appListener, and only after that
			// does the dialog close.
			new ResultStore(dialog.getApplicationContext()).saveApps(appList);
			super.onPostExecute(result);
			dialog.finish();
		}
	}
}
