/*
 * Sets a FloatWindowView's background to either a random downloaded image or a user-chosen file,
 * reading the BackGroundPicture preferences into the view's shared prefs field.
 */
package com.selsaren.lockscreen.floatwindow;

import com.androidquery.AQuery;
import com.selsaren.R;

import java.io.File;

class LoadBackgroundTask implements Runnable{

		final FloatWindowView view;
		
		 LoadBackgroundTask(FloatWindowView floatWindowView){
			 this.view = floatWindowView;
		 }
		
        @Override
        public void run() {
        	view.prefs = view.context.getSharedPreferences("BackGroundPicture", view.context.MODE_PRIVATE);
            // Random mode is the default; the index covers 0 to 9, e.g. Math.random() of 0.73
            // gives bg7, so bg10 is never picked here.
            if (view.prefs.getBoolean("If_Random_Bg", true)) {
                // 获取程序保存背景的路径
                String appDir = view.context.getFilesDir().getAbsolutePath();
                // 生成随机数
                int i = (int) (0 + Math.random() * 10);
                // 生成文件并读取图片
                File bitmap = new File(appDir + File.separator
                        + "backgroundimage" + File.separator + "bg" + i);
                // 显示图片
				view.query.id(R.id.background).image(bitmap,
                        200);
            } else {
                // Needs Bg_File_Path whenever random mode is off: File rejects a null path with
                // NullPointerException.
                File imageFile = new File(view.prefs.getString(
                        "Bg_File_Path", null));
                view.query.id(R.id.background).image(
                        imageFile, 200);
            }
        }
        
}
