/*
 * Lets a SimpleAdapter on the background configuration screen show Bitmap values in ImageView
 * cells, because SimpleAdapter's own image binding accepts only a resource id or text.
 */
package com.selsaren.lockscreen.setting;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

//绑定自定义ViewBinder适配器
class BackgroundBitmapViewBinder implements SimpleAdapter.ViewBinder {
	final ConfigureBackground background;
	
	BackgroundBitmapViewBinder(ConfigureBackground context) {
		this.background = context;
	}

	@Override
	public boolean setViewValue(View view, Object data,
			String textRepresentation) {
		// Returning true tells SimpleAdapter the cell is bound; returning false leaves any other
		// view or value type to the adapter's default binding.
		if (view instanceof ImageView && data instanceof Bitmap) {
			ImageView imageView = (ImageView) view;
			imageView.setImageBitmap((Bitmap) data);
			return true;
		}
		return false;
	}

}
