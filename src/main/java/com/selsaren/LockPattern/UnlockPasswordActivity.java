/*
 * Full-screen numeric lock screen with a two-digit short mode and a six-digit long mode. Keypad
 * clicks reach onClick, which calls appendDigit to fill the first empty field of the current mode,
 * update the dots and rebuild enteredPassword; filling a mode's last field calls verifyPassword.
 * verifyPassword checks the entry against the app's PasswordStore: a match sets RESULT_OK, starts
 * the unlock countdown and finishes, while two short misses switch to long mode and five long
 * misses post lockoutTask. Between tries resetTask is posted, and del removes the last digit
 * entered.
 */
package com.selsaren.LockPattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selsaren.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

/**
 * 密码解锁
 * 
 */
public class UnlockPasswordActivity extends Activity implements View.OnClickListener {
	private AQuery query;
	TextView statusText;
	/**
	 * Only one is visible at a time: short mode shows shortPasswordLayout, and the second short
	 * miss swaps to longPasswordLayout.
	 */
	private RelativeLayout shortPasswordLayout;
	private RelativeLayout longPasswordLayout;
	private Button cancelButton;
	
	/**
	 * Long-mode digits, filled strictly in order 1 to 6 by appendDigit and emptied in reverse by
	 * del.
	 */
	EditText digitField1;
	EditText digitField2;
	EditText digitField3;
	EditText digitField4;
	EditText digitField5;
	EditText digitField6;
	
	/**
	 * The two short-mode digit fields, used while longMode is false.
	 */
	EditText confirmField1;
	EditText confirmField2;
	/**
	 * dot1 to dot6 mirror the long-mode fields and dotSmall1 and dotSmall2 the short ones;
	 * showDots sets them.
	 */
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	private ImageView dot4;
	private ImageView dot5;
	private ImageView dot6;
	private ImageView dotSmall1;
	private ImageView dotSmall2;
	private Animation shakeAnimation;
	/**
	 * Short-mode misses; the second one switches to long mode. Cleared by onActivityResult on
	 * RESULT_OK.
	 */
	int errorCount = 0;
	/**
	 * Long-mode misses; nothing in this class resets it.
	 */
	int longModeErrorCount = 0;
	/**
	 * Both are bound to the main looper because the activity is created on the main thread;
	 * handler carries lockoutTask and delayHandler carries resetTask.
	 */
	private Handler handler = new Handler();
	private Handler delayHandler = new Handler();
	boolean longMode = false;
	/**
	 * Request code checked in onActivityResult.
	 */
	private int requestCode = 999;
	/**
	 * Rebuilt from every filled field on each digit rather than appended to. del does not touch
	 * it, which holds because verifyPassword runs only right after the last field is filled, when
	 * it has just been rebuilt.
	 */
	private String enteredPassword = null;
	private SharedPreferences prefs;
	
	public static int unlockSecondsLeft = 0;

	static int lockoutSecondsLeft;

	private Runnable resetTask = new ClearPasswordRunnable(this);

	Runnable lockoutTask = new DisableKeysRunnable(this);

