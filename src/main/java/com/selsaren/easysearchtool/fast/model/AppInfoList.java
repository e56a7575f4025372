package com.selsaren.easysearchtool.fast.model;

import com.selsaren.easysearchtool.fast.model.matchalgorithm.AlgorithmManagement;
import com.selsaren.easysearchtool.fast.settings.SearchSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The apps that match the current query, in the chosen sort order. An empty query shows all apps.
 */
public class AppInfoList {
	public enum SortMode {
		MOST_USED, ALPHABETICAL
	}

	private final List<AppInfo> apps;
	private List<AppInfo> shown;
	private String currentQuery = "";
	private SortMode sortMode;

	public AppInfoList(List<AppInfo> apps, SearchSettings settings) {
		this.apps = apps;
		this.sortMode = settings.getSortMode();
		// The first fill uses the empty query, so every app is shown in the sort order.
		setQuery("");
	}

	public int getCount() {
		return shown.size();
	}

	public AppInfo get(int position) {
		return shown.get(position);
	}

	public String getCurrentQuery() {
		return currentQuery;
	}

	public void setQuery(String query) {
		// The query is lowercased once here, and the match algorithms always receive this
		// lowercased form.
		currentQuery = query.toLowerCase();
		List<AppInfo> matches = new ArrayList<AppInfo>();
		for (AppInfo app : apps) {
			// An empty query keeps every app without calling the match algorithms.
			if (currentQuery.length() == 0 || AlgorithmManagement.appInfoMatchesQuery(app, currentQuery)) {
				matches.add(app);
			}
		}
		// shown is always a new list, so sorting never reorders apps.
		shown = matches;
		sort();
	}

	public void setSortMode(SortMode sortMode) {
		this.sortMode = sortMode;
		// Only the current matches are re-sorted; the query is not applied again.
		sort();
	}

	private void sort() {
		Collections.sort(shown, new Comparator<AppInfo>() {
			public int compare(AppInfo a, AppInfo b) {
				if (sortMode == SortMode.MOST_USED && a.launchCount != b.launchCount) {
					// A higher launch count comes first. Ties, and the ALPHABETICAL mode, fall
					// back to the pinyin full name with case ignored.
					return b.launchCount - a.launchCount;
				}
				return a.getPinyinFullName().compareToIgnoreCase(
						b.getPinyinFullName());
			}
		});
	}
}
