/*
 * Contract that AlgorithmManagement invokes by reflection on each configured matching class.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import com.selsaren.easysearchtool.fast.model.AppInfo;

public interface IAppMatchAlgorithm {
	boolean appInfoMatchesQuery(AppInfo appInfo,String query);
}
