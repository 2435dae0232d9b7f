/*
 * Shows a paged list of users for the account whose id arrives in the intent extras, loaded with
 * task 10015 (type 1) in pages of 20. A pull-down header refresh resets the offset and fetches the
 * first page, and scrolling to the last row while the list is moving fetches the next one. Both
 * paths go through getFans, guarded by isloading and more_flag. The reply arrives in refresh,
 * which replaces or extends friendInfos, advances startindex and redraws. follow sends task 10052,
 * and its reply rewrites the relation of the row remembered in mPosition.
 */
package com.alsania.ui.relation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.RelationFansAdaper;
import com.alsania.domain.FriendInfo;
import com.alsania.fragment.CardFragment;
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

/**
 *
 *关注和粉丝
 */
public class RelationFansActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{

	private ListView mListView;
	private RelationFansAdaper fansAdaper;
	private Button btn_back;
	private TextView tv_title;
	/**
	 * The adapter is built over this same list, so it is cleared and appended in place, and rows
	 * appear only after notifyDataSetChanged.
	 */
	private List<FriendInfo> friendInfos=new ArrayList<FriendInfo>();
	private PullToRefreshView refreshView;
	private View footerView;
	private LoadingMoreView moreView;
	private Bundle bundle;
	/**
	 * mPosition and mFollowType are written by follow and read back when the 10052 reply reaches
	 * refresh; a second follow before that reply overwrites them.
	 */
	private int mPosition;
	/**
	 * Offset of the next page, equal to the number of rows received since the last header refresh.
	 */
	private int startindex=0;
	private int recordnum=20;
	private int id;
	/**
	 * Turns false once a reply holds fewer than recordnum rows or no list, and stops scroll loads
	 * until the next header refresh.
	 */
	private boolean more_flag=true;
	public final static int MY_FRIEND_FANS=1;
	public final static int MY_FANS=2;
	public final static int OTHER_FRIEND_FANS=3;
	public final static int OTHER_FANS=4;
	public final static int MESBOX_FANS=5;
	public int currentType; //搜索类型（我的粉丝，好友，他人的好友的粉丝，消息框粉丝）
	/**
	 * Blocks overlapping list requests: set in getFans and cleared at the top of refresh for any
	 * reply.
	 */
	private boolean isloading=false;
	/**
	 * Set when a header refresh arrives while a list request is still pending; the refresh is
	 * started once that reply has been handled.
	 */
	private boolean refreshPending=false;
	private int userId;
	private int mScrollState;
	private int mFollowType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relation_fans_tab);
		// Extras are dereferenced directly, so the intent must carry them; currentType and userId
		// stay 0 when their keys are absent.
		bundle=getIntent().getExtras();
		id=bundle.getInt("id");
		if(bundle.containsKey("currentType")){
			currentType=bundle.getInt("currentType");
		}
		if(bundle.containsKey("userId")){
			userId=bundle.getInt("userId");
		}
		init();
		// init must run first because refreshView is assigned there.
		refreshView.headerRefreshing();
	}
	private void getFans(int fuid, int start,int num){
		// A bottom-of-list scroll fires many callbacks, and this guard lets only one request
		// through until refresh clears isloading.
		if(more_flag&&isloading==false){
			isloading=true;
			// Footer state 0 for the first page, state 1 while a later page loads.
			if(start==0){
				moreView.setViewState(0);
			}else{
				moreView.setViewState(1);
			}
			HashMap<Object, Object> mHashMap=new HashMap<Object, Object>();
			mHashMap.put("fuid", fuid);
			mHashMap.put("type", CardFragment.FANS);
			mHashMap.put("startindex", start);
			mHashMap.put("recordnum", num);
			addTask(new Task(Task.TASK_GET_FANS, mHashMap), this);
		}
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
		tv_title =(TextView) findViewById(R.id.tv_nav_title);
		btn_back =(Button) findViewById(R.id.btn_nav_left);
		btn_back.setOnClickListener(new CilckListener());
		// The title and the adapter's last argument depend on whether id equals the logged-in
		// user's id.
		if(SharePrenceUtil.getLonginInfo(RelationFansActivity.this).getUserId()==id){ //自己的粉丝
			tv_title.setText(R.string.my_fans);
			fansAdaper=new RelationFansAdaper(RelationFansActivity.this, friendInfos, this,true);
		}else{
			fansAdaper=new RelationFansAdaper(RelationFansActivity.this, friendInfos, this,false);
			tv_title.setText(R.string.ta_fans);    //他人的粉丝
		}  
		moreView=new LoadingMoreView(this);
		footerView = moreView.getLoadingView();
		refreshView=(PullToRefreshView) findViewById(R.id.refresh_fan_relation);
		refreshView.setOnHeaderRefreshListener(this);
		mListView=(ListView) findViewById(R.id.lv_relation_fan_rank);
		// The footer is added before setAdapter, which older Android versions require.
		mListView.addFooterView(footerView);
		mListView.setAdapter(fansAdaper);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				 mScrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 // mScrollState starts at 0, which is SCROLL_STATE_IDLE, so layout-time callbacks
				 // are ignored and only active scrolling loads more.
				 if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					 return; // ignore idle state
				 }
				 // Compares the last visible position with the last position, footer included;
				 // e.g. first 12, visible 9, total 21 (20 rows plus footer) gives 20 == 20 and
				 // loads the next page.
				 if (firstVisibleItem+visibleItemCount-1 == totalItemCount-1) {
					 getFans(id,startindex, recordnum);
				 }
			}
		});
	}
	@Override
	public void refresh(Object... param) {
		// Cleared before anything else so a failed reply or a null map still unblocks the next
		// load.
		isloading=false;
		TaskService.removeActivity(this);
		refreshView.onHeaderRefreshComplete();
		int action = (Integer) param[0];
		HashMap<String, Object> hashMap = (HashMap<String, Object>) param[1];
		if (hashMap != null) {
			String errorMessage = null;
			final int statusCode = (Integer) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			errorMessage = (String) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (action) {

			case Task.TASK_GET_FANS:
				if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					// startindex is 0 only for the first page after a header refresh, so that
					// reply replaces the list and later pages append.
					if (startindex == 0) {
						friendInfos.clear();
					}
					List list = (List) hashMap.get("friends");
					if (list != null) {
						friendInfos.addAll(list);
						// A short page marks the end: with recordnum 20, a 7-row reply sets
						// more_flag false and moves startindex from 40 to 47.
						if(list.size()<recordnum){
							moreView.setViewState(2);
							more_flag=false;
						}else{
							moreView.setViewState(0);
							more_flag=true;
						}
						startindex += list.size();
						// The handler redraws on a later message-loop pass; reloadView below also
						// redraws right away.
						Message mesage=new Message();
						mesage.what=1;
						mhandler.sendMessage(mesage);
					} else {
						moreView.setViewState(2);
						more_flag = false;
					}
				} else {
					Utils.showToast(this, errorMessage);
				}
				break;
			case Task.TASK_CHANGE_RELATION:
					// Status -770 is handled like success, so the row is updated in that case too.
					if(statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE || statusCode == -770){
						// update the relation of the affected entry after the follow request
						int relationObj = friendInfos.get(mPosition).getRelation();
						// Type 1 maps relation 1 to 3 and 0 to 2; type 2 maps 3 to 1 and 2 to 0;
						// any other value or type leaves it unchanged.
						switch (mFollowType) {
							case 1:
								if (relationObj == 1) {
									relationObj = 3;
								} else if (relationObj == 0) {
									relationObj = 2; 
								}
								break;
								
							case 2:
								if (relationObj == 3) {
									relationObj = 1;
								} else if (relationObj == 2) {
									relationObj = 0; 
								}
								break;
						}

						FriendInfo f = friendInfos.get(mPosition);
						f.setRelation(relationObj);
						fansAdaper.notifyDataSetChanged();
					}else {
						Utils.showToast(this,errorMessage);
					}
				break;
			}
		}
		// Runs for every reply, including a null map, so the footer always ends matching
		// more_flag.
		reloadView();
		if(refreshPending && action == Task.TASK_GET_FANS){
			refreshPending=false;
			onHeaderRefresh(refreshView);
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging first so getFans passes its more_flag check and refresh treats the reply
		// as the first page.
		if(isloading){
			refreshPending=true;
			return;
		}
		startindex = 0;
		more_flag =true;
		getFans(id,0,recordnum);
	}
	private void reloadView(){
		if(more_flag){
			moreView.setViewState(0);
		}else{
			moreView.setViewState(2);
		}
		fansAdaper.notifyDataSetChanged();
	}
	public Handler mhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				fansAdaper.notifyDataSetChanged();
			}
		};
	};
	private class CilckListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				finish();
				break;
			}
		}
	}

	/**
	 * Position and type are stored even when isloading skips the request.
	 */
	public void follow(int type,int uid,int position){
		mPosition = position;
		mFollowType = type;
		if(!isloading){
			HashMap<Object, Object> mHashMap=new HashMap<Object, Object>();
			mHashMap.put("fuid", uid);
			mHashMap.put("type", type);
			addTask(new Task(Task.TASK_CHANGE_RELATION, mHashMap), getApplicationContext());
		}
	}
}
