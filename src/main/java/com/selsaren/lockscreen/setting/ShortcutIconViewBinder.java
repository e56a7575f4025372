/*
 * Lets the shortcut app picker's SimpleAdapter show app icons, which arrive as Drawable values, in
 * its ImageView cells.
 */
package com.selsaren.lockscreen.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class ShortcutIconViewBinder implements SimpleAdapter.ViewBinder {
	final ShortcutsConfiguration configuration;
	
	ShortcutIconViewBinder(ShortcutsConfiguration context) {
		this.configuration = context;
	}

	@Override
	public boolean setViewValue(View view, Object data,
			String textRepresentation) {
		//判断是否为我们要处理的对象
        if (view instanceof ImageView && data instanceof Drawable) {
            // SimpleAdapter's own image binding accepts only a resource id or text, so Drawables
            // need this branch; returning false leaves the label view to the default binding.
            ImageView iv = (ImageView) view;
            iv.setImageDrawable((Drawable) data);
            return true;
        } else
        return false;
	}
}
