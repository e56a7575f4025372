/*
 * Full-screen lock screen that accepts a drawn pattern: onCreate wires the pattern view to a
 * PatternListener and keeps the view, status text and shake animation in package-private fields,
 * where that listener and the reset and lockout runnables, each built with this activity, can
 * reach them along with errorCount and uiHandler. onResume sends the user to the gesture guide and
 * closes this screen when the pattern store holds no saved pattern. The back and menu keys are
 * swallowed and each focus change tries to collapse the status bar. After a success,
 * startUnlockCountdown starts a timer sized by a stored preference.
 */
package com.selsaren.LockPattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selsaren.LockPatternView.LockPatternView;
import com.selsaren.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

/**
 * 手势密码解锁
 */
public class UnlockGesturePasswordActivity extends Activity {

	
	private SharedPreferences prefs;

    Animation shakeAnimation;

    TextView statusText;

    public static int unlockSecondsLeft = 0;

    int errorCount = 0;

    Handler uiHandler = new Handler();

    /**
     * Matched in onActivityResult: a RESULT_OK reply under this code re-enables the pattern view
     * and clears errorCount; any other result leaves both as they were.
     */
    private int requestCode = 998;

    static int unlockTimeoutCount = 0;
    private AQuery query;

    
    LockPatternView patternView;

    Runnable resetPatternTask = new ResetPatternRunnable(this);


    Runnable lockoutTask = new LockoutRunnable(this);

    protected LockPatternView.OnPatternListener patternListener = new PatternListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    patternView.setEnabled(true);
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
            // The status bar service and StatusBarManager.collapse are not public SDK API, so they
            // are reached by reflection; any failure, such as a missing method or permission, is
            // printed and ignored.
            Object statusBarService = getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collapseStatusBar = statusBarManager.getMethod("collapse");
            collapseStatusBar.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which otherwise throws because window features are fixed
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gesturepassword_unlock);
        query = new AQuery(this);
        query.id(R.id.background).image(R.drawable.passwordbj);
        patternView = (LockPatternView)findViewById(R.id.gesturepwd_unlock_lockview);
        patternView.setOnPatternListener(patternListener);
        patternView.setTactileFeedbackEnabled(true);
        statusText = (TextView)findViewById(R.id.gesturepwd_unlock_text);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Calling finish after startActivity removes this screen from the back stack, so backing
        // out of the guide does not return here.
        if (!App.getInstance().getLockPatternStore()
                .hasSavedPattern()) {
            Intent intent = new Intent(this, GuideGesturePasswordActivity.class);
            startActivity(intent);
            finish();
        }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the stored unlockTimer seconds and, unless it is -1, starts a WrongPatternTimer of
     * that many seconds plus 1 ms ticking each second; e.g. 30 gives 30001 ms, and a missing key
     * gives 0 and a 1 ms timer.
     */
    final void startUnlockCountdown() {
        prefs = this.getApplicationContext().getSharedPreferences(
                "unlockTimer", Context.MODE_PRIVATE);
        if (prefs.getInt("unlockTimer", 0) != -1) {
            CountDownTimer timer = new WrongPatternTimer(this, (prefs.getInt("unlockTimer", 0) * 1000) + 1, 1000);
            timer.start();
        }
    }
}
