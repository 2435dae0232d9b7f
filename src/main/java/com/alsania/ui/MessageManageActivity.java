/*
 * Lists the push-notification settings of the logged-in user page by page and lets each entry and
 * a master switch be toggled. getMessageState requests a page with task 200037, setMessageState
 * and setMessageAll send tasks 200038 and 200039, and all answers arrive in refresh, keyed by the
 * task id in params[0] with the result map in params[1]. startIndex, hasMore and isloading form
 * the paging state: isloading lets only one request run at a time and is cleared on every answer.
 * Pull-to-refresh and a single-entry change reset paging to the first page.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.MessageManageAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MessageManageInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.SlipButton;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageManageActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	private PullToRefreshView pullRefresh;
	private MessageManageAdapter adapter;
	private ArrayList<MessageManageInfo> messageManageInfos;
	private ListView listView;
	/**
	 * Last state from onScrollStateChanged; onScroll only pages while it is not idle, so scroll
	 * callbacks while idle do not start a load.
	 */
	private int mScrollState;
	private View footerView;
	private LoginResultInfo loginResultInfo;
	private SlipButton slipbutton_manage_all;
	private LoadingMoreView moreView;
	private boolean hasMore = true;
	private boolean isloading = false;
	/**
	 * Offset of the next page, advanced by the number of entries each page returns.
	 */
	private int startIndex = 0;
	/**
	 * Page size; a page with fewer entries than this ends paging.
	 */
	private int recordNum = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_manage);
		init();
		// Called after init because pullRefresh is assigned there.
		pullRefresh.headerRefreshing(); 
	}

	@Override
	public void init(){
		loginResultInfo = SharePrenceUtil.getLonginInfo(this);
		TextView titleTv = (TextView) findViewById(R.id.tv_nav_title);
		Button btnNavLeft = (Button) findViewById(R.id.btn_nav_left);
		listView = (ListView) findViewById(R.id.lv_message_manage);
		titleTv.setText("推送管理");
		btnNavLeft.setOnClickListener(this);
		pullRefresh = (PullToRefreshView) findViewById(R.id.refresh_activity);
		slipbutton_manage_all = (SlipButton) findViewById(R.id.slipbutton_manage_all);
		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();
		listView.addFooterView(footerView);
		slipbutton_manage_all.setOnClickListener(this);
		pullRefresh.setOnHeaderRefreshListener(this);
		messageManageInfos = new ArrayList<MessageManageInfo>();
		adapter = new MessageManageAdapter(this,messageManageInfos);
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 记录listview的滚动状态
				mScrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last row, footer included, is visible: with 11 rows (10 items plus
				// footer), firstVisibleItem 5 and 6 visible rows give 10 == 10.
				if (mScrollState != SCROLL_STATE_IDLE &&
						(firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)) {
					if (hasMore) {
						getMessageState();
						// Footer state 1 is set while loading; reloadView sets 0 when more pages
						// remain and 2 when none do.
						moreView.setViewState(1);
					}
				}
			}
		});
		slipbutton_manage_all.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean checkState) {
				setMessageAll(checkState);

			}
		});
	}
	
	/**
	 * Ignored while another request is in flight; its answer, whatever the status, restarts paging
	 * from the first page.
	 */
	public void setMessageState(int fuid, int etpush, int type){
		if (!isloading) {
			isloading = true;
			HashMap<Object,Object> param = new HashMap<Object,Object>();

			param.put("fuid", fuid);
			param.put("push", etpush);
			param.put("type", type);
			addTask(new Task(Task.TASK_SET_MESSAGE_MANAGE_STATE, param), this);
		}
	}
	
	private void setMessageAll(boolean b){
		int pushswitch = b?0:1;
		if (!isloading) {
			isloading = true;
			HashMap<Object, Object> param = new HashMap<Object, Object>();
			param.put("push_switch", pushswitch);
			addTask(new Task(Task.TASK_SET_MESSAGE_MANAGE_MAIN, param), this);
		}
	}
	
	private void getMessageState(){
		// Skipped when paging has ended or a request is running, so a burst of scroll events sends
		// one request.
		if(hasMore&&!isloading){
			isloading = true;
			HashMap<Object,Object> param = new HashMap<Object,Object>();

			param.put("startIndex", startIndex);
			param.put("recordNum", recordNum);
			param.put("type", 4);
			param.put("fuid", loginResultInfo.getUserId());
			addTask(new Task(Task.TASK_GET_MESSAGE_MANAGE_LIST, param), this);
		}
	}

	@Override
	public void refresh(Object... params) {
		// Cleared first so any answer, even a null result, unblocks the next request.
		isloading = false;
		int tag = (Integer)params[0];
		HashMap<Object,Object> result = (HashMap<Object, Object>) params[1];
		if(result!=null){
			int status = (Integer) result
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String msg = (String) result
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (tag) {
			case Task.TASK_GET_MESSAGE_MANAGE_LIST:
				if(status == 0){
					int push_switch = (Integer) result.get("push_switch");
					ArrayList<MessageManageInfo> infos = (ArrayList<MessageManageInfo>) result.get("members");
					if(push_switch==0){
						slipbutton_manage_all.setState(false);
					}else{
						slipbutton_manage_all.setState(true);
					}
					// When the server reports the master switch off, the page is dropped and the
					// list cleared, which ends paging and shows the empty footer.
					if(!slipbutton_manage_all.getState()){
						infos = null;
						if(messageManageInfos!=null){
							messageManageInfos.clear();
						}
					}
					if(infos!=null){
						if(messageManageInfos == null){
							messageManageInfos = new ArrayList<MessageManageInfo>();	
						}
						// A first-page answer replaces the list; later pages are appended.
						if(startIndex == 0){
							messageManageInfos.clear();
						}
						messageManageInfos.addAll(infos);
						// Example: 10 entries at offset 0 give startIndex 10 and hasMore true; 4
						// entries next give startIndex 14 and hasMore false.
						if(infos.size()<recordNum){
							hasMore = false;
						}else{
							hasMore = true;
						}
						startIndex += infos.size();
					}else{
						hasMore = false;
					}
					reloadView();
				}else{
					pullRefresh.onHeaderRefreshComplete();
					Utils.showToast(this, msg);
				}
				
				break;
			case Task.TASK_SET_MESSAGE_MANAGE_STATE:
				// Reloads from offset 0 without checking status, so the list is refetched after
				// every single change.
				startIndex = 0;
				hasMore = true;
				getMessageState();
				break;
			case Task.TASK_SET_MESSAGE_MANAGE_MAIN:
				if(status == 0){
					// On success the header refresh is started again; on failure only the message
					// is shown.
					pullRefresh.headerRefreshing();
				}else{
					Utils.showToast(this, msg);
				}
				break;
			default:
				break;
			}
		}
	}

	private void reloadView() {
		// Ends the header refresh on every successful page answer, whether or not entries were
		// added.
		pullRefresh.onHeaderRefreshComplete();
		// An empty list gets the empty-state footer instead of a loading or end state.
		if (messageManageInfos.size() == 0) {
			moreView.setEmptyFootView(R.drawable.fish_nothing,
					"暂时木有推送，快去关注主播吧~", 120);
		} else {
			if (hasMore) {
				moreView.setViewState(0);
			} else {
				moreView.setViewState(2);
			}
		}
		if (adapter == null) {
			adapter = new MessageManageAdapter(this, messageManageInfos);
			listView.setAdapter(adapter);
		} else {
			adapter.setData(messageManageInfos);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_nav_left) {
			finish();
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			pullRefresh.onHeaderRefreshComplete();
			return;
		}
		startIndex = 0;
		hasMore = true;
		getMessageState();
	}

}
