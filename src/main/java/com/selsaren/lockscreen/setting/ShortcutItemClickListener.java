/*
 * Applies an app chosen in the shortcut picker. It closes the picker, shows the chosen app's icon
 * on the shortcut button that opened the picker, and saves the app's package name. The mode given
 * at construction, 1 to 3, selects both the button and the preference key.
 */
package com.selsaren.lockscreen.setting;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

class ShortcutItemClickListener implements AdapterView.OnItemClickListener{
	final ShortcutsConfiguration configuration;
	/**
	 * 1, 2 or 3 for the first to third shortcut; any other value only closes the dialog.
	 */
	private final int dialogMode;
			
	ShortcutItemClickListener(ShortcutsConfiguration context, int num) {
		this.configuration = context;
		this.dialogMode = num;
	}
	

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
		// The dialog field holds the picker most recently created by ShortcutsConfiguration.
		configuration.dialog.dismiss();
		configuration.dialog.cancel();
		
		final PackageManager packageManager = configuration.getPackageManager();
		try {
			// The position indexes appItems, which backs the tapped list; e.g. mode 2 at position
			// 0 stores the first row's package under Shortcut2Name.
			if(dialogMode==1){
				configuration.shortcutButton1.setImageDrawable(packageManager.getApplicationIcon((String) configuration.appItems.get(position).get("packagename")));
				//将用户选中的软件包名以键值对存入shortcutPrefs
				configuration.shortcutPrefs.edit().putString("Shortcut1Name",configuration.appItems.get(position).get("packagename").toString()).commit();
			}
			if(dialogMode==2){
				configuration.shortcutButton2.setImageDrawable(packageManager.getApplicationIcon((String) configuration.appItems.get(position).get("packagename")));
				//将用户选中的软件包名以键值对存入shortcutPrefs
				configuration.shortcutPrefs.edit().putString("Shortcut2Name",configuration.appItems.get(position).get("packagename").toString()).commit();
			}
			if(dialogMode==3){
				configuration.shortcutButton3.setImageDrawable(packageManager.getApplicationIcon((String) configuration.appItems.get(position).get("packagename")));
				//将用户选中的软件包名以键值对存入shortcutPrefs
				configuration.shortcutPrefs.edit().putString("Shortcut3Name",configuration.appItems.get(position).get("packagename").toString()).commit();
			}
		} catch (final PackageManager.NameNotFoundException ex) {
			// If the package is gone, getApplicationIcon throws before the commit, so neither the
			// icon nor the preference changes.
			ex.printStackTrace();
		}
	}
}
