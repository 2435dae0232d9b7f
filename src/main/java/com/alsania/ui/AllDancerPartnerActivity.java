/*
 * Shows a paged list of dancer partners for the user passed in as "fuid". A header compares the
 * logged-in user with that user, and lets the viewer invite them as a partner or end the
 * partnership. Requests go out as TaskService tasks: getAllDP sends command 10120 and
 * changeDancerRelation sends 10118. Both answers come back through refresh, which clears the
 * shared isloading flag. A pull-down refresh resets startindex and hasMore before fetching the
 * first page, while scrolling to the bottom fetches the next page from startindex. A successful
 * relation change starts a header refresh again, so the header and list are reloaded.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.AllDPAdapter;
import com.alsania.domain.DancerPartner;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *全部舞伴页面
 *
 */
public class AllDancerPartnerActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{
	/**
	 * Blocks overlapping requests. It is set when either task is sent and cleared at the top of
	 * refresh for any command, so a relation change and a page load also block each other.
	 */
	private boolean isloading;
	private int fuid;
	private PullToRefreshView pullToRefreshView;
	private ImageLoader imageLoader;
	private ListView listView;
	private View lv_header, footerView;
	private Button btn_right;
	private ImageView iv_avatar_me, iv_avatar_you, iv_relation;
	private TextView tv_dp_status,tv_dp_intimate;
	private AllDPAdapter adapter;
	/**
	 * startindex is the offset of the next page and grows by each page's size; recordnum is the
	 * page size sent to the server and also the threshold for spotting the last page.
	 */
	private int startindex, recordnum = 20;
	/**
	 * Becomes false once a page returns fewer than recordnum items or none; getAllDP then returns
	 * early until onHeaderRefresh sets it back to true.
	 */
	private boolean hasMore = true;
	/**
	 * Remembered so onScroll loads more only while the list is being scrolled, not on layout
	 * passes at rest.
	 */
	private int mScrollState;
	private List<DancerPartner> mDancerPartners = new ArrayList<DancerPartner>();
	private LoadingMoreView moreView; 
		
