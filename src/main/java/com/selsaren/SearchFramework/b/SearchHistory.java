/*
 * Stores word lists in the private "data" preferences, one string per flag. Each word is followed
 * by "#" and the string is split on "#" to read it back.
 */
package com.selsaren.SearchFramework.b;

import android.content.Context;
import android.content.SharedPreferences;

public class SearchHistory {

	private Context context;

	public SearchHistory(Context context) {
		this.context = context;
	}

	public String[] getWords(String flag) {
		SharedPreferences preferences = context.getSharedPreferences("data",
				context.MODE_PRIVATE);
		String words = preferences.getString(flag, "");
		// "a#b#" splits to [a, b] because trailing empty strings are dropped. A missing key gives
		// "" and a one-element array holding "".
		return words.split("#");
	}

	public void saveWords(String flag, String[] words) {
		SharedPreferences preferences = context.getSharedPreferences("data",
				context.MODE_PRIVATE);
		String content = "";
		// A null or empty array leaves any stored value for flag untouched.
		if (words != null && words.length > 0) {
			for (String word : words) {
				content = content + word + "#";
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(flag, content);
			editor.commit();
		}
	}
}
