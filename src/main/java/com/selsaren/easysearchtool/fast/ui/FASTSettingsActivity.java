package com.selsaren.easysearchtool.fast.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.selsaren.R;
import com.selsaren.easysearchtool.fast.model.AppInfoList;
import com.selsaren.easysearchtool.fast.settings.PreferenceSearchSettings;

/**
 * The app search settings, read by PreferenceSearchSettings. Any change rebuilds the screen
 * (SettingsChangeListener).
 */
public class FASTSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is built in code, so keys, values and defaults all come from
        // PreferenceSearchSettings and the arrays below.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        // Values are stored as-is. The labels in R.array.themes must follow the same order and
        // count.
        String[] themes = {"light", "dark", "transparent", "transparent_light"};
        // These are indexes into the GridSizes arrays, from 0 (tiny) to 3 (large).
        String[] sizes = {"0", "1", "2", "3"};
        // Enum names are used so that getSortMode's valueOf can read them back.
        String[] sortOrders = {AppInfoList.SortMode.MOST_USED.name(), AppInfoList.SortMode.ALPHABETICAL.name()};
        // The same array serves as both the labels and the stored values.
        String[] lines = {"1", "2", "3"};
        addList(screen, PreferenceSearchSettings.THEME, R.string.theme, R.string.choose_your_look,
                getResources().getStringArray(R.array.themes), themes, PreferenceSearchSettings.DEFAULT_THEME);
        addList(screen, PreferenceSearchSettings.ICON_SIZE, R.string.icon_size, R.string.how_big_icons,
                getResources().getStringArray(R.array.sizes), sizes, PreferenceSearchSettings.DEFAULT_ICON_SIZE);
        addList(screen, PreferenceSearchSettings.SORT_ORDER, R.string.sort, R.string.sort_decr,
                getResources().getStringArray(R.array.sort_orders), sortOrders, sortOrders[0]);
        addList(screen, PreferenceSearchSettings.MAX_LINES, R.string.max_text_lines, R.string.how_much_text_you_want,
                lines, lines, PreferenceSearchSettings.DEFAULT_MAX_LINES);
        addCheckBox(screen, PreferenceSearchSettings.TEXT_ONLY, R.string.text_only, R.string.show_no_icons_pure_text, false);
        addCheckBox(screen, PreferenceSearchSettings.GAP_SEARCH, R.string.allow_gap_search, R.string.allow_gap_search_descr, false);
        addCheckBox(screen, PreferenceSearchSettings.PACKAGE_SEARCH, R.string.search_in_package,
                R.string.also_use_the_package_name_for_searching, false);
        // This checkbox defaults to true, the same as isAlternateNamesEnabled. The other
        // checkboxes default to false, matching their getters.
        addCheckBox(screen, PreferenceSearchSettings.CONVERT_UMLAUTS, R.string.convert_umlauts, R.string.convert_umlauts_descr, true);
        addCheckBox(screen, PreferenceSearchSettings.OPEN_IN_FOR_ALL, R.string.open_in_for_all,
                R.string.even_if_installed_another_way, false);
        setPreferenceScreen(screen);
    }

    private void addList(PreferenceScreen screen, String key, int title, int summary, String[] entries,
            String[] values, String defaultValue) {
        ListPreference list = new ListPreference(this);
        // Entries are the shown labels and values are what gets stored. Both arrays must be
        // parallel, the same length and in the same order.
        list.setEntries(entries);
        list.setEntryValues(values);
        list.setDialogTitle(title);
        add(screen, list, key, title, summary, defaultValue);
    }

    private void addCheckBox(PreferenceScreen screen, String key, int title, int summary, boolean defaultValue) {
        add(screen, new CheckBoxPreference(this), key, title, summary, defaultValue);
    }

    private void add(PreferenceScreen screen, Preference preference, String key, int title, int summary,
            Object defaultValue) {
        preference.setKey(key);
        preference.setTitle(title);
        preference.setSummary(summary);
        // The default is used for a key that has no stored value yet. It should equal the default
        // the getter in PreferenceSearchSettings uses.
        preference.setDefaultValue(defaultValue);
        // Each preference gets its own listener instance.
        preference.setOnPreferenceChangeListener(new SettingsChangeListener(this));
        screen.addPreference(preference);
    }
}
