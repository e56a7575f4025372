/*
 * Runnable that logs its entry and calls refreshMessages(true) on the MeetingFetcher handed to its
 * constructor.
 */
package com.selsaren.pushmsg;

import android.util.Log;

class FetchEnabledTask
        implements Runnable{
            final MeetingFetcher fetcher;
    FetchEnabledTask(MeetingFetcher fetcher)
            { this.fetcher = fetcher; }
    public void run() {
        Log.i("Auto_fresh","请求进入线程");
        fetcher.refreshMessages(true);
    }
}
