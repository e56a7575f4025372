/*
 * Runs the launch sequence: a one-time default data load, push and analytics setup, seeding of the
 * push message database on first install, and then either the first-install copy or a jump to the
 * settings screen. onCreate shows a non-cancelable progress dialog and posts startDelayTask 200 ms
 * later. On first install, startLoading copies the bundled website images and website database on
 * two threads joined by a two-party CyclicBarrier, whose WelcomeStartTask opens WelcomeActivity
 * once both copies finish; otherwise it opens Setting and finishes. The firstInstall flag in the
 * loadingActivity preferences drives these branches, and onDestroy clears it after a first-install
 * run.
 */
package com.selsaren.lockscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.selsaren.R;
import com.selsaren.SearchFramework.b.NewsFetcher;
import com.selsaren.lockscreen.util.DefaultDataLoader;
import com.selsaren.lockscreen.setting.Setting;
import com.selsaren.pushmsg.MessageDao;
import com.selsaren.pushmsg.MeetingFetcher;
import com.selsaren.welcome.WelcomeActivity;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * 
 * <p>校务锁屏加载界面</p>
 * 此界面主要完成，判断应用程序是否第一次运行，如果是第一次进入，则显示welcome界面；
 * 否则，则显示setting首选项界面
 * 在第一次安装运行此应用程序的时候，拷贝软件需要的网址图标到内部存储的image/websites文件夹下，
 * 拷贝网址数据库到内部存储的website文件夹下
 */
public class LoadingActivity extends Activity {
	
	protected static final String prefsName = "loadingactivity";
	/** 加载网址等信息进度框 */
	private static ProgressDialog progressDialog; 
	/**
	 * Used by copyWebsiteImages across loop iterations; each file reassigns both streams before
	 * copying.
	 */
	private InputStream inputStream;	
	private FileOutputStream outputStream;
	/**
	 * Set by startLoading and read by onDestroy to decide whether to clear the firstInstall
	 * preference.
	 */
	private boolean firstInstallFlag;
	private static final int defaultIndex = 0;
	/**
	 * Created at the end of onCreate; startLoading uses it to activate the lock screen on first
	 * install.
	 */
	private LockScreenHelper lockscreenManager;
	/**
	 * Set by copyWebsiteDb to the website folder under the app's files directory.
	 */
	private String websiteDir=null;
	private final String dbFileName="website.db";
	
	Handler handler =  new LoadingHandler(this);
	
	/**
	 * Posted from onCreate with a 200 ms delay.
	 */
	public Runnable startDelayTask = new LoadingStartTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//保证只读一次
		boolean update = getLoadingPrefs().getBoolean("update", true);
		if(update){
			DefaultDataLoader.load(getApplicationContext());
			SharedPreferences loadingPrefs = getLoadingPrefs();
			// Setting firstInstall to true here makes this launch take the first-install branches
			// below and in startLoading; commit writes synchronously, so the flag is in place
			// before those reads.
			loadingPrefs.edit().putBoolean("firstInstall", true).commit();
			loadingPrefs.edit().putBoolean("update", false).commit();
		}
		// start progressDialog
		progressDialog = ProgressDialog.show(this, 
				getResources().getString(R.string.loading_title),
				getResources().getString(R.string.loading_message),
				true, false);
		progressDialog.setCancelable(false);
		// The delay lets the dialog appear before startDelayTask runs.
		handler.postDelayed(startDelayTask, 200);
		
		// 友盟SDK初始化设置
		com.umeng.analytics.MobclickAgent.setDebugMode(true);
		com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
		com.umeng.analytics.MobclickAgent.updateOnlineConfig(getBaseContext());
		
		// 初始化友盟推送服务
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// 根据设置中的推送参数进行开启或关闭推送,默认设置开启
		boolean isOpenMsgPush = this.getSharedPreferences("com.selsaren_preferences", 0)
				.getBoolean("message_push", true);
		// Push stays on unless message_push has been set to false in the settings preferences.
		if (isOpenMsgPush)
			mPushAgent.enable();
		else
			mPushAgent.disable();
		
