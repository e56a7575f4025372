package com.selsaren.easysearchtool.fast.pinyin;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.selsaren.easysearchtool.fast.model.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored app list: one line per app (package, activity, launch count, label) in a private
 * file. Icons are taken from the PackageManager on loading; apps no longer installed are left out.
 */
public class ResultStore {
	private static final String FILE_NAME = "apps.txt";
	private final Context context;

	public ResultStore(Context context) {
		this.context = context;
	}

	private File file() {
		return new File(context.getFilesDir(), FILE_NAME);
	}

	/** The stored apps; an empty list when nothing is stored yet. */
	public List<AppInfo> loadApps() {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		// With no file the result is an empty list, and SearchActivity takes that as the cue to
		// read the apps.
		if (!file().exists()) {
			return apps;
		}
		PackageManager pm = context.getPackageManager();
		try {
			// The file is both read and written as UTF-8, so Chinese labels and umlauts survive a
			// round trip.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file()), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// The limit of 4 keeps any tabs inside the label, the last field, in parts[3].
					String[] parts = line.split("\t", 4);
					if (parts.length < 4) {
						continue;
					}
					try {
						// A count that is not a number throws NumberFormatException, which is not
						// caught here. getActivityIcon throws NameNotFoundException when the
						// activity no longer exists, and that app is skipped.
						apps.add(new AppInfo(parts[0], parts[1], parts[3],
								pm.getActivityIcon(new ComponentName(parts[0], parts[1])), Integer.parseInt(parts[2])));
					} catch (PackageManager.NameNotFoundException e) {
						// uninstalled since the list was stored
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// If a read error occurs, the apps read before it are still returned.
			e.printStackTrace();
		}
		return apps;
	}

	public List<AppInfo> loadAppInfos() {
		return loadApps();
	}

	public void saveApps(List<AppInfo> apps) {
		try {
			// FileOutputStream truncates the file, so every save rewrites the whole list.
			Writer writer = new OutputStreamWriter(new FileOutputStream(file()), "UTF-8");
			try {
				for (AppInfo app : apps) {
					// Newlines are replaced so that every app stays on a single line. Tabs are
					// kept, since the label is the last field.
					writer.write(app.getPackageName() + "\t" + app.getClassName() + "\t" + app.getLaunchCount() + "\t"
							+ app.getLabel().replace('\n', ' ') + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
