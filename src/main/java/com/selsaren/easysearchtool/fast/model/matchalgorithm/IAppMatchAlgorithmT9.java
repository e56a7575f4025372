/*
 * Integer-valued checks of an app against a T9 digit query, covering number, name and first
 * location.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import com.selsaren.easysearchtool.fast.model.AppInfo;

public interface IAppMatchAlgorithmT9 {
	public int appMatchesNumberT9(AppInfo appInfo,String query);
	public int appMatchesNameT9(AppInfo appInfo,String query);
	public int appMatchesFirstLocationT9(AppInfo appInfo,String query);
}
