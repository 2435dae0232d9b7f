/*
 * Shows pending requests to join a legion and lets the current user accept or reject each one. The
 * first load comes from the headerRefreshing call in init, and later loads come from pulling the
 * header. Either way startindex is reset to 0 and getApplyList runs. Scrolling onto the footer
 * asks for the next page at startindex. Every reply goes through handleRequest, which adds to
 * armyApprovelist and passes that list to the adapter. The adapter's accept and reject buttons
 * call back into onClick, and a successful update starts a fresh header refresh.
 */
package com.alsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.ArmyApproveAddAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.ArmyApproveAddParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SetArmyApproveParser;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 审批用户加入军团请求界面
 * 
 */
public class ArmyApproveAdd extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
	private LoadingMoreView moreView; // 加载更多view
	private PullToRefreshView mRefreshView; // 自定义下拉刷新
	private ListView listView_army_approveadd;
	private Button btn_nav_left;
	private TextView tv_nav_title;
	private View footerView; // 列表底部view
	private Context context; // 上下文对象
	private LoginResultInfo resultInfo; // 登录结果信息
	private ArmyApproveAddAdapter armyApproveAddAdapter;
	private ArrayList<ArmyApproveAddBean> armyApprovelist = new ArrayList<ArmyApproveAddBean>();
	/**
	 * Offset of the next page to request; set to 0 on header refresh and moved forward by the size
	 * of each page received.
	 */
	private static int startindex = 0; // 起始点
	/**
	 * Page size sent to the server; a reply shorter than this means the list has ended.
	 */
	private static int recordnum = 20; // 每页条数
	/**
	 * Set to false when a page comes back short, which stops onScroll from asking for more until a
	 * full page arrives again.
	 */
	private boolean hasmore = true; // 是否有更多数据
	private int mScrollState; // 滑动状态
	/**
	 * Set before a request starts and cleared in handleRequest, so only one list request is in
	 * flight at a time.
	 */
	private boolean isloading = false; // 是否正在加载数据
	private boolean refreshPending = false;
	/**
	 * Read from the "jid" intent extra; it is 0 when the extra is missing.
	 */
	private int armyGroupId; // 军团ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_army_approveadd);
		resultInfo = SharePrenceUtil.getLonginInfo(this);
		context = this;
		armyGroupId = getIntent().getIntExtra("jid", 0); // 获取军团ID
		// The activity is passed in as the click listener, so the item buttons reach onClick.
		armyApproveAddAdapter = new ArmyApproveAddAdapter(context,
				armyApprovelist, this);
		init();
	}

	@Override
	public void init() {
		mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity_army_approveadd);
		listView_army_approveadd = (ListView) findViewById(R.id.listView_army_approveadd);
		tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
		tv_nav_title.setText(getResources().getString(
				R.string.army_approved_title));
		btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
		btn_nav_left.setOnClickListener(this);
		listView_army_approveadd.setAdapter(armyApproveAddAdapter);
		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();
		listView_army_approveadd.addFooterView(footerView);
		mRefreshView.setOnHeaderRefreshListener(this);
		listView_army_approveadd.setOnScrollListener(this);
		// Fires onHeaderRefresh, which does the first load.
		mRefreshView.headerRefreshing(); // 开始刷新
	}

	/**
	 * 获取用户申请列表
	 * 
	 * @param start
	 * @param groupId
	 *            军团ID
	 */
	private void getApplyList(int start, int groupId) {
		if (isloading) { // 如果正在加载，则直接返回
			return;
		}
		isloading = true;
		// A first-page load puts the footer in state 0 and a later page in state 1; handleRequest
		// sets state 2 once nothing more will come.
		if (start == 0) {
			moreView.setViewState(0);
		} else {
			moreView.setViewState(1);
		}
		EnBaseHttpParams params = new EnBaseHttpParams();
		// 设置请求参数
		params.addJsonBodyParams("uid", resultInfo.getUserId());
		params.addJsonBodyParams("armyGroupId", groupId);
		params.addJsonBodyParams("startindex", start);
		params.addJsonBodyParams("recordnum", recordnum);
		String armyApproveAddURL = NetworkUtility.getNetworkInstance()
				.getServerJavaUrl(
						"armyservice11/custarmygroupmemberapply/armyGroupMemberApply.do");
		ArmyApproveAddParser armyApproveAddParser = new ArmyApproveAddParser();
		EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(armyApproveAddURL,
				params, armyApproveAddParser, this);
		// The callback treats the parsed result as a HashMap and passes it to handleRequest.
		httpRequest.startRequest(new HttpCallback() {

			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object object) {
				HashMap<Object, Object> map = (HashMap<Object, Object>) object;
				handleRequest(map);
			}
		});
	}

	/**
	 * 处理网络请求结果
	 * 
	 * @param map
	 */
	private void handleRequest(HashMap<Object, Object> map) {
		if (refreshPending) {
			refreshPending = false;
			isloading = false;
			onHeaderRefresh(mRefreshView);
			return;
		}
		// Done before the null check, so the header and the loading flag are released even when
		// the request gave no map.
		mRefreshView.onHeaderRefreshComplete();
		isloading = false;
		if (map != null) {
			int code = Integer.valueOf((Integer) map
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY));
			String msg = (String) map
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				// 解析成功
				@SuppressWarnings("unchecked")
				ArrayList<ArmyApproveAddBean> list = (ArrayList<ArmyApproveAddBean>) map
						.get("armyapproveadd");
				// The list is cleared only for a first page, so a refresh replaces it and a scroll
				// load adds to it. Example: after two full pages startindex is 40; a refresh
				// resets it to 0, and the next reply clears those 40 rows before adding the new
				// ones.
				if (startindex == 0) {
					armyApprovelist.clear();
				}
				// A null list leaves startindex and hasmore as they were and returns without
				// telling the adapter.
				if (list == null) {
					moreView.setViewState(2);
					return;
				} else if (list.size() < recordnum) {
					hasmore = false;
					moreView.setViewState(2);
				} else {
					moreView.setViewState(0);
					hasmore = true;
				}
				startindex = startindex + list.size();
				armyApprovelist.addAll(list);
				armyApproveAddAdapter.notifityChange(armyApprovelist);
			} else {
				// On any other status code the server's message is shown and the list stays as it
				// was.
				Utils.showToast(this, msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_left:
			finish();
			break;
		// Each item button carries its ArmyApproveAddBean as the view tag; status 1 accepts the
		// applicant.
		case R.id.button_item_army_approveadd_yes:
			ArmyApproveAddBean yesBean = (ArmyApproveAddBean) v.getTag();
			updateArmyApprove(yesBean.getUserUid(), 1);
			break;
		// Status 2 rejects the applicant.
		case R.id.button_item_army_approveadd_no:
			ArmyApproveAddBean noBean = (ArmyApproveAddBean) v.getTag();
			updateArmyApprove(noBean.getUserUid(), 2);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改申请状态
	 * 
	 * @param status
	 *            申请状态 (1-同意 2-拒绝)
	 */
	private void updateArmyApprove(int applyuid, int status) {
		EnBaseHttpParams params = new EnBaseHttpParams();
		// 设置请求参数
		params.addJsonBodyParams("armyGroupId", armyGroupId);
		// The applicant's uid is sent under "uids", and the current user goes in as disposeUid.
		params.addJsonBodyParams("uids",
				applyuid);
		params.addJsonBodyParams("status", status);
		params.addJsonBodyParams("disposeUid",
				resultInfo.getUserId());
		String setArmyApproveURL = NetworkUtility
				.getNetworkInstance()
				.getServerJavaUrl(
						"armyservice11/custarmygroupmemberapply/updatearmygroupmemberapplystatus.do");
		SetArmyApproveParser setArmyApproveParser = new SetArmyApproveParser();
		EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(
				setArmyApproveURL, params, setArmyApproveParser, context);
		httpRequest.startRequest(new HttpCallback() {

			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object object) {
				HashMap<Object, Object> map = (HashMap<Object, Object>) object;
				handleRequest2(map);
			}
		});
	}

	/**
	 * 处理网路请求结果
	 * 
	 * @param map
	 */
	private void handleRequest2(HashMap<Object, Object> map) {
		// A null map is ignored with no message.
		if (map != null) {
			int code = Integer.valueOf((Integer) map
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY));
			String msg = (String) map
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				// 解析成功
				mRefreshView.headerRefreshing();
				Utils.showToast(context, getResources().getString(R.string.army_team_update_success_tip));
			} else {
				Utils.showToast(context, msg);
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			refreshPending = true;
			return;
		}
		// Because startindex is now 0, handleRequest clears the old rows when the reply arrives.
		startindex = 0;
		getApplyList(startindex, armyGroupId);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Runs only while the list is moving and the last visible row is the last row, which is
		// the footer view.
		if ((mScrollState != SCROLL_STATE_IDLE)
				&& (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)) {
			if (!hasmore) {
				return;
			}
			// If a page is already loading, the isloading check in getApplyList drops this call.
			getApplyList(startindex, armyGroupId);
		}
	}

	@Override
	public void refresh(Object... params) {

	}

}
