/*
 * Shows a paged ranking list for one category and subcategory, with the first three entries in a
 * header view and the rest in the list adapter. A pull-down refresh or a scroll to the bottom
 * calls getAnchorList, which sends task 1002 through the host BaseActivity with mHandler as the
 * reply target. The reply comes back through handleMessage into refresh, which stores the page and
 * redraws. startIndex, isloading and hasmore are shared by these paths: they keep a single request
 * pending and keep the next page offset in step with what has been loaded.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.adapter.AnchorRankAdapter;
import com.alsania.domain.RankListInfos;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankingListAnchorHeader;
import com.alsania.view.RankingListUserHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnchorListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,AbsListView.OnScrollListener {
	private PullToRefreshView mRefreshView;
	private ListView mListView;
	private Context mContext;
	private AnchorRankAdapter adapter;
	/**
	 * Offset of the next page, advanced by the size of each page received and reset to 0 by a
	 * pull-down refresh.
	 */
	private int startIndex=0;
	private static final int RECORDNUM =20;
	/**
	 * Set when a request is sent and cleared when any reply reaches refresh, so scroll events
	 * cannot send a second request in between.
	 */
	private boolean isloading=false;
	/**
	 * Set when a pull-down refresh arrives while another request is pending, so that reply is
	 * dropped and page one is requested once it comes back.
	 */
	private boolean refreshPending=false;
	private int mScrollState;
    private boolean hasmore=true;
	private LoadingMoreView moreView;
	private View footerView;
	private List<RankListInfos> rankList=new ArrayList<RankListInfos>();
	private BaseActivity baseActivity;
	private int category;
	private int subcategory;
	private View view_title;
	private RankingListAnchorHeader header;
	/**
	 * Receives the task reply; refresh gets what, obj and arg1 as its three params, and any
	 * exception it throws is printed and swallowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// ignore results that arrive after the fragment is destroyed
			if (mHandler == null) {
				return;
			}
			try {
				refresh(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroy() {
		// Cleared before super so handleMessage drops replies still queued after destruction.
		mHandler = null;
		super.onDestroy();
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(),R.layout.anchor_list_fragment,null);
	}

	/**
	 * Arguments carry category and subcategory so initView can read them back, even after the
	 * fragment is recreated.
	 */
	public static AnchorListFragment getInstance(int category,int subcategory){
		AnchorListFragment instance=new AnchorListFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("category",category);
		bundle.putInt("subcategory",subcategory);
		instance.setArguments(bundle);
		return instance;
	}
    @Override
    protected void initView() {
       Bundle bundle=getArguments();
		category=bundle.getInt("category");
		subcategory=bundle.getInt("subcategory");
		baseActivity=(BaseActivity) getActivity();
		mContext=baseActivity.getApplicationContext();
		view_title=findViewById(R.id.view_title);
		view_title.setVisibility(View.GONE);
		mRefreshView=(PullToRefreshView)findViewById(R.id.refresh_notification_follow);
		mRefreshView.setHeaderTextColor(R.color.ranking_list_tab_refresh_text_color);
		mListView=(ListView)findViewById(R.id.lv_notification_follow);
		// Category 30 gets a RankingListUserHeader and all others get a RankingListAnchorHeader,
		// so the user header must be a subtype of the anchor header to fit this field.
		if(category==30){
			header=new RankingListUserHeader(baseActivity);
		}else{
			header=new RankingListAnchorHeader(baseActivity);
		}
		header.init(category,subcategory);
		// Header and footer are added before setAdapter, so the list wraps the adapter with both.
		mListView.addHeaderView(header);
		moreView=new LoadingMoreView(baseActivity);
		footerView=moreView.getLoadingView();

		adapter=new AnchorRankAdapter(baseActivity,rankList,category,subcategory);
		mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mListView.setOnScrollListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.headerRefreshing();
    }

    /**
     * Sends one page request with the current offset, a page size of 20, category, subcategory and
     * the app version name, and does nothing while a request is already pending.
     */
    private void getAnchorList(){
        if(!isloading) {
            isloading = true;
            HashMap<Object, Object> params = new HashMap<>();
            params.put("startindex", startIndex);
            params.put("recordnum", RECORDNUM);
            params.put("category", category);
            params.put("subcategory", subcategory);
            params.put("ver", Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName);
            Task task = new Task(Task.TASK_GET_RANKING_LIST_BOARD_DETAILS, params);
            baseActivity.addTask(task, mContext, mHandler);
        }
    }

    /**
     * params holds what, the reply HashMap and arg1; the spinner and loading flag are reset before
     * the result is checked, so a null result still ends the refresh.
     */
    public void refresh(Object... params) {
        isloading = false;
        if (refreshPending) {
            refreshPending = false;
            startIndex = 0;
            getAnchorList();
            return;
        }
        mRefreshView.onHeaderRefreshComplete();
        int what = (Integer) params[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result != null) {
            int status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (what) {
                case Task.TASK_GET_RANKING_LIST_BOARD_DETAILS:
                    if (status == 0) {
						// A missing items list sets the footer to state 2 and leaves the list and
						// offset untouched.
						ArrayList<RankListInfos> tempList=(ArrayList<RankListInfos>) result.get("items");
						if(tempList==null){
							moreView.setViewState(2);
							break;
						}
                        // Page one replaces the old entries; later pages are appended.
                        if(startIndex==0)
                            rankList.clear();
                        startIndex=startIndex+tempList.size();

                        // A short page ends paging: with 20 per page, a reply of 12 items sets
                        // hasmore false and onScroll stops requesting.
                        if(tempList.size()<RECORDNUM) {
                            hasmore=false;
							moreView.setViewState(2);
                        }else{
                            hasmore=true;
                        }
						rankList.addAll(tempList);
						List<RankListInfos> topList=null;
						List<RankListInfos> secondList=new ArrayList<>();
						// Entries 0 to 2 go to the header and the rest to the adapter, so with 20
						// loaded the adapter gets 17. Both are subList views over rankList, not
						// copies, and with three or fewer entries the adapter gets an empty list.
						if(rankList.size()>3){
							topList=rankList.subList(0,3);
							secondList=rankList.subList(3,rankList.size());
						}else{
							topList=rankList;
						}
						header.setData(topList);
						adapter.notifityChange(secondList);

                    }else{
						// A non-zero status only shows the server message, and the loaded data
						// stays as it was.
						Utils.showToast(mContext,message);
					}
                    break;
            }

        }
    }

    @Override
    public void updateMsgNum() {

    }

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		startIndex=0;
		if(isloading){
			refreshPending=true;
			return;
		}
		getAnchorList();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
		// Kept so onScroll pages only while the scroll state is not SCROLL_STATE_IDLE.
		mScrollState = i;
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {
		if(mScrollState !=SCROLL_STATE_IDLE){
			// True when the last visible position equals the last position, footer included; e.g.
			// first 5, 10 visible, total 15 gives 14 == 14.
			if(i+i1-1==i2-1 && hasmore && !isloading){
				getAnchorList();
			}
		}
		// The floating title appears once the first visible row's top has moved above the list
		// edge, and hides again when that row is flush.
		if(mListView.getChildAt(0) != null) {
			if(mListView.getChildAt(0).getTop() < 0) {

				view_title.setVisibility(View.VISIBLE);
			} else {
				view_title.setVisibility(View.GONE);
			}
		}
	}
}
