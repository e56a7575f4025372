/*
 * Serves as the process-wide application object: onCreate stores itself in the static instance,
 * builds the pattern and password stores, runs search tool setup, creates the preference-backed
 * search settings and registers custom message and notification click handlers on the push agent.
 * Activities reach these through getInstance and the getters, which yield null before onCreate has
 * run. The search framework manager is built lazily and released in onTerminate, both under this
 * object's lock. Static fields and applyTheme share weather data, the Gson list type and theme
 * selection with other screens.
 */
package com.selsaren.LockPattern;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.selsaren.LockPatternView.LockPatternStore;
import com.selsaren.LockPatternView.PasswordStore;
import com.selsaren.R;
import com.selsaren.SearchFramework.SearchFrameworkManager;
import com.selsaren.easysearchtool.fast.model.AppInfo;
import com.selsaren.easysearchtool.fast.settings.PreferenceSearchSettings;
import com.selsaren.easysearchtool.fast.settings.SearchSettings;
import com.selsaren.easysearchtool.setup.SearchToolSetup;
import com.selsaren.pushmsg.UniversityNameUtil;
import com.selsaren.weather.model.DailyWeather;
import com.selsaren.weather.model.WeatherInfo;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    /**
     * Set in onCreate and never cleared, so every static getter returns null until the application
     * object has been created.
     */
    private static App instance;

    @Override
    public void onLowMemory() {
        // Empties the image cache kept by AQuery's bitmap callback so the system can reclaim that
        // memory.
        BitmapAjaxCallback.clearCache();
    }

    public static final String LOCK_SCREEN_TAG = "LockScreen";

    public static String CHANNEL_ID = "101020100";

    public static String[] WEEK_DAY_NAMES = {"周日","周一","周二","周三","周四","周五","周六"};
    public static String MONDAY_NAME="星期一";

    public static String WEATHER_PREF_KEY = "def_weather_data";

    public static int cityIndex = 0;

    public static List<DailyWeather> weatherList = new ArrayList<DailyWeather>();

    public static WeatherInfo weatherCache = new WeatherInfo();

    /**
     * Gson needs this Type rather than List.class because erasure would drop the DailyWeather
     * element type when parsing a JSON list.
     */
    public static Type weatherListType = new WeatherListTypeToken().getType();

    public static int MAX_ITEMS = 20;
    public static AppListCallback appListener;

    private boolean strictModeEnabled = false;

    private LockPatternStore lockPatternStore;
    private PasswordStore passwordStore;
    private SearchFrameworkManager searchFramework;
    /**
     * Static and assigned only in onCreate; applyTheme dereferences it, so it must not run before
     * then.
     */
    private static SearchSettings searchComponent;

    private PushAgent pushAgent;

    /**
     * Gets the one and only instance of this class.
     **/
    public static App getAppInstance() {
        if (instance != null) {
            return instance;
        }
        return null;
    }

    public static SearchSettings getSearchComponent() {
        return searchComponent;
    }



    /**
     * Matches the stored theme name against four known values in turn; any other name leaves the
     * activity's current theme in place. It must run before the activity inflates its views for
     * the theme to take effect.
     */
    public static void applyTheme(Activity activity) {
        if (getSearchComponent().getTheme().equals("light")) {
            activity.setTheme(R.style.light);
        } else if (getSearchComponent().getTheme().equals("dark")) {
            activity.setTheme(R.style.dark);
        } else if (getSearchComponent().getTheme()
                .equals("transparent")) {
            activity.setTheme(R.style.transparent_dark);
        } else if (getSearchComponent().getTheme().equals("transparent_light")) {
            activity.setTheme(R.style.transparent_light);
        }
    }

    public static final String getPlayStoreUrl(String packageName) {
        return "http://play.google.com/store/apps/details?id=" + packageName;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // StrictMode exists only from API level 9, hence the version check; both policies only log
        // violations rather than crash.
        if (AQuery.SDK_INT >= 9 && strictModeEnabled) {
            AQUtility.debug("enable strict mode!");
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll()
                    .penaltyLog().build());
        }
        // Assigned before the stores and handlers are built, so code they run during construction
        // already sees this object through getInstance.
        instance = this;
        lockPatternStore = new LockPatternStore(this);
        passwordStore = new PasswordStore(this);
        SearchToolSetup.init(this);
        searchComponent = new PreferenceSearchSettings(this);

        /**
         * 获取消息推送代理
         */
        pushAgent = PushAgent.getInstance(this);

        // 调试模式
        pushAgent.setDebugMode(true);

        // 自定义消息处理
        CustomMessageHandler messageHandler = new CustomMessageHandler(this);
        pushAgent.setMessageHandler(messageHandler);

        // 通知栏点击处理
        CustomActionHandler actionHandler = new CustomActionHandler(this);
        pushAgent.setNotificationClickHandler(actionHandler);

    }



    public LockPatternStore getLockPatternStore() {
        return lockPatternStore;
    }

    public PasswordStore getPasswordStore() {
        return passwordStore;
    }




    /**
     * Replaces any existing file of the same name. I/O errors are printed, and the result tells a
     * caller whether the save worked.
     */
    public boolean saveImage(Bitmap bitmap, String name) {
        Log.i("-=save image=-", "保存图片");
        // The target is a fixed folder on external storage plus the name and .png, e.g. name cover
        // becomes cover.png there; PNG is lossless, so the quality value 90 below is ignored.
        File f = new File("/sdcard/Forulock/" + name + ".png");
        if (f.exists()) {
            f.delete();
        }
        f.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.i("-=save image=-", "已经保存");
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Company keeps the text before the first 有限公司, is split on 股份 and passed with its first part
     * to UniversityNameUtil.stripCityPrefix; location keeps its first space-separated word; setime
     * gives the third dash field of its first word. For setime "A-B-C x", location "P Q" and a
     * cleaned company N the result is [宣]C日 N@P; with fewer than three dash fields the day part is
     * dropped. All three arguments must be non-null.
     */
    final String buildShareText(String setime, String location, String company){
        String comp = company.split("有限公司")[0];
        String[] sarr = comp.split("股份");
        comp = UniversityNameUtil.stripCityPrefix(sarr, sarr[0]);
        String[] larr =  location.split(" ");
        location=larr[0];

        String[] dateTime = setime.split(" ");
        String date = dateTime[0];
        String[] day = date.split("-");

        return "[宣]"+(day.length > 2 ? day[2]+ "日 " : "")+comp+"@"+location;
    }


    public interface AppListCallback {
        public void onAppListLoaded(List<AppInfo> appInfoList);
    }



    @Override
    public void onTerminate() {
        // Locks the same monitor as getSearchFramework, so release cannot overlap a lazy creation.
        // Android calls onTerminate only in emulated process environments, never on production
        // devices.
        synchronized (this) {
            if (searchFramework != null) {
                searchFramework.release();
            }
        }
        super.onTerminate();
    }

    /**
     * Synchronized so concurrent first callers share one manager; later calls return the cached
     * one.
     */
    public synchronized SearchFrameworkManager getSearchFramework() {
        if (searchFramework == null) {
            searchFramework = createSearchFramework();
        }
        return searchFramework;

    }

    protected SearchFrameworkManager createSearchFramework() {
        return new SearchFrameworkManager(this);
    }

}
