package com.selsaren.easysearchtool.fast.ui;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.selsaren.R;
import com.selsaren.easysearchtool.fast.settings.PreferenceSearchSettings;

/**
 * Cell and icon sizes in pixels for the icon size chosen in the settings (R.array.sizes order);
 * the cell is widened so that whole columns fill the screen width.
 */
class GridSizes {
    private static final int[] CELLS = {R.dimen.cell_size_tiny, R.dimen.cell_size_small, R.dimen.cell_size, R.dimen.cell_size_large};
    private static final int[] ICONS = {R.dimen.icon_size_tiny, R.dimen.icon_size_small, R.dimen.icon_size, R.dimen.icon_size_large};

    final int cellSize;
    final int iconSize;

    GridSizes(Context context) {
        // The stored string is an index into CELLS and ICONS. Anything outside "0" to "3" fails
        // here.
        int size = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PreferenceSearchSettings.ICON_SIZE, PreferenceSearchSettings.DEFAULT_ICON_SIZE));
        Resources res = context.getResources();
        int width = res.getDisplayMetrics().widthPixels;
        int cell = res.getDimensionPixelSize(CELLS[size]);
        // Columns are width divided by cell, at least 1; the cell is then widened to width divided
        // by the columns. For example, width 1080 and cell 250 give 4 columns of 270. The max(1)
        // guards against a cell wider than the screen.
        cellSize = width / Math.max(1, width / cell);
        iconSize = res.getDimensionPixelSize(ICONS[size]);
    }
}
