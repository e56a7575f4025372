/*
 * Shows a splash screen for five seconds while doing two jobs in the background before handing off
 * to the guide. On create, it loads the saved app list and, when that list is empty, runs
 * WelcomeLoadTask to build and store it. It also starts a thread that decodes eleven background
 * images from resources and writes each one as a JPEG file under the app's files directory.
 * WelcomeCountdown then opens GuideActivity and finishes this screen, whether or not either job is
 * done.
 */
package com.selsaren.welcome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.selsaren.R;
import com.selsaren.easysearchtool.fast.model.AppInfo;
import com.selsaren.easysearchtool.fast.pinyin.ResultStore;
import com.selsaren.lockscreen.setting.BackgroundResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class WelcomeActivity extends Activity {

    /**
     * Written by saveBitmap on the background thread each time a file is saved.
     */
    private String filesDirPath;
    private ResultStore appStore;
    private List<AppInfo> apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        appStore = new ResultStore(this);
        // The stored list decides whether the app scan below runs.
        apps = appStore.loadApps();
        // 预加载安装app
        if (apps.equals(Collections.EMPTY_LIST)) {
            // The scan runs only when nothing was stored, so later launches reuse the saved list
            // instead of scanning again.
            new WelcomeLoadTask(this, this).execute();
        }

        (new CacheBackgroundThread()).start();

        // 5000 ms in total with 1000 ms ticks; only onFinish acts, so the splash lasts five
        // seconds.
        new WelcomeCountdown(this, 5000, 1000).start();
    }

    /**
     * Copies the built-in backgrounds to files off the UI thread, so decoding and compressing do
     * not block the splash.
     */
    class CacheBackgroundThread extends Thread {

        private Bitmap bitmap;

        public void run() {
            // Indexes 0 to 10 are read, so BackgroundResources.ids must hold at least 11 entries.
            // Each image is saved as bg followed by its index, bg0 to bg10.
            for (int i = 0; i < 11; ++i) {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        BackgroundResources.ids[i]);
                try {
                    // An IOException on one file is printed and the loop moves on to the next
                    // image.
                    saveBitmap("bg" + i, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes a bitmap as a JPEG at quality 100 to backgroundimage/<bitName> inside the app's files
     * directory. A null bitmap writes nothing.
     */
    public void saveBitmap(String bitName, Bitmap mBitmap) throws IOException {
        if (mBitmap != null) {
            filesDirPath =
                    getApplicationContext().getFilesDir().getAbsolutePath();

            // 检查文件夹是否存在
            File mDir =
                    new File(filesDirPath + File.separator
                            + "backgroundimage");
            File mFile;
            // The folder is created on first use, so later calls write straight into it.
            if (!mDir.exists()) {

                mDir.mkdir();

            }

            mFile =
                    new File(filesDirPath + File.separator
                            + "backgroundimage" + File.separator + bitName);

            // An existing file with the same name is reused, and the stream below overwrites its
            // contents.
            mFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(mFile);
            try {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                fOut.flush();
            } finally {
                // The stream is closed in finally, so the file handle is released even if compress
                // or flush throws.
                fOut.close();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
