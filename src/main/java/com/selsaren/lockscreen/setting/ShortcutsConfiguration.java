/*
 * Screen for choosing which installed app each of three shortcut buttons opens. On creation it
 * reads the saved package names from the ShortcutName preferences and shows each app's icon, or a
 * bundled icon for a slot never set. Tapping a button builds a fresh app list and picker dialog
 * tagged with that button's number. ShortcutItemClickListener then updates the button and the
 * preference through the package-visible fields. The confirm button only finishes, since each
 * choice is already committed when it is picked.
 */
package com.selsaren.lockscreen.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selsaren.LockPattern.App;
import com.selsaren.R;
import com.selsaren.easysearchtool.fast.model.AppInfo;
import com.selsaren.easysearchtool.fast.model.AppInfoList;
import com.selsaren.easysearchtool.fast.pinyin.ResultStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortcutsConfiguration extends Activity implements View.OnClickListener{
	/**
	 * Package-visible so ShortcutItemClickListener can set their icons.
	 */
	ImageButton shortcutButton1;
	ImageButton shortcutButton2;
	ImageButton shortcutButton3;
	private Button confirmButton;
	private AppInfoList appInfoList;
	private List<AppInfo> appInfos;
	private ResultStore resultStore;
	private SimpleAdapter appAdapter;
	private View dialogView;
	/**
	 * Replaced on every shortcut tap; the item listener dismisses whichever picker is current.
	 */
	Dialog dialog;
	/**
	 * Keys Shortcut1Name to Shortcut3Name hold package names and are absent until a slot is
	 * chosen.
	 */
	SharedPreferences shortcutPrefs;
	/**
	 * Rows of the current picker, each with logo, name and packagename keys; rebuilt for every
	 * dialog.
	 */
	ArrayList<HashMap<String, Object>> appItems;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcutsconfiguration);
		
		shortcutButton1=(ImageButton) findViewById(R.id.button1);
		shortcutButton2=(ImageButton) findViewById(R.id.button2);
		shortcutButton3=(ImageButton) findViewById(R.id.button3);
		confirmButton=(Button) findViewById(R.id.bt_confirm);
		
		shortcutButton1.setOnClickListener(this);
		shortcutButton2.setOnClickListener(this);
		shortcutButton3.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		//调用创建快速启动软件的SharedPreferences
		shortcutPrefs=ShortcutsConfiguration.this.getApplicationContext().getSharedPreferences("ShortcutName", Context.MODE_PRIVATE);		
		//初始化三个快捷方式的应用名
		String shortcutName1=shortcutPrefs.getString("Shortcut1Name", null);
		String shortcutName2=shortcutPrefs.getString("Shortcut2Name", null);
		String shortcutName3=shortcutPrefs.getString("Shortcut3Name", null);
		
		//如果值为空，赋默认
		if(shortcutName1==null){
			// A null name means the slot was never configured, so a bundled default icon is shown.
			shortcutButton1.setImageDrawable(getResources().getDrawable(R.drawable.qq));
		}else{//否则根据包名去获得Drawable图标
			final PackageManager packageManager = getPackageManager();
			try {
				// A saved package that is no longer installed throws NameNotFoundException; the
				// button then keeps the image set by its layout.
				shortcutButton1.setImageDrawable(packageManager.getApplicationIcon(shortcutName1));
			} catch (final PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		if(shortcutName2==null){
			shortcutButton2.setImageDrawable(getResources().getDrawable(R.drawable.wechat));
		}else{//否则根据包名去获得Drawable图标
			final PackageManager packageManager = getPackageManager();
			try {
				shortcutButton2.setImageDrawable(packageManager.getApplicationIcon(shortcutName2));
			} catch (final PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		if(shortcutName3==null){
			shortcutButton3.setImageDrawable(getResources().getDrawable(R.drawable.sinaweibo));
		}else{//否则根据包名去获得Drawable图标
			final PackageManager packageManager = getPackageManager();
			try {
				shortcutButton3.setImageDrawable(packageManager.getApplicationIcon(shortcutName3));
			} catch (final PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.button1:
			// Each tap builds a new dialog and app list, and the number tells the item listener
			// which slot to fill.
			dialog=createDialog(1);
			dialog.show();
			break;
		case R.id.button2:
			dialog=createDialog(2);
			dialog.show();
			break;
		case R.id.button3:
			dialog=createDialog(3);
			dialog.show();
			break;
		case R.id.bt_confirm:
			// Nothing is saved here, because each choice is committed when it is picked.
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 创建软件选择对话框
	 * @param dialogMode 用于区分不同快速启动图标点击事件，然后分别配置
	 */
	private AlertDialog createDialog(int dialogMode) {
		// Must run first, since it sets dialogView, which setView reads below.
		setupAppList(dialogMode);
		return new AlertDialog.Builder(this)
				.setTitle("请选择要配置的软件")
				.setIcon(R.drawable.ic_launcher)
				.setView(dialogView)
				.setNegativeButton("取消", new ShortcutsDismissListener(this))
				.create();
	}	

	/**
	 * 建立软件列表
	 * @param dialogMode 同上
	 */
	private void setupAppList(final int dialogMode) {
		/** 创建ResultStore对象 */
		resultStore = new ResultStore(this);
		/** 通过ResultStore加载List<AppInfo>对象 */
		appInfos = resultStore.loadAppInfos();
		/** 创建appInfoList对象 */
		appInfoList = new AppInfoList(appInfos, App.getSearchComponent());
		// The sort applies to appInfoList, which rows are read from, while appInfos only supplies
		// the row count.
		appInfoList.setSortMode(AppInfoList.SortMode.MOST_USED);

		dialogView = LayoutInflater.from(this).inflate(R.layout.softwarelist, null);
		ListView listView = (ListView) dialogView.findViewById(R.id.softwareList);
		appItems = new ArrayList<HashMap<String,Object>>();
		// One row per loaded app, e.g. 40 apps give 40 maps, each with logo, name and packagename.
		for(int i=0;i<appInfos.size();i++){
			HashMap<String, Object> item=new HashMap<String, Object>();
			item.put("logo",appInfoList.get(i).getIcon());
			item.put("name",appInfoList.get(i).getLabel());
			item.put("packagename",appInfoList.get(i).getPackageName());
			appItems.add(item);
			System.out.println(appInfoList.get(i).getPackageName());
		}
		//从对应的布局文件中加载点击弹出列表的View,并利用SimpleAdapter加载数据
		appAdapter=new SimpleAdapter(this,appItems,R.layout.dialog_item,
				new String[]{"logo","name"}, new int[]{R.id.iv_shortcut_logo,R.id.tv_shortcut_name});
		// The adapter maps logo to the icon view and name to the label; packagename is kept only
		// for the click listener.
		listView.setAdapter(appAdapter);
		
		// The binder is needed because the logo values are Drawables.
		appAdapter.setViewBinder(new ShortcutIconViewBinder(this));    

		// The item listener reads appItems by position and uses this mode to pick the slot.
		listView.setOnItemClickListener(new ShortcutItemClickListener(this, dialogMode));
	}
	


	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to the analytics agent, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
