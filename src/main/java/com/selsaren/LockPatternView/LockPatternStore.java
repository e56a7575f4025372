package com.selsaren.LockPatternView;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Keeps the gesture lock (the secondary lock): the pattern is saved in prefs "lock_pattern" as
 * one digit row*3+column per dot, in drawing order.
 */
public class LockPatternStore {
    private static final String KEY_PATTERN = "pattern";

    private final SharedPreferences prefs;

    public LockPatternStore(Context context) {
        prefs = context.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
    }

    /**
     * Dots (0,0), (1,1), (2,2) give "048". Each dot is one digit 0..8 and never repeats, so the
     * string has at most 9 characters.
     */
    private static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        prefs.edit().putString(KEY_PATTERN, patternToString(pattern)).commit();
    }

    /** True only for the same dots in the same order as the saved pattern. */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        // With nothing saved, no pattern matches.
        String saved = prefs.getString(KEY_PATTERN, null);
        return saved != null && saved.equals(patternToString(pattern));
    }

    public boolean hasSavedPattern() {
        return prefs.getString(KEY_PATTERN, null) != null;
    }

    /**
     * This is the same test as hasSavedPattern.
     */
    public boolean isPasswordSet() {
        return hasSavedPattern();
    }

    public void clearLock() {
        prefs.edit().remove(KEY_PATTERN).commit();
    }
}
