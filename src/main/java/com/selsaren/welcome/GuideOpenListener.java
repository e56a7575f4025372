/*
 * Handles a tap on the guide's open button by logging an analytics event and moving on to the
 * welcome_setting screen.
 */
package com.selsaren.welcome;

import android.content.Intent;
import android.view.View;

class GuideOpenListener implements View.OnClickListener
{
    final GuideActivity activity;
    
    GuideOpenListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        com.umeng.analytics.MobclickAgent.onEvent(activity.getBaseContext(),"welcome_guide");
        Intent mainIntent = new Intent( activity ,
                welcome_setting.class);
        activity.startActivity( mainIntent );
        // Finishing the guide keeps it off the back stack, so Back from the settings screen does
        // not return to it.
        activity.finish();
    }
}
