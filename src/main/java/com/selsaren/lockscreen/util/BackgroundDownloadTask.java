/*
 * Downloads one background image from the URL given as the first parameter, decodes it off the
 * main thread, then on the main thread saves it as JPEG under files/backgroundimage with the name
 * from background_name. It keeps state in the BackGroundPicture preferences: ifbgdownloaded, the
 * next file name, which cycles through bg0 to bg10, and the next resource name, which only grows.
 */
package com.selsaren.lockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BackgroundDownloadTask extends AsyncTask {

	private Context context;
	private String saveDir;
	private SharedPreferences prefs;
	
	public BackgroundDownloadTask(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("BackGroundPicture", context.MODE_PRIVATE);
	}
	@Override
	protected Object doInBackground(Object... params) {
		return downloadBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onBitmapDownloaded((Bitmap)result);
	}

	protected Bitmap downloadBitmap(String... params) {
		InputStream is = null;
		Bitmap bitmap = null;
		URL url = null;
		try {
			System.out.println("下载线程运行中");
			url = new URL(params[0]);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// On a network failure the resource name is reset to bg0 and ifbgdownloaded is set;
			// onPostExecute still advances it afterwards, so it ends as bg1.
			e.printStackTrace();
			//下载失败时把资源名重置为“bg0”，并标记为已下载
			prefs.edit().putString("background_resource_name", "bg0").commit();
			prefs.edit().putBoolean("ifbgdownloaded", true).commit();
		}
		return bitmap;
	}

	protected void onBitmapDownloaded(Bitmap bitmap) {
		//通过设定的标志名找到正确的文件名
		String bgName = prefs.getString("background_name",null);
		if(bgName == null){
			bgName = "bg0";
		}
		//保存大图片
		try {
			// A null bitmap returns from saveBitmap without error, so ifbgdownloaded is set and
			// both names advance even after a failed download.
			saveBitmap(bgName, bitmap);
			//储存成功后改标志位，以防重覆下载
			prefs.edit().putBoolean("ifbgdownloaded", true).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// bg10 gives 11, which wraps to 0; bg4 gives 5.
		int nextNameIndex = Integer.parseInt(bgName.substring(2))+1;
		if(nextNameIndex>10){
			nextNameIndex = 0;
		}
		//标记下一个应该取的名字
		prefs.edit().putString("background_name", "bg"+nextNameIndex).commit();
		//这个则标记下一个下载应该是哪个
		String resourceName = prefs.getString("background_resource_name", null);
		// Has no wrap and needs background_resource_name to be set, as BackgroundManager or the
		// failure path does; bg3 becomes bg4.
		int index = Integer.parseInt(resourceName.substring(2))+1;
		//设定下一次下载的资源名
		prefs.edit().putString("background_resource_name", "bg"+index).commit();
	}
	
	/**
	 * 储存图片到本地目录
	 * 
	 * @param fileName
	 * @param bmp
	 * @throws IOException
	 */
	public void saveBitmap(String fileName, Bitmap bmp) throws IOException {
		if (bmp == null) {
			return;
		}
		FileOutputStream fos = null;
		// 保存的路径
		saveDir = getBackgroundDir();
		// 创建报存目录
		File dir = new File(saveDir);
		if (!dir.exists()) {
			// One level is enough because getFilesDir already exists.
			dir.mkdir();
		}
		// 保存的文件对象
		File file = new File(saveDir + File.separator + fileName);
		System.out.println("保存路径：" + saveDir + File.separator + fileName);
		file.createNewFile();
		// 保存图片
		fos = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		// 刷新图片路径流
		fos.flush();
		// 关闭流
		fos.close();
	}

	private String getBackgroundDir() {
		return context.getFilesDir().getAbsolutePath() + File.separator
				+ "backgroundimage";
	}
}
