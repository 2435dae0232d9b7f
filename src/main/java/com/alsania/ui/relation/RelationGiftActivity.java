/*
 * Shows two paged lists for the user whose id arrives in the launch extras: a list of
 * GiftPersonInfo entries and a list of GiftInfo entries, switched with a segment control. Both
 * lists share one ListView, one LoadingMoreView footer and one pull-to-refresh header, and the
 * field type decides which request, counters and adapter each callback touches. A header refresh,
 * or reaching the bottom while scrolling, calls getGiftPerson or getPersonGift, which queue task
 * 10017 through addTask. refresh then merges the returned page, advances that tab's offset and
 * notifies the adapter through mhandler.
 */
package com.alsania.ui.relation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.adapter.PersonGiftAdapter;
import com.alsania.adapter.RelationGiftAdaper;
import com.alsania.domain.GiftInfo;
import com.alsania.domain.GiftPersonInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomSegmentView;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelationGiftActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{
	private PullToRefreshView refreshView;
	private ListView mListView;
	private RelationGiftAdaper fansAdaper;
	private PersonGiftAdapter giftAdapter;
	private List<GiftPersonInfo> friendInfos = new ArrayList<GiftPersonInfo>();
	private ArrayList<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
	/**
	 * Per-tab paging state: startindex is the offset of the next page, more_flag turns false once
	 * a page comes back short, and isloading blocks a second request while one is pending;
	 * recordnum is the page size for both tabs.
	 */
	private int person_startindex = 0;
	private int gift_startindex = 0;
	private int recordnum = 20;
	private boolean person_more_flag = true;
	private boolean person_isloading  = false;
	private boolean gift_more_flag = true;
	private boolean gift_isloading  = false;
	private Button btn_back;
	private Bundle bundle;
	private int userId;// 提供用户信息的id
	private View footerView;
	private LoadingMoreView moreView;
	private float lastX = 0;
	private int mScrollState;// 判断是否过停止滚动
	/**
	 * Makes only the first switch to the second tab start a header refresh; later switches show
	 * what giftInfos already holds.
	 */
	private boolean isFirst = true;
	/**
	 * Active tab: 1 for the GiftPersonInfo list and 2 for the GiftInfo list. It is set by
	 * mSegmentListener and read by the scroll, click, refresh and header-refresh paths.
	 */
	private int type = 1;
	private int id;//传过来的id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relation_gift_tab);
		// The launching intent must carry an int extra "id", which is sent as fuid with every
		// request; the "userId" extra is optional.
		bundle = getIntent().getExtras();
		id = bundle.getInt("id");
		if(bundle.containsKey("userId"))
			userId = bundle.getInt("userId");
		init();
		// Must run after init, because refreshView and its header-refresh listener are only set up
		// there.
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

	/**
	 * Requests one page of the GiftPersonInfo list. The guard drops the call when the list is
	 * known to be exhausted or a request is already pending, so repeated onScroll calls at the
	 * bottom send one request. The footer gets state 0 for a first page and 1 for a later page.
	 */
	private void getGiftPerson(int fuid,int startIndex, int recordnum){
		if(person_more_flag && person_isloading != true){
			person_isloading = true;
			if(startIndex == 0){
				moreView.setViewState(0);
			}else{
				moreView.setViewState(1);
			}
			HashMap<Object, Object> parms = new HashMap<Object, Object>();
			parms.put("fuid",fuid);
			parms.put("type", 1);
			parms.put("startindex", startIndex);
			parms.put("recordnum", recordnum);
			Task task = new Task(Task.TASK_GET_GIFT_PERSONS,parms);
			this.addTask(task,this);
		}
	}

	/**
	 * Same flow as getGiftPerson, but for the GiftInfo tab: it uses the gift_ counters and request
	 * type 3 on the same task id.
	 */
	private void getPersonGift(int fuid,int startindex, int recordnum){
		if(gift_more_flag && gift_isloading != true){
			gift_isloading = true;
			if(startindex == 0){
				moreView.setViewState(0);
			}else{
				moreView.setViewState(1);
			}
			HashMap<Object, Object> parms = new HashMap<Object, Object>();

			parms.put("fuid",fuid);
			parms.put("type", 3);
			parms.put("startindex", startindex);
			parms.put("recordnum", recordnum);
			Task task = new Task(Task.TASK_GET_GIFT_PERSONS,parms);
			this.addTask(task,this);
		}
	}
	@Override
	public void init() {
		btn_back = (Button) findViewById(R.id.btn_profile_value_leftButton);
		btn_back.setOnClickListener(new CilckListener());

		moreView = new LoadingMoreView(this);
		footerView = moreView.getLoadingView();
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_relation_gift);
		mListView = (ListView) findViewById(R.id.lv_relation_gift_rank);
		// The footer is added before setAdapter, which older ListView versions require; it counts
		// in totalItemCount and in click positions.
		mListView.addFooterView(footerView);
		refreshView.setOnHeaderRefreshListener(this);
		fansAdaper = new RelationGiftAdaper(this,friendInfos);
		giftAdapter = new PersonGiftAdapter(this, giftInfos);
		mListView.setAdapter(fansAdaper);
		fansAdaper.notifyDataSetChanged();

		mListView.setOnItemClickListener(new ItemListener());
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollstate) {
				mScrollState = scrollstate;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount){
				// State 0 is SCROLL_STATE_IDLE, so layout passes and a settled list never trigger
				// paging; only scrolling does.
				if(mScrollState == 0){
					return;
				}
				// True when the last visible row is the last row, footer included. For example,
				// first 15, 6 visible and 21 total gives 20 == 20, which loads the next page of
				// the active tab.
				if(firstVisibleItem + visibleItemCount -1 == totalItemCount -1){
					if(type == 1){
						getGiftPerson(id,person_startindex,recordnum);
					}else{
						getPersonGift(id,gift_startindex,recordnum);
					}
				}
			}

		});

		String[] mSegmentText = new String[] { 
				getString(R.string.gift_ranking),
				"\u793c\u7269\u5305"
		};
		EnCustomSegmentView csProfileTab = (EnCustomSegmentView) findViewById(R.id.cs_relation_gift_tab_segment);
		csProfileTab.setTitles(mSegmentText,mSegmentListener, 0);
	}

	/**
	 * Closes the header refresh and notifies the adapter named by what (1 or 2). The work runs on
	 * the looper of the thread that created the activity.
	 */
	public Handler mhandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 1:
					refreshView.onHeaderRefreshComplete(System.currentTimeMillis());
					fansAdaper.notifyDataSetChanged();
					break;
				case 2:
					refreshView.onHeaderRefreshComplete(System.currentTimeMillis());
					giftAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		};
	};

	@Override
	public void refresh(Object... params) {
		HashMap<?, ?> result = (HashMap<?, ?>) params[1];
		boolean personTab = (result != null && result.containsKey("giftpersons"))
				|| (!(result != null && result.containsKey("gifts")) && type == 1);
		if(personTab){
			person_isloading = false;
		}else{
			gift_isloading = false;
		}
		int taskId = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> response = (HashMap<String, Object>) params[1];
		if(response != null){
			int reason_code  = (Integer) response.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String reason_msg  = (String) response.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch(taskId){
				case Task.TASK_GET_GIFT_PERSONS:
					if(reason_code == NetworkConstant.NETWORK_STATUS_OK_CODE){
						if(type == 1){
							if(person_startindex == 0){
								friendInfos.clear();
							}
							List<GiftPersonInfo> friendList = (List<GiftPersonInfo>) response.get("giftpersons");
							if(friendList != null){
								friendInfos.addAll(friendList);
								if(friendList.size()< recordnum){
									moreView.setViewState(2);
									person_more_flag = false;
								}else{
									moreView.setViewState(0);
									person_more_flag = true;
								}
								person_startindex += friendList.size();
								Message msg = new Message();
								msg.what = 1;
								mhandler.sendMessage(msg);
							}else{
								moreView.setViewState(2);
								person_more_flag = false;
							}
						}else{
							if(gift_startindex == 0){
								giftInfos.clear();
							}
							ArrayList<GiftInfo> giftList = (ArrayList<GiftInfo>) response.get("gifts");
							if(giftList != null){
								giftInfos.addAll(giftList);
								giftAdapter.setlistInfo(giftInfos);
								giftAdapter.notifyDataSetChanged();
								if(giftList.size()< recordnum){
									moreView.setViewState(2);
									gift_more_flag = false;
								}else{
									moreView.setViewState(0);
									gift_more_flag = true;
								}
								gift_startindex += giftList.size();
								Message msg = mhandler.obtainMessage();
								msg.what = 2;
								mhandler.sendMessage(msg);
							}else{
								moreView.setViewState(2);
								gift_more_flag = false;
							}
						}
					}else{
						Utils.showToast(this, reason_msg);
					}
					break;
			}
		}
		// Closes the header refresh on every path, including a null response or a failed status.
		refreshView.onHeaderRefreshComplete(System.currentTimeMillis());
		if(!person_isloading && !gift_isloading){
			TaskService.removeActivity(this);
		}
	}

	private class CilckListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_profile_value_leftButton:
					RelationGiftActivity.this.finish();
					break;
				default:
					break;
			}
		}
	}

	private class ItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			if(type == 1){
				if(friendInfos != null && friendInfos.size()>0){
					// Positions at or past the list size belong to the footer, so clicking it
					// opens nothing; the GiftInfo tab has no click action.
					if(position < friendInfos.size()){
						GiftPersonInfo friendInfo = friendInfos.get(position);
						Intent intent = new Intent(RelationGiftActivity.this,CardActivity.class);
						// CardActivity receives the entry's fuid as its "id" extra.
						intent.putExtra("id", friendInfo.getFuid());
						startActivity(intent);
					}
				}
			}

		}
	}
	/**
	 * 切换礼物排行与礼物包
	 */
	private EnCustomSegmentView.EnCustomSegmentViewListener mSegmentListener = new EnCustomSegmentView.EnCustomSegmentViewListener() {

		@Override
		public void customSegmentSelectIndex(int index) {
			switch(index)
			{
				case 0:
					type = 1;
					mListView.setAdapter(fansAdaper);
					break;
				case 1:
					type = 2;
					mListView.setAdapter(giftAdapter);
					if(isFirst)
						refreshView.headerRefreshing();
					isFirst = false;
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(type == 1){
			person_startindex = 0;
			person_more_flag = true;
			getGiftPerson(id,0,recordnum);
		}else{
			gift_startindex = 0;
			gift_more_flag = true;
			getPersonGift(id,0,recordnum);
		}
	}
}
