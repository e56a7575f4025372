package com.ralvarex.versionupdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.selsaren.lockscreen.util.ServerAddress;

/**
 * Runs on the thread from startDownload. It streams the APK to saveFilePath in 1 KB reads and
 * checks cancelled after each chunk is written.
 */
class DownloadTask implements Runnable {
    final UpdateManager2 manager;

    DownloadTask(UpdateManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhh");
        try {
            URL url = new URL(ServerAddress.of(manager.downloadUrl));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Identity encoding keeps the body uncompressed, so the content length counts the same
            // bytes that read() returns.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            manager.progressDialog.setMax(length);
            File file = new File(manager.savePath);
            if (!file.exists()) {
                // mkdir creates only the last directory, so the parent of savePath must already
                // exist.
                file.mkdir();
            }
            File apkFile = new File(manager.saveFilePath);
            FileOutputStream fos = new FileOutputStream(apkFile);
            int count = 0;
            byte buf[] = new byte[1024];
            do {
                int numread = is.read(buf);
                count += numread;
                // Progress is counted in bytes against the max taken from the content length.
                manager.progressDialog.setProgress(count);
                //更新进度      
                if (numread <= 0) {
                    //下载完成    
                    //安装 apk文件    
                    manager.handler.sendEmptyMessage(UpdateManager2.MSG_INSTALL);
                    // The install message is queued before the progress dialog closes, and
                    // installApk then runs on the handler's thread.
                    manager.progressDialog.dismiss();
                    break;
                }
                fos.write(buf, 0, numread);
            } while (!manager.cancelled);
            //已取消时退出循环  
            System.out.println("jjjjjjjjjjjjjjjjjjjjj");
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            manager.progressDialog.dismiss();
            // The partial APK is deleted so a later archive version check does not read it.
            new File(manager.saveFilePath).delete();
        }
    }
}
