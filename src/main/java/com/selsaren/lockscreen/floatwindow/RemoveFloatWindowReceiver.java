/*
 * Receiver for the remove action registered by FloatWindowView: it removes the overlay and stops
 * FloatWindowService.
 */
package com.selsaren.lockscreen.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RemoveFloatWindowReceiver extends BroadcastReceiver {
	
		final FloatWindowView view;
		
		RemoveFloatWindowReceiver(FloatWindowView floatWindowView){
			this.view = floatWindowView;
		}
		
        @Override
        public void onReceive(Context context, Intent intent) {
        	Intent floatWindowService = new Intent(view.getContext(), FloatWindowService.class);
        	// removeFloatView also unregisters this receiver through releaseComponents, before the
        	// service is stopped.
        	FloatWindowManager.removeFloatView(view.getContext());
        	view.getContext().stopService(floatWindowService);
        }
}
