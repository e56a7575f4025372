/*
 * Integer-valued checks of an app against a query on its pinyin, implemented by PinYinReturn.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import com.selsaren.easysearchtool.fast.model.AppInfo;

public interface IAppMatchAlgorithmPinYin {
	public int appMatchesNumberPinYin(AppInfo appInfo,String query);
	public int appMatchesNamePinYin(AppInfo appInfo,String query);
	public int appMatchesFirstLocationPinYin(AppInfo appInfo,String query);
}
