package com.selsaren.LockPatternView;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.selsaren.LockPatternView.LockPatternViewTest.cells;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void patternMustMatchDotsAndOrderAndOutlivesTheStore() {
        // Each check of persistence goes through a new instance over the same Context, so nothing
        // is read from one instance's fields.
        LockPatternStore store = new LockPatternStore(context);
        assertFalse(store.isPasswordSet());
        assertFalse(store.checkPattern(cells(0, 1, 2, 5)));
        store.saveLockPattern(cells(0, 1, 2, 5));

        LockPatternStore again = new LockPatternStore(context);
        assertTrue(again.hasSavedPattern() && again.isPasswordSet());
        assertTrue(again.checkPattern(cells(0, 1, 2, 5)));
        // The same dots in reverse order fail: order counts, not only the set of dots.
        assertFalse(again.checkPattern(cells(5, 2, 1, 0)));
        // A prefix of the saved pattern fails too.
        assertFalse(again.checkPattern(cells(0, 1, 2)));

        again.clearLock();
        assertFalse(new LockPatternStore(context).hasSavedPattern());
        // The old instance sees the clear as well, so neither instance keeps its own accepting
        // copy.
        assertFalse(store.checkPattern(cells(0, 1, 2, 5)));
    }

    @Test
    public void numericCodesAreCheckedApartAndClearedTogether() {
        PasswordStore store = new PasswordStore(context);
        assertFalse(store.isPasswordSet());
        store.savePassword("47");
        PasswordStore again = new PasswordStore(context);
        assertTrue(again.isPasswordSet());
        assertTrue(again.checkShortPassword("47"));
        assertFalse(again.checkShortPassword("74"));
        // no advanced code stored yet: none is accepted
        assertFalse(again.checkLongPassword(""));
        assertFalse(again.checkLongPassword("47"));

        again.saveLongPassword("123456");
        // Saved through one instance and checked through the other; the long code does not accept
        // the short one.
        assertTrue(store.checkLongPassword("123456"));
        assertFalse(store.checkLongPassword("47"));
        // One clearLock removes both codes.
        store.clearLock();
        assertFalse(again.isPasswordSet());
        assertFalse(again.checkLongPassword("123456"));
    }
}
