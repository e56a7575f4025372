/*
 * Matches an app when the query appears in its lower-cased pinyin initials or else in its
 * lower-cased full pinyin. The query itself is not lowered.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import com.selsaren.easysearchtool.fast.model.AppInfo;

public class PinYinAlgorithm implements IAppMatchAlgorithm{
	public PinYinAlgorithm() {
	}
	public boolean appInfoMatchesQuery(AppInfo appInfo,String query) {
		return ((appInfo.getPinyinInitials() != "") && 
				(appInfo.getPinyinInitials().toLowerCase().contains(query)))
				||((appInfo.getPinyinFullName() != "") &&(appInfo.getPinyinFullName().toLowerCase().contains(query)));
	}
}
