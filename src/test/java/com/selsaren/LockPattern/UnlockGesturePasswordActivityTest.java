package com.selsaren.LockPattern;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.selsaren.LockPatternView.CreateGesturePasswordActivity;
import com.selsaren.LockPatternView.LockPatternView;
import com.selsaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.selsaren.LockPatternView.LockPatternViewTest.cells;
import static com.selsaren.LockPatternView.LockPatternViewTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlockGesturePasswordActivityTest {

    @Test
    public void withoutPatternTheGuideLeadsToTheCreateScreen() {
        // With no pattern stored, the unlock screen finishes at once and hands over to the guide
        // instead of asking for input.
        Activity unlock = Robolectric.setupActivity(UnlockGesturePasswordActivity.class);
        assertTrue(unlock.isFinishing());
        assertEquals(GuideGesturePasswordActivity.class.getName(),
                shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());

        Activity guide = Robolectric.setupActivity(GuideGesturePasswordActivity.class);
        guide.findViewById(R.id.gesturepwd_guide_btn).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(CreateGesturePasswordActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightPatternUnlocks() {
        // Saved through the App singleton before the activity is built, so the unlock screen reads
        // this pattern.
        App.getInstance().getLockPatternStore().saveLockPattern(cells(0, 1, 2, 5));
        UnlockGesturePasswordActivity a = Robolectric.setupActivity(UnlockGesturePasswordActivity.class);
        draw(a.patternView, 0, 1, 2, 5);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void fiveWrongPatternsLockTheViewForAMinute() {
        App.getInstance().getLockPatternStore().saveLockPattern(cells(0, 1, 2, 5));
        UnlockGesturePasswordActivity a = Robolectric.setupActivity(UnlockGesturePasswordActivity.class);
        LockPatternView view = a.patternView;
        // Three dots is below the minimum length, so it must not count as an error; errorCount of
        // exactly 5 after five wrong tries proves that.
        draw(view, 0, 1, 2); // too short: not counted
        for (int i = 0; i < 5; i++) {
            draw(view, 0, 1, 2, 4);
        }
        assertEquals(5, a.errorCount);
        assertEquals("图形输入错误 请再次输入 还剩下0次", ((TextView) a.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
        // Idles 2 seconds before checking, so the lockout need not be applied within the same
        // drawing call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(view.isEnabled());
        // While locked, even the right pattern must leave the activity open.
        draw(view, 0, 1, 2, 5);
        assertFalse(a.isFinishing());

        // 61 seconds is the one-minute lockout plus a second of margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(view.isEnabled());
        draw(view, 0, 1, 2, 5);
        assertTrue(a.isFinishing());
    }
}
