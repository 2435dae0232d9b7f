/*
 * Holds the header-refresh listener type of the anchor hall (HallFragment implements it); the hall
 * itself refreshes through its SmartRefreshLayout.
 */
package com.alsania.view;

public class PullToRefreshAnchorView {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshAnchorView view);
	}
}
