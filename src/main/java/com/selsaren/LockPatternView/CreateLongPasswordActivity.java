package com.selsaren.LockPatternView;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaren.LockPattern.App;
import com.selsaren.R;

/**
 * 设置6位高级密码, opened after the 2-digit code is saved: 6 digits, Continue, the same 6 digits,
 * Confirm; the code is then saved as the advanced code of the numeric lock.
 */
public class CreateLongPasswordActivity extends Activity implements View.OnClickListener {

    /**
     * A key's index in this array is the digit it types, so btn_key_3 types "3".
     */
    private static final int[] KEY_IDS = {R.id.btn_key_0, R.id.btn_key_1, R.id.btn_key_2,
            R.id.btn_key_3, R.id.btn_key_4, R.id.btn_key_5, R.id.btn_key_6, R.id.btn_key_7,
            R.id.btn_key_8, R.id.btn_key_9};

    /**
     * These are six one-digit fields, filled left to right by appendKey.
     */
    private final EditText[] fields = new EditText[6];
    private TextView headerText;
    private Button leftButton;
    private Button rightButton;
    private Animation shakeAnimation;

    /** The first entry, kept while the user repeats it; null in the first round. */
    private String firstChoice = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.longpassword_create);

        headerText = (TextView) findViewById(R.id.longpassword_create_text);
        fields[0] = (EditText) findViewById(R.id.password1);
        fields[1] = (EditText) findViewById(R.id.password2);
        fields[2] = (EditText) findViewById(R.id.password3);
        fields[3] = (EditText) findViewById(R.id.password4);
        fields[4] = (EditText) findViewById(R.id.password5);
        fields[5] = (EditText) findViewById(R.id.password6);
        leftButton = (Button) findViewById(R.id.longreset_btn);
        rightButton = (Button) findViewById(R.id.longright_btn);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        for (int id : KEY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // The left button always reads Retry and always restarts from the first round.
        leftButton.setText(R.string.lockpattern_retry_button_text);
        showIntroduction();
    }

    private void showIntroduction() {
        firstChoice = null;
        clearFields();
        headerText.setText(R.string.locklongpassword_recording_intro_header);
        headerText.setTextColor(Color.WHITE);
        rightButton.setText(R.string.lockpattern_continue_button_text);
    }

    private void clearFields() {
        for (EditText field : fields) {
            field.setText(null);
        }
    }

    /**
     * This joins the field texts. For example, fields "1" through "6" give "123456", and empty
     * fields add nothing.
     */
    private String entered() {
        StringBuilder sb = new StringBuilder();
        for (EditText field : fields) {
            sb.append(field.getText().toString());
        }
        return sb.toString();
    }

    private void showError(String message) {
        headerText.setText(message);
        headerText.setTextColor(Color.RED);
        headerText.startAnimation(shakeAnimation);
        clearFields();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.longreset_btn) {
            showIntroduction();
        } else if (id == R.id.longright_btn) {
            String code = entered();
            // Length is checked in both rounds. An error clears the fields but keeps firstChoice,
            // so a failed repeat stays in the confirm round.
            if (code.length() != 6) {
                showError("输入密码位数不正确，请输入6位密码");
            } else if (firstChoice == null) {
                firstChoice = code;
                clearFields();
                headerText.setText(R.string.locklongpassword_need_to_confirm);
                headerText.setTextColor(Color.WHITE);
                rightButton.setText(R.string.lockpattern_confirm_button_text);
            } else if (firstChoice.equals(code)) {
                App.getInstance().getPasswordStore().saveLongPassword(code);
                finish();
            } else {
                showError(getString(R.string.locklongpassword_need_to_unlock_wrong));
            }
        } else {
            // Any other click is a digit key, and its index in KEY_IDS is the digit.
            for (int i = 0; i < KEY_IDS.length; i++) {
                if (KEY_IDS[i] == id) {
                    appendKey(String.valueOf(i));
                }
            }
        }
    }

    /** Fills the first empty field; keys pressed once all six are filled are ignored. */
    private void appendKey(String key) {
        for (EditText field : fields) {
            if (TextUtils.isEmpty(field.getText())) {
                field.setText(key);
                // The "entered" header appears only in the first round, when the sixth field
                // fills.
                if (field == fields[5] && firstChoice == null) {
                    headerText.setText(R.string.locklongpassword_pattern_entered_header);
                    headerText.setTextColor(Color.WHITE);
                }
                return;
            }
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
