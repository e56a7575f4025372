/*
 * Maps a pinyin match onto word positions in the label. The initials hold one letter per word. The
 * start of each word is found by searching the full pinyin for that word's initial in upper case.
 * The query's character offset in the full pinyin is then mapped to the word it falls in.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import com.selsaren.easysearchtool.fast.model.AppInfo;

public class PinYinReturn implements IAppMatchAlgorithmPinYin {
	
	
	/**
	 * Returns the word where the query starts, or -1 when neither the initials nor the full pinyin
	 * contain the query.
	 */
	public int appMatchesFirstLocationPinYin(AppInfo appInfo, String query) {
		int firstLocation=-1;
		if (appInfo.getPinyinInitials() != ""
				&& appInfo.getPinyinInitials().toLowerCase()
						.contains(query)) {

			// With one initial per word, the position in the initials is the word index.
			firstLocation = appInfo.getPinyinInitials()
						.indexOf(query.charAt(0));

		} else if (appInfo.getPinyinFullName() != ""
				&& appInfo.getPinyinFullName().toLowerCase()
						.contains(query)) {
			int QueryFirstBig = appInfo.getPinyinFullName().toLowerCase().indexOf(query);
			int mlabelLength = appInfo.getPinyinInitials().length() - 1;
			String[] labelByWord = new String[mlabelLength + 1];
			int[] labelLocation = new int[mlabelLength + 1];

			for (int i = 0; i <= mlabelLength; i++) {
				if (i == mlabelLength) {
					labelByWord[i] = appInfo.getPinyinInitials()
							.substring(i).toUpperCase();
				} else {
					labelByWord[i] = appInfo.getPinyinInitials()
							.substring(i, i + 1).toUpperCase();
				}

				// indexOf finds the first occurrence, so two words with the same initial get the
				// same start.
				labelLocation[i] = appInfo.getPinyinFullName()
						.indexOf(labelByWord[i]);
			}
			for (int i = 0; i <= mlabelLength; i++) {
				// Picks the word whose start equals the offset, or the last start before it. For
				// example, with initials "wx" and full pinyin "WeiXin", the starts are 0 and 3.
				// The query "xin" at offset 3 hits word 1 exactly, and "ei" at offset 1 lies
				// between 0 and 3, giving word 0.
				if (labelLocation[i] < QueryFirstBig
						&& (i == mlabelLength || labelLocation[i+1] > QueryFirstBig)) {
					firstLocation = i;
				}
				if (labelLocation[i] == QueryFirstBig) {
					firstLocation = i;
				}
			}
		}
		return firstLocation;
	}

	/**
	 * Returns how many words the match spans. This is the query length for a hit in the initials,
	 * the end word minus the start word for a hit in the full pinyin, and -1 otherwise.
	 */
	public int appMatchesNumberPinYin(AppInfo appInfo, String query) {

		int len;
		if (appInfo.getPinyinInitials() != ""
				&& appInfo.getPinyinInitials().toLowerCase()
						.contains(query))
			len = query.length();
		else if (appInfo.getPinyinFullName() != ""
				&& appInfo.getPinyinFullName().toLowerCase()
						.contains(query)) {
			// -3 here and -2 below stay when no word start fits, and then they go into the
			// difference.
			int firstLocation = -3;
			int QueryFirstBig = appInfo.getPinyinFullName().toLowerCase().indexOf(query);
			int mlabelLength = appInfo.getPinyinInitials().length() - 1;
			String[] labelByWord = new String[mlabelLength + 1];
			int[] labelLocation = new int[mlabelLength + 1];

			for (int i = 0; i <= mlabelLength; i++) {
				if (i == mlabelLength) {
					labelByWord[i] = appInfo.getPinyinInitials()
							.substring(i).toUpperCase();
				} else {
					labelByWord[i] = appInfo.getPinyinInitials()
							.substring(i, i + 1).toUpperCase();
				}

				labelLocation[i] = appInfo.getPinyinFullName()
						.indexOf(labelByWord[i]);
			}
			for (int i = 0; i <= mlabelLength; i++) {
				if (labelLocation[i] < QueryFirstBig
						&& (i == mlabelLength || labelLocation[i+1] > QueryFirstBig)) {
					firstLocation = i;
				}
				if (labelLocation[i] == QueryFirstBig) {
					firstLocation = i;
				}
			}
			int endLocation = -2;
			// Applies the same mapping to the offset just past the match. For example, "WeiXin"
			// with the query "eix" has offset 1 and end 4, giving word 0 to word 1, so the result
			// is 1.
			for (int i = 0; i <= mlabelLength; i++) {
				if (labelLocation[i] < query.length() + QueryFirstBig
						&& (i == mlabelLength || labelLocation[i+1] > query.length() + QueryFirstBig)) {
					endLocation = i;
				}
				if (labelLocation[i] == query.length() + QueryFirstBig) {
					endLocation = i;
				}
			}
			len = endLocation - firstLocation;
		} else
			len = -1;
		return len;
	}

	public int appMatchesNamePinYin(AppInfo appInfo, String query) {
		return 2;
	}
}
