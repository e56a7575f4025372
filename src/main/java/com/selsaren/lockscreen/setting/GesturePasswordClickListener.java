/*
 * Routes the gesture-password button through whichever lock is already set, so the user must pass
 * it before a new gesture can be created.
 */
package com.selsaren.lockscreen.setting;

import android.content.Intent;
import android.view.View;

import com.selsaren.LockPattern.App;
import com.selsaren.LockPattern.UnlockGesturePasswordActivity;
import com.selsaren.LockPattern.UnlockPasswordActivity;
import com.selsaren.LockPatternView.CreateGesturePasswordActivity;

class GesturePasswordClickListener implements View.OnClickListener{
	final ConfigurePasswordActivity activity;
	
	GesturePasswordClickListener(ConfigurePasswordActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		// The text password is checked first, so it wins when both stores report a password; the
		// result returns under the primary gesture request code.
		if(App.getInstance().getPasswordStore().isPasswordSet()){//APPLock存在
			Intent intent1=new Intent(activity,UnlockPasswordActivity.class);
			activity.startActivityForResult(intent1, activity.requestCodeGesturePrimary);
		}else if(App.getInstance().getLockPatternStore().isPasswordSet()){//手势锁存在
			// Only a pattern is set: it is verified on the gesture unlock screen, and the result
			// returns under the secondary gesture request code.
			Intent intent1=new Intent(activity,UnlockGesturePasswordActivity.class);
			activity.startActivityForResult(intent1, activity.requestCodeGestureSecondary);
		}else{
			// With no lock set there is nothing to verify, so gesture creation starts directly and
			// this screen finishes.
			Intent intent2=new Intent(activity,CreateGesturePasswordActivity.class);
			activity.startActivity(intent2);
			activity.finish();
		}

	}
}