	// 服务器返回值
	private LoginResultInfo resultInfo;
	private String avatar;
	private int is_myself;
	private int follow_relation_status;// 关系
	/**
	 * Drives the header in displayAfterReq and the right button in clickListener: 0 offers the
	 * invite, 1 hides the button, 2 offers cancelling.
	 */
	private int dp_relation_status;
	private String intimate;
	private String category_desc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_member);
		// Defaults to 0 when the extra is missing.
		fuid = getIntent().getIntExtra("fuid", 0);
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
		init();
	}

	@Override
	protected void onDestroy() {
		if (mDancerPartners != null) {
			mDancerPartners.clear();
			mDancerPartners = null;
		}
		super.onDestroy();
	}

	@Override
	public void refresh(Object... params) {
		isloading=false;
		TaskService.removeActivity(this);
		pullToRefreshView.onHeaderRefreshComplete();
		Utils.diessProgerss(this);
		// params[0] is the command id and params[1] the result map; with a null map the loading
		// state is still ended but no view is updated.
		int cmd = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> param = (HashMap<Object, Object>) params[1];
		if (param != null) {
			int flag = (Integer) param.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String msg = (String) param.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (cmd) {
			case Task.TASK_INVITE_DANCER:
				Utils.showToast(this, msg);
				if (flag == NetworkConstant.NETWORK_STATUS_OK_CODE) {// 成功
					// Same call init uses for the first load, so the list and relation status are
					// requested again after the change.
					pullToRefreshView.headerRefreshing();
					sendBroadcast(new Intent("com.alsania.updata"));
				}
				break;
			case Task.TASK_GET_DANCER_PARTNER:
				if (flag == 0) {
					avatar = (String) param.get("avatar");
					is_myself = (Integer)param.get("is_myself");
					follow_relation_status = (Integer)param.get("follow_relation_status");
					dp_relation_status = (Integer)param.get("dp_relation_status");
					intimate = (String)param.get("intimate");
					category_desc = (String)param.get("category_desc");
					List<DancerPartner> list = (List<DancerPartner>)param.get("persons");
					if (startindex == 0) {
						mDancerPartners.clear();
					}
					// Runs before startindex is advanced below, so the header is only rebuilt
					// while the first page is being handled.
					displayAfterReq();
					if (list != null && list.size() > 0) {
						// A first-page response replaces any earlier rows instead of appending to
						// them.
						if (startindex == 0) {
							mDancerPartners.clear();
						}
						mDancerPartners.addAll(list);
						// Example with recordnum 20: a first page of 20 gives startindex 20 and
						// hasMore true; a next page of 7 gives startindex 27 and hasMore false.
						startindex += list.size();
						if (list.size() < recordnum) {
							hasMore = false;
						} else {
							hasMore = true;
						}
					} else {
						hasMore = false;
					}
				} else {
					Utils.showToast(getApplicationContext(), msg);
				}
				// Also runs after a failed response, so the footer still matches hasMore.
				reloadView();
				break;
			}
		}
	}
	/**
	 * 刷新view
	 */
	private void reloadView(){
		// Footer state 0 when more pages can be requested and 2 after the last page; getAllDP sets
		// 1 while a later page loads.
		if (hasMore) {
			moreView.setViewState(0);
		} else {
			moreView.setViewState(2);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * 请求后显示数据
	 */
	private void displayAfterReq(){
		if (startindex == 0) {
			// When viewing one's own list there is no relation to show, so the header row is
			// dropped from the list entirely.
			if(is_myself==1){//是本人去掉头部
				listView.removeHeaderView(lv_header);
			}else{
				lv_header.setVisibility(View.VISIBLE);
				imageLoader.displayImage(resultInfo.getAvatar(), iv_avatar_me);
				imageLoader.displayImage(avatar, iv_avatar_you);
				iv_avatar_me.setOnClickListener(clickListener);
				iv_avatar_you.setOnClickListener(clickListener);
				if (dp_relation_status == 0) {
					iv_relation.setBackgroundResource(R.drawable.friend_dp_norelation_status);
					tv_dp_status.setText(category_desc);
					tv_dp_intimate.setText(getString(R.string.intimacy)+intimate);
					btn_right.setText(R.string.invite_dp);
					btn_right.setVisibility(View.VISIBLE);
				}else if (dp_relation_status == 1) {
					iv_relation.setBackgroundResource(R.drawable.friend_dp_waiting_status);
					tv_dp_status.setText(category_desc);
					tv_dp_intimate.setText(getString(R.string.intimacy)+intimate);
					btn_right.setVisibility(View.GONE);
				}else if (dp_relation_status == 2) {
					iv_relation.setBackgroundResource(R.drawable.friend_dp_isdp_status);
					tv_dp_status.setText(category_desc);
					tv_dp_intimate.setText(getString(R.string.intimacy)+intimate);
					btn_right.setText(R.string.dp_cancle);
					btn_right.setVisibility(View.VISIBLE);
				}
				// Set on every header build, but clickListener acts only for relation states 0 and
				// 2.
				btn_right.setOnClickListener(clickListener);
			}
		}
		adapter.notifChanged(mDancerPartners);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				finish();
				break;
			case R.id.btn_nav_right:
				// An invite is sent only when follow_relation_status is 2 or 3; any other value
				// shows a toast asking the user to follow first.
				if(dp_relation_status==0){
					if(follow_relation_status==2||follow_relation_status==3){
						changeDancerRelation(1);
					}else{
						Utils.showToast(getApplicationContext(), R.string.please_follow_frist);
					}
				}else if(dp_relation_status==2){
					// Ending a partnership goes through a confirmation dialog first.
					showPromptDialog();
				}
				break;
			case R.id.iv_avatar_me:
				Intent intent1 = new Intent(getApplicationContext(), CardActivity.class);
				intent1.putExtra("id", resultInfo.getUserId());
				startActivity(intent1);
				break;
			case R.id.iv_avatar_you:
				Intent intent2 = new Intent(getApplicationContext(), CardActivity.class);
				intent2.putExtra("id", fuid);
				startActivity(intent2);
				break;
			}
		}

	};
	
	@Override
	public void init() {
		Button btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
		btn_nav_left.setOnClickListener(clickListener);
		TextView tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
		tv_nav_title.setText(R.string.all_dancing_partner);
		btn_right = (Button) findViewById(R.id.btn_nav_right);
		
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.refresh_activity);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		
		listView = (ListView) findViewById(R.id.lv_family_member);
		// Inflated hidden and shown only once a first page says the viewer is not the owner. It is
		// added before setAdapter, which ListView requires on older platform versions.
		lv_header = View.inflate(getApplicationContext(), R.layout.friend_all_dp_list_header, null);
		lv_header.setVisibility(View.GONE);
		iv_avatar_me = (ImageView) lv_header.findViewById(R.id.iv_avatar_me);
		iv_avatar_you = (ImageView) lv_header.findViewById(R.id.iv_avatar_you);
		iv_relation = (ImageView) lv_header.findViewById(R.id.iv_relation);
		tv_dp_status = (TextView) lv_header.findViewById(R.id.tv_dp_status);
		tv_dp_intimate = (TextView) lv_header.findViewById(R.id.tv_dp_intimate);
		listView.addHeaderView(lv_header);
		
		moreView = new LoadingMoreView(this);  
		footerView = moreView.getLoadingView();
		listView.addFooterView(footerView); 
		adapter = new AllDPAdapter(this,mDancerPartners);
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when the last visible position is the last item, i.e. the footer is on
				// screen; duplicate calls are absorbed by the guards in getAllDP.
				if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
					getAllDP();
				}
			}
		});
		// Starts the first load as soon as the views are ready.
		pullToRefreshView.headerRefreshing();
	}
	/**
	 * 显示提示对话框
	 */
	private void showPromptDialog() {
		Utils.showDialogWithTwoButton(this, getString(R.string.prompt), getString(R.string.dp_cancle_alert), getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), 
				getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean b) {
						// The relation is ended only when the callback reports true; any other
						// answer leaves it unchanged.
						if (b) {
							changeDancerRelation(2);
						}
					}
				}, true);
	}
	/**改变关系
	 * @param type 1邀请2解除
	 */
	private void changeDancerRelation(int type) {
		// Ignored while any request, including a page load, is still pending.
		if(!isloading){
			isloading = true;
			HashMap<Object, Object> param = new HashMap<Object, Object>();
			param.put("fuid", fuid);
			param.put("type", type);
			addTask(new Task(Task.TASK_INVITE_DANCER, param), getApplicationContext());
			Utils.showProgress(this);
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isloading) {
			view.onHeaderRefreshComplete();
			return;
		}
		startindex = 0;
		hasMore=true;
		getAllDP();
	}
	/**获取全部舞伴*/
	private void getAllDP(){
		if (isloading || !hasMore ) {
			return;
		}
		isloading = true;
		// The footer state tells a first-page load (0) apart from loading a later page (1).
		if (startindex == 0) {
			moreView.setViewState(0);
		} else {
			moreView.setViewState(1);
		}
		HashMap<Object, Object> param = new HashMap<Object, Object>();
		param.put("fuid", fuid);
		param.put("type", 2);
		param.put("startindex", startindex);
		param.put("recordnum", recordnum);
		addTask(new Task(Task.TASK_GET_DANCER_PARTNER, param), getApplicationContext());
	}
	
}
