package com.selsaren.LockPatternView;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.selsaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    /** Drags a finger over the given dots (row*3+column), as a user draws a pattern. */
    public static void draw(LockPatternView view, int... cells) {
        // Idles first so pending layout is done and getWidth/getHeight hold real sizes; with a
        // zero size every touch would land at 0,0.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Each dot is at the center of a third of the view: cell 5 is row 1, column 2, so x = 2.5w
        // and y = 1.5h.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * w, y = (cells[i] / 3 + 0.5f) * h;
            // All events share time t; the first point is a DOWN, the rest MOVEs, and an UP
            // follows at the last point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Same numbering as draw: c / 3 is the row and c % 3 the column, so 5 becomes Cell.of(1, 2).
     */
    public static List<LockPatternView.Cell> cells(int... cells) {
        List<LockPatternView.Cell> list = new ArrayList<LockPatternView.Cell>();
        for (int c : cells) {
            list.add(LockPatternView.Cell.of(c / 3, c % 3));
        }
        return list;
    }

    @Test
    public void dragJoinsTheDotPassedOnTheWayAndDisabledViewIgnoresTouches() {
        Activity activity = Robolectric.setupActivity(CreateGesturePasswordActivity.class);
        LockPatternView view = (LockPatternView) activity.findViewById(R.id.gesturepwd_create_lockview);
        final List<String> events = new ArrayList<String>();
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() { events.add("start"); }
            public void onPatternCleared() { events.add("cleared"); }
            public void onPatternCellAdded(List<LockPatternView.Cell> p) { events.add("added" + p.size()); }
            public void onPatternDetected(List<LockPatternView.Cell> p) { events.add("detected" + p); }
        });
        // Guards draw: without a laid-out size all its coordinates would be 0.
        assertTrue(view.getWidth() > 0);
        draw(view, 0, 2, 8);
        // Dragging from 0 to 2 passes over 1 and from 2 to 8 passes over 5, so the view joins
        // them: five cells from three touches.
        assertEquals("[start, added1, added2, added3, added4, added5, detected"
                + cells(0, 1, 2, 5, 8) + "]", events.toString());

        events.clear();
        view.setEnabled(false);
        // A disabled view ignores touches entirely: no start or added events; only clearPattern
        // reports.
        draw(view, 0, 1, 2, 5);
        view.clearPattern();
        assertEquals("[cleared]", events.toString());
    }
}
