package com.selsaren.LockPatternView;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.selsaren.LockPattern.App;
import com.selsaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势密码: draw a pattern of at least 4 dots, Continue, draw it again, Confirm; the pattern is
 * then saved as the gesture lock.
 */
public class CreateGesturePasswordActivity extends Activity implements View.OnClickListener {

    /**
     * Only the first round checks this length. The repeat is compared with chosenPattern and never
     * length-checked.
     */
    private static final int MIN_CELLS = 4;

    private LockPatternView lockPatternView;
    private TextView headerText;
    private Button leftButton;
    private Button rightButton;
    private Animation shakeAnimation;
    /**
     * There is one preview square per grid dot, indexed row*3+column, so (1,2) is square 5.
     */
    private final View[] previewCells = new View[9];

    /**
     * This holds a copy of the first valid pattern. It is null until then and again after Retry,
     * and it is non-null in NeedToConfirm and ConfirmWrong, which are reached only through
     * FirstChoiceValid.
     */
    protected List<LockPatternView.Cell> chosenPattern = null;
    private Stage stage = Stage.Introduction;

    enum LeftButtonState {
        Cancel(android.R.string.cancel, true), Retry(R.string.lockpattern_retry_button_text, true);

        LeftButtonState(int text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }

        final int text;
        final boolean enabled;
    }

    enum RightButtonState {
        Continue(R.string.lockpattern_continue_button_text, true), ContinueDisabled(
                R.string.lockpattern_continue_button_text, false), Confirm(
                R.string.lockpattern_confirm_button_text, true), ConfirmDisabled(
                R.string.lockpattern_confirm_button_text, false);

        RightButtonState(int text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }

        final int text;
        final boolean enabled;
    }

    /**
     * Each stage fixes the header text, both buttons and whether the grid takes touches, and
     * setStage applies them all together.
     */
    protected enum Stage {
        Introduction(R.string.lockpattern_recording_intro_header, LeftButtonState.Cancel,
                RightButtonState.ContinueDisabled, true), ChoiceTooShort(
                R.string.lockpattern_recording_incorrect_too_short, LeftButtonState.Retry,
                RightButtonState.ContinueDisabled, true), FirstChoiceValid(
                R.string.lockpattern_pattern_entered_header, LeftButtonState.Retry,
                RightButtonState.Continue, false), NeedToConfirm(
                R.string.lockpattern_need_to_confirm, LeftButtonState.Cancel,
                RightButtonState.ConfirmDisabled, true), ConfirmWrong(
                R.string.lockpattern_need_to_unlock_wrong, LeftButtonState.Cancel,
                RightButtonState.ConfirmDisabled, true), ChoiceConfirmed(
                R.string.lockpattern_pattern_confirmed_header, LeftButtonState.Cancel,
                RightButtonState.Confirm, false);

        Stage(int headerMessage, LeftButtonState leftMode, RightButtonState rightMode,
                boolean patternEnabled) {
            this.headerMessage = headerMessage;
            this.leftMode = leftMode;
            this.rightMode = rightMode;
            this.patternEnabled = patternEnabled;
        }

        final int headerMessage;
        final LeftButtonState leftMode;
        final RightButtonState rightMode;
        final boolean patternEnabled;
    }

