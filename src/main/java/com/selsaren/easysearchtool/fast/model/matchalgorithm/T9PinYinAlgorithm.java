/*
 * Matches an app against a digit query typed on a T9 keypad, using digit forms of its pinyin
 * initials and full pinyin. A hit in the initials' digits is accepted at once. Otherwise the
 * query's first digit picks a word in the initials, and that word's start is found in the full
 * pinyin by its upper-case initial. The full name's digits from that start, cut to the query's
 * length, must then contain the query. Failing that, judgeNextWord tries later words whose initial
 * has the same digit. Match details are printed to standard output.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import com.selsaren.easysearchtool.fast.model.AppInfo;

public class T9PinYinAlgorithm  implements IAppMatchAlgorithm{
	public T9PinYinAlgorithm() {
	}
	public boolean appInfoMatchesQuery(AppInfo appInfo,String query) {
		
		
		boolean isT9 = false;
		int startInitialIndex;// 匹配到这是第几个字母
		String nameInitial = "";
		String displayNameInitial="";

		int nameMatchidx;// 在label全拼中匹配到的位置
		//是首字母
		if (appInfo.getAppShortNameByNumber() != ""
				&& appInfo.getAppShortNameByNumber().contains(query)) {
			// Any hit in the initials' digits is accepted without further checks.
			isT9 = true;
			System.out.println("看看首字母匹配的app："+appInfo.getLabel());
			System.out.println("看看getAppShortNameByNumber："+appInfo.getAppShortNameByNumber());
			
		} else if (appInfo.getAppNameByNumber() != ""
				&& appInfo.getAppNameByNumber().contains(query)){
			// This index is also a word index, since there is one initial per word, and it picks
			// the same word's letter in the letter initials.
			startInitialIndex=appInfo.getAppShortNameByNumber().indexOf(query.charAt(0));

			if (startInitialIndex != -1) {// 在T9首字母中找到第一个模糊s6i8
				System.out.println("label全拼:" +appInfo.getLabel());
				
				//看看在首字母里是在（莫）还是（ON）中
				nameInitial = appInfo.getPinyinInitials()
						.substring(startInitialIndex, startInitialIndex + 1).toUpperCase();
				// For the last word, the initial is taken from there to the end of the initials.
				if (startInitialIndex + 1 > appInfo.getPinyinInitials().length() - 1) {
					nameInitial = appInfo.getPinyinInitials()
							.substring(startInitialIndex).toUpperCase();
				}			
				
				//在label全拼中找到了这个首字母
				nameMatchidx = appInfo.getPinyinFullName().indexOf(nameInitial);
				
				
				
				if (nameMatchidx != -1) {
					// The digit string and the full pinyin are indexed alike, so the same offsets
					// pick out the query-length window, cut short at the end of the name.
					int windowEnd = Math.min(query.length() + nameMatchidx, appInfo.getAppNameByNumber().length());
					String T9FullNameOfThisLabel =appInfo.getAppNameByNumber().substring(nameMatchidx, windowEnd);
					displayNameInitial=appInfo.getPinyinFullName().substring(nameMatchidx, windowEnd);
					isT9 = T9FullNameOfThisLabel.contains(query);
					
					//假设在（莫）的全拼里找到了s6I8，则符合搜索模式
					if (isT9) {
					}
					//还是怀疑是第一个字母是这个，是这个字但不在这个位置上
					else{
						//假设（莫）不是最后一个字
						if (startInitialIndex + 1 <= appInfo.getPinyinInitials().length() - 1) {
							if (!T9FullNameOfThisLabel.contains(query)) {
								//往s后面的字符串里找S6.
								isT9= judgeNextWord(appInfo, query, startInitialIndex, nameMatchidx);
								if(isT9){
									return true;
								}
							}
						}
					}
				}
			}
		}
		return isT9;
	}
	// 在后面的字里继续找与查询首字符相同的首字母，看从那里开始的全拼是否匹配
	private boolean judgeNextWord(AppInfo appInfo,String query,int startInitialIndex,int nameMatchidx){
		int w0=-3;boolean isT9 = false;
		String nameInitial;int count=0;
		// Searches only the initials after the current word. For example, take "WeiXin" with
		// digits "934946", initial digits "99" and query "946". The first window "934" fails, w0
		// here is 0 and the word index becomes 1. "X" is then found at offset 3, and the window
		// "946" matches.
		w0 = appInfo.getAppShortNameByNumber().substring(startInitialIndex + 1).indexOf(query.charAt(0));
		// On later passes w0 is computed again from the updated word index, so each pass moves to
		// the next word with the same initial digit. The loop ends when no such word is left.
		while (w0 != -1) {
			System.out.println("要看下一个了w0"+1);
			count++;
			if (count != 1) {
				w0 = appInfo.getAppShortNameByNumber().substring(startInitialIndex + 1).indexOf(query.charAt(0));
			}

			if (w0 != -1) {
				startInitialIndex = w0 + startInitialIndex + 1;
				if (startInitialIndex + 1 > appInfo.getPinyinInitials().length() - 1) {
					System.out.println("这是最后一个大写！");
					nameInitial = appInfo.getPinyinInitials()
							.substring(startInitialIndex).toUpperCase();
				} else
					nameInitial = appInfo.getPinyinInitials().substring(
							startInitialIndex, startInitialIndex + 1).toUpperCase();

				int nextWordFirstLocation = appInfo.getPinyinFullName()
						.substring(nameMatchidx + 1).indexOf(nameInitial);
				// The +1 makes up for searching from nameMatchidx + 1, so each search starts after
				// the previous word start.
				nameMatchidx = nameMatchidx + nextWordFirstLocation
						+ 1;
				// A window running past the end of the digit string makes substring throw, and
				// that ends the search with false.
				try {
					String s = appInfo.getAppNameByNumber()
							.substring(nameMatchidx, query.length() + nameMatchidx);
					isT9 = s.contains(query);
				} catch (Exception e) {
					return false;
				}

				if (isT9) {
					return true;
				}
			}
		}
		return isT9;
	}
}
