/*
 * Static package helpers: read an uninstalled APK's icon, read this app's version name and code,
 * and copy an installed package's APK to the external storage root.
 */
package com.selsaren.lockscreen.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.selsaren.easysearchtool.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description 应用包相关工具类
 */
public class PackageUtils {
	private static final String TAG = null;

	/**
     * 返回APK中的Icon图标
     * @param context
     * @param path Apk文件路径
     * @return
     */
    public static Drawable loadApkIcon(Context context, String path){
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        // A file that cannot be parsed as a package yields a null icon.
        if(info != null){
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing sourceDir at the archive lets loadIcon read the icon from the uninstalled
            // APK's resources.
            appInfo.sourceDir = path;
            icon = appInfo.loadIcon(pm);
        }
        return icon;
    }

	/**
	 * Get current version's name
	 * 
	 * @param context
	 * @return versionName
	 */
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// An empty string comes back if the package lookup fails; getVersionCode likewise falls
		// back to 0.
		String versionName = "";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Get current version's code
	 * 
	 * @param context
	 * @return int
	 */
	public static int getVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static void backupApk(String packageName, Activity act) throws IOException{
		// The backup lands at the external storage root as the package name plus .apk.
		String backup_apk_path = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
		String apk_path = null;
		try {
			ApplicationInfo apkInfo = act.getPackageManager().getApplicationInfo(packageName, 0);
			// If packageName is not installed apk_path stays null, and new File(null) below throws
			// NullPointerException.
			apk_path = apkInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		System.out.println(backup_apk_path);
		System.out.println(apk_path);
		
		File apk = new File(apk_path);// 源文件
		File backApk = new File(backup_apk_path + packageName
				+ ".apk");
		// Both branches log the same message before copying; an existing backup is overwritten
		// because FileOutputStream truncates it.
		if (!backApk.exists()) {
			backApk.createNewFile();
			Logger.debug(TAG, "文件备份成功！存放于"+backup_apk_path+"目录下");
		} else {
			Logger.debug(TAG, "文件备份成功！存放于"+backup_apk_path+"目录下");
		}
		FileInputStream fis = new FileInputStream(apk);
		FileOutputStream fos = new FileOutputStream(backApk);
		// Copies in 256 KB chunks; read returns -1 at end of file, which ends the loop.
		byte[] buf = new byte[256 * 1024];
		int temp;
		while ((temp = fis.read(buf)) > 0) {
			fos.write(buf, 0, temp);
		}
		fis.close();
		fos.flush();
		fos.close();

	}
}
