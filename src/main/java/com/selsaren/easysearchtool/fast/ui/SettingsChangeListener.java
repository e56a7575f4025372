/*
 * Restarts the settings activity when a preference it listens to changes, by finishing it and
 * starting its own intent again. It returns true so the new value is stored.
 */
package com.selsaren.easysearchtool.fast.ui;

import android.preference.Preference;

class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    final FASTSettingsActivity activity;

    SettingsChangeListener(FASTSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        this.activity.finish();
        this.activity.startActivity(activity.getIntent());
        return true;
    }
}
