/*
 * Runnable that logs its entry and calls refreshMessages(false) on the MeetingFetcher it was built
 * with.
 */
package com.selsaren.pushmsg;

import android.util.Log;

class FetchDisabledTask
        implements Runnable {
    final MeetingFetcher fetcher;
    FetchDisabledTask(MeetingFetcher fetcher)
    { this.fetcher = fetcher; }
    public void run() {
        Log.i("Auto_fresh", "请求进入线程");
        fetcher.refreshMessages(false);
    }
}
