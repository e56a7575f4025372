package com.selsaren.easysearchtool.fast.model;

import android.preference.PreferenceManager;

import com.selsaren.LockPattern.App;
import com.selsaren.easysearchtool.fast.settings.PreferenceSearchSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    /**
     * The fourth argument is left null; the last one is the launch count that the default sort
     * orders by.
     */
    private static AppInfo app(String pkg, String label, int launches) {
        return new AppInfo(pkg, pkg + ".Main", label, null, launches);
    }

    private static List<String> labels(AppInfoList list) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            labels.add(list.get(i).getLabel());
        }
        return labels;
    }

    @Test
    public void searchFormsHaveOneWordPerLabelCharacter() {
        // Each label character gives one word, Q Q Kong Jian, so the initials are qqkj and their
        // keypad digits are 7 7 5 5; the full form spells 7756645426.
        AppInfo qq = app("com.qzone", "QQ空间", 0);
        assertEquals("qqkj", qq.getPinyinInitials());
        assertEquals("QQKongJian", qq.getPinyinFullName());
        assertEquals("7755", qq.getAppShortNameByNumber());
        assertEquals("7756645426", qq.getAppNameByNumber());
        // The space and the digit pass through unchanged; ü is written v, so Lv gives 58 and Se
        // gives 73.
        AppInfo green = app("p", "绿色 2", 0);
        assertEquals("ls 2", green.getPinyinInitials());
        assertEquals("LvSe 2", green.getPinyinFullName());
        assertEquals("5873 2", green.getAppNameByNumber());
        assertEquals("Muesli", app("p", "Müsli", 0).getAlternateLabel());
        // An empty label gives back the "" literal itself, which assertSame checks by identity.
        AppInfo empty = app("p", "", 0);
        assertSame("", empty.getPinyinInitials());
        assertSame("", empty.getAppNameByNumber());
    }

    @Test
    public void queriesMatchByT9PinyinLabelAndTheEnabledOptions() {
        AppInfoList list = new AppInfoList(Arrays.asList(app("com.tencent.mm", "微信", 0),
                app("com.eg.android.AlipayGphone", "支付宝", 0), app("com.android.camera", "Camera", 0)),
                App.getSearchComponent());
        assertEquals(3, list.getCount());
        // 934946 is weixin on the phone keypad.
        list.setQuery("934946");
        assertEquals(Arrays.asList("微信"), labels(list));
        list.setQuery("zfb");
        assertEquals(Arrays.asList("支付宝"), labels(list));
        // Label prefixes match whatever their case.
        list.setQuery("CAM");
        assertEquals(Arrays.asList("Camera"), labels(list));
        // With the default settings, neither a gapped subsequence nor the package name matches.
        list.setQuery("cmr");
        assertEquals(0, list.getCount());
        list.setQuery("tencent");
        assertEquals(0, list.getCount());

        // The list reads these preferences at query time, so the same list object matches once
        // they are committed.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferenceSearchSettings.GAP_SEARCH, true)
                .putBoolean(PreferenceSearchSettings.PACKAGE_SEARCH, true).commit();
        list.setQuery("cmr");
        assertEquals(Arrays.asList("Camera"), labels(list));
        list.setQuery("tencent");
        assertEquals(Arrays.asList("微信"), labels(list));
    }

    @Test
    public void sortModesOrderByLaunchesOrByPinyin() {
        AppInfoList list = new AppInfoList(Arrays.asList(app("a", "支付宝", 1), app("b", "微信", 5), app("c", "Camera", 0)),
                App.getSearchComponent());
        // The default order is by launch count, highest first: 5, 1, 0.
        assertEquals(Arrays.asList("微信", "支付宝", "Camera"), labels(list));
        // Alphabetical order compares pinyin, so WeiXin and ZhiFuBao sort after Camera.
        list.setSortMode(AppInfoList.SortMode.ALPHABETICAL);
        assertEquals(Arrays.asList("Camera", "微信", "支付宝"), labels(list));
    }
}
