/*
 * Walks the user through choosing a two-digit numeric password and then entering it a second time
 * to confirm it, using on-screen digit keys that fill two one-digit fields. Every click goes
 * through onClick, which either appends a digit or moves the screen to another Stage through
 * setStage; each stage sets the header text and the captions and enabled states of both buttons.
 * The digits of the current round build up in firstChoice. Continue copies them into the static
 * chosenPattern and clears the fields, and Confirm compares the second round against it. On a
 * match the password is stored and the next activity opens; the stage and chosenPattern are
 * carried across recreation in the saved-instance bundle.
 */
package com.selsaren.LockPatternView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaren.LockPattern.App;
import com.selsaren.R;

public class CreatePasswordActivity extends Activity implements View.OnClickListener {

    private Button rightButton;
    private Button leftButton;

    /**
     * Digits typed in the current round: one character after the first key, two after the second.
     * Clearing the fields does not reset it, but the next key overwrites it.
     */
    private String firstChoice = null;

    protected TextView headerText;
    /**
     * Apart from this initial value, only setStage assigns it, and onSaveInstanceState persists
     * its ordinal.
     */
    private Stage stage = Stage.Introduction;

    /**
     * Created with the activity on the UI thread, so posted runnables run there after the current
     * callback returns.
     */
    Handler handler = new Handler();
    private Animation shakeAnimation;

    EditText firstEntry, confirmEntry;

    /**
     * The states of the left footer button.
     */
    enum LeftButtonState {
        /**
         * text is a string resource id. Gone uses -1 because setStage hides the button for it
         * instead of showing a caption.
         */
        Cancel(android.R.string.cancel, true), CancelDisabled(android.R.string.cancel,
                false), Retry(R.string.lockpattern_retry_button_text, true), RetryDisabled(
                R.string.lockpattern_retry_button_text, false), Gone(-1, false);

        /**
         * @param text The displayed text for this button.
         * @param enabled Whether the button should be enabled.
         */
        LeftButtonState(int text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }

        final int text;
        final boolean enabled;
    }

    /**
     * The states of the right button.
     */
    enum RightButtonState {
        /**
         * setStage never hides the right button, so every state carries a real caption. onClick
         * acts only on Continue and Confirm; a right button in any other mode does nothing when
         * clicked.
         */
        Continue(R.string.lockpattern_continue_button_text, true), ContinueDisabled(
                R.string.lockpattern_continue_button_text, false), Confirm(
                R.string.lockpattern_confirm_button_text, true), ConfirmDisabled(
                R.string.lockpattern_confirm_button_text, false), Ok(android.R.string.ok, true);

        /**
         * @param text The displayed text for this button.
         * @param enabled Whether the button should be enabled.
         */
        RightButtonState(int text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }

        final int text;
        final boolean enabled;
    }

    /**
     * Keep track internally of where the user is in choosing a password.
     */
    protected enum Stage {

        /**
         * Constants are saved by ordinal and restored through values(), so reordering or inserting
         * them changes which stage a saved bundle restores. Only ChoiceTooShort offers Retry. The
         * stages after Continue keep the Confirm action, so a bad second entry can be retried in
         * place.
         */
        Introduction(R.string.lockpassword_recording_intro_header, LeftButtonState.Cancel,
                RightButtonState.Continue, -1, true), ChoiceTooShort(
                R.string.lockpattern_recording_incorrect_too_short, LeftButtonState.Retry,
                RightButtonState.Continue, -1, true), TwoChoiceLengthWrong(
                R.string.lockpattern_recording_incorrect_too_short, LeftButtonState.Cancel,
                RightButtonState.Confirm, -1, true), NeedToConfirm(
                R.string.lockpassword_need_to_confirm, LeftButtonState.Cancel,
                RightButtonState.Confirm, -1, true), ConfirmWrong(
                R.string.lockpassword_need_to_unlock_wrong, LeftButtonState.Cancel,
                RightButtonState.Confirm, -1, true), ChoiceConfirmed(
                R.string.lockpassword_password_confirmed_header, LeftButtonState.Cancel,
                RightButtonState.Confirm, -1, false);

        /**
         * @param headerMessage The message displayed at the top.
         * @param leftMode The mode of the left button.
         * @param rightMode The mode of the right button.
         * @param footerMessage The footer message.
         * @param patternEnabled Whether the pattern widget is enabled.
         */
        Stage(int headerMessage, LeftButtonState leftMode, RightButtonState rightMode,
                int footerMessage, boolean patternEnabled) {
            this.headerMessage = headerMessage;
            this.leftMode = leftMode;
            this.rightMode = rightMode;
            this.footerMessage = footerMessage;
            this.patternEnabled = patternEnabled;
        }

        final int headerMessage;
        final LeftButtonState leftMode;
        final RightButtonState rightMode;
        final int footerMessage;
        final boolean patternEnabled;
    }

