package com.selsaren.easysearchtool.fast.ui;

import android.preference.CheckBoxPreference;
import android.widget.ListView;

import com.selsaren.LockPattern.App;
import com.selsaren.easysearchtool.fast.settings.PreferenceSearchSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FASTSettingsActivityTest {

    @Test
    public void tickingAPreferenceStoresItForTheSearchAndRebuildsTheScreen() {
        FASTSettingsActivity settings = Robolectric.buildActivity(FASTSettingsActivity.class).setup().get();
        CheckBoxPreference textOnly = (CheckBoxPreference) settings.findPreference(PreferenceSearchSettings.TEXT_ONLY);
        assertFalse(App.getSearchComponent().isTextOnlyEnabled());

        ListView list = settings.getListView();
        // This clicks by list position, which here equals the preference's order.
        list.performItemClick(null, textOnly.getOrder(), 0);

        assertTrue(textOnly.isChecked());
        // The search component reads the same stored preference.
        assertTrue(App.getSearchComponent().isTextOnlyEnabled());
        // Applying the change finishes this screen and starts a fresh copy of it, so the screen is
        // rebuilt.
        assertTrue(settings.isFinishing());
        assertEquals(FASTSettingsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
