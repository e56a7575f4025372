/*
 * Activity shown as a dialog while the app list loads. onCreate looks up the icon, message and
 * progress views, then starts an IconLoadingTask and an AppListLoader, both given this activity.
 * The public setters and getProgressBar let those workers update the display, so they work only
 * after onCreate has found the views.
 */
package com.selsaren.easysearchtool.fast.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.easysearchtool.data.loader.AppListLoader;

/**
 * Activity shown as a loading dialog.
 */
public class LoadingDialog extends Activity {
  private ImageView iconView;
  private TextView messageView;
  private ProgressBar progressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.loading_dialog);
    iconView = (ImageView) findViewById(R.id.imageView);
    messageView = (TextView) findViewById(R.id.textView);
    progressBar = (ProgressBar) findViewById(R.id.progress);

    setTitle(getString(R.string.loadingDialogTitle));
    
    // Touches outside the window do not finish the activity.
    setFinishOnTouchOutside(false);
    
    new IconLoadingTask(this, this).execute();

    resizeWindow();

    new AppListLoader(this).load();
  }

  private void resizeWindow() {
    WindowManager.LayoutParams attrs = getWindow().getAttributes();
    // The width is three quarters of the display width, for example 480 pixels on a 640-pixel
    // display.
    attrs.width = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
    getWindow().setAttributes(attrs);
  }

  public void setIconDrawable(Drawable icon) {
    iconView.setImageDrawable(icon);
  }

  public void setMessage(String string) {
    messageView.setText(string);
  }

  public ProgressBar getProgressBar() {
    return progressBar;
  }
}
