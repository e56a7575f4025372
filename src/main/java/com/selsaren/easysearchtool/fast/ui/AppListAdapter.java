/*
 * Adapts a query-filtered AppInfoList to list or grid rows, showing each app's icon and label and
 * coloring the part that matches the current query. getView inflates either a text-only cell or an
 * icon cell and reuses it through a ViewHolder. It then stores the row's app and label in fields
 * that highlightMatches reads and rewrites, so highlightMatches must run right after those fields
 * are set. applyQuery pushes a new query into the list and triggers a redraw, which runs getView
 * again for the visible rows.
 */
package com.selsaren.easysearchtool.fast.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaren.LockPattern.App;
import com.selsaren.R;
import com.selsaren.easysearchtool.fast.model.AppInfo;
import com.selsaren.easysearchtool.fast.model.AppInfoList;
import com.selsaren.easysearchtool.fast.model.matchalgorithm.T9PinYinReturn;
import com.selsaren.easysearchtool.fast.pinyin.FuzzyMatch;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private static final String FONT_CLOSE_TAG = "</font>";
	private final AppInfoList appList;
	private final String fontOpenTag;
	private final LayoutInflater inflater;
	private int matchLength;
	private int matchStart;
	private final GridSizes iconSizes;
	AppInfo currentApp;
	String label;
	String highlightedLabel;

	public AppListAdapter(final Context context, final List<AppInfo> appList) {
		this.appList = new AppInfoList(appList, App.getSearchComponent());
		final int color = context.getResources().getColor(R.color.divider_color);
		// getColor returns ARGB, so the first two hex digits (alpha) are dropped to leave an
		// RRGGBB font color. Example: "FF112233" becomes "112233".
		final String hexValue = Integer.toHexString(color).toUpperCase().substring(2);
		this.fontOpenTag = "<font color='#" + hexValue + "'>";
		this.inflater = LayoutInflater.from(context);
		this.iconSizes = new GridSizes(context);
	}

	public int getCount() {
		return this.appList.getCount();
	}

	/**
	 * getView reads apps from appList directly, so getItem and getItemId return fixed values.
	 */
	public Object getItem(final int position) {
		return null;
	}

	public long getItemId(final int position) {
		return 0;
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View rootView = convertView;
		ViewHolder holder = null;
		if (rootView == null) {
			if (App.getSearchComponent().isTextOnlyEnabled()) {
				rootView = inflater.inflate(R.layout.item_textonly, null);
			}
			else {
				rootView = inflater.inflate(R.layout.item_icon, null);
				// In icon mode the cell width and the icon's edge come from GridSizes, so the
				// cells line up in the grid.
				rootView.setLayoutParams(new AbsListView.LayoutParams(iconSizes.cellSize, AbsListView.LayoutParams.WRAP_CONTENT));
				ImageView image = (ImageView) rootView.findViewById(R.id.imageView);
				image.getLayoutParams().height = iconSizes.iconSize;
				image.getLayoutParams().width = iconSizes.iconSize;
			}
			holder = new ViewHolder();
			holder.nameView = (TextView) rootView.findViewById(R.id.textView);
			holder.iconView = (ImageView) rootView.findViewById(R.id.imageView);
			rootView.setTag(holder);
		}

		holder = (ViewHolder) rootView.getTag();
		final ImageView iconView = holder.iconView;
		final TextView nameView = holder.nameView;

		this.currentApp = this.appList.get(position);

		// Text-only rows may have no image view, so the icon is set only when one was found.
		if (iconView != null) {
			final Drawable icon = this.currentApp.getIcon();
			holder.iconView.setImageDrawable(icon);
		}

		nameView.setMaxLines(App.getSearchComponent().getMaxLines());
		this.label = this.currentApp.getLabel();
		// highlightedLabel starts as the escaped plain label, so the HTML branch still shows the
		// label unchanged when no highlighting applies.
		this.highlightedLabel = TextUtils.htmlEncode(this.label);
		highlightMatches();

		// An empty query shows the raw label and skips HTML parsing.
		if (this.appList.getCurrentQuery().length() == 0) {
			nameView.setText(this.label);
		}
		else {
			final Spanned markedUp = Html.fromHtml(this.highlightedLabel);
			nameView.setText(markedUp);
		}

		return rootView;
	}

	/**
	 * Builds highlightedLabel as HTML from label and currentApp. It first asks T9PinYinReturn for
	 * a contiguous match start and length. When both are known, the three slices are escaped
	 * separately and the middle one is wrapped in the font tag. Example: label "Camera" with start
	 * 1 and length 3 gives "C" + tag + "ame" + close + "ra". Otherwise, if gap highlighting is
	 * enabled, each matched character is wrapped on its own.
	 */
	public void highlightMatches() {
		
	       T9PinYinReturn t9pinyinreturn = new T9PinYinReturn();
		
	       this.matchStart=t9pinyinreturn.appMatchesFirstLocationT9(currentApp, this.appList.getCurrentQuery());
	       System.err.println("adapter里这个问题1query_index？"+matchStart);
	       matchLength=t9pinyinreturn.appMatchesNumberT9(currentApp, this.appList.getCurrentQuery());
	      System.err.println("adapter里这个问题2query_index_Length？"+matchLength);
		if ((this.matchStart != -1) && (matchLength != -1)) {
			final String start = TextUtils.htmlEncode(this.label.substring(0, this.matchStart));
			final String middle = TextUtils.htmlEncode(this.label.substring(this.matchStart, this.matchStart + this.matchLength));
			final String end = TextUtils.htmlEncode(this.label.substring(this.matchStart + this.matchLength, this.label.length()));
			this.highlightedLabel = start + this.fontOpenTag + middle + FONT_CLOSE_TAG + end;
		}
		
		else if (App.getSearchComponent().isGapHighlightEnabled()) {
			final ArrayList<Integer> subsequence = FuzzyMatch.indexesOfSubsequence(this.currentApp.getLabel(), this.appList
					.getCurrentQuery());
			if (subsequence.size() == this.appList.getCurrentQuery().length()) {
				this.label = this.currentApp.getLabel();
			}
			// The label is rebuilt one character at a time. Indexes found in subsequence get their
			// own font tag and the rest are only escaped. Example: with subsequence {0, 2}, "Cam"
			// becomes colored C, plain a, colored m.
			this.highlightedLabel = "";
			int i = 0;
			for (char c : this.label.toCharArray()) {
				if (subsequence.contains(i)) {
					this.highlightedLabel += this.fontOpenTag + TextUtils.htmlEncode(String.valueOf(c)) + FONT_CLOSE_TAG;
				}
				else {
					this.highlightedLabel += TextUtils.htmlEncode(String.valueOf(c));
				}
				i++;
			}
		}
		
	}

	/**
	 * Sets the filter query on the list and notifies observers, so the visible rows are rebuilt
	 * with the new filter and highlighting.
	 */
	public void applyQuery(final String query) {
		
		this.appList.setQuery(query);
		notifyDataSetChanged();
	}

	public AppInfoList getAppList() {
		return this.appList;
	}

	/**
	 * Caches a row's views so recycled rows skip findViewById. iconView may be null for text-only
	 * rows.
	 */
	private static class ViewHolder {
		public ImageView iconView;
		public TextView nameView;
	}

}
