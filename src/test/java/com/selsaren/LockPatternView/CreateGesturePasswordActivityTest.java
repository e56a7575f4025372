package com.selsaren.LockPatternView;

import android.widget.TextView;

import com.selsaren.LockPattern.App;
import com.selsaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selsaren.LockPatternView.CreatePasswordActivityTest.click;
import static com.selsaren.LockPatternView.LockPatternViewTest.cells;
import static com.selsaren.LockPatternView.LockPatternViewTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreateGesturePasswordActivityTest {

    @Test
    public void patternOfFourDotsDrawnTwiceAndConfirmedIsSaved() {
        LockPatternStore store = App.getInstance().getLockPatternStore();
        CreateGesturePasswordActivity a = Robolectric.setupActivity(CreateGesturePasswordActivity.class);
        LockPatternView view = (LockPatternView) a.findViewById(R.id.gesturepwd_create_lockview);
        TextView header = (TextView) a.findViewById(R.id.gesturepwd_create_text);

        // Three dots is too short: the header shows the too-short message and the continue button
        // stays disabled.
        draw(view, 0, 1, 4);
        assertEquals(a.getString(R.string.lockpattern_recording_incorrect_too_short), header.getText().toString());
        assertFalse(a.findViewById(R.id.right_btn).isEnabled());

        draw(view, 0, 1, 4, 8);
        click(a, R.id.right_btn);
        // The confirmation differs only in its last dot (7 against 8), so it is refused and the
        // button stays disabled.
        draw(view, 0, 1, 4, 7);
        assertEquals(a.getString(R.string.lockpattern_need_to_unlock_wrong), header.getText().toString());
        assertFalse(a.findViewById(R.id.right_btn).isEnabled());

        // After a mismatch the confirmation can be retried directly, without drawing the first
        // pattern again.
        draw(view, 0, 1, 4, 8);
        click(a, R.id.right_btn);
        assertTrue(a.isFinishing());
        // checkPattern also compares order, so this proves the exact sequence 0, 1, 4, 8 was
        // stored.
        assertTrue(store.checkPattern(cells(0, 1, 4, 8)));
    }
}
