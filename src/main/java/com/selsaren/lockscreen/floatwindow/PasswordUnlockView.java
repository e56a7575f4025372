/*
 * Shows a keypad overlay that unlocks with a two-digit short password, or with a six-digit long
 * password once two short tries have failed. Each key press goes through onClick to setValue,
 * which fills the next empty digit field, updates the dots through updateDots and rebuilds
 * password. Filling the last field calls checkPassword against the app's password store. A match
 * launches the target shortcut, removes the overlay and float view, stops FloatWindowService and
 * starts the unlock timer. A miss clears the input through ResetPasswordRunnable, and the fifth
 * long miss posts LockoutRunnable instead. longMode, the fail counts and query are package-visible
 * so those helper classes can read and change them.
 */
package com.selsaren.lockscreen.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.selsaren.LockPattern.App;
import com.selsaren.R;
import com.selsaren.lockscreen.unlock.ShortcutLauncher;

public class PasswordUnlockView extends LinearLayout implements
        View.OnClickListener {
    /**
     * Used only to post lockoutRunnable; handler below posts resetRunnable.
     */
    private Handler delayHandler = new Handler();
    private Handler handler = new Handler();
    private Context context;
    /**
     * Passed to ShortcutLauncher when an unlock succeeds.
     */
    private int target;
    /**
     * False means input goes to passwords1 and passwords2; true means it goes to password1 through
     * password6. This class only ever sets it to true, after the second short miss.
     */
    boolean longMode;
    /**
     * Counts wrong short passwords; reaching 2 turns on longMode.
     */
    int shortFailCount;
    /**
     * Counts wrong long passwords; reaching 5 posts a lockout, and PasswordLockoutTimer resets it
     * to 0 when the lockout ends.
     */
    int longFailCount;
    /**
     * Digits entered so far in the current mode. setValue rebuilds it from the fields on each
     * press, and checkPassword reads it.
     */
    private String password = null;
    AQuery query;
    /**
     * Assigned in startUnlockTimer, not in the constructor.
     */
    private SharedPreferences prefs;
    private Toast toast;
    private Animation shakeAnimation;
    public static String resultKey = "UNLOCKPASSWORD_RESULT";
    /**
     * Static, so every instance shares it; TimedLockCountdown writes the seconds left here on each
     * tick.
     */
    public static int remainingSeconds;

    public PasswordUnlockView(Context context, int target) {
        super(context);
        this.target = target;
        this.context = context;
        // Inflating with this view as root attaches the layout to it; every later lookup goes
        // through AQuery scoped to the unlockRelativeFrame child.
        View view = LayoutInflater.from(context).inflate(R.layout.unlockpassword, this);
        query = new AQuery(view.findViewById(R.id.unlockRelativeFrame));

        this.query.id(R.id.background).image(R.drawable.passwordbj);


        // The keys must be bound here, or presses never reach onClick.
        bindKeys(context);
    }

    public void release() {
    }

    /**
     * Loads the shake animation used on wrong input and sends clicks from the cancel button, the
     * ten digit keys and the delete key to onClick.
     */
    private void bindKeys(Context context) {

        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_x);

        this.query.id(R.id.cancle_btn).clicked(this);
        this.query.id(R.id.cbtn_key_0).clicked(this);
        this.query.id(R.id.cbtn_key_1).clicked(this);
        this.query.id(R.id.cbtn_key_2).clicked(this);
        this.query.id(R.id.cbtn_key_3).clicked(this);
        this.query.id(R.id.cbtn_key_4).clicked(this);
        this.query.id(R.id.cbtn_key_5).clicked(this);
        this.query.id(R.id.cbtn_key_6).clicked(this);
        this.query.id(R.id.cbtn_key_7).clicked(this);
        this.query.id(R.id.cbtn_key_8).clicked(this);
        this.query.id(R.id.cbtn_key_9).clicked(this);
        this.query.id(R.id.cbtn_key_del).clicked(this);

    }

    @Override
    public void onClick(View v) {
        // Digit keys add their digit, cancel removes the lock overlay without unlocking, and
        // delete removes the last digit. IDs matching no case are ignored.
        switch (v.getId()) {
            case R.id.cbtn_key_1:
                setValue("1");
                break;
            case R.id.cbtn_key_2:
                setValue("2");
                break;
            case R.id.cbtn_key_3:
                setValue("3");
                break;
            case R.id.cbtn_key_4:
                setValue("4");
                break;
            case R.id.cbtn_key_5:
                setValue("5");
                break;
            case R.id.cbtn_key_6:
                setValue("6");
                break;
            case R.id.cbtn_key_7:
                setValue("7");
                break;
            case R.id.cbtn_key_8:
                setValue("8");
                break;
            case R.id.cbtn_key_9:
                setValue("9");
                break;
            case R.id.cancle_btn: {
                FloatWindowManager.removeLockOverlay(this.getContext());

            }
            break;
            case R.id.cbtn_key_0:
                setValue("0");
                break;
            case R.id.cbtn_key_del:
                deleteLast(v);
                break;
        }
    }

    /**
     * Puts value into the first empty field of the current mode; if every field of that mode is
     * full, the press is dropped. For example, in short mode with passwords1 holding "4", pressing
     * "7" fills passwords2, password becomes "47", two dots show and checkPassword runs.
     */
    private void setValue(String value) {
        if (!longMode) {
            // On each press, short mode shows the short field and hides the long one, so the
            // switch made after a short miss holds only once longMode is set.
            query.id(R.id.shortpasswordfild).visible();
            query.id(R.id.longpasswordfild).gone();
            if (TextUtils.isEmpty(query.id(R.id.passwords1).getText())) {
                query.id(R.id.passwords1).text(value);
                updateDots(11);
                password = query.id(R.id.passwords1).getText().toString();
            } else if (TextUtils.isEmpty(query.id(R.id.passwords2).getText())) {
                query.id(R.id.passwords2).text(value);
                updateDots(12);
                password = query.id(R.id.passwords1).getText().toString() +
                        query.id(R.id.passwords2).getText().toString();

                checkPassword();
            }
        } else {
            // Long mode follows the same scheme with six fields, and only filling password6
            // triggers a check.
            if (TextUtils.isEmpty(query.id(R.id.password1).getText())) {
                query.id(R.id.password1).text(value);
                updateDots(1);
                password = query.id(R.id.password1).getText().toString();
            } else if (TextUtils.isEmpty(query.id(R.id.password2).getText())) {
                query.id(R.id.password2).text(value);
                updateDots(2);
                password = query.id(R.id.password1).getText().toString()
                        + query.id(R.id.password2).getText().toString();

            } else if (TextUtils.isEmpty(query.id(R.id.password3).getText())) {
                query.id(R.id.password3).text(value);
                updateDots(3);
                password = query.id(R.id.password1).getText().toString()
                        + query.id(R.id.password2).getText().toString()
                        + query.id(R.id.password3).getText().toString();

            } else if (TextUtils.isEmpty(query.id(R.id.password4).getText())) {
                query.id(R.id.password4).text(value);
                updateDots(4);
                password = query.id(R.id.password1).getText().toString()
                        + query.id(R.id.password2).getText().toString()
                        + query.id(R.id.password3).getText().toString()
                        + query.id(R.id.password4).getText().toString();

            } else if (TextUtils.isEmpty(query.id(R.id.password5).getText())) {
                query.id(R.id.password5).text(value);
                updateDots(5);
                password = query.id(R.id.password1).getText().toString()
                        + query.id(R.id.password2).getText().toString()
                        + query.id(R.id.password3).getText().toString()
                        + query.id(R.id.password4).getText().toString()
                        + query.id(R.id.password5).getText().toString();


            } else if (TextUtils.isEmpty(query.id(R.id.password6).getText())) {
                query.id(R.id.password6).text(value);
                updateDots(6);
                password = query.id(R.id.password1).getText().toString()
                        + query.id(R.id.password2).getText().toString()
                        + query.id(R.id.password3).getText().toString()
                        + query.id(R.id.password4).getText().toString()
                        + query.id(R.id.password5).getText().toString()
                        + query.id(R.id.password6).getText().toString();


                checkPassword();
            }
        }
    }

    // modes 0-6 show that many dots of the long password, 10-12 show 0-2 dots of the short one
    void updateDots(int mode) {
        // Values that match no case change no dots.
        switch (mode) {
            case 0:
                query.id(R.id.point1).gone();
                query.id(R.id.point2).gone();
                query.id(R.id.point3).gone();
                query.id(R.id.point4).gone();
                query.id(R.id.point5).gone();
                query.id(R.id.point6).gone();
                break;
            case 1:
                query.id(R.id.point1).visible();
                query.id(R.id.point2).gone();
                query.id(R.id.point3).gone();
                query.id(R.id.point4).gone();
                query.id(R.id.point5).gone();
                query.id(R.id.point6).gone();
                break;
            case 2:
                query.id(R.id.point1).visible();
                query.id(R.id.point2).visible();
                query.id(R.id.point3).gone();
                query.id(R.id.point4).gone();
                query.id(R.id.point5).gone();
                query.id(R.id.point6).gone();
                break;
            case 3:
                query.id(R.id.point1).visible();
                query.id(R.id.point2).visible();
                query.id(R.id.point3).visible();
                query.id(R.id.point4).gone();
                query.id(R.id.point5).gone();
                query.id(R.id.point6).gone();
                break;
            case 4:
                query.id(R.id.point1).visible();
                query.id(R.id.point2).visible();
                query.id(R.id.point3).visible();
                query.id(R.id.point4).visible();
                query.id(R.id.point5).gone();
                query.id(R.id.point6).gone();
                break;
            case 5:
                query.id(R.id.point1).visible();
                query.id(R.id.point2).visible();
                query.id(R.id.point3).visible();
                query.id(R.id.point4).visible();
                query.id(R.id.point5).visible();
                query.id(R.id.point6).gone();
                break;
            case 6:
                query.id(R.id.point1).visible();
                query.id(R.id.point2).visible();
                query.id(R.id.point3).visible();
                query.id(R.id.point4).visible();
                query.id(R.id.point5).visible();
                query.id(R.id.point6).visible();
                break;
            case 10:
                query.id(R.id.point1s).gone();
                query.id(R.id.point2s).gone();
                break;
            case 11:
                query.id(R.id.point1s).visible();
                query.id(R.id.point2s).gone();
                break;
            case 12:
                query.id(R.id.point1s).visible();
                query.id(R.id.point2s).visible();
                break;

        }
    }

    /**
     * Checks only when the last field of the current mode holds a digit; otherwise it does
     * nothing.
     */
    public void checkPassword() {
        if (query.id(R.id.passwords2).getText().toString().length() != 0 && !longMode) {
            if (App.getInstance().getPasswordStore().checkShortPassword(password)) {
                showToast("解锁成功");
                new ShortcutLauncher(getContext(), target);
                FloatWindowManager.removeLockOverlay(this.getContext());
                startUnlockTimer();
                FloatWindowManager.removeFloatView(this.getContext());
                Intent intent = new Intent(this.getContext(), FloatWindowService.class);
                getContext().stopService(intent);

            } else {
                shortFailCount++;
                // The first short miss gives 2 - 1 = 1 left. The second gives 0, which swaps the
                // short field for the long one before the mode switch below.
                int RemainingTimes = 2 - shortFailCount;
                if (RemainingTimes >= 0) {
                    if (RemainingTimes == 0) {
                        query.id(R.id.shortpasswordfild).gone();
                        query.id(R.id.longpasswordfild).visible();
                    }

                    query.id(R.id.password_unlock_text).text("密码输入错误 请再次输入 还剩下"
                            + RemainingTimes + "次");
                    query.id(R.id.password_unlock_text).textColor(Color.RED);
                    query.id(R.id.password_unlock_text).animate(shakeAnimation);
                    // two wrong short passwords switch to the six-digit password
                    if (shortFailCount >= 2) {
                        // The reset runs after this call returns, when longMode is already true,
                        // so it hides the six long dots (updateDots(0)).
                        handler.post(resetRunnable);
                        // Replaces the tries-left text set just above with the mode-switch
                        // message.
                        query.id(R.id.password_unlock_text).text("已切换至高级密码模式，请输入6位密码");
                        query.id(R.id.password_unlock_text).textColor(Color.RED);
                        query.id(R.id.password_unlock_text).animate(shakeAnimation);
                        longMode = true;
                    } else
                        handler.post(resetRunnable);
                }
            }
        } else if (query.id(R.id.password6).getText().toString().length() != 0 && longMode) {
            if (App.getInstance().getPasswordStore().checkLongPassword(password)) {
                showToast("解锁成功");
                new ShortcutLauncher(getContext(), target);
                FloatWindowManager.removeLockOverlay(this.getContext());
                startUnlockTimer();
                FloatWindowManager.removeFloatView(this.getContext());
                Intent intent = new Intent(this.getContext(), FloatWindowService.class);
                getContext().stopService(intent);

            } else {
                // For example, the third long miss gives 5 - 3 = 2 left.
                longFailCount++;
                // Reset by PasswordLockoutTimer when a lockout ends.
                int RemainingTimes = 5 - longFailCount;
                if (RemainingTimes >= 0) {
                    query.id(R.id.password_unlock_text).text("密码输入错误 请再次输入 还剩下"
                            + RemainingTimes + "次");
                    query.id(R.id.password_unlock_text).textColor(Color.RED);
                    query.id(R.id.password_unlock_text).animate(shakeAnimation);
                    // On the fifth miss the text shows 0 left, and the lockout is posted in place
                    // of a reset; the lockout clears the fields itself.
                    if (longFailCount >= 5)
                        delayHandler.post(lockoutRunnable);
                    else
                        handler.post(resetRunnable);
                }
            }
        }
    }

    /**
     * Reads seconds from the unlockTimer preference (default 0) and runs TimedLockCountdown for
     * that many seconds plus 1 ms. For example, 30 gives 30001 ms, and 0 gives a 1 ms countdown
     * that finishes almost at once.
     */
    private void startUnlockTimer() {
        prefs = context.getSharedPreferences("unlockTimer", Context.MODE_PRIVATE);
        // -1 means the overlay is cleared at once instead of after a countdown
        if (prefs.getInt("unlockTimer", 0) != -1)
            new TimedLockCountdown(this, prefs.getInt("unlockTimer", 0) * 1000 + 1, 1000).start();
        else
            FloatWindowManager.clearLockOverlay(this.getContext());
    }

    /**
     * Each runnable is built once per view and reused for every reset or lockout posted from
     * checkPassword.
     */
    private Runnable resetRunnable = new ResetPasswordRunnable(this);
    Runnable lockoutRunnable = new LockoutRunnable(this);


    /**
     * Clears the last filled field of the current mode and shows one fewer dot; with nothing
     * entered it does nothing. password is not rebuilt here, because setValue rebuilds it from the
     * fields on the next digit.
     */
    public void deleteLast(View v) {
        if (!longMode) {
            if (!TextUtils.isEmpty(query.id(R.id.passwords2).getText())) {
                query.id(R.id.passwords2).text("");
                updateDots(11);
            } else if (!TextUtils.isEmpty(query.id(R.id.passwords1).getText())) {
                query.id(R.id.passwords1).text("");
                updateDots(10);
            }
        } else {
            if (!TextUtils.isEmpty(query.id(R.id.password6).getText())) {
                query.id(R.id.password6).text("");
                updateDots(5);
            } else if (!TextUtils.isEmpty(query.id(R.id.password5).getText())) {
                query.id(R.id.password5).text("");
                updateDots(4);
            } else if (!TextUtils.isEmpty(query.id(R.id.password4).getText())) {
                query.id(R.id.password4).text("");
                updateDots(3);
            } else if (!TextUtils.isEmpty(query.id(R.id.password3).getText())) {
                query.id(R.id.password3).text("");
                updateDots(2);
            } else if (!TextUtils.isEmpty(query.id(R.id.password2).getText())) {
                query.id(R.id.password2).text("");
                updateDots(1);
            } else if (!TextUtils.isEmpty(query.id(R.id.password1).getText())) {
                query.id(R.id.password1).text("");
                updateDots(0);
            }
        }
    }

    /**
     * Reuses one Toast so quick messages replace the shown text instead of queueing, centred.
     */
    private void showToast(CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
