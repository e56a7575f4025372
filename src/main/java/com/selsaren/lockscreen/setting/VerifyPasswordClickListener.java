/*
 * Sends the clear-password button through whichever lock is set, so that lock is verified before
 * anything is cleared.
 */
package com.selsaren.lockscreen.setting;

import android.content.Intent;
import android.view.View;

import com.selsaren.LockPattern.App;
import com.selsaren.LockPattern.UnlockGesturePasswordActivity;
import com.selsaren.LockPattern.UnlockPasswordActivity;

class VerifyPasswordClickListener implements View.OnClickListener{
	final ConfigurePasswordActivity activity;
	
	VerifyPasswordClickListener(ConfigurePasswordActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		// The text password takes precedence and returns under the primary clear request code;
		// with neither lock set, the click does nothing.
		if(App.getInstance().getPasswordStore().isPasswordSet()){//applock存在
			Intent intentA=new Intent(activity,UnlockPasswordActivity.class);
			activity.startActivityForResult(intentA, activity.requestCodeClearPrimary);
		}else if(App.getInstance().getLockPatternStore().isPasswordSet()){//手势 存在
			// Only a pattern is set: it is verified on the gesture unlock screen, and the result
			// returns under the secondary clear request code.
			Intent intentA=new Intent(activity,UnlockGesturePasswordActivity.class);
			activity.startActivityForResult(intentA, activity.requestCodeClearSecondary);
		}
	}
}
