/*
 * Lets the user pick no password, a text password or a gesture pattern, and handles the result of
 * whichever verification screen a button listener starts. Each result handler acts only on
 * RESULT_OK. It clears the matching lock store through the App singleton. For create or gesture
 * requests it then opens the screen that sets the new lock before finishing this one.
 */
package com.selsaren.lockscreen.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selsaren.LockPattern.App;
import com.selsaren.LockPatternView.CreateGesturePasswordActivity;
import com.selsaren.LockPatternView.CreatePasswordActivity;
import com.selsaren.R;

public class ConfigurePasswordActivity extends Activity {
    private Button nopasswordButton;
    private Button passwordButton;
    private Button gesturePasswordButton;
    /**
     * In onActivityResult, codes named Primary clear the password store and codes named Secondary
     * clear the lock-pattern store. After clearing, Create codes open CreatePasswordActivity and
     * Gesture codes open CreateGesturePasswordActivity.
     */
    public final int requestCodeClearPrimary = 10;
    public final int requestCodeClearSecondary = 10;
    public final int requestCodeCreatePrimary = 101;
    public final int requestCodeCreateSecondary = 111;
    public final int requestCodeGesturePrimary = 102;
    public final int requestCodeGestureSecondary = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// requestWindowFeature must be called before setContentView, or the framework throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.configurepassword);
	// hide the status bar
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// 无密码按钮
	nopasswordButton = (Button) findViewById(R.id.nopassword);
	nopasswordButton.setOnClickListener(new VerifyPasswordClickListener(this));
	passwordButton = (Button) findViewById(R.id.password);
	passwordButton.setOnClickListener(new ChangePasswordClickListener(this));
	gesturePasswordButton = (Button) findViewById(R.id.gesturepassword); 
	gesturePasswordButton.setOnClickListener(new GesturePasswordClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
	    Intent intent) {
	// The branches are separate ifs, not else-ifs, so every condition is tested. A canceled or
	// failed result matches none of them and leaves this screen open.
	super.onActivityResult(requestCode, resultCode, intent);
	if (requestCode == requestCodeClearPrimary
		&& resultCode == RESULT_OK) {
	    App.getInstance().getPasswordStore().clearLock();
	    finish();
	}
	if (requestCode == requestCodeClearSecondary
		&& resultCode == RESULT_OK) {
	    App.getInstance().getLockPatternStore().clearLock();
	    finish();
	}
	if (requestCode == requestCodeCreatePrimary && resultCode == RESULT_OK) {
	    // The old lock is cleared before the creation screen starts, so the previous value is
	    // already gone while the new one is being set.
	    App.getInstance().getPasswordStore().clearLock();
	    startActivity(new Intent(ConfigurePasswordActivity.this,
		    CreatePasswordActivity.class));
	    finish();
	}
	if (requestCode == requestCodeCreateSecondary && resultCode == RESULT_OK) {
	    App.getInstance().getLockPatternStore().clearLock();
	    startActivity(new Intent(ConfigurePasswordActivity.this,
		    CreatePasswordActivity.class));
	    finish();
	}
	if (requestCode == requestCodeGesturePrimary && resultCode == RESULT_OK) {
	    App.getInstance().getPasswordStore().clearLock();
	    startActivity(new Intent(ConfigurePasswordActivity.this,
	    	    CreateGesturePasswordActivity.class));
	    finish();
	}
	if (requestCode == requestCodeGestureSecondary && resultCode == RESULT_OK) {
	    App.getInstance().getLockPatternStore().clearLock();
	    startActivity(new Intent(ConfigurePasswordActivity.this,
	    	    CreateGesturePasswordActivity.class));
	    finish();
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// Starts analytics session tracking; onPause ends it.
	com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
	super.onPause();
	com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
