/*
 * Runs on the fetcher's Looper thread and applies one fetched batch to its owning NewsFetcher. It
 * copies the count, text, urls and titles into the owner, then persists the last url under "aid"
 * and the titles under "HotNews".
 */
package com.selsaren.SearchFramework.b;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

/**
 * 接收抓取结果，保存新闻标题和最新的aid。
 * 
 */

class NewsHandler extends Handler {
	/**
	 * 所属的新闻抓取器
	 */
	final NewsFetcher owner;

	NewsHandler(NewsFetcher fetcher) {
		owner = fetcher;
	}

	@Override
	public void handleMessage(Message msg) {
		/* 处理消息 */
		super.handleMessage(msg);

		// The copies below use owner.itemCount, so it must be set from arg1 before them.
		owner.newsBuffer = (StringBuffer) msg.obj;
		owner.itemCount = msg.arg1;
		Bundle b = msg.getData();
		// 得到以查看的aid
		System.arraycopy(b.getStringArray("aid"), 0, owner.urls, 0,
				owner.itemCount);
		// Guards the last-item index: an empty batch has itemCount 0, and index -1 would throw.
		if (owner.itemCount > 0) {
			System.out.println("aidaid=" + owner.urls[owner.itemCount - 1]);
		}
		System.arraycopy(b.getStringArray("news"), 0, owner.titles, 0,
				owner.itemCount);
		// 存储最新的aid
		SharedPreferences aidPref = owner.context.getSharedPreferences("json",
				0);
		SharedPreferences.Editor aidEditor = aidPref.edit();
		// For a batch of three, urls[2] is saved. An empty batch still commits the editor but
		// leaves "aid" unchanged.
		if (owner.itemCount > 0) {
			aidEditor.putString("aid", owner.urls[owner.itemCount - 1]);
		}
		aidEditor.commit();
		System.out.println("news0" + owner.titles[0]);
		System.out.println("news1" + owner.titles[1]);
		// Only the titles of this batch are saved.
		owner.storeWords(owner.context, "HotNews", Arrays.copyOf(owner.titles, owner.itemCount));
	}

}
