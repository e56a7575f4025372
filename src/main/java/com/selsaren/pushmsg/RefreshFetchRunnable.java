/*
 * Thread body that runs one refresh fetch, so each inserted row gets 0 in the second-to-last
 * insert argument.
 */
package com.selsaren.pushmsg;

import android.util.Log;

class RefreshFetchRunnable implements Runnable {
	final MessageFetcher fetcher;
	RefreshFetchRunnable(MessageFetcher fetcher) {
		this.fetcher =fetcher;
	}
	public void run() {
		Log.i("Auto_fresh", "请求进入线程");
		fetcher.fetchMessages(true);
	
	}

}
