package com.selsaren.LockPatternView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.selsaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture grid of the gesture lock screens: the user drags a finger over the dots, the
 * listener hears the start, each dot joined, the finished pattern and a clear.
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /** One dot of the 3x3 grid. */
    public static class Cell {
        /**
         * There is one shared instance per dot, so cells compare by identity. Cell.of is the only
         * way to get one.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * row and column must be 0..2, or the array lookup throws.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    /** Correct: drawn as right (also while drawing); Wrong: drawn red; Animate: as Correct. */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /**
     * The hit area is 60% of the cell in each direction. A 100 px cell answers within 30 px of its
     * centre, so a drag can pass between dots without joining them.
     */
    private static final float HIT_FACTOR = 0.6f;

    /**
     * This holds the joined dots in order. Each dot joins at most once, so 9 is enough.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * This mirrors pattern. joinCell, clearPattern and ACTION_DOWN keep the two in step.
     */
    private final boolean[][] used = new boolean[3][3];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inProgress = false;
    private boolean tactileFeedback = true;
    /**
     * This is the last finger position, used to draw the tail line while drawing.
     */
    private float touchX = -1, touchY = -1;

    private final String aspect;
    private final Drawable btnNormal, btnTouched, circleNormal, circleGreen, circleRed, arrowGreenUp,
            arrowRedUp;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineColor;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A drawable missing from XML comes back null and drawCentered skips it. The line colour
        // falls back to white.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
        aspect = a.getString(R.styleable.LockPatternView_aspect);
        lineColor = a.getColor(R.styleable.LockPatternView_line, Color.WHITE);
        btnNormal = a.getDrawable(R.styleable.LockPatternView_btnNormal);
        btnTouched = a.getDrawable(R.styleable.LockPatternView_btnTouched);
        circleNormal = a.getDrawable(R.styleable.LockPatternView_circleNormal);
        circleGreen = a.getDrawable(R.styleable.LockPatternView_circleGreen);
        circleRed = a.getDrawable(R.styleable.LockPatternView_circleRed);
        arrowGreenUp = a.getDrawable(R.styleable.LockPatternView_arrowGreenUp);
        arrowRedUp = a.getDrawable(R.styleable.LockPatternView_arrowRedUp);
        a.recycle();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.listener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                used[i][j] = false;
            }
        }
        // Clearing also turns a Wrong display back to Correct, which the activity's delayed clear
        // relies on.
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
        announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_cleared));
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // "lock_width" / "lock_height" keep that side; anything else (default) makes a square
        if ("lock_width".equals(aspect)) {
            h = Math.min(w, h);
        } else if ("lock_height".equals(aspect)) {
            w = Math.min(w, h);
        } else {
            w = h = Math.min(w, h);
        }
        setMeasuredDimension(w, h);
    }

    private float cellWidth() {
        // A cell is a third of the padded area. For example, 720 px wide with 30 px padding per
        // side gives 220 px cells, centred at 140, 360 and 580.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** The cell whose hit area (a part of its square) holds the point, or null. */
    private Cell hitCell(float x, float y) {
        float hitW = cellWidth() * HIT_FACTOR / 2f;
        float hitH = cellHeight() * HIT_FACTOR / 2f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (Math.abs(x - centerX(c)) <= hitW && Math.abs(y - centerY(r)) <= hitH) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (used[cell.getRow()][cell.getColumn()]) {
            return;
        }
        if (!pattern.isEmpty()) {
            // a dot lying straight between the last dot and this one is joined on the way
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.getRow() - last.getRow();
            int dc = cell.getColumn() - last.getColumn();
            // A dot lies exactly between only when each step is 0 or ±2. (0,0)→(2,2) passes (1,1)
            // and (0,0)→(0,2) passes (0,1), while (0,0)→(1,2) passes none.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                Cell middle = Cell.of(last.getRow() + dr / 2, last.getColumn() + dc / 2);
                // A middle dot that is already used is not joined twice.
                if (!used[middle.getRow()][middle.getColumn()]) {
                    joinCell(middle);
                }
            }
        }
        joinCell(cell);
    }

    private void joinCell(Cell cell) {
        used[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_cell_added));
        if (listener != null) {
            // The listener gets a copy, so it can keep the list without it changing underneath.
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    private void trackTo(float x, float y) {
        Cell cell = hitCell(x, y);
        // Points off any dot, or on a used dot, only move the tail. The first free dot hit starts
        // the pattern, so a touch that never reaches a dot sends neither start nor detected.
        if (cell != null && !used[cell.getRow()][cell.getColumn()]) {
            if (!inProgress) {
                inProgress = true;
                displayMode = DisplayMode.Correct;
                announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_start));
                if (listener != null) {
                    listener.onPatternStart();
                }
            }
            addCell(cell);
        }
        touchX = x;
        touchY = y;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled grid ignores touches; setStage disables it where patternEnabled is false.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This drops the old pattern without clearPattern, so onPatternCleared is not
                // sent. The display mode resets only once a dot is hit.
                pattern.clear();
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        used[i][j] = false;
                    }
                }
                inProgress = false;
                trackTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched points are replayed in order, so a fast swipe still joins the dots it
                // crossed between events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    trackTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                trackTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                trackTo(event.getX(), event.getY());
                // The pattern is reported only if at least one dot was joined.
                if (inProgress) {
                    inProgress = false;
                    announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_detected));
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean wrong = displayMode == DisplayMode.Wrong;
        // the line joining the dots, with a tail to the finger while drawing
        if (!pattern.isEmpty()) {
            linePaint.setColor(wrong ? Color.RED : lineColor);
            // This must follow setColor, because setColor also sets the alpha.
            linePaint.setAlpha(128);
            linePaint.setStrokeWidth(Math.min(cellWidth(), cellHeight()) / 10f);
            Cell prev = null;
            for (Cell cell : pattern) {
                if (prev != null) {
                    canvas.drawLine(centerX(prev.getColumn()), centerY(prev.getRow()),
                            centerX(cell.getColumn()), centerY(cell.getRow()), linePaint);
                }
                prev = cell;
            }
            if (inProgress) {
                canvas.drawLine(centerX(prev.getColumn()), centerY(prev.getRow()), touchX, touchY,
                        linePaint);
            }
        }
        // Each dot image is 80% of the smaller cell side.
        int size = (int) (Math.min(cellWidth(), cellHeight()) * 0.8f);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean on = used[r][c];
                drawCentered(canvas, on ? btnTouched : btnNormal, r, c, size);
                drawCentered(canvas, !on ? circleNormal : wrong ? circleRed : circleGreen, r, c, size);
            }
        }
        // an arrow on each joined dot pointing to the next one
        Drawable arrow = wrong ? arrowRedUp : arrowGreenUp;
        // Arrows are drawn only after the finger lifts, and the last dot gets none.
        if (arrow != null && !inProgress) {
            for (int i = 0; i + 1 < pattern.size(); i++) {
                Cell a = pattern.get(i), b = pattern.get(i + 1);
                float cx = centerX(a.getColumn()), cy = centerY(a.getRow());
                // atan2 gives the angle from the +x axis, with y growing downward. Adding 90 turns
                // the up-pointing image, so a dot to the right gives 90° and one below gives 180°.
                double degrees = Math.toDegrees(Math.atan2(centerY(b.getRow()) - cy,
                        centerX(b.getColumn()) - cx)) + 90;
                canvas.save();
                canvas.rotate((float) degrees, cx, cy);
                drawCentered(canvas, arrow, a.getRow(), a.getColumn(), size);
                canvas.restore();
            }
        }
    }

    private void drawCentered(Canvas canvas, Drawable d, int row, int column, int size) {
        if (d == null) {
            return;
        }
        int left = (int) (centerX(column) - size / 2f);
        int top = (int) (centerY(row) - size / 2f);
        d.setBounds(left, top, left + size, top + size);
        d.draw(canvas);
    }
}
