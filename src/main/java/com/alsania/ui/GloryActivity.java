/*
 * Shows a paged list of AuctionInfo records loaded through task 10062 and filled into a
 * GloryListAdapter. Pull-to-refresh resets the offset and asks for the first page, and scrolling
 * while the footer is visible asks for the next one. Each result comes back in refresh(), which
 * adds the page, moves startindex and decides hasMore before reloadView updates the footer and the
 * list. The fields startindex, hasMore and isloading are shared by these paths, and isloading
 * keeps at most one page request open at a time.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.GloryListAdapter;
import com.alsania.domain.AuctionInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GloryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private Button                 back_btn;
	private Button                 help_btn;
	private TextView               title_tv;
	private PullToRefreshView      refreshView;
	private ListView               glory_lv;
	private List<AuctionInfo>      gloryUsersArray = new ArrayList<AuctionInfo>();
	/**
	 * Becomes false once a page returns fewer than recordnum items or no list at all; only
	 * onHeaderRefresh sets it back to true.
	 */
	private boolean                hasMore         = true;
	/**
	 * Set when a request is queued and cleared at the top of refresh, so any response, even a
	 * failed or empty one, allows the next request.
	 */
	private boolean                isloading       = false;
	private boolean refreshPending = false;
	/**
	 * Offset sent with the next request, advanced by the size of each page received; for example,
	 * two full pages of 20 leave it at 40.
	 */
	private int                    startindex      = 0;
	private int                    recordnum       = 20;

	private LoadingMoreView        moreView;
	private View                   footerView;

	/**
	 * Saved so that onScroll calls made while the list is idle, such as those after a layout pass,
	 * never start a load.
	 */
	private int                    mScrollState;
	private GloryListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glory_users);
		init();
		refreshView.headerRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void init() {
		back_btn = (Button) findViewById(R.id.btn_nav_left);
		help_btn = (Button) findViewById(R.id.btn_nav_right);
		help_btn.setBackgroundResource(R.drawable.glory_help_icon);
		help_btn.setVisibility(View.VISIBLE);
		title_tv = (TextView) findViewById(R.id.tv_nav_title);
		title_tv.setText(R.string.bright_crown);
		title_tv.setSelected(true);
		back_btn.setOnClickListener(new ClickListener());
		help_btn.setOnClickListener(new ClickListener());
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_glory_user);
		refreshView.setOnHeaderRefreshListener(this);
		glory_lv = (ListView) findViewById(R.id.lv_glory_user);
		moreView = new LoadingMoreView(GloryActivity.this);
		footerView = moreView.getLoadingView();
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set.
		glory_lv.addFooterView(footerView);
		adapter = new GloryListAdapter(GloryActivity.this, gloryUsersArray, 2);
		glory_lv.setAdapter(adapter);
		glory_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page once the last item becomes visible while scrolling
				if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)
						&& hasMore) {
					// totalItemCount includes the footer, so this fires when the footer row
					// scrolls in; with 20 rows plus the footer, first 15 and visible 6 give 15+6-1
					// = 20 = 21-1. While a request is pending, getGloryUsers ignores the call, but
					// the footer still switches to state 1.
					getGloryUsers();
					moreView.setViewState(1);
				}
			}
		});
		help_btn.setVisibility(View.GONE);
	}

	@Override
	public void refresh(Object... params) {
		if (refreshPending) {
			refreshPending = false;
			isloading = false;
			onHeaderRefresh(refreshView);
			return;
		}
		// Cleared first so that a null map or an error status still unlocks paging.
		isloading = false;
		int taskId = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hash = (HashMap<String, Object>) params[1];
		if (hash != null) {
			Integer statuscode = (Integer) hash.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) hash.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (taskId) {
				case Task.TASK_GET_GLORY_LIST: {
					if (statuscode == 0) {
						// startindex is 0 only after a header refresh, so the first page replaces
						// the old list and later pages append to it.
						if (startindex == 0) {
							gloryUsersArray.clear();
						}
						List<AuctionInfo> array = (List<AuctionInfo>) hash.get("auctionlist");
						if (array != null) {
							gloryUsersArray.addAll(array);
							// A short page ends paging. For example, 13 items (fewer than 20) set
							// hasMore to false. Exactly 20 keep it true, so a final request is
							// needed to learn that nothing is left.
							if (array.size() < recordnum) {
								hasMore = false;
							} else {
								hasMore = true;
							}
							startindex += array.size();
						} else {
							hasMore = false;
						}
					} else {
						Utils.showToast(this, message);
					}
					break;
				}
				default:
					break;
			}
		}
		// This runs even when the map is null, so the refresh header always stops and the footer
		// always reflects hasMore.
		adapter.setUsersInfo(gloryUsersArray);
		reloadView();
		TaskService.removeActivity(this);
	}

	private void reloadView() {
		refreshView.onHeaderRefreshComplete();
		// The footer shows state 0 while more pages remain and state 2 once paging has ended.
		// onScroll sets state 1 while a page is loading.
		if (hasMore) {
			moreView.setViewState(0);
		} else {
			moreView.setViewState(2);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			refreshPending = true;
			return;
		}
		// This resets paging so that the next response replaces the list.
		startindex = 0;
		hasMore = true;
		moreView.setViewState(0);
		getGloryUsers();
	}

	private void getGloryUsers() {
		// Both flags must allow the request; isloading stays true until refresh runs.
		if (hasMore && !isloading) {
			isloading = true;
			HashMap<Object, Object> entity = new HashMap<Object, Object>();
			entity.put("startindex", startindex);
			entity.put("recordnum", recordnum);
			this.addTask(new Task(Task.TASK_GET_GLORY_LIST, entity), this);
		}
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_nav_left:
					finish();
					break;
				case R.id.btn_nav_right: {
					Intent intent = new Intent();
					intent.setClass(GloryActivity.this,
							HtmlDisplayActivity.class);
					intent.putExtra("title", getString(R.string.menu_help));
					intent.putExtra("currentType", 2);
					intent.putExtra("url", "www.app.example");
					startActivity(intent);
					break;
				}
				default:
					break;
			}
		}
	};
}
