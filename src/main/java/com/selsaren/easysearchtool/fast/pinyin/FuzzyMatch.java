package com.selsaren.easysearchtool.fast.pinyin;

import java.util.ArrayList;

/**
 * Fuzzy matching helpers for the gap search.
 */
public class FuzzyMatch {

	/**
	 * Levenshtein distance of a and b, or -1 as soon as it must exceed bound.
	 */
	public static int boundedLevenshtein(String a, String b, int bound) {
		// The length difference is a lower bound on the distance. For example, "ab" against
		// "abcdef" with bound 2 returns -1 without building any table.
		if (Math.abs(a.length() - b.length()) > bound) {
			return -1;
		}
		// Only two rows are kept, so memory grows with the length of b alone.
		int[] previous = new int[b.length() + 1];
		int[] current = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			previous[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			current[0] = i;
			int rowMin = i;
			for (int j = 1; j <= b.length(); j++) {
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				// The three options are insertion, deletion and substitution (cost 0 when the
				// characters are equal).
				current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
				rowMin = Math.min(rowMin, current[j]);
			}
			// A row's minimum never drops in later rows, so once it exceeds bound, the final
			// distance must exceed it too.
			if (rowMin > bound) {
				return -1;
			}
			int[] swap = previous;
			previous = current;
			current = swap;
		}
		// After the last swap, previous holds the final row. An empty a returns b.length() when
		// that is within bound.
		return previous[b.length()] > bound ? -1 : previous[b.length()];
	}

	/**
	 * Indexes in text of the query's characters, found in order (case ignored). On a full match the
	 * list is as long as the query; otherwise it holds the characters found before the miss.
	 */
	public static ArrayList<Integer> indexesOfSubsequence(String text, String query) {
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		String lowerText = text.toLowerCase();
		String lowerQuery = query.toLowerCase();
		int from = 0;
		for (int i = 0; i < lowerQuery.length(); i++) {
			// Each search starts after the previous hit, so the indexes strictly increase and the
			// earliest positions win. Text "WeiXin" with query "wx" gives [0, 3].
			int found = lowerText.indexOf(lowerQuery.charAt(i), from);
			if (found == -1) {
				break;
			}
			indexes.add(found);
			from = found + 1;
		}
		return indexes;
	}
}
