package com.ralvarex.versionupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Compares the server's versionCode with the installed app and asks the user. It downloads the APK
 * to external storage and opens it with the installer. DownloadTask uses its fields from a worker
 * thread.
 */
public class UpdateManager2 {
    static final int MSG_PROGRESS = 1;
    static final int MSG_INSTALL = 2;

    int progress;
    /**
     * DownloadTask checks this after each chunk, and true ends the loop once that chunk is
     * written.
     */
    public boolean cancelled;

    /**
     * These defaults only take effect through the one-argument constructor.
     */
    private String serverUrl = "https://updates.example/ForULock/";
    private String versionPath = "ExampleLockScreen.json";
    private String apkName = "ForULock.apk";
    private String saveDir = "ExampleLockScreen/";
    private String packageName = "com.selsaren";
    private Context context;

    public String downloadUrl;
    public String savePath;
    public String saveFilePath;

    private int newVersionCode;
    private String newVersionName;
    private int archiveVersionCode;
    Handler handler;
    private Dialog dialog;
    private Runnable downloadTask;
    private Thread downloadThread;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    private Dialog secondaryDialog;
    private static final String TAG = "UpdateManage";

    public UpdateManager2(Context context, String serverUrl, String versionPath, String apkName, String saveDir,
            String packageName) {
        this.downloadUrl = this.serverUrl + this.apkName;
        this.savePath = "/sdcard/" + this.saveDir;
        this.saveFilePath = savePath + this.apkName;
        this.cancelled = false;
        this.handler = new UpdateHandler(this);
        this.downloadTask = new DownloadTask(this);
        System.out.println("构造函数。。。。");
        this.context = context;
        this.serverUrl = serverUrl;
        this.apkName = apkName;
        this.versionPath = versionPath;
        this.saveDir = saveDir;
        this.packageName = packageName;
        this.downloadUrl = this.serverUrl + this.apkName;
        this.savePath = Environment.getExternalStorageDirectory() + "/" + this.saveDir;
        this.saveFilePath = this.savePath + this.apkName;
        System.out.println("apkUrl》》" + this.downloadUrl);
        System.out.println("savePath》》" + this.savePath);
        System.out.println("saveFileName》》" + this.saveFilePath);
    }

    /**
     * Uses the field defaults and the fixed /sdcard/ prefix rather than the external storage
     * directory.
     */
    public UpdateManager2(Context context) {
        this.downloadUrl = serverUrl + apkName;
        this.savePath = "/sdcard/" + saveDir;
        this.saveFilePath = this.savePath + this.apkName;
        this.cancelled = false;
        this.handler = new UpdateHandler(this);
        this.downloadTask = new DownloadTask(this);
        this.context = context;
    }

    public void checkUpdate() {
        checkAndPrompt();
    }

    /**
     * Expects a JSON array whose first object has verCode and verName. It returns -1 on a network
     * or parse failure. An empty array returns the last newVersionCode, which is 0 before any
     * success.
     */
    public int fetchRemoteVersionCode() {
        int verCode = -1;
        try {
            String url = serverUrl + versionPath;
            String respText = UrlFetcher.fetchText(url);
            JSONArray array = new JSONArray(respText);
            if (array.length() > 0) {
                JSONObject obj = array.getJSONObject(0);
                try {
                    // getString also accepts a JSON number. Non-numeric text resets both fields
                    // and returns -1.
                    newVersionCode = Integer.parseInt(obj.getString("verCode"));
                    newVersionName = obj.getString("verName");
                } catch (Exception e) {
                    newVersionCode = -1;
                    newVersionName = "";
                    return verCode;
                }
            }
        } catch (Exception e) {
            System.out.println("访问服务器失败");
            e.printStackTrace();
            return verCode;
        }

        System.out.println("newVerCode=" + newVersionCode + ",newVerName=" + newVersionName);
        verCode = newVersionCode;
        return verCode;
    }