		/** 第一次加载应用程序读取消息和新闻 */
		boolean isFirstLoad = this.getSharedPreferences("loadingActivity", Context.MODE_PRIVATE).
				getBoolean("firstInstall", true);
		// Reads the same firstInstall key that the update block may have just set, so a launch
		// that loads the default data also seeds the messages.
		if (isFirstLoad) { // 第一次加载应用程序,获取推送消息并创建消息数据库
			SQLiteDatabase db = this.openOrCreateDatabase("pushmsg_data.db", Context.MODE_PRIVATE, null);
			// Dropping the table first lets CREATE TABLE succeed when a message table is already
			// present.
			db.execSQL("DROP TABLE IF EXISTS message"); // 删除旧表
			db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "msg_id INT(10), alias TEXT, message TEXT,type TEXT,time TEXT,title TEXT,setime TEXT"
					+ ",url TEXT,act TEXT,image TEXT,address TEXT,addressname TEXT,corp TEXT,isfollow TEXT"
					+ ",isreminded TEXT)");
			MessageDao messDao = new MessageDao(db);
			// Seeds five built-in messages with msg_id 1 to 5, all from ADMIN.
			messDao.insert(1, "ADMIN", "1.新增公众版和校园版 \n2.新增自定义锁屏日程、安排一目了然\n3.公众版提供最新新闻头条\n4.校园版提供最新实习兼职信息" +
					"\n5.新增多个城市带动推送信息\n6.新增桌面T9图标,应用搜索更快一步", "TEXT", "2014.12.16 18:00:00", "我们更新啦!", 
					"2020-01-01 08:00", "http://www.lockscreen.example/", "null", "null", "null", "null", "null", 1, 0);
			messDao.insert(2, "ADMIN", "点击右上角小加号可以自定义添加日程提醒哦!", "TEXT", "2014.12.16 18:00:00", "试试点击右上角", 
					"2020-01-01 08:00", "http://www.lockscreen.example/", "null", "null", "null", "null", "null", 1, 0);
			messDao.insert(3, "ADMIN", "在锁屏界面中部从屏幕右侧向左滑动,会弹出待选信息列表,可打开后点击左下角收藏该信息,您感兴趣的信息将被收藏在锁屏界面右上区域"
					, "TEXT", "2014.12.16 18:00:00", "左滑查看精品信息", "2020-01-01 08:00", "http://www.lockscreen.example/", "null", "null", "null", "null", "null", 1, 0);
			messDao.insert(4, "ADMIN", "这里您将显示您收藏的信息,主界面长按删除收藏,快点分享给好友试试看", "TEXT", "2014.12.16 18:00:00", "点击这里试试看", 
					"2020-01-01 08:00", "http://www.lockscreen.example/", "null", "null", "null", "null", "null", 1, 0);
			messDao.insert(5, "ADMIN", "招聘校园代理，可赞助学生社团活动，联系QQ：12345678，团队：示例工作室", "TEXT", "2014.12.16 18:00:00", "[聘]最懂锁屏 校园代理", 
					"2020-01-01 08:00", "http://www.lockscreen.example/", "null", "null", "null", "null", "null", 1, 0);
			// Turns auto refresh on and stamps the current time as lastime before the fetcher
			// starts.
			SharedPreferences freshed = getSharedPreferences("pushmsg", Context.MODE_PRIVATE);
			Editor ed = freshed.edit();
			ed.putBoolean("Auto-fresh", true);
			ed.putLong("lastime", System.currentTimeMillis());
			ed.commit();
			SharedPreferences settingPrefs = getSharedPreferences("com.selsaren_preferences", 0);
			// MeetingFetcher receives a new editor on the same pushmsg preferences, not the
			// already committed ed.
			MeetingFetcher mc = new MeetingFetcher(null, db, freshed.edit(), settingPrefs);
			mc.startRefresh();
			Editor edit = this.getSharedPreferences("NewsState", Context.MODE_PRIVATE).edit();
			// Channels 0 and 1 start enabled and channels 2 through 8 start disabled, nine keys in
			// all.
			for (int i=0; i<2; i++) 
				edit.putBoolean("channel_" + i, true);
			for (int i=2;i<9;i++) 
				edit.putBoolean("channel_" + i, false);
			edit.commit();
			NewsFetcher nf = new NewsFetcher(this);
			nf.fetchNews();
		}
		// startLoading reads this field, so it has to be set before startLoading is called.
		lockscreenManager=new LockScreenHelper(this.getApplicationContext());
	}
	
	/**
	 * 
	 * <p>加载过程，包括:拷贝网址数据库,从程序拷贝网址图标</p>
	 *
	 */
	public void startLoading(){	
		// Stored in a field so onDestroy knows this run took the first-install path.
		firstInstallFlag = readFirstInstall();
		if (firstInstallFlag) {
			// start loading activity
			CyclicBarrier barrier = new CyclicBarrier(2, new WelcomeStartTask());			
			WebsiteImageCopyThread contentLoadThread = new WebsiteImageCopyThread(barrier);
			WebsiteDbCopyThread dbCopyThread = new WebsiteDbCopyThread(barrier);
			contentLoadThread.start();
			dbCopyThread.start();	
			// The service starts at once, without waiting for the copies.
			startService(new Intent(this, LockscreenService.class));
			// Activation is requested only when the helper reports it is not already active.
			if(!lockscreenManager.isActivated())
			    lockscreenManager.activate();
		} else { // 非第一次加载,则进入 setting 界面,程序可从图标进入
			// Later launches skip the copies and go straight to Setting; finish removes this
			// screen from the back stack.
			Intent intent = new Intent();  
			intent.setClass(this, Setting.class);  
			startActivity(intent);
			startService(new Intent(this, LockscreenService.class));
			finish();
		}
	}
	
	/**
	 * 
	 * <p>消除进度条</p>
	 */
	public static void dismissProgress(){
		// The null check is needed because onStop clears the field.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 
	 * <p>获取loadingActivity的偏好设置</p>
	 * @return SharedPreferences
	 */
	public SharedPreferences getLoadingPrefs(){
		// This is the same loadingActivity file that holds the firstInstall and update keys.
		return getSharedPreferences("loadingActivity", 
				Context.MODE_PRIVATE);
	}
	
	/**
	 * 
	 * <p>设置软件第一次加载的参数</p>
	 *
	 * @param isFirstFlag
	 */
	public void setFirstInstall(Boolean isFirstFlag){
		SharedPreferences config = this.getLoadingPrefs();
		SharedPreferences.Editor editor = config.edit();
		try {
			editor.putBoolean("firstInstall", isFirstFlag);				
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		editor.commit();
	}
	
	/**
	 * 
	 * <p>获取是否第一次安装软件</p>
	 * @return boolean
	 */
	public Boolean readFirstInstall(){
		Boolean isFirstInstall=false;
		try {
			// Defaults to true when the key is absent; if reading throws, the method returns
			// false.
			isFirstInstall = this.getLoadingPrefs().
					getBoolean("firstInstall",true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFirstInstall;
	}
	
	/**
	 * 
	 * <p>将raw中的网址数据库拷贝到data中</p>
	 *
	 */
	public void copyWebsiteDb(){
		websiteDir=this.getFilesDir()+"/website";
		String database_file_name = websiteDir + "/" + dbFileName; //获取保存路径
		File file = new File( websiteDir );
	    if( !file.exists() ){ //判断文件夹是否存在
	        file.mkdirs(); //调用mkdirs函数创建
	    } 
	    File dbfile = new File( database_file_name );
	    // An existing database file is never overwritten, so the raw resource is copied only while
	    // the file is absent.
	    if( dbfile.exists() ){ // 如果文件已存在，直接返回
	       return;
	    }
	    
	    InputStream fin = this.getResources().openRawResource(R.raw.website);//读取raw目录下的文件
	    FileOutputStream fout = null;
	    try{
	        // Copies in 8192-byte chunks; the loop stops when read returns 0 or -1.
	        fout = new FileOutputStream( database_file_name );
	        byte [] sCurrent = new byte[ 8192 ];
	        int iRead = 0;
	        while( (iRead=fin.read(sCurrent)) > 0 ){
	            fout.write( sCurrent, 0 ,iRead );
	        }
	    }catch( FileNotFoundException ex ){
	        ex.printStackTrace();
	    }catch( IOException ex ){
	        ex.printStackTrace();
	    }finally{
	        // Both streams are closed whether or not the copy failed.
	        try{
	            if( fout != null ) fout.close();
	            fin.close();
	        }catch( IOException ex ){
	            ex.printStackTrace();
	        }
	    }
	}
	
	/**
	 * 
	 * <p>将assets中的网址图片资源拷贝成文件到内部存储区中</p>
	 *
	 */
	public void copyWebsiteImages(){
		AssetManager assetManager = getAssets();	
		String[] files = null;
		// This is the same image/websites directory that ChangeVersionActivity downloads logos
		// into.
		File filesDir = new File( this.getFilesDir(),"image/websites");
		if( !filesDir.exists() ){
			filesDir.mkdirs();
		}
		try {
			// Lists the file names under the websites asset folder.
			files = assetManager.list("websites");
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		for (int i = 0; i < files.length; i++) {
			File imageFile = new File(filesDir, files[i]);
			// Each asset is opened as a class-path resource under /assets/websites rather than
			// through the AssetManager.
			inputStream = this.getClass().getResourceAsStream("/assets/websites/" + files[i]);
			try {
				// FileOutputStream truncates, so an existing image with the same name is replaced.
				outputStream = new FileOutputStream(imageFile);
				byte[] buffer = new byte[8192];
				int read = 0;
				while((read = inputStream.read(buffer)) != -1){
					outputStream.write(buffer, 0, read);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				outputStream.close();		
				inputStream.close(); 
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * <p>拷贝网址图片内部线程</p>
	 */
	class WebsiteImageCopyThread extends Thread {
		private CyclicBarrier barrier;

		public WebsiteImageCopyThread(CyclicBarrier b) {
			barrier = b;
		}

		public void run() {
			copyWebsiteImages();
			try {
				// await blocks until the database copy thread also arrives.
				barrier.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 
	 * <p>拷贝网址数据库内部线程</p>
	 */
	class WebsiteDbCopyThread extends Thread {
		private CyclicBarrier barrier;

		public WebsiteDbCopyThread(CyclicBarrier b) {
			barrier = b;
		}

		public void run() {
			copyWebsiteDb();
			try {
				// This is the second party; whichever of the two threads arrives last runs
				// WelcomeStartTask.
				barrier.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (BrokenBarrierException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * <p>拷贝完成后关闭进度框并进入欢迎界面</p>
	 *
	 */
	class WelcomeStartTask implements Runnable {

		@Override
		public void run() {
			// onStop clears the dialog when the user leaves during the copy.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Intent intent = new Intent();  
			intent.setClass(LoadingActivity.this, WelcomeActivity.class);  
			// Runs on a copy thread, not the main thread; finish closes the loading screen so Back
			// does not return here.
			startActivity(intent);
			finish();
		}
		
	}
	
	@Override
	protected void onStart() {		
		super.onStart();
	}

	
	@Override
	public void onResume(){
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismissed on pause so the dialog does not stay on screen behind another activity; the
		// field stays set until onStop.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {		
		super.onStop();
		if(progressDialog != null){
			progressDialog.dismiss();
			// Nulling the static field lets dismissProgress and WelcomeStartTask detect that the
			// dialog is gone.
			progressDialog = null;			
		}
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Only a run that took the first-install branch clears the flag, so the welcome path runs
		// on one launch and later launches go to Setting.
		if(firstInstallFlag){
			setFirstInstall(false);
		}
	}
}
