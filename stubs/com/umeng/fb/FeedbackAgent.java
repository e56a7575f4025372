/*
 * Stand-in for the Umeng feedback agent: the feedback conversation is the vendor's hosted
 * service, so opening it does nothing here.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}
}
