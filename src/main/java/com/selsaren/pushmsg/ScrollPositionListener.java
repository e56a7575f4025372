/*
 * Records the list's scroll state into its LiveMessageView so the loaders can restore it after
 * rebuilding the adapter. The offset is the first child's top, negative when that row is partly
 * scrolled off. For example, a row 20 pixels above the top gives -20, which setSelectionFromTop
 * applies again.
 */
package com.selsaren.pushmsg;

import android.view.View;
import android.widget.AbsListView;

class ScrollPositionListener implements AbsListView.OnScrollListener {
	final LiveMessageView owner;
	ScrollPositionListener(LiveMessageView owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The first visible position is saved only once scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE) {
			owner.scrollPosition = LiveMessageView.liveList.getFirstVisiblePosition();
		}
		if (owner.items != null) {
			View itemView = LiveMessageView.liveList.getChildAt(0);
			owner.scrollOffset = (itemView == null ? 0 : itemView.getTop());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