    /**
       * 获取SdCard下Apk versionCode
       */
    public int getArchiveVersionCode(Context ctx) {
        // Returns the versionCode read from the saved APK, or 1 when no readable package is there.
        // On an exception the previous value is returned.
        try {
            String filePath = Environment.getExternalStorageDirectory() + File.separator + saveDir + File.separator
                    + apkName;
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

            if (info != null) {
                //如果获取的信息不为空
                archiveVersionCode = info.versionCode;
            } else {
                //如果信息为空，则说明SD卡下没有该应用程序Apk文件，versionCode赋值为1
                archiveVersionCode = 1;
                System.out.println("未读到SD卡下apk版本号");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return archiveVersionCode;
    }

    /**
       * 获取当前已安装应用版本号
       */
    public int getInstalledVersionCode(Context ctx) {
        // Stays -1 when packageName is not installed.
        int verCode = -1;
        try {
            verCode = ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verCode;
    }

    /**
       * 获取当前已安装应用版本名
       */
    public String getInstalledVersionName(Context ctx) {
        // Stays empty when packageName is not installed.
        String verName = "";
        try {
            verName = ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verName;
    }

    /**
     * Shows nothing when the fetch returns -1. An archive code above 1 selects the plain
     * listeners, otherwise the Secondary ones. Either way the prompt needs the server code to
     * exceed the installed code.
     */
    private void checkAndPrompt() {
        int newVerCode = fetchRemoteVersionCode();
        if (!(newVerCode == -1)) {
            getArchiveVersionCode(context);
            System.out.println("newVerCode,,,," + newVersionCode);
            System.out.println("SDVerCode,,,," + archiveVersionCode);
            System.out.println("getVerCode(mContext),,,," + getInstalledVersionCode(context));
            // Example: archive 5, server 7 and installed 6 show the prompt, while server 6 shows
            // the up-to-date toast.
            if (archiveVersionCode > 1) {
                //sd卡下有该应用程序安装包   
                if (newVersionCode <= getInstalledVersionCode(context))
                //新安装包版本号<=已安装应用版本号  
                {
                    Toast.makeText(context, "您使用的版本为最新版，无更新！", Toast.LENGTH_LONG).show();
                } else {
                    int verCode = getInstalledVersionCode(context);
                    String verName = getInstalledVersionName(context);
                    StringBuffer sb = new StringBuffer();
                    sb.append("当前版本:");
                    sb.append(verName);
                    sb.append(", 发现新版本:");
                    sb.append(newVersionName);
                    sb.append(", 是否更新?");

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("软件版本更新");
                    builder.setMessage(sb.toString());
                    builder.setPositiveButton("下载", new ConfirmDownloadListener(this));
                    builder.setNegativeButton("以后再说", new CancelUpdateListener(this));

                    dialog = builder.create();
                    dialog.show();

                }
                return;
            } else {
                //sd卡下没有安装包      
                if (newVersionCode > getInstalledVersionCode(context)) {
                    // 服务器版本比已安装应用版本高      
                    String verName = getInstalledVersionName(context);
                    StringBuffer sb = new StringBuffer();
                    sb.append("当前版本:");
                    sb.append(verName);
                    sb.append(", 发现新版本:");
                    sb.append(newVersionName);
                    sb.append(", 是否更新?");

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("软件版本更新");
                    builder.setMessage(sb.toString());
                    builder.setPositiveButton("下载", new ConfirmDownloadSecondaryListener(this));
                    builder.setNegativeButton("以后再说", new CancelUpdateSecondaryListener(this));

                    dialog = builder.create();
                    dialog.show();

                } else {
                    //提示已是最新版本    
                    Toast.makeText(context, "您使用的版本为最新版，无更新！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Must run on the UI thread because it shows the dialog. Each call starts a new thread that
     * shares the one DownloadTask.
     */
    final void startDownload() {
        System.out.println("ffffffffffffffffff");
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.show();
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
        System.out.println("ggggggggggggggggggg");
    }

    public void installApk() {
        File apkfile = new File(saveFilePath);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);

    }
}
