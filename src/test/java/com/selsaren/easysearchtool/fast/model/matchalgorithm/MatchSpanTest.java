package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selsaren.easysearchtool.fast.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where a T9 or pinyin query starts in a label and how many words it covers. */
@RunWith(RobolectricTestRunner.class)
public class MatchSpanTest {

	private static AppInfo app(String label) {
		return new AppInfo("p", "p.Main", label, null, 0);
	}

	@Test
	public void t9MatchAtALaterInitialCoversEachWordItReaches() {
		AppInfo takeout = app("微信外卖"); // initials 9996, full pinyin 934946924624
		T9PinYinReturn t9 = new T9PinYinReturn();
		// 9246 first fits at 外, word index 2 counted from 0.
		assertEquals(2, t9.appMatchesFirstLocationT9(takeout, "9246")); // w a i m
		// The match reaches two words, 外 and 卖.
		assertEquals(2, t9.appMatchesNumberT9(takeout, "9246"));
	}

	@Test
	public void t9WindowRunningPastTheNameIsNoMatch() {
		AppInfo shop = app("微店"); // initials 93, full pinyin 9343426
		// These digits sit inside 9343426 from its second digit, yet none of the three calls
		// counts a match; the span methods report -1.
		assertFalse(new T9PinYinAlgorithm().appInfoMatchesQuery(shop, "34342")); // e i d i a
		assertEquals(-1, new T9PinYinReturn().appMatchesFirstLocationT9(shop, "34342"));
		assertEquals(-1, new T9PinYinReturn().appMatchesNumberT9(shop, "34342"));
	}

	@Test
	public void fullPinyinMatchFindsItsWordsUpToTheLast() {
		AppInfo pay = app("微信支付"); // WeiXinZhiFu
		PinYinReturn pinyin = new PinYinReturn();
		// Word indexes count from 0: Fu is word 3 and Xin is word 1, and xin covers that one word.
		assertEquals(3, pinyin.appMatchesFirstLocationPinYin(pay, "fu"));
		assertEquals(1, pinyin.appMatchesFirstLocationPinYin(pay, "xin"));
		assertEquals(1, pinyin.appMatchesNumberPinYin(pay, "xin"));
	}
}
