/*
 * Integer-valued checks of an app against a query on its plain label, implemented by BasicReturn.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import com.selsaren.easysearchtool.fast.model.AppInfo;

public interface IAppMatchAlgorithmBasic {
	public int appMatchesNumberBasic(AppInfo appInfo,String query);
	public int appMatchesNameBasic(AppInfo appInfo,String query);
	public int appMatchesFirstLocationBasic(AppInfo appInfo,String query);
}
