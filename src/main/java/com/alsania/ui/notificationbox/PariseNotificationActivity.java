/*
 * Shows the list of users who praised the current user's photos, paged from the server with
 * pull-to-refresh and load-more on scroll. A header refresh or reaching the bottom calls
 * requestExposure. It sends task 10018 with type "praisephoto", the logged-in user's id, the
 * offset and the page size, and it sets isloading so that overlapping requests are skipped.
 * refresh() puts the returned friends in the adapter's list, advances startIndex by the number
 * received, and sets hasMore from whether a full page came back. Then reloadView stops the header
 * spinner, updates the footer and redraws the list.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.PariseNotificationAdapter;
import com.alsania.domain.FriendInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PariseNotificationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private Button back_btn;
	private TextView title_tv;
	private ListView parise_lv;
	private PullToRefreshView refreshView;
	private View footerView;
	private LoadingMoreView moreView;
	private int mScrollState;
	private List<FriendInfo> friendsArray = new ArrayList<FriendInfo>();
private	PariseNotificationAdapter friendAdapter;
	/**
	 * Offset for the next request. It advances by the number of items returned, and 0 means the
	 * next response replaces the list contents.
	 */
	private int startIndex = 0;
	private int recordNum = 20;
	private boolean hasMore = true;
	/**
	 * Guards against repeated scroll callbacks sending the same page twice; refresh() clears it at
	 * the start.
	 */
	private boolean isloading = false;
	private boolean refreshPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_notification_act);
		init();
		// Triggers the first load through the header refresh path instead of calling
		// requestExposure directly.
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
		title_tv = (TextView) findViewById(R.id.tv_nav_title);
		title_tv.setText(getResources().getString(R.string.prase_me));
		back_btn.setOnClickListener(clickListener);

		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();

		refreshView = (PullToRefreshView) findViewById(R.id.refresh_system_notification);
		refreshView.setOnHeaderRefreshListener(this);

		parise_lv = (ListView) findViewById(R.id.lv_system_notification);
		parise_lv.addFooterView(footerView);

		friendAdapter = new PariseNotificationAdapter(PariseNotificationActivity.this, friendsArray);
		parise_lv.setAdapter(friendAdapter);
		parise_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				mScrollState = arg1;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mScrollState != SCROLL_STATE_IDLE) {
					// Holds when the last visible position is the last adapter position, which is
					// the footer. For example, with 20 rows plus the footer, a first of 16 and
					// visible 5 gives 20 = 21-1.
					if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
						requestExposure();
					}
				}
			}
		});
	}

	@Override
	public void addTask(Task task, Context context) {
		super.addTask(task, context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... params) {
		if (refreshPending) {
			refreshPending = false;
			isloading = false;
			onHeaderRefresh(refreshView);
			return;
		}
		// Cleared before the result is examined, so a null or failed response still allows another
		// request.
		isloading = false;
		int id = (Integer) params[0];
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if(result!=null){
		int code = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
		String info = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
		switch (id) {
			case Task.TASK_GET_PROFILE_PRAISE:
				if(code==NetworkConstant.NETWORK_STATUS_OK_CODE){
                    // Clearing waits for the first page, so old rows stay on screen while a
                    // refresh is in flight.
                    if (startIndex == 0) {
                       friendsArray.clear();
                    }
                    List<FriendInfo> temp = (List<FriendInfo>) result.get("friends");
                    if (temp != null) {
                        friendsArray.addAll(temp);
                        // Exactly 20 items leave hasMore true and the next request starts at 20;
                        // 12 items end paging at startIndex 12.
                        if (temp.size() < recordNum) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        startIndex += temp.size();
                    } else {
                        // A missing list stops paging without changing startIndex.
                        hasMore = false;
                    }
				}else{
					Utils.showToast(this, info);
				}
                break;
		}}
		// Always runs, including null and error results, so the spinner stops and the footer
		// matches hasMore.
		reloadView();
		TaskService.removeActivity(this);
	}

	private void reloadView() {
		refreshView.onHeaderRefreshComplete();
		// State 0 while more pages may follow; state 2 marks the end.
		if (hasMore) {
			moreView.setViewState(0);
		} else {
			moreView.setViewState(2);
		}
		friendAdapter.notifyDataSetChanged();
	}

	private void requestExposure() {
		if (hasMore) {
			// Returns without sending while a request is still pending.
			if (isloading) {
				return;
			} else {
				isloading = true;
			}
			// Footer state 0 for the first page and state 1 while a later page loads.
			if (startIndex == 0) {
				moreView.setViewState(0);
			} else {
				moreView.setViewState(1);
			}
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("fuid", SharePrenceUtil.getLonginInfo(this).getUserId());
		param.put("startindex", startIndex);
		param.put("recordnum", recordNum);
		// The same task 10018 as the love list; only this type value selects the praise list.
		param.put("type", "praisephoto");
		Task task = new Task(Task.TASK_GET_PROFILE_PRAISE,param);
		addTask(task, PariseNotificationActivity.this);
			
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			refreshPending = true;
			return;
		}
		// Resetting hasMore lets requestExposure run again after the end was reached; the list
		// itself is cleared when page 0 arrives.
		startIndex = 0;
		hasMore = true;
		requestExposure();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.btn_nav_left) {
				PariseNotificationActivity.this.finish();
			}
		}
	};
}
