/*
 * Shows a pull-to-refresh list of activity posters that is filled one page at a time from the
 * network. initView builds the list, footer and listeners, then starts the header refresh;
 * onHeaderRefresh and scrolling to the end both go through requestActivitys, which queues a Task
 * with this fragment's handler. The handler passes each reply to refresh, which merges the page
 * into activityArray and updates the paging state. startIndex, hasMore and isloading are shared by
 * all of these paths. Tapping a poster opens its app URL in HtmlDisplayActivity.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.adapter.ActivitysAdapter;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.utils.RecycleUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
@SuppressLint("HandlerLeak")
public class ActivitytFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Values for the "type" request parameter; only NEXT_ACTIVITY is ever assigned in this class.
	 */
	public static final int NEXT_ACTIVITY = 1;
	public static final int PROCEED_ACTIVITY = 2;
	public static final int STOPED_ACTIVITY = 3;
	private int currentType = NEXT_ACTIVITY;
	private List<ShowPosterInfo> activityArray = new ArrayList<ShowPosterInfo>();
	private Context mContext;
	private ActivitysAdapter adapter;
	private ListView activity_list_lv;
	private PullToRefreshView refreshView;
	/**
	 * Offset of the next page, advanced by the number of posters received; resetting it to 0 makes
	 * the next reply replace the list instead of appending to it.
	 */
	private int startIndex = 0;
	private int recordNum = 20;
	private boolean hasMore = true;
	/**
	 * Set while a request is in flight so that scroll events cannot queue duplicate page requests.
	 */
	private boolean isloading = false;
	/**
	 * Set when a header refresh is asked for while a request is in flight; the pending reply is
	 * then dropped and the first page is requested again.
	 */
	private boolean refreshPending = false;
	private static final Map<String, String> map = new HashMap<String, String>();
	private View footerView;
	private LoadingMoreView moreView;
	private BaseActivity baseActivity;
	private int mScrollState;
	TextView mLeftButton;
	private TextView total_tv;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy nulls the field, so replies that arrive after the fragment is destroyed
			// are dropped here.
			if (ActivitytFragment.this.handler == null) {
				return;
			}
			int what = msg.what;
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};


	/**
	 * params are the task id, the result map and an int argument. isloading is cleared first so
	 * that failed or empty replies do not block later requests.
	 */
	public void refresh(Object... params) {
		isloading = false;
		if (refreshPending) {
			refreshPending = false;
			startIndex = 0;
			requestActivitys();
			return;
		}
		int tag = (Integer) params[0];
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (result != null) {
			int status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (tag == Task.TASK_ALL_ACTIVITY_LIST_REQUEST) {
				if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					// The old list is cleared only when the first page arrives, so the previous
					// content stays visible during a refresh.
					if (startIndex == 0) {
						activityArray.clear();
					}
					List<ShowPosterInfo> activitys = (List<ShowPosterInfo>) result.get("posters");
					if (activitys != null) {
						activityArray.addAll(activitys);
						// A short page ends paging. With recordNum 20, a page of 20 keeps hasMore
						// true and moves startIndex from 0 to 20, while a later page of 7 sets
						// hasMore false and startIndex to 27.
						if (activitys.size() < recordNum) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						startIndex = startIndex + activitys.size();
					} else {
						hasMore = false;
					}
				} else {
					// On a non-OK status the server message is shown and the existing list and
					// offset are kept.
					Utils.showToast(mContext, message);
				}
			}
		}
		// Runs even when result is null, so the header refresh indicator is always closed.
		reloadView();
	}

	private void reloadView() {
		refreshView.onHeaderRefreshComplete();
		// The footer shows one state while more pages remain and another once the list is
		// exhausted.
		if (hasMore) {
			moreView.setViewState(0);
		} else {
			moreView.setViewState(2);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Calls made while a request is pending are ignored.
	 */
	private void requestActivitys() {
		if (!isloading) {
			isloading = true;
			// A first-page load puts the footer in the idle state, because the header indicator
			// already shows progress. Later pages put the footer in its loading state.
			if (startIndex == 0) {
                moreView.setViewState(0);
			} else {
                moreView.setViewState(1);
			}
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("type", currentType);
			params.put("startindex", startIndex);
			params.put("recordnum", recordNum);
			Task task = new Task(Task.TASK_ALL_ACTIVITY_LIST_REQUEST,
					params);
			baseActivity.addTask(task, mContext, handler);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A refresh always starts again from the first page.
		if (isloading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		requestActivitys();
	}

    @Override
    public void updateMsgNum() {
        String totalNum = NotificationNumber.getShareNotificationNum().getTotalNum();
        // A null count hides the notification badge.
        if (totalNum == null) {
            total_tv.setVisibility(View.GONE);
        }else {
            total_tv.setVisibility(View.VISIBLE);
            total_tv.setText(totalNum);
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The hosting activity must be a BaseActivity. Its application context is used for
		// inflation, the adapter and toasts.
		baseActivity = (BaseActivity) getActivity();
		mContext = baseActivity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Also ends the handler-null guard in handleMessage, so no reply reaches refresh after
		// this point.
		handler = null;
		RecycleUtil.clearList(activityArray);
		super.onDestroy();
	}

	@Override
	protected View setView() {
		return LayoutInflater.from(mContext).inflate(R.layout.activity_list_content, null);
	}

	/**
	 * 返回按钮点击监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_activity_list_left) {
				baseActivity.finish();
			}
		}
	};


	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		mLeftButton = (TextView)findViewById(R.id.btn_activity_list_left);
        total_tv = (TextView)findViewById(R.id.tv_activity_list_notification_num);
		mLeftButton.setOnClickListener(clickListener);
        moreView = new LoadingMoreView(baseActivity);
        footerView = moreView.getLoadingView();
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity_list);
		refreshView.setOnHeaderRefreshListener(this);
		activity_list_lv = (ListView) findViewById(R.id.lv_activity_list);
        // The footer is added before setAdapter, and it occupies the position just after the last
        // poster.
        activity_list_lv.addFooterView(footerView);

		adapter = new ActivitysAdapter(mContext, activityArray);
		activity_list_lv.setAdapter(adapter);

		ItemClickListener itemClickListener = new ItemClickListener();
		activity_list_lv.setOnItemClickListener(itemClickListener);
		activity_list_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Only scrolls made by the user load more. For example, with first 15, visible 6
				// and total 21, the expression gives 20 == 20, so the last row (the footer) is
				// visible.
				if (mScrollState != SCROLL_STATE_IDLE) {
					if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
						if (hasMore && !isloading) {
							requestActivitys();
						}
					}
				}
			}
		});

		// Starts the header refresh after 200 ms. In this class, requests are started only by
		// onHeaderRefresh or by scrolling to the end.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView.headerRefreshing();
			}
		}, 200);
		mLeftButton.setBackgroundResource(R.drawable.naviback_imageitem_image_copy);
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The check skips the footer row, whose position equals activityArray.size().
			if(position<activityArray.size()){
			ShowPosterInfo poster = activityArray.get(position);
			Intent intent = new Intent(mContext, HtmlDisplayActivity.class);
			intent.putExtra("title", poster.getTitle());
			intent.putExtra("url", poster.getApp_url());
			intent.putExtra("type", 2);
			intent.putExtra("showShare", true);
			startActivity(intent);
		}
		}
	}

}
