/*
 * Shows a paged ranking list in an ExpandableListView, with the top three entries in a header view
 * and the rest in the adapter. initView reads category and subcategory, builds the header, footer
 * and adapter, and starts a header refresh. onHeaderRefresh resets startIndex and calls
 * getAnchorList, which sends request 1002 for 20 records starting at startIndex. Replies come
 * through mHandler to refresh, which appends the page, advances startIndex and splits the list
 * again. onScroll asks for the next page when the last row is on screen during a scroll, with
 * isloading and hasmore guarding against repeated or useless requests.
 */
package com.alsania.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.elbedex.ui.R;
import com.alsania.adapter.StarRankAdapter;
import com.alsania.domain.RankListInfos;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankingListGiftHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserRankListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

    private ExpandableListView mListView;
    private StarRankAdapter adapter;
    private PullToRefreshView mRefreshView;
    private View view_title;
    private View footerView;
    private RankingListGiftHeader header;
    private BaseActivity baseActivity;
    private LoadingMoreView moreView;
    private Context mContext;

    /**
     * Page size sent as recordnum; a reply with fewer items than this marks the end of the list.
     */
    private static final int RECORDNUM = 20;
    /**
     * True from getAnchorList until refresh runs, so onScroll sends at most one request at a time.
     */
    private boolean isloading = false;
    private boolean pendingRefresh = false;
    private boolean hasmore = true;
    private int mScrollState;
    private int startIndex = 0;
    /**
     * Every entry loaded so far; refresh hands views of this list to the header and the adapter.
     */
    private ArrayList<RankListInfos> rankList = new ArrayList<RankListInfos>();
    private int category;
    private int subcategory;
    /**
     * onDestroy sets this to null, after which late replies are dropped. Exceptions thrown by
     * refresh are caught and printed, so a bad reply does not crash the handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (null == mHandler) {
                return;
            }
            try {
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static UserRankListFragment getInstance(int category, int subcategory) {
        UserRankListFragment userRankListFragment = new UserRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category", category);
        bundle.putInt("subcategory", subcategory);
        userRankListFragment.setArguments(bundle);
        return userRankListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    protected View setView() {
        View view = View.inflate(getActivity(), R.layout.userrank_list_fragment, null);
        return view;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        category = bundle.getInt("category");
        subcategory = bundle.getInt("subcategory");
        // Values outside 1..2 fall back to 1, so both 0 and 5 become 1.
        if (subcategory > 2 || subcategory < 1) {
            subcategory = 1;
        }
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_notification_follow);
        mRefreshView.setHeaderTextColor(R.color.ranking_list_tab_refresh_text_color);
        view_title = findViewById(R.id.view_title);
        view_title.setVisibility(View.GONE);
        mListView = (ExpandableListView) findViewById(R.id.lv_notification_follow);
        header = new RankingListGiftHeader(baseActivity);
        header.init(category, subcategory);
        mListView.addHeaderView(header);
        moreView = new LoadingMoreView(baseActivity);
        footerView = moreView.getLoadingView();
        adapter = new StarRankAdapter(baseActivity, rankList, category, subcategory);
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        mListView.setGroupIndicator(null);
        mListView.setOnScrollListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        // Groups can react only when subcategory is 1. A group with a non-empty sub-list returns
        // false, which lets the list toggle it, and its arrow is set from the state before the
        // toggle. Every other case returns true, which consumes the click and keeps the group
        // closed.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if(subcategory == 1){
                    if (rankList.get(groupPosition + 3).getSubList() != null && rankList.get(groupPosition + 3).getSubList().size() > 0) {
                        if (parent.isGroupExpanded(groupPosition)) {
                            v.findViewById(R.id.iv_anchor_rank_arrow).setBackgroundResource(R.drawable.expandable_arrows_sel);
                        } else {
                            v.findViewById(R.id.iv_anchor_rank_arrow).setBackgroundResource(R.drawable.expandable_arrows_dissel);
                        }
                    } else {
                        return true;
                    }
                    return false;
                }
                return true;
            }
        });

        // Puts the refresh header into its refreshing state at start; refresh ends that state with
        // onHeaderRefreshComplete.
        mRefreshView.headerRefreshing();
    }

    /**
     * 获取主播列表
     */
    private void getAnchorList() {
        isloading = true;
        HashMap<Object, Object> requestParams = new HashMap<Object, Object>();
        requestParams.put("startindex", startIndex);
        requestParams.put("recordnum", RECORDNUM);
        requestParams.put("category", category);
        requestParams.put("subcategory", subcategory);
        // The app's versionName is sent as "ver" with each page request.
        String version = Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName;
        requestParams.put("ver", version);
        Task task = new Task(Task.TASK_GET_RANKING_LIST_BOARD_DETAILS, requestParams);
        baseActivity.addTask(task, mContext, mHandler);
    }

    public void refresh(Object... obj) {
        // The loading flag is reset before the null check, and so is the refresh header unless a
        // pulled refresh is waiting, so a failed request still allows the next one.
        isloading = false;
        if (pendingRefresh) {
            pendingRefresh = false;
            onHeaderRefresh(mRefreshView);
            return;
        }
        mRefreshView.onHeaderRefreshComplete();
        int flag = (Integer) obj[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) obj[1];
        if (result == null) {
            return;
        }
        int statuscode = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        switch (flag) {
            case Task.TASK_GET_RANKING_LIST_BOARD_DETAILS:
                if (statuscode == 0) {
                    ArrayList<RankListInfos> temList = (ArrayList<RankListInfos>) result.get("items");
                    if (null == temList) {
                        moreView.setViewState(2);
                        break;
                    }
                    // Example: a first reply of 20 items keeps hasmore true and moves startIndex
                    // to 20; a second reply of 7 sets hasmore false, shows footer state 2 and
                    // moves startIndex to 27.
                    if (temList.size() < RECORDNUM) {
                        hasmore = false;
                        moreView.setViewState(2);
                    } else {
                        hasmore = true;
                    }
                    // startIndex is 0 only after onHeaderRefresh, so a refresh replaces the list
                    // while later pages are appended.
                    if (startIndex == 0) {
                        rankList.clear();
                    }
                    rankList.addAll(temList);
                    startIndex += temList.size();
                    List<RankListInfos> header;
                    List<RankListInfos> normal;
                    // With 27 entries the header gets positions 0 to 2 and the adapter gets 3 to
                    // 26; with 3 or fewer the header gets them all and the adapter gets null.
                    // subList returns views backed by rankList, not copies.
                    if (rankList.size() > 3) {
                        header = rankList.subList(0, 3);
                        normal = rankList.subList(3, rankList.size());
                    } else {
                        header = rankList;
                        normal = null;
                    }
                    this.header.setData(header);
                    adapter.notifyChange(normal,subcategory);
                } else {
                    Utils.showToast(mContext, message);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting startIndex makes the next reply clear rankList before adding to it.
        if (isloading) {
            pendingRefresh = true;
            return;
        }
        startIndex = 0;
        adapter.notifyDataSetChanged();
        getAnchorList();
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last position, footer included, is visible; for example, first 15, visible
        // 8 and total 23 give 22 == 22.
        boolean lastScreen = (firstVisibleItem + visibleItemCount - 1) == totalItemCount - 1;
        // Loads start only while the user scrolls or flings; the idle state never starts one.
        if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (lastScreen) {
                if (hasmore) {
                    if (!isloading) {
                        getAnchorList();
                    }
                }
            }
        }
        // Shows view_title once the first visible child has scrolled partly above the top edge,
        // and hides it again otherwise.
        if (mListView.getChildAt(0) != null) {
            int top = mListView.getChildAt(0).getTop();
            if (top < 0) {
                view_title.setVisibility(View.VISIBLE);
            } else {
                view_title.setVisibility(View.GONE);
            }
        }

    }
}
