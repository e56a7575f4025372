/*
 * Times the splash screen: after the set duration it opens GuideActivity and finishes
 * WelcomeActivity.
 */
package com.selsaren.welcome;

import android.content.Intent;
import android.os.CountDownTimer;

class WelcomeCountdown extends CountDownTimer {
    final WelcomeActivity activity;

    WelcomeCountdown(WelcomeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // The activity given at construction is used to start the guide and is then finished, so
        // Back never returns to the splash.
        Intent mainIntent = new Intent(activity,
                GuideActivity.class);
        activity.startActivity(mainIntent);
        activity.finish();
    }

    /**
     * The per-tick callback does nothing, so the interval passed in has no visible effect.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }
}