    /**
     * setStage posts this after an error, so the red pattern shows for two seconds. Starting a new
     * drawing or clearing the grid removes it, so a late run cannot wipe a fresh pattern.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    private final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
            headerText.setText(R.string.lockpattern_recording_inprogress);
            headerText.setTextColor(Color.WHITE);
            // Both buttons stay off while drawing. setStage turns them back on from the new stage
            // once the finger lifts.
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
        }

        @Override
        public void onPatternCleared() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // In the confirm rounds the pattern is only compared, so a short repeat lands in
            // ConfirmWrong, not ChoiceTooShort.
            if (stage == Stage.NeedToConfirm || stage == Stage.ConfirmWrong) {
                // Lists are equal when they hold the same cells in the same order. Cells come from
                // one shared table in Cell.of, so identical dots are the same objects.
                if (chosenPattern.equals(pattern)) {
                    setStage(Stage.ChoiceConfirmed);
                } else {
                    setStage(Stage.ConfirmWrong);
                }
            } else if (pattern.size() < MIN_CELLS) {
                setStage(Stage.ChoiceTooShort);
            } else {
                // The pattern is copied so the stored choice cannot follow later changes to the
                // list passed in.
                chosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                updatePreview();
                setStage(Stage.FirstChoiceValid);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gesturepassword_create);

        lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        headerText = (TextView) findViewById(R.id.gesturepwd_create_text);
        leftButton = (Button) findViewById(R.id.reset_btn);
        rightButton = (Button) findViewById(R.id.right_btn);
        int[] previewIds = {R.id.gesturepwd_setting_preview_0, R.id.gesturepwd_setting_preview_1,
                R.id.gesturepwd_setting_preview_2, R.id.gesturepwd_setting_preview_3,
                R.id.gesturepwd_setting_preview_4, R.id.gesturepwd_setting_preview_5,
                R.id.gesturepwd_setting_preview_6, R.id.gesturepwd_setting_preview_7,
                R.id.gesturepwd_setting_preview_8};
        for (int i = 0; i < 9; i++) {
            previewCells[i] = findViewById(previewIds[i]);
        }
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        setStage(Stage.Introduction);
    }

    /** Lights the small preview grid with the dots of the first pattern. */
    private void updatePreview() {
        for (View cell : previewCells) {
            cell.setBackgroundResource(R.drawable.gesture_create_grid_bg);
        }
        for (LockPatternView.Cell cell : chosenPattern) {
            // Row 2, column 0 maps to 2*3+0 = 6, the first square of the bottom row.
            previewCells[cell.getRow() * 3 + cell.getColumn()]
                    .setBackgroundResource(R.drawable.gesture_create_grid_selected);
        }
    }

    /**
     * The error stages turn the header red, shake it, draw the pattern in red and clear it 2000 ms
     * later.
     */
    private void setStage(Stage stage) {
        this.stage = stage;
        headerText.setText(stage.headerMessage);
        if (stage == Stage.ChoiceTooShort || stage == Stage.ConfirmWrong) {
            headerText.setTextColor(Color.RED);
            headerText.startAnimation(shakeAnimation);
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            lockPatternView.postDelayed(clearPatternRunnable, 2000L);
        } else {
            headerText.setTextColor(Color.WHITE);
        }
        leftButton.setText(stage.leftMode.text);
        leftButton.setEnabled(stage.leftMode.enabled);
        rightButton.setText(stage.rightMode.text);
        rightButton.setEnabled(stage.rightMode.enabled);
        lockPatternView.setEnabled(stage.patternEnabled);

        // Entering a drawing round drops the old pattern. The error stages keep theirs visible
        // until the posted clear runs.
        if (stage == Stage.Introduction || stage == Stage.NeedToConfirm) {
            lockPatternView.clearPattern();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_btn:
                // Retry drops the first choice and blanks the preview. Cancel keeps both, but the
                // next first pattern replaces chosenPattern.
                if (stage.leftMode == LeftButtonState.Retry) {
                    chosenPattern = null;
                    for (View cell : previewCells) {
                        cell.setBackgroundResource(R.drawable.gesture_create_grid_bg);
                    }
                }
                setStage(Stage.Introduction);
                break;
            case R.id.right_btn:
                if (stage == Stage.FirstChoiceValid) {
                    setStage(Stage.NeedToConfirm);
                } else if (stage == Stage.ChoiceConfirmed) {
                    // The pattern is saved only after the second drawing matched chosenPattern.
                    App.getInstance().getLockPatternStore().saveLockPattern(chosenPattern);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
