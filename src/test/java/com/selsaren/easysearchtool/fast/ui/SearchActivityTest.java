package com.selsaren.easysearchtool.fast.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.GridView;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.easysearchtool.fast.model.AppInfo;
import com.selsaren.easysearchtool.fast.pinyin.ResultStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Indexed by digit, so KEYS[d] is the numpad button for d.
     */
    private static final int[] KEYS = {R.id.btn_numpad_0, R.id.btn_numpad_1, R.id.btn_numpad_2, R.id.btn_numpad_3,
            R.id.btn_numpad_4, R.id.btn_numpad_5, R.id.btn_numpad_6, R.id.btn_numpad_7, R.id.btn_numpad_8,
            R.id.btn_numpad_9};
    private Application app;

    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTasks run at once on the calling thread, so a load has finished before the next
        // statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信");
        install("com.tencent.qqmusic", "com.tencent.qqmusic.Main", "QQ音乐");
        install("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Launcher", "支付宝");
        install("com.android.camera", "com.android.camera.Camera", "Camera");
    }

    private void install(String pkg, String cls, String label) {
        ComponentName component = new ComponentName(pkg, cls);
        // The package manager returns this label without resolving any resources.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        // Only MAIN/LAUNCHER activities are listed as apps, so each one needs this filter.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Types the digits on the numpad and returns the labels the grid shows. */
    private static List<String> type(SearchActivity activity, int... digits) {
        for (int digit : digits) {
            activity.findViewById(KEYS[digit]).performClick();
        }
        GridView grid = (GridView) activity.findViewById(R.id.listView);
        List<String> labels = new ArrayList<String>();
        // Rows are built through getView, the same path the grid draws with.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView)).getText().toString());
        }
        return labels;
    }

    /** The part of the shown label that the adapter colours. */
    private static String highlighted(SearchActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.listView);
        Spanned text = (Spanned) ((TextView) grid.getAdapter().getView(position, null, grid)
                .findViewById(R.id.textView)).getText();
        // This takes the first coloured span; a row without one fails here.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    private SearchActivity searchWithStoredList() {
        // Running the loading screen first stores the app list, so the search screen opens with it
        // instead of starting the loader.
        Robolectric.buildActivity(LoadingDialog.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void firstUseLoadsAndStoresTheList() {
        // No list is stored yet, so the search screen starts LoadingDialog.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(LoadingDialog.class.getName(), next.getComponent().getClassName());

        LoadingDialog dialog = Robolectric.buildActivity(LoadingDialog.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isFinishing());
        List<String> stored = new ArrayList<String>();
        for (AppInfo info : new ResultStore(app).loadApps()) {
            stored.add(info.getLabel());
        }
        assertTrue(stored.containsAll(Arrays.asList("微信", "QQ音乐", "支付宝", "Camera")));
        assertEquals(dialog.getProgressBar().getMax(), dialog.getProgressBar().getProgress());
        // With no digits typed, the search screen opened before loading shows every stored app, so
        // the loaded list reaches it.
        assertEquals(stored.size(), type(search).size());
    }

    @Test
    public void digitsFindAppsByInitialsAndFullPinyinAndTapLaunches() {
        SearchActivity search = searchWithStoredList();
        // 932 is z f b, the initials of ZhiFuBao.
        assertEquals(Arrays.asList("支付宝"), type(search, 9, 3, 2)); // z f b
        clear(search);
        // 946 matches one whole word in each label, yin and xin, and only that word is coloured.
        assertEquals(Arrays.asList("QQ音乐", "微信"), type(search, 9, 4, 6)); // y i n, x i n
        assertEquals("音", highlighted(search, 0));
        assertEquals("信", highlighted(search, 1));
        clear(search);
        assertEquals(Arrays.asList("微信"), type(search, 9, 3, 4, 9, 4, 6)); // w e i x i n
        // The visible field shows the digits exactly as typed.
        assertEquals("934946", ((TextView) search.findViewById(R.id.visible_view)).getText().toString());
        assertEquals("微信", highlighted(search, 0));

        GridView grid = (GridView) search.findViewById(R.id.listView);
        // Tapping a row starts the exact launcher component that was installed.
        grid.performItemClick(null, 0, 0);
        Intent launched = shadowOf(search).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), launched.getComponent());
    }

    private static void clear(SearchActivity activity) {
        while (((TextView) activity.findViewById(R.id.visible_view)).length() > 0) {
            activity.findViewById(R.id.btn_numpad_backspace).performClick();
        }
    }

    @Test
    public void longPressActionsFireTheirIntents() {
        app.getPackageManager().setInstallerPackageName("com.tencent.mm", "com.android.vending");
        shadowOf(app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        SearchActivity search = searchWithStoredList();
        assertEquals(Arrays.asList("微信"), type(search, 9, 3, 4)); // w e i
        GridView grid = (GridView) search.findViewById(R.id.listView);
        int count = 1; // details, notification, Google Play (installer), share, shortcut (permission)
        // The count starts at 1 only to enter the loop; each pass reopens the menu, reads its real
        // length and clicks the next item, so every item fires once.
        for (int item = 0; item < count; item++) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            count = shadowOf(dialog).getItems().length;
            shadowOf(dialog).clickOnItem(item);
        }
        assertEquals(5, count);

        // started activities come back last first
        Intent share = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share item starts a chooser, and the send intent is its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("微信 http://play.google.com/"));
        Intent store = shadowOf(search).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.tencent.mm", store.getDataString());
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.tencent.mm", details.getDataString());
        // The notification item posts exactly one notification; the shortcut item sends a
        // broadcast rather than starting an activity.
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        // The shortcut request is the last broadcast sent.
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.tencent.mm.ui.LauncherUI", target.getComponent().getClassName());
    }
}