    /**
     * Static, so it is shared by every instance of this activity in the process. It is set from
     * firstChoice on entering NeedToConfirm and reset to null by Retry.
     */
    protected static String chosenPattern = null;

    private static final int NO_STAGE = -1;
    private static final String KEY_UI_STAGE = "uiStage";
    private static final String KEY_CHOSEN_PATTERN = "chosenPattern";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.password_create);

        firstEntry = (EditText) findViewById(R.id.password1);
        confirmEntry = (EditText) findViewById(R.id.password2);
        headerText = (TextView) findViewById(R.id.password_create_text);

        rightButton = (Button) findViewById(R.id.right_btn);
        leftButton = (Button) findViewById(R.id.reset_btn);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        
        findViewById(R.id.ibtn_key_0).setOnClickListener(this);
        findViewById(R.id.ibtn_key_1).setOnClickListener(this);
        findViewById(R.id.ibtn_key_2).setOnClickListener(this);
        findViewById(R.id.ibtn_key_3).setOnClickListener(this);
        findViewById(R.id.ibtn_key_4).setOnClickListener(this);
        findViewById(R.id.ibtn_key_5).setOnClickListener(this);
        findViewById(R.id.ibtn_key_6).setOnClickListener(this);
        findViewById(R.id.ibtn_key_7).setOnClickListener(this);
        findViewById(R.id.ibtn_key_8).setOnClickListener(this);
        findViewById(R.id.ibtn_key_9).setOnClickListener(this);

        // A fresh start begins at Introduction, and a recreated activity restores the saved
        // pattern and stage. Example: saved ordinal 3 restores NeedToConfirm, which copies
        // firstChoice into chosenPattern again and clears the fields.
        if (bundle == null) {
            setStage(Stage.Introduction);
        } else {
            final String pattern = bundle.getString(KEY_CHOSEN_PATTERN);
            if (pattern != null) {
                chosenPattern = pattern;
                // NeedToConfirm takes chosenPattern from firstChoice again
                firstChoice = pattern;
            }
            setStage(Stage.values()[bundle.getInt(KEY_UI_STAGE)]);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The ordinal pairs with Stage.values() on restore. The pattern is only written once it is
        // set, so the restore reads null otherwise.
        outState.putInt(KEY_UI_STAGE, stage.ordinal());
        if (chosenPattern != null) {
            outState.putString(KEY_CHOSEN_PATTERN, chosenPattern);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean rc = true;
        // Back on its first event closes the screen and is consumed. Menu is consumed only at
        // Introduction. Everything else, including repeated Back events, returns false so default
        // handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
        	finish();
        } else if (keyCode != KeyEvent.KEYCODE_MENU || stage != Stage.Introduction) {
            rc = false;
        }

        return rc;
    }

    /**
     * Updates the messages and buttons appropriate to what stage the user is at
     * in choosing a password.
     * 
     * @param stage The stage we're updating.
     */
    private void setStage(Stage stage) {

        // Stored first because the switch below branches on this.stage.
        this.stage = stage;

        // Error stages show the header in red; the others set it back to the layout's white.
        if (stage == Stage.ChoiceTooShort) {
            headerText.setText("输入密码位数不正确，请输入2位密码");
            headerText.setTextColor(Color.RED);
            headerText.startAnimation(shakeAnimation);
        } else {
            // TwoChoiceLengthWrong and ConfirmWrong also pass through here, so they turn white
            // first and are made red again by their cases in the switch below.
            headerText.setText(stage.headerMessage);
            headerText.setTextColor(Color.WHITE);
        }

        // left button: hidden, or shown with its text and enabled state
        if (stage.leftMode == LeftButtonState.Gone) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(stage.leftMode.text);
            leftButton.setEnabled(stage.leftMode.enabled);
        }

        // The right button is never hidden; only its caption and enabled flag change.
        rightButton.setText(stage.rightMode.text);
        rightButton.setEnabled(stage.rightMode.enabled);

        // every stage except ChoiceConfirmed clears the entry fields
        switch (this.stage) {
            case Introduction:
                // Clearing is posted instead of done inline, so it runs after this click callback
                // has returned.
                handler.post(updateRunnable);
                break;
            case ChoiceTooShort:
                handler.post(updateRunnable);
                break;
            case TwoChoiceLengthWrong:
                headerText.setText("输入密码位数不正确，请输入2位密码");
                headerText.setTextColor(Color.RED);
                headerText.startAnimation(shakeAnimation);
                handler.post(updateRunnable);
                break;
            case NeedToConfirm:
                // Freezes the first round's digits before the fields are cleared. The next keys
                // overwrite firstChoice with the confirmation attempt.
                chosenPattern = firstChoice;
                handler.post(updateRunnable);
                break;
            case ConfirmWrong:
                // chosenPattern is kept, so the user retries only the confirmation entry.
                headerText.setText("两次输入密码不一致，请重新输入");
                headerText.setTextColor(Color.RED);
                headerText.startAnimation(shakeAnimation);
                handler.post(updateRunnable);
                break;
            case ChoiceConfirmed:
                break;
        }
    }

    /**
     * Handle the buttons at the bottom of the screen and the number keys, and
     * change states if necessary.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_btn:
                // Retry drops the first-round pattern as well as clearing the fields. Cancel only
                // returns to Introduction, where Continue overwrites chosenPattern anyway.
                // Introduction also posts a clear, so with Retry the clear runs twice.
                if (stage.leftMode == LeftButtonState.Retry) {
                    chosenPattern = null;
                    handler.post(updateRunnable);
                    setStage(Stage.Introduction);
                } else if (stage.leftMode == LeftButtonState.Cancel) {
                	setStage(Stage.Introduction);
                } else {
                    // Any left mode other than Retry or Cancel is treated as a programming error.
                    throw new IllegalStateException("left footer button pressed, but stage of "
                            + stage + " doesn't make sense");
                }
                break;
            case R.id.right_btn:
                if (stage.rightMode == RightButtonState.Continue) {
                    // The second field fills only after the first, so an empty confirmEntry means
                    // fewer than two digits were typed. Example: keys 4 then 7 leave firstChoice
                    // "47" and move to NeedToConfirm.
                    if (confirmEntry.getText().toString().length() == 0) {
                        setStage(Stage.ChoiceTooShort);
                    } else {
                        setStage(Stage.NeedToConfirm);
                    }
                } else if (stage.rightMode == RightButtonState.Confirm) {
                    if (confirmEntry.getText().toString().length() == 0) {
                        setStage(Stage.TwoChoiceLengthWrong);
                    } else if (chosenPattern.equals(firstChoice)) {
                        saveAndOpenLongPassword();
                    } else {
                        setStage(Stage.ConfirmWrong);
                    }
                }
                break;

            case R.id.ibtn_key_1:
                appendKey("1");
                break;

            case R.id.ibtn_key_2:
                appendKey("2");
                break;

            case R.id.ibtn_key_3:
                appendKey("3");
                break;

            case R.id.ibtn_key_4:
                appendKey("4");
                break;

            case R.id.ibtn_key_5:
                appendKey("5");
                break;

            case R.id.ibtn_key_6:
                appendKey("6");
                break;

            case R.id.ibtn_key_7:
                appendKey("7");
                break;

            case R.id.ibtn_key_8:
                appendKey("8");
                break;

            case R.id.ibtn_key_9:
                appendKey("9");
                break;

            case R.id.ibtn_key_0:
                appendKey("0");
        }
    }

    private void appendKey(String key) {
        // Fills the first field, then the second. Once both hold a digit, further keys are ignored
        // until the fields are cleared. Each field holds one digit because setText replaces its
        // content.
        if (TextUtils.isEmpty(firstEntry.getText())) {
            firstEntry.setText(key);
            firstChoice = firstEntry.getText().toString();
        } else if (TextUtils.isEmpty(confirmEntry.getText())) {
            confirmEntry.setText(key);
            // firstChoice is rebuilt from both fields, e.g. "4" after the first key becomes "47"
            // after the second.
            firstChoice = firstEntry.getText().toString() + confirmEntry.getText().toString();
        }

    }
    
    View.OnKeyListener keyListener = new View.OnKeyListener() {
       
        // This function needs to be a public function because it implements onKey(),
        // which is a callback from OnKeyListener
        public boolean onKey(View view, int keyCode, KeyEvent evt) {
            boolean result = false;
            int action = evt.getAction();
            // Consumes the key-down of the space key, so the view carrying this listener does not
            // handle it. Every other key returns false and gets normal handling.
            if ((action == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_SPACE)) {
                
                result = true;
            }
            return result;
        }
    };

    private Runnable updateRunnable = new Runnable() {
        public void run() {
            // Both fields are cleared, and firstEntry is focused last so the cursor ends in the
            // field that appendKey fills first.
            confirmEntry.requestFocus();
            if (!TextUtils.isEmpty(confirmEntry.getText())) {
                confirmEntry.setText(null);
            }

            firstEntry.requestFocus();
            if (!TextUtils.isEmpty(firstEntry.getText())) {
                firstEntry.setText(null);
            }
        }
    };

    private void saveAndOpenLongPassword() {
        // Stores the first-round value. The Confirm branch calls this only after that value equals
        // the second round.
        App.getInstance().getPasswordStore().savePassword(chosenPattern);
        
        startActivity(new Intent(this, CreateLongPasswordActivity.class));
        // Finishing removes this screen from the back stack, so Back from the next activity does
        // not return to password creation.
        finish();
    }

	/**
	 * 使用友盟分析页面
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reports this page's resume to the analytics agent; it pairs with the report in onPause
		// below.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Counterpart of the resume report in onResume.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

}
