/*
 * Shows a legion's contribution ranking in a pull-to-refresh list. A header refresh resets
 * startindex and calls getArmyContribution, which queues task 20023 with mHandler. The handler
 * passes the result to refresh, which rebuilds armyContributionList and gives it to
 * ArmyContributionAdapter. The whole ranking comes in one reply, so hasmore turns false after the
 * first success and scrolling sends no further requests. Tapping a row opens CardActivity for the
 * entry two places further down the list.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.ArmyContributionAdapter;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 贡献榜
 * 
 */
public class ArmyContributionActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {
	private LoadingMoreView moreView; // 加载更多view
	private PullToRefreshView mRefreshView; // 自定义下拉刷新
	private ListView mListView; // 列表
	private View footerView; // 列表底部view
	private ArmyContributionAdapter mAdapter; // 适配器
	/**
	 * Number of items received since the last header refresh; 0 means the next reply replaces the
	 * list.
	 */
	private static int startindex = 0; // 起始点
	private static int recordnum = 20; // 每页条数
	/**
	 * Set to false after the first successful reply, because the ranking is not split into pages.
	 */
	private boolean hasmore = true; // 是否有更多数据
	private int mScrollState; // 滑动状态
	private boolean isloading = false; // 是否正在加载数据
	private boolean refreshPending = false;
	private ArrayList<ArmyContributionBean> armyContributionList = new ArrayList<ArmyContributionBean>();
	private Button btn_nav_left_contribution;
	private TextView tv_nav_title_contribution;
	/**
	 * Taken from the "jid" intent extra in init; it is 0 when the extra is missing.
	 */
	private static int armyGroupId = 0; // 军团ID
	/**
	 * Taken from the "jname" extra and placed before the title string.
	 */
	private String armyGroupName; // 军团名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_army_contribution);
		init();
	}

	@Override
	public void init() {
		armyGroupId = getIntent().getIntExtra("jid", 0); // 获取军团ID
		armyGroupName = getIntent().getStringExtra("jname"); // 获取军团名称
		btn_nav_left_contribution = (Button) findViewById(R.id.btn_nav_left_contribution);
		btn_nav_left_contribution.setOnClickListener(this);
		tv_nav_title_contribution = (TextView) findViewById(R.id.tv_nav_title_contribution);
		tv_nav_title_contribution.setText(armyGroupName
				+ getResources().getString(R.string.title_army_contribution));
		mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity_armycontribution);
		mListView = (ListView) findViewById(R.id.lv_activity_contribution);
		mAdapter = new ArmyContributionAdapter(this); // 初始化adapter
		mListView.setAdapter(mAdapter);
		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();
		mListView.addFooterView(footerView);
		mListView.setOnItemClickListener(new MyOnItemClickListener());
		mListView.setOnScrollListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.headerRefreshing(); // 头部刷新，获取贡献榜
	}

	/**
	 * 获取军团贡献值
	 * 
	 * @param groupId
	 *            军团ID
	 * @param start
	 * @param num
	 */
	private void getArmyContribution(int groupId, int start, int num) {
		if (isloading) { // 如果正在加载，则直接返回
			return;
		}
		isloading = true;

		// A first load puts the footer in state 0 and any later load in state 1.
		if (start == 0) {
			moreView.setViewState(0);
		} else {
			moreView.setViewState(1);
		}
		// Only the legion ID goes into the task parameters; start affects only the footer state.
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("armyGroupId", groupId);
		// Task 20023 matches the case in refresh, and its result comes back through mHandler.
		addTask(new Task(Task.TASK_GET_ARMY_CONTRIBUTION, params), this,
				mHandler);
	}

	@Override
	public void refresh(Object... params) {
		if (refreshPending) {
			refreshPending = false;
			isloading = false;
			onHeaderRefresh(mRefreshView);
			return;
		}
		// Done before the result is read, so the header and the loading flag are released even
		// when map is null.
		mRefreshView.onHeaderRefreshComplete(); // 刷新完成
		isloading = false;
		// params[0] is msg.what, the protocol, and params[1] is msg.obj, the result map, both
		// posted by mHandler.
		int protocol = (Integer) params[0];
		HashMap<?, ?> map = (HashMap<?, ?>) params[1];

		if (map != null) {
			int code = ((Integer) map
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY));
			String msg = (String) map
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

			switch (protocol) {
			case Task.TASK_GET_ARMY_CONTRIBUTION:
				// For this protocol, code 0 means success.
				if (code == 0) {
					// 请求成功
					@SuppressWarnings("unchecked")
					ArrayList<ArmyContributionBean> list = (ArrayList<ArmyContributionBean>) map
							.get("armyContribution");
					if (startindex == 0) {
						armyContributionList.clear();
					}

					// A null list leaves the footer in state 2 and returns without updating the
					// adapter.
					if (list == null) {
						moreView.setViewState(2);
						return;
					}
					// 贡献榜一次返回全部数据
					hasmore = false;
					moreView.setViewState(2);
					// startindex ends up equal to the size of the list, which keeps the value
					// non-zero until the next header refresh.
					startindex = startindex + list.size();
					armyContributionList.addAll(list);
					mAdapter.notifityChange(armyContributionList);
				} else {
					Utils.showToast(this, msg);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			refreshPending = true;
			return;
		}
		startindex = 0;
		getArmyContribution(armyGroupId, startindex, recordnum);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The field is set to null in onDestroy, so results that arrive after that are
			// dropped.
			if (mHandler == null) {
				return;
			}
			// Exceptions from refresh, such as a failed cast of the message contents, are printed
			// and swallowed so they never reach the looper.
			try {
				refresh(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Makes handleMessage ignore late results instead of touching views that are gone.
		mHandler = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_nav_left_contribution) {
			finish();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Runs only while the list is moving and the last visible row, the footer, is the last
		// row.
		if ((mScrollState != SCROLL_STATE_IDLE)
				&& (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)) {
			if (!hasmore) {
				return;
			}
			getArmyContribution(armyGroupId, startindex, recordnum);
		}
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if (armyContributionList != null) {
				final Intent cardIntent = new Intent(
						ArmyContributionActivity.this, CardActivity.class);
				// Taps do nothing when the list has three or fewer entries.
				if (armyContributionList.size() > 3) {
					// The uid comes from position + 2, and this check keeps that index inside the
					// list. Example: with 10 entries, position 7 opens entry 9, while positions 8
					// and 9 are ignored.
					if (position < armyContributionList.size() - 2) {
						cardIntent.putExtra("id",
								armyContributionList.get(position + 2)
										.getUid());
						startActivity(cardIntent);
					}
				}
			}
		}
	}

}
