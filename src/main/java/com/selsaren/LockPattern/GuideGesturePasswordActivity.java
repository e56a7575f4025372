/*
 * Shows the gesture-password guide layout, which UnlockGesturePasswordActivity opens when no
 * pattern is saved, and gives its single button a GuideClickListener bound to this activity.
 * onResume and onPause report the page to the analytics agent.
 */
package com.selsaren.LockPattern;

import android.app.Activity;
import android.os.Bundle;

import com.selsaren.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 手势密码向导
 */
public class GuideGesturePasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_guide);

        findViewById(R.id.gesturepwd_guide_btn).setOnClickListener(
                new GuideClickListener(this));

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
