/*
 * Body of a background thread: clears old NEWS rows through the fetcher, which then fetches fresh
 * news.
 */
package com.selsaren.pushmsg;

import android.util.Log;

class NewsFetchTask implements Runnable {

    final NewsFetcher fetcher;

    NewsFetchTask(NewsFetcher fetcher) {
        this.fetcher=fetcher;
    }

    @Override
    public void run() {
        Log.i("Auto_fresh", "请求进入线程");
        fetcher.removeExpiredNews();
    }
}
