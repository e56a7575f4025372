package com.selsaren.lockscreen.setting;

import android.app.Activity;

import com.selsaren.LockPattern.App;
import com.selsaren.LockPattern.UnlockGesturePasswordActivity;
import com.selsaren.LockPattern.UnlockPasswordActivity;
import com.selsaren.LockPatternView.CreateGesturePasswordActivity;
import com.selsaren.LockPatternView.CreatePasswordActivity;
import com.selsaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.selsaren.LockPatternView.LockPatternViewTest.cells;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigurePasswordActivityTest {

    @Test
    public void switchingFromNumericToGestureVerifiesThenClearsThenCreates() {
        // Starts with a numeric password set, so changing the lock type must first verify it.
        App.getInstance().getPasswordStore().savePassword("47");
        ConfigurePasswordActivity a = Robolectric.setupActivity(ConfigurePasswordActivity.class);
        a.findViewById(R.id.gesturepassword).performClick();
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult verify = sa.getNextStartedActivityForResult();
        assertEquals(UnlockPasswordActivity.class.getName(), verify.intent.getComponent().getClassName());
        // 102 is the request code the verification result comes back with.
        assertEquals(102, verify.requestCode);

        // Only after a verified result is the old password cleared; then gesture creation starts
        // and this screen finishes.
        sa.receiveResult(verify.intent, Activity.RESULT_OK, null);
        assertFalse(App.getInstance().getPasswordStore().isPasswordSet());
        assertEquals(CreateGesturePasswordActivity.class.getName(),
                sa.getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noneClearsAVerifiedGestureAndWithoutLockTheChoiceOpensAtOnce() {
        // With a gesture saved, choosing None asks for the gesture check first.
        App.getInstance().getLockPatternStore().saveLockPattern(cells(0, 1, 2, 5));
        ConfigurePasswordActivity a = Robolectric.setupActivity(ConfigurePasswordActivity.class);
        a.findViewById(R.id.nopassword).performClick();
        ShadowActivity.IntentForResult verify = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), verify.intent.getComponent().getClassName());
        // A cancelled check keeps the gesture; only RESULT_OK clears it.
        shadowOf(a).receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        assertTrue(App.getInstance().getLockPatternStore().isPasswordSet());
        shadowOf(a).receiveResult(verify.intent, Activity.RESULT_OK, null);
        assertFalse(App.getInstance().getLockPatternStore().isPasswordSet());
        assertTrue(a.isFinishing());
        shadowOf(a).getNextStartedActivity(); // the verify screen, still in the app's queue

        // With no lock left, the choices need no verification: None starts nothing, and Password
        // opens creation directly and finishes.
        ConfigurePasswordActivity b = Robolectric.setupActivity(ConfigurePasswordActivity.class);
        b.findViewById(R.id.nopassword).performClick();
        assertNull(shadowOf(b).getNextStartedActivity());
        b.findViewById(R.id.password).performClick();
        assertEquals(CreatePasswordActivity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
