/*
 * The pull-to-refresh container of the anchor hall, whose listener receives this view type.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshAnchorView extends PullToRefreshView {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshAnchorView view);
	}

	public PullToRefreshAnchorView(Context context) {
		super(context);
	}

	public PullToRefreshAnchorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
		super.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				listener.onHeaderRefresh(PullToRefreshAnchorView.this);
			}
		});
	}
}
