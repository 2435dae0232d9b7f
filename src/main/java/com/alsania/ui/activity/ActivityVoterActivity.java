/*
 * Lists the users who voted in an activity, with two tabs switching between ALL_VOTER and
 * LAST_VOTER. onCreate reads aid and fuid from the extras and builds the views in init;
 * setButtonImage then styles the tabs and starts a header refresh. onHeaderRefresh resets paging
 * and calls requestActivityVoters, which queues request 10044 with the current type, and refresh
 * appends the returned "voters". The scroll listener asks for further pages, and tapping a row
 * opens CardActivity for that voter. These paths share startIndex, hasMore and isloading so that
 * one request runs at a time.
 */
package com.alsania.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.adapter.ActivityVoterAdapter;
import com.alsania.domain.ActivityUserVotePerson;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.utils.MYConstants;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动投票人员界面
 */
public class ActivityVoterActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener {
	private Button back_btn;
	private Button all_activity_btn;
	private Button my_activity_btn;
	private PullToRefreshView refreshView;
	private ListView voter_list_lv;
	private ActivityVoterAdapter adapter;
	private View footerView;
	private LoadingMoreView moreView;
	/** 全部投票人 */
	private static final int ALL_VOTER = 1;
	/** 最近投票人 */
	private static final int LAST_VOTER = 2;
	/** 列表滚动状态 */
	private int mScrollState;
	/** 当前的显示类别 */
	private int currentType = ALL_VOTER;
	/** 投票人员列表 */
	private List<ActivityUserVotePerson> voterArray = new ArrayList<ActivityUserVotePerson>();
	/** 每请求一次初始位置 */
	private int startIndex = 0;
	/** 每次请求的记录条数 */
	private int recordNum = 20;
	/** 活动ID */
	private int aid = 0;
	/** 用户id **/
	private int fuid;
	/** 是否有跟多的历史投票数据 */
	private boolean hasMore = true;
	/** 是否正在刷新 */
	private boolean isloading = false;
	private boolean refreshPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voters_act);
		Bundle bundle = this.getIntent().getExtras();
		// Each key is read only if present; a missing key keeps its default, and fuid defaults to
		// 0.
		if (bundle.containsKey("aid")) {
			this.aid = bundle.getInt("aid");
		}
		if (bundle.containsKey("fuid")) {
			this.fuid = bundle.getInt("fuid");
		}
		init();
		// Called after init because it uses the buttons and refreshView that init looks up; it
		// also starts the first load.
		setButtonImage();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 页面初始化
	 */
	@Override
	public void init() {
		back_btn = (Button) findViewById(R.id.btn_activity_voters_left);
		all_activity_btn = (Button) findViewById(R.id.btn_activity_voters_all);
		my_activity_btn = (Button) findViewById(R.id.btn_activity_voters_last);
		back_btn.setOnClickListener(clickListener);
		all_activity_btn.setOnClickListener(clickListener);
		my_activity_btn.setOnClickListener(clickListener);
		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();

		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity_voter);
		refreshView.setOnHeaderRefreshListener(this);

		voter_list_lv = (ListView) findViewById(R.id.lv_activity_voter);
		voter_list_lv.addFooterView(footerView);

		adapter = new ActivityVoterAdapter(this, voterArray);
		voter_list_lv.setAdapter(adapter);
		voter_list_lv.setOnItemClickListener(new ItemClickListener());
		voter_list_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mScrollState != SCROLL_STATE_IDLE) {
					// True when the last row is visible. For example, first 15, visible 6 and
					// total 21 (20 voters plus the footer) gives 20 == 20. requestActivityVoters
					// itself checks hasMore and isloading.
					if ((firstVisibleItem + visibleItemCount - 1) == totalItemCount - 1) {
						requestActivityVoters();
					}
				}
			}
		});
	}

	@Override
	public void addTask(Task task, Context activity) {
		super.addTask(task, activity);
	}

	@Override
	public void refresh(Object... obj) {
		if (refreshPending) {
			refreshPending = false;
			isloading = false;
			onHeaderRefresh(refreshView);
			return;
		}
		isloading = false;
		int requestType = (Integer) obj[0];
		HashMap<String, Object> result = (HashMap<String, Object>) obj[1];
		if (result != null) {
			int status = (Integer) result
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) result
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (requestType) {
			case Task.TASK_GET_ACTIVITY_VOTERS:
				if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					// A zero offset means this reply is a first page, possibly for a newly chosen
					// type, so the previous list is dropped.
					if (startIndex == 0) {
						voterArray.clear();
					}
					@SuppressWarnings("unchecked")
					List<ActivityUserVotePerson> votes = (List<ActivityUserVotePerson>) result
							.get("voters");
					if (votes != null) {
						voterArray.addAll(votes);
						// Fewer than recordNum rows, such as 12 of 20, ends paging; a full page
						// keeps it open.
						if (votes.size() < recordNum) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						// The offset advances only on a successful page, so the next request after
						// a failure starts from the same point.
						this.startIndex += votes.size();
					} else {
						hasMore = false;
					}

				} else {
					Utils.showToast(ActivityVoterActivity.this, message);
				}
				break;

			default:
				break;
			}
		}
		// Runs even when result is null, so the header refresh completes and the footer reflects
		// hasMore.
		reloadView();
		TaskService.removeActivity(this);
	}

	/**
	 * 设置切换按钮的背景和文字颜色，并刷新列表
	 */
	private void setButtonImage() {

		// The selected tab gets the select drawable and theme-colour text; the other gets the
		// deselect drawable and white text.
		if (currentType == ALL_VOTER) {
			all_activity_btn
					.setBackgroundResource(R.drawable.top_item_left_select);
			all_activity_btn.setTextColor(MYConstants.theme_color);
			my_activity_btn
					.setBackgroundResource(R.drawable.top_item_right_deselect);
			my_activity_btn.setTextColor(Color.WHITE);
		} else {
			all_activity_btn
					.setBackgroundResource(R.drawable.top_item_left_deselect);
			all_activity_btn.setTextColor(Color.WHITE);
			my_activity_btn
					.setBackgroundResource(R.drawable.top_item_right_select);
			my_activity_btn.setTextColor(MYConstants.theme_color);
		}
		// Reloads through the header, whose registered listener is onHeaderRefresh; that resets
		// paging for the newly chosen type.
		refreshView.headerRefreshing();
	}

	/** 刷新视图 */
	private void reloadView() {
		refreshView.onHeaderRefreshComplete();
		if (hasMore) {
			// Footer state 0 while more pages may exist, 2 when none remain.
			moreView.setViewState(0);
		} else {
			moreView.setViewState(2);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 请求数据
	 */
	private void requestActivityVoters() {

		// Both guards keep the scroll listener from queueing duplicate requests or requests past
		// the end; refresh clears isloading.
		if (hasMore && !isloading) {
			isloading = true;
			if (startIndex == 0) {
				moreView.setViewState(0);
			} else {
				moreView.setViewState(1);
			}
			HashMap<Object, Object> maps = new HashMap<Object, Object>();
			// type carries ALL_VOTER or LAST_VOTER from the selected tab.
			maps.put("type", currentType);
			maps.put("aid", aid);
			maps.put("fuid", fuid);
			maps.put("startindex", startIndex);
			maps.put("recordnum", recordNum);
			addTask(new Task(
					Task.TASK_GET_ACTIVITY_VOTERS, maps),
					this);
		}

	}

	/**
	 * 重载刷新事件
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		// hasMore is reset so that a list which had ended can be fetched again from the start.
		hasMore = true;
		requestActivityVoters();
	}

	/**
	 * 项目点击事件
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The footer row sits at position voterArray.size(), so this check ignores taps on it.
			if (position < voterArray.size()) {
				ActivityUserVotePerson person = voterArray.get(position);
				Intent intent = new Intent();
				intent.setClass(ActivityVoterActivity.this, CardActivity.class);
				intent.putExtra("id", person.getUid());
				startActivity(intent);
			}
		}
	}

	/** 控件点击事件 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_activity_voters_left:
				finish();
				break;
			case R.id.btn_activity_voters_all:
				// Tapping the tab that is already selected does nothing; switching tabs restyles
				// them and reloads the list.
				if (currentType != ALL_VOTER) {
					currentType = ALL_VOTER;
					setButtonImage();
				}
				break;
			case R.id.btn_activity_voters_last:
				if (currentType != LAST_VOTER) {
					currentType = LAST_VOTER;
					setButtonImage();
				}
				break;
			default:
				break;
			}
		}
	};
}
