/*
 * Shows a paged list of nearby users, filtered by a gender type and located by the longitude and
 * latitude stored in SharePrenceUtil. A pull-down refresh resets paging and calls getNearbyUsers,
 * and scrolling to the last row asks for the next page. Each reply returns through mHandler to
 * refresh, which merges it into the users list the adapter shares and then calls reloadView.
 * startIndex, hasMore and isloading keep at most one request in flight and stop paging once a page
 * comes back short. The navigation bar's right button opens a dialog whose choices change the type
 * and restart from the top.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;
import com.alsania.adapter.NearbyUsersListAdapter;
import com.alsania.domain.NearByUser;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.StorActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyDialog;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearByFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

	private ListView listView;
	private Context mContext;
	private BaseActivity baseActivity;
	private View footerView;
	private LoadingMoreView moreView;
	/**
	 * Shared with the adapter; refresh changes it in place and reloadView notifies the adapter.
	 */
	private List<NearByUser> users = new ArrayList<NearByUser>();
	/**
	 * Turns false when a page holds fewer than recordNum users or no list; onHeaderRefresh sets it
	 * true again.
	 */
	private boolean hasMore = true;
	private boolean isloading = false;
	private boolean refreshPending = false;
	/**
	 * Tracks the latest scroll state so onScroll starts paging only while the user is scrolling or
	 * flinging, not while the list is idle.
	 */
	private int mScrollState;
	private PullToRefreshView pullRefresh;
	/**
	 * Starts at 3, matching the select_gender_all label set on the right button.
	 */
	private int type = 3;
	private Button mRightBt;
	private NearbyUsersListAdapter adapter;
	/**
	 * Offset of the next page: reset to 0 on refresh and advanced by each page's size, e.g. 0, 40,
	 * 80.
	 */
	private int startIndex = 0;
	private int recordNum = 40;
	/**
	 * Read once in onCreate; later changes to the stored coordinates reach requests only after the
	 * fragment is created again.
	 */
	private double longitude;
	private double latitude;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity, because requests are queued through it.
		baseActivity = (BaseActivity) getActivity();
		mContext = baseActivity.getApplicationContext();
		longitude = SharePrenceUtil.getLongitude();
		latitude = SharePrenceUtil.getLatitude();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.refresh_layout, null, false);
		listView = (ListView) view.findViewById(R.id.lv_store_content);
		pullRefresh = (PullToRefreshView) view.findViewById(R.id.refresh_activity);
		pullRefresh.setOnHeaderRefreshListener(this);
		adapter = new NearbyUsersListAdapter(baseActivity, users);
		moreView = new LoadingMoreView(baseActivity);
		footerView = moreView.getLoadingView();
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					return;
				}
				// Example: firstVisibleItem 30 and visibleItemCount 11 give position 40; with 40
				// users plus the footer, totalItemCount is 41, so the footer is showing and the
				// next page is requested.
				int position = firstVisibleItem + visibleItemCount - 1;
				if (position == totalItemCount - 1) {
					if (hasMore) {
						getNearbyUsers();
						// The footer switches to state 1 even when getNearbyUsers skipped the call
						// because a request was already pending.
						moreView.setViewState(1);
					}
				}
			}
		});

		// The right button belongs to the activity's navigation bar, so it is set up here and made
		// visible again in onResume.
		mRightBt = (Button) baseActivity.findViewById(R.id.btn_nav_right);
		mRightBt.setText(R.string.select_gender_all);
		mRightBt.setVisibility(View.VISIBLE);
		mRightBt.setOnClickListener(this);

		// When both stored coordinates are zero, only a prompt is shown and no loading starts;
		// otherwise a header refresh starts after 200 ms.
		if (SharePrenceUtil.getLatitude() != 0.0f || SharePrenceUtil.getLongitude() != 0.0f) {
			mHandler.postDelayed(new Runnable() {
				public void run() {
					pullRefresh.headerRefreshing();
				}
			}, 200);
		} else {
			dialogShow();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mRightBt.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		// With mHandler null, replies that arrive later return early in handleMessage.
		mHandler = null;
		if (users != null) {
			users.clear();
			users = null;
		}
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			refreshPending = true;
			return;
		}
		// Restarts from the first page; a successful reply then clears users because startIndex is
		// 0.
		startIndex = 0;
		hasMore = true;
		moreView.setViewState(0);
		getNearbyUsers();//get nearby users
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mHandler == null) {
				return;
			}
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

	public void refresh(Object... param) {
		// The flag is cleared before the isAdded check, so a reply that arrives after detach still
		// allows new requests.
		isloading = false;
		if (!isAdded()){
			return;
		}
		if (refreshPending) {
			refreshPending = false;
			onHeaderRefresh(pullRefresh);
			return;
		}
		@SuppressWarnings("unchecked")
		HashMap<String, Object> dataMap = (HashMap<String, Object>) param[1];
		if (dataMap != null) {
			Integer status = (Integer) dataMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) dataMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			// A successful first page replaces the list and later pages append; e.g. a 40-user
			// page keeps hasMore true with startIndex 40, then a 12-user page sets hasMore false
			// with startIndex 52.
			if (status == 0) {
				if (startIndex == 0) {
					users.clear();
				}
				List<NearByUser> mList = (List<NearByUser>) dataMap.get("users");
				if (mList != null) {
					users.addAll(mList);
					if (mList.size() < recordNum) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					startIndex += mList.size();
				} else {
					hasMore = false;
				}
			} else {
				// On failure the list is kept as it was and the server message is shown.
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}

		}
		// Runs even when no map arrived, so the refresh header always finishes and the footer
		// updates.
		reloadView();
	}

	private void reloadView() {
		pullRefresh.onHeaderRefreshComplete();
		// Shows the nearby_alert dialog when no time is stored or more than 8,640,000 ms (2.4
		// hours) have passed, then stores the current time.
		if (System.currentTimeMillis() - SharePrenceUtil.getNearByDate() > 8640000L || SharePrenceUtil.getNearByDate() == 0) {
			showDialog();
			SharePrenceUtil.saveNearByDate();
		}

		// Footer state 0 means more can load; state 2 means the list is exhausted.
		if (hasMore) {
			moreView.setViewState(0);
		} else {
			moreView.setViewState(2);
		}
		adapter.notifyDataSetChanged();
	}

	private void showDialog() {
		// Confirming opens StorActivity; the negative button does nothing.
		Utils.showDialogWithTwoButton(baseActivity, null, getString(R.string.nearby_alert), getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive),
				getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {

					@Override
					public void userAction(boolean isConfirm) {
						if (isConfirm) {
							Intent intent = new Intent(mContext.getApplicationContext(), StorActivity.class);
							startActivity(intent);
						}
					}
				}, true);
	}

	private void dialogShow() {
		// A notice with a single positive button and no callback.
		Utils.showDialogWithTwoButton(baseActivity, getString(R.string.prompt), getString(R.string.nearby_alert2), null, 0,
				getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), null, true);
	}

	private void getNearbyUsers() {
		// Skips the request when paging is exhausted or one is already pending.
		if (hasMore && !isloading) {
			isloading = true;
			HashMap<Object, Object> values = new HashMap<Object, Object>();
			values.put("type", type);//1男， 2女，3所有
			values.put("startIndex", startIndex);//每次加载起始点
			values.put("recordNum", recordNum);//每次加载记录数
			values.put("longitude", longitude);//经度
			values.put("latitude", latitude);//纬度
			// Task 10056 delivers its reply to mHandler, whose handler passes it to refresh.
			Task task = new Task(Task.TASK_GET_NEARBY_USERS, values);
			baseActivity.addTask(task, mContext, mHandler);
		}
	}

	public void createDialog() {
		MyDialog oMyDialog = new MyDialog();
		View dialog = LayoutInflater.from(mContext).inflate(R.layout.nearbyusers_dialog, null);
		Button one = (Button) dialog.findViewById(R.id.btn_one);
		Button two = (Button) dialog.findViewById(R.id.btn_two);
		Button three = (Button) dialog.findViewById(R.id.btn_three);
		Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		oMyDialog.setCanceledOnTouchOutside(true);
		oMyDialog.showCustomDialog(baseActivity, dialog, 1.0f, 80);

		// Each button carries the dialog in its tag so onClick can dismiss it.
		one.setTag(oMyDialog);
		two.setTag(oMyDialog);
		three.setTag(oMyDialog);
		cancel.setTag(oMyDialog);

		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		MyDialog oDialog = null;
		// Only dialog buttons carry a MyDialog tag; the navigation button has none, so oDialog
		// stays null for it.
		if (v.getTag() != null && v.getTag() instanceof MyDialog) {
			oDialog = (MyDialog) v.getTag();
		}

		switch (v.getId()) {
			case R.id.btn_one:
				// Each filter choice clears the list, relabels the right button and starts a
				// header refresh, which resets paging and fetches again with the new type.
				type = 2;
				users.clear();
				adapter.notifyDataSetChanged();
				mRightBt.setText(R.string.select_gender_girl);
				oDialog.dismiss();
				pullRefresh.headerRefreshing();
				break;
			case R.id.btn_two:
				type = 1;
				users.clear();
				adapter.notifyDataSetChanged();
				mRightBt.setText(R.string.select_gender_boy);
				oDialog.dismiss();
				pullRefresh.headerRefreshing();
				break;
			case R.id.btn_three:
				type = 3;
				users.clear();
				adapter.notifyDataSetChanged();
				mRightBt.setText(R.string.select_gender_all);
				oDialog.dismiss();
				pullRefresh.headerRefreshing();
				break;
			case R.id.btn_cancel:
				oDialog.dismiss();
				break;
			case R.id.btn_nav_right:
				createDialog();
				break;
		}
	}
}
