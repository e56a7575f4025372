package com.selsaren.easysearchtool.fast.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.selsaren.R;

/**
 * Loads the app's own icon off the main thread and puts it, with the loading message, into the
 * LoadingDialog.
 */
class IconLoadingTask extends AsyncTask<Void, Void, Drawable> {
    private final Context context;
    private final LoadingDialog dialog;

    IconLoadingTask(Context context, LoadingDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        // Loading the icon may read resources, so it is done off the main thread.
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    @Override
    protected void onPostExecute(Drawable icon) {
        // onPostExecute runs on the main thread, so the dialog's views can be changed here. The
        // icon and the message appear together.
        dialog.setIconDrawable(icon);
        dialog.setMessage(context.getString(R.string.loading_message));
    }
}
