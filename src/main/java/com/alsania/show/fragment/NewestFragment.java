/*
 * Shows a paged list of home-page rooms under a closable pager header, with pull-to-refresh and
 * load-more on scroll. Loading starts from onHeaderRefresh, which the fragment raises when it
 * becomes visible, either in setUserVisibleHint or in initView if the hint came first. getRoomList
 * sends one GET request at a time and handleRequest appends the rooms, moves startIndex to the
 * list size and hands the whole list to the adapter. The fragment itself implements the scroll
 * listener that asks for the next page near the bottom.
 */
package com.alsania.show.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.adapter.NewEstAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetAttentionRoomParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewestFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    private View footerView;
    private int startIndex = 0;
    /**
     * Starts false, so scrolling cannot request a page before the first response sets it.
     */
    private boolean hasMore = false;
    private boolean isloading = false;
    private int mRequestSeq = 0;
    private static final int RECORDNUM = 20;
    private Activity mActivity;
    private LoginResultInfo resultInfo;
    private MyViewPager mPager;
    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private ArrayList<View> posterViews = new ArrayList<View>();
    private LoadingMoreView moreView;
    private ImageView iv_pager_close;
    private int mScrollState;
    private List<AttentionRoomInfo> roomInfos = new ArrayList<AttentionRoomInfo>();
    private NewEstAdapter mAdapter;
    private View headerView;
    /**
     * Kept because the hint can arrive before initView, when mRefreshView is still null.
     */
    private boolean mIsVisibleToUser;

    public static NewestFragment newInstance() {
        return new NewestFragment();
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_room_tag, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        // Refreshes on every switch to visible, once the view exists.
        if (mIsVisibleToUser) {
            if (mRefreshView != null) {
                mRefreshView.headerRefreshing();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initView() {
        resultInfo = SharePrenceUtil.getLonginInfo(getActivity());
        // The host activity must be a HomeActivity, or this cast throws.
        mActivity = (HomeActivity) getBaseActivity();
        headerView = View.inflate(getActivity(), R.layout.live_room_pager, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        iv_pager_close = (ImageView) headerView.findViewById(R.id.iv_pager_close);
        iv_pager_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared pager flag and collapses the header to height 0; the header
                // stays in the list and still counts in totalItemCount.
                ShowSelfApp.liveRoomPagerShow = false;
                headerView.getLayoutParams().height = 0;
                iv_pager_close.setVisibility(View.GONE);
            }
        });
        mPager = (MyViewPager) headerView.findViewById(R.id.viewpager);
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        mListView = (ListView) findViewById(R.id.lv_store_content);
        moreView = new LoadingMoreView(getActivity());
        footerView = moreView.getLoadingView();
        mAdapter = new NewEstAdapter(getActivity());
        // Header and footer go in before setAdapter, and both count as rows in onScroll.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footerView);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);

        // Covers the case where the hint arrived before the view existed.
        if (mIsVisibleToUser) {
            mRefreshView.headerRefreshing();
        }
        View refreshLayoutBlank = findViewById(R.id.v_refrsh_layout_blank);
        // Sets the blank view to 84 dp, converted by DensityUtil, plus the status bar height.
        refreshLayoutBlank.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(84.0F) + StatusBarUtil.getStatusBarHeight()));
    }


    private void getRoomList() {
        if (isloading) {
            return;
        }
        isloading = true;
        final int seq = mRequestSeq;
        final EnBaseHttpParams params = new EnBaseHttpParams();
        String url = String.format("v2/homepage/rooms/%s", 4 + "");
        // With startIndex 20 the request ends in "&startindex=20&recordnum=20".
        url = EnBaseHttpRequest.getUrlWithPath(url, 1) + "&startindex=" + startIndex + "&recordnum=" + RECORDNUM;

        final GetAttentionRoomParser parser = new GetAttentionRoomParser();
        final EnBaseHttpRequest task = new EnBaseHttpRequest(url, params, parser, getBaseActivity());
        task.startGetRequest(new HttpCallback() {

            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object response) {
                @SuppressWarnings("unchecked")
                HashMap<Object, Object> result = (HashMap<Object, Object>) response;
                if (seq != mRequestSeq) {
                    return;
                }
                handleRequest(result);
            }

        });
    }

    private void handleRequest(HashMap<Object, Object> result) {
        // Ends the header refresh and frees isloading before any check, so a null result still
        // allows a new request.
        mRefreshView.onHeaderRefreshComplete();
        isloading = false;
        if (result != null) {
            int status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (status == 0) {
                @SuppressWarnings("unchecked")
                ArrayList<AttentionRoomInfo> rooms = (ArrayList<AttentionRoomInfo>) result.get("rooms");
                if (rooms == null || rooms.isEmpty()) {
                    hasMore = false;
                } else {
                    // A full page of 20 keeps paging on; a shorter one ends it.
                    if (rooms.size() < RECORDNUM) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    this.roomInfos.addAll(rooms);
                    // The next offset comes from the list size: pages of 20 and 12 give 32.
                    startIndex = roomInfos.size();
                }
                if (hasMore)
                    moreView.setViewState(0);
                else {
                    // When paging ends, this footer uses state 3.
                    moreView.setViewState(3);
                }
                // The adapter receives the whole accumulated list each time, not just the new
                // page.
                mAdapter.setMyMedalInfos(roomInfos);
                mAdapter.notifyDataSetChanged();
            } else {
                Utils.showToast(getActivity(), message);
            }
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is emptied before the request, so the screen clears until the first page
        // arrives.
        startIndex = 0;
        roomInfos.clear();
        mRequestSeq++;
        isloading = false;
        getRoomList();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // True when the last visible row is the last row, footer included: first 10, visible
            // 8, total 18 gives 17 == 17.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasMore && !isloading) {
                    getRoomList();
                }
            }
        }
    }

    private View.OnClickListener posterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //双击不触发
            if (Utils.isFastClick()) {
                return;
            }
            String uri = (String) v.getTag();
            Intent intent = null;
            try {
                intent = CustomUrlUtil.parseUrl(uri, getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                CustomUrlUtil.startActivity(getActivity(), intent);
            }
        }
    };

}
