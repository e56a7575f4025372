/*
 * Gives fixed scores for plain-label matching: 111 when the lower-cased label contains the query
 * and 0 otherwise, with constant results for name and number.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import com.selsaren.easysearchtool.fast.model.AppInfo;

public class BasicReturn implements IAppMatchAlgorithmBasic {

	
	public int appMatchesFirstLocationBasic(AppInfo appInfo, String query) {
		return appInfo.getLabel().toLowerCase().contains(query)?111:0;
	}

	
	public int appMatchesNameBasic(AppInfo appInfo, String query) {
		return 1;
	}

	
	public int appMatchesNumberBasic(AppInfo appInfo, String query) {
		return 0;
	}

}
