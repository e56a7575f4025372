package com.selsaren.LockPatternView;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the numeric lock (the primary lock): the 2-digit code and the 6-digit advanced code, in
 * prefs "lock_password".
 */
public class PasswordStore {
    private static final String KEY_SHORT = "short_password";
    private static final String KEY_LONG = "long_password";

    private final SharedPreferences prefs;

    public PasswordStore(Context context) {
        prefs = context.getSharedPreferences("lock_password", Context.MODE_PRIVATE);
    }

    /**
     * Only this short code decides isPasswordSet.
     */
    public void savePassword(String password) {
        prefs.edit().putString(KEY_SHORT, password).commit();
    }

    public void saveLongPassword(String password) {
        prefs.edit().putString(KEY_LONG, password).commit();
    }

    public boolean checkShortPassword(String password) {
        String saved = prefs.getString(KEY_SHORT, null);
        // With no code saved, every input is rejected.
        return saved != null && saved.equals(password);
    }

    /** False when no advanced code was stored. */
    public boolean checkLongPassword(String password) {
        String saved = prefs.getString(KEY_LONG, null);
        return saved != null && saved.equals(password);
    }

    /**
     * A stored advanced code alone does not count as a set lock.
     */
    public boolean isPasswordSet() {
        return prefs.getString(KEY_SHORT, null) != null;
    }

    /**
     * Both codes are removed in one commit.
     */
    public void clearLock() {
        prefs.edit().remove(KEY_SHORT).remove(KEY_LONG).commit();
    }
}