	public static String RESULT_ACTION = "UNLOCKPASSWORD_RESULT";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Under request code 999, RESULT_OK returns to short mode and clears errorCount; the
		// layouts are not swapped here, the next digit restores the short layout through
		// appendDigit, and longModeErrorCount keeps its value.
		if (requestCode == this.requestCode) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				longMode = false;
				errorCount = 0;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// 通过反射收起状态栏
		try {
			// Reflective call into the non-public status bar manager; any failure is printed and
			// ignored.
			Object statusBarService = getSystemService("statusbar");
			Class<?> statusBarManager = Class
					.forName("android.app.StatusBarManager");
			Method collapseStatusBar = statusBarManager.getMethod("collapse");
			collapseStatusBar.invoke(statusBarService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.unlockpassword);
		query = new AQuery(this);
		query.id(R.id.background).image(R.drawable.passwordbj);
		statusText = (TextView) findViewById(R.id.password_unlock_text);

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		// Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED.
		cancelButton = (Button) findViewById(R.id.cancle_btn);
	    cancelButton.setOnClickListener(this);
		
		shortPasswordLayout = (RelativeLayout) findViewById(R.id.shortpasswordfild);
		longPasswordLayout = (RelativeLayout) findViewById(R.id.longpasswordfild);
		digitField1 = (EditText) findViewById(R.id.password1);
		digitField2 = (EditText) findViewById(R.id.password2);
		digitField3 = (EditText) findViewById(R.id.password3);
		digitField4 = (EditText) findViewById(R.id.password4);
		digitField5 = (EditText) findViewById(R.id.password5);
		digitField6 = (EditText) findViewById(R.id.password6);
		
		confirmField1 = (EditText) findViewById(R.id.passwords1);
		confirmField2 = (EditText) findViewById(R.id.passwords2);
		
		dot1 = (ImageView) findViewById(R.id.point1);
		dot2 = (ImageView) findViewById(R.id.point2);
		dot3 = (ImageView) findViewById(R.id.point3);
		dot4 = (ImageView) findViewById(R.id.point4);
		dot5 = (ImageView) findViewById(R.id.point5);
		dot6 = (ImageView) findViewById(R.id.point6);
		dotSmall1 = (ImageView) findViewById(R.id.point1s);
		dotSmall2 = (ImageView) findViewById(R.id.point2s);

		findViewById(R.id.cbtn_key_0).setOnClickListener(this);
		findViewById(R.id.cbtn_key_1).setOnClickListener(this);
		findViewById(R.id.cbtn_key_2).setOnClickListener(this);
		findViewById(R.id.cbtn_key_3).setOnClickListener(this);
		findViewById(R.id.cbtn_key_4).setOnClickListener(this);
		findViewById(R.id.cbtn_key_5).setOnClickListener(this);
		findViewById(R.id.cbtn_key_6).setOnClickListener(this);
		findViewById(R.id.cbtn_key_7).setOnClickListener(this);
		findViewById(R.id.cbtn_key_8).setOnClickListener(this);
		findViewById(R.id.cbtn_key_9).setOnClickListener(this);
		findViewById(R.id.cbtn_key_del).setOnClickListener(this);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the menu key is swallowed; back falls through to the default handling, which
		// finishes the screen like the cancel button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbtn_key_0:
			appendDigit("0");
			break;
		case R.id.cbtn_key_1:
			appendDigit("1");
			break;
		case R.id.cbtn_key_2:
			appendDigit("2");
			break;
		case R.id.cbtn_key_3:
			appendDigit("3");
			break;
		case R.id.cbtn_key_4:
			appendDigit("4");
			break;
		case R.id.cbtn_key_5:
			appendDigit("5");
			break;
		case R.id.cbtn_key_6:
			appendDigit("6");
			break;
		case R.id.cbtn_key_7:
			appendDigit("7");
			break;
		case R.id.cbtn_key_8:
			appendDigit("8");
			break;
		case R.id.cbtn_key_9:
			appendDigit("9");
			break;
		case R.id.cbtn_key_del:
			del(v);
			break;
		case R.id.cancle_btn:	
			finish();
			break;
		
		}
		
	}
	/**
	 * In short mode, pressing 4 then 7 puts 4 in confirmField1 with one small dot, then 7 in
	 * confirmField2 with two, sets enteredPassword to 47 and verifies. Once a mode's fields are
	 * all filled, further digits are ignored until a field is emptied.
	 */
	private void appendDigit(String c) {
		if (!longMode) {	
			// Showing the short layout on every short-mode digit is what brings it back after
			// onActivityResult sets longMode to false.
			shortPasswordLayout.setVisibility(View.VISIBLE);
			longPasswordLayout.setVisibility(View.GONE);
			if (TextUtils.isEmpty(confirmField1.getText())) {
				confirmField1.setText(c);
				showDots(11);
				enteredPassword = confirmField1.getText().toString();
			} else if (TextUtils.isEmpty(confirmField2.getText())) {
				confirmField2.setText(c);
				showDots(12);
				enteredPassword = confirmField1.getText().toString()
						+ confirmField2.getText().toString();
				verifyPassword();
			}
		} else {
			if (TextUtils.isEmpty(digitField1.getText())) {
				digitField1.setText(c);
				showDots(1);
				enteredPassword = digitField1.getText().toString();
			} else if (TextUtils.isEmpty(digitField2.getText())) {
				digitField2.setText(c);
				showDots(2);
				enteredPassword = digitField1.getText().toString()
						+ digitField2.getText().toString();
			} else if (TextUtils.isEmpty(digitField3.getText())) {
				digitField3.setText(c);
				showDots(3);
				enteredPassword = digitField1.getText().toString()
						+ digitField2.getText().toString()
						+ digitField3.getText().toString();
			} else if (TextUtils.isEmpty(digitField4.getText())) {
				digitField4.setText(c);
				showDots(4);
				enteredPassword = digitField1.getText().toString()
						+ digitField2.getText().toString()
						+ digitField3.getText().toString()
						+ digitField4.getText().toString();
			} else if (TextUtils.isEmpty(digitField5.getText())) {
				digitField5.setText(c);
				showDots(5);
				enteredPassword = digitField1.getText().toString()
						+ digitField2.getText().toString()
						+ digitField3.getText().toString()
						+ digitField4.getText().toString()
						+ digitField5.getText().toString();
			} else if (TextUtils.isEmpty(digitField6.getText())) {
				digitField6.setText(c);
				showDots(6);
				enteredPassword = digitField1.getText().toString()
						+ digitField2.getText().toString()
						+ digitField3.getText().toString()
						+ digitField4.getText().toString()
						+ digitField5.getText().toString()
						+ digitField6.getText().toString();
				verifyPassword();	
			}
		}
	}
	
	/**
	 * A count of 0 to 6 shows that many long-mode dots from the left and hides the rest, 10 to 12
	 * show 0, 1 or 2 small dots, and any other value changes nothing.
	 */
	void showDots(int count) {
		switch (count) {
		case 0:
			dot1.setVisibility(View.GONE);
			dot2.setVisibility(View.GONE);
			dot3.setVisibility(View.GONE);
			dot4.setVisibility(View.GONE);
			dot5.setVisibility(View.GONE);
			dot6.setVisibility(View.GONE);
			break;
		case 1:
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.GONE);
			dot3.setVisibility(View.GONE);
			dot4.setVisibility(View.GONE);
			dot5.setVisibility(View.GONE);
			dot6.setVisibility(View.GONE);
			break;
		case 2:
			dot2.setVisibility(View.VISIBLE);
			dot1.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.GONE);
			dot4.setVisibility(View.GONE);
			dot5.setVisibility(View.GONE);
			dot6.setVisibility(View.GONE);
			break;
		case 3:
			dot3.setVisibility(View.VISIBLE);
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.GONE);
			dot5.setVisibility(View.GONE);
			dot6.setVisibility(View.GONE);
			break;
		case 4:
			dot4.setVisibility(View.VISIBLE);
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot5.setVisibility(View.GONE);
			dot6.setVisibility(View.GONE);
			break;
		case 5:
			dot5.setVisibility(View.VISIBLE);
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dot6.setVisibility(View.GONE);
			break;
		case 6:
			dot6.setVisibility(View.VISIBLE);
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dot5.setVisibility(View.VISIBLE);
			break;
		case 10:
			dotSmall1.setVisibility(View.GONE);
			dotSmall2.setVisibility(View.GONE);
			break;
		case 11:
			dotSmall1.setVisibility(View.VISIBLE);
			dotSmall2.setVisibility(View.GONE);
			break;
		case 12:
			dotSmall1.setVisibility(View.VISIBLE);
			dotSmall2.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Trace of short mode: the first miss makes errorCount 1 and remain 1, shows the miss message
	 * with 1 left and posts resetTask. The second makes remain 0, swaps to the long layout, posts
	 * resetTask, overwrites the message with the mode-switch notice and sets longMode, so the next
	 * digits go to the six long fields.
	 */
	public void verifyPassword() {
		// Each branch runs only when its mode's last field holds a digit and longMode matches, so
		// a call with an incomplete entry does nothing.
		if (confirmField2.getText().toString().length() != 0 && longMode == false) {
			if (App.getInstance().getPasswordStore().checkShortPassword(enteredPassword)) {
				// setResult comes before finish so the caller receives RESULT_OK.
				setResult(Activity.RESULT_OK);
				// The timer is started before finish and keeps running after this screen closes.
				startUnlockCountdown();
				finish();
			} else {
				int remain = 2 - (++errorCount);

				if (remain >= 0) {
					if (remain == 0) {
						shortPasswordLayout.setVisibility(View.GONE);
						longPasswordLayout.setVisibility(View.VISIBLE);
					}

					statusText.setText("密码输入错误 请再次输入 还剩下" + remain + "次");
					statusText.setTextColor(Color.RED);
					statusText.startAnimation(shakeAnimation);
					if (errorCount >= 2) {
						delayHandler.post(resetTask);
						statusText.setText("已切换至高级密码模式，请输入6位密码");
						statusText.setTextColor(Color.RED);
						statusText.startAnimation(shakeAnimation);
						longMode = true;
					} else {
						delayHandler.post(resetTask);
					}
				}
			}

		} else if (digitField6.getText().toString().length() != 0
				&& longMode == true) {

			if (App.getInstance().getPasswordStore().checkLongPassword(enteredPassword)) {
				setResult(Activity.RESULT_OK);
				startUnlockCountdown();
				finish();
			} else {
				// Five long tries are allowed. Once remain reaches 0, the lockout task runs
				// instead of a reset; KeyLockTimer gives five new tries when it ends.
				int remain = 5 - (++longModeErrorCount);

				// Beyond five misses remain goes negative, and a wrong entry then shows no
				// message, posts nothing and leaves the entry in place.
				if (remain >= 0) {

					statusText.setText("密码输入错误 请再次输入 还剩下" + remain + "次");
					statusText.setTextColor(Color.RED);
					statusText.startAnimation(shakeAnimation);
					if (longModeErrorCount >= 5) {

						handler.post(lockoutTask);
					} else {
						delayHandler.post(resetTask);
					}
				}
			}
		}

	}
	/**
	 * Same rule as the gesture screen: a stored unlockTimer of -1 starts nothing; otherwise e.g.
	 * 10 seconds gives a PasswordTimer of 10001 ms ticking every 1000 ms, and a missing key gives
	 * 0 and a 1 ms timer.
	 */
	private void startUnlockCountdown() {
		prefs = this.getApplicationContext().getSharedPreferences(
				"unlockTimer", Context.MODE_PRIVATE);

		if (prefs.getInt("unlockTimer", 0) != -1) {

			CountDownTimer timer = new PasswordTimer(this,
					(prefs.getInt("unlockTimer", 0) * 1000) + 1, 1000);
			timer.start();
		}
	}
	

	/**
	 * Clears the last filled field of the current mode and shows one dot fewer, e.g. three long
	 * digits clear digitField3 and call showDots(2); with nothing entered it does nothing.
	 */
	public void del(View v) {
		if (!longMode) {
			if (!TextUtils.isEmpty(confirmField2.getText())) {
				confirmField2.setText("");
				showDots(11);
			} else if (!TextUtils.isEmpty(confirmField1.getText())) {
				confirmField1.setText("");
				showDots(10);
			}
		} else {
			if (!TextUtils.isEmpty(digitField6.getText())) {
				digitField6.setText("");
				showDots(5);
			} else if (!TextUtils.isEmpty(digitField5.getText())) {
				digitField5.setText("");
				showDots(4);
			} else if (!TextUtils.isEmpty(digitField4.getText())) {
				digitField4.setText("");
				showDots(3);
			} else if (!TextUtils.isEmpty(digitField3.getText())) {
				digitField3.setText("");
				showDots(2);
			} else if (!TextUtils.isEmpty(digitField2.getText())) {
				digitField2.setText("");
				showDots(1);
			} else if (!TextUtils.isEmpty(digitField1.getText())) {
				digitField1.setText("");
				showDots(0);
			}
		}
	}
	
}
