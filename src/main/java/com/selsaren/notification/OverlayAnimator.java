/*
 * Fades the share board window in by raising the shared alpha by 0.1 on each run and reposting
 * itself after 15 ms.
 */
package com.selsaren.notification;

import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

class OverlayAnimator implements Runnable {
	private final WindowManager windowManager;
	private final Handler handler;

	OverlayAnimator(WindowManager windowManager, Handler handler) {
		this.windowManager = windowManager;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Fade the share board in step by step.
		ShareBoardWindow.alpha = ShareBoardWindow.alpha + (float) 0.1;
		Log.i("Share_board", "animotion" + ShareBoardWindow.alpha);
		// A failed layout update is only printed; the fade goes on rescheduling regardless.
		try {
			windowManager.updateViewLayout(ShareBoardWindow.shareBoard,
					ShareBoardWindow.updateAlpha(ShareBoardWindow.alpha));
		} catch (Exception e) {
			e.printStackTrace();
		}
		 // Starting from 0 it takes about ten steps, roughly 150 ms, before alpha passes 1 and the
		 // loop stops.
		 if (ShareBoardWindow.alpha <= 1) {
			 handler.postDelayed(this, 15);
		 }
	}

}
