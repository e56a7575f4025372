/*
 * Routes the change-password button through whichever lock is already set, so the user must pass
 * it before a new text password can be created.
 */
package com.selsaren.lockscreen.setting;

import android.content.Intent;
import android.view.View;

import com.selsaren.LockPattern.App;
import com.selsaren.LockPattern.UnlockGesturePasswordActivity;
import com.selsaren.LockPattern.UnlockPasswordActivity;
import com.selsaren.LockPatternView.CreatePasswordActivity;

class ChangePasswordClickListener implements View.OnClickListener{
	final ConfigurePasswordActivity activity;
	
	ChangePasswordClickListener(ConfigurePasswordActivity context) {
		this.activity = context;
	}
	
	@Override
	public void onClick(View v) {
		//如果applock存在
		if(App.getInstance().getPasswordStore().isPasswordSet()){
			// The text password is checked first, so it wins when both stores report a password;
			// the result returns under the primary change request code.
			Intent intent1=new Intent(activity,UnlockPasswordActivity.class);
			activity.startActivityForResult(intent1, activity.requestCodeCreatePrimary);
		}else if(App.getInstance().getLockPatternStore().isPasswordSet()){
			// Only a pattern is set: it is verified on the gesture unlock screen, and the result
			// returns under the secondary change request code.
			Intent intent1=new Intent(activity,UnlockGesturePasswordActivity.class);
			activity.startActivityForResult(intent1, activity.requestCodeCreateSecondary);
		}else{
			// With no lock set there is nothing to verify, so creation starts directly and this
			// screen finishes.
			Intent intent2=new Intent(activity,CreatePasswordActivity.class);
			activity.startActivity(intent2);
			activity.finish();
		}
	}	
}
