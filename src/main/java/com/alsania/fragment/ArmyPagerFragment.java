/*
 * Shows one page of the army ranking, with pull-to-refresh and load-more on scroll. Requests go
 * through the host BaseActivity as Task 20020, carrying type, start index and page size. The reply
 * comes back on mHandler, which calls refresh. refresh appends or replaces the rows, advances
 * startIndex, sets the footer state, and splits the data so the first three rows go to the header
 * and the rest to ArmyAdapter. isLoading allows only one request at a time.
 */
package com.alsania.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.adapter.ArmyAdapter;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RankingListArmyHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 工会列表*/
public class ArmyPagerFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    private View view_title;
    private int type;
    public ArmyAdapter armyAdapter;
    private Context mContext;
    private List<ArmyListBean> armyBeanList;
    private RankingListArmyHeader header;
    private ListView mListView;
    private View footerView;//上拉加载的footer
    private LoadingMoreView moreView;
    /**
     * Offset of the next page, equal to the number of rows loaded so far. Setting it back to 0
     * makes the next reply replace the list instead of appending to it.
     */
    private int startIndex = 0;
    private boolean hasMore = true;
    /**
     * Page size. A reply with fewer rows than this ends paging, e.g. 12 rows switches the footer
     * to its end state.
     */
    private static int RECORD_NUM = 20;//每页请求的个数
    private int mScrollState;
    private boolean isLoading  = false;
    private boolean isListMore;
    private boolean mIsFormRankingList;

    /**
     * The type chosen by ArmyFragment (1 or 2) is stored in the arguments and later sent as the
     * request's "type".
     */
    public static ArmyPagerFragment getInstance(int type, boolean isFromRankingList) {
        ArmyPagerFragment sf = new ArmyPagerFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isFromRankingList",isFromRankingList);
        sf.setArguments(args);
        return sf;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page while the list is moving and the last visible row is the last item.
        // For example, firstVisibleItem 10 + visibleItemCount 8 - 1 = 17 equals totalItemCount 18
        // - 1. totalItemCount includes the header and footer views.
        if(mScrollState != SCROLL_STATE_IDLE){//滚定
            if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {//到底部了
                if (hasMore && !isLoading) {
                    getArmyList(type, startIndex, RECORD_NUM);
                }
            }
        }
        // Once the first child scrolls above the list's top edge, the overlay title becomes
        // visible; it hides again when that child is back in place.
        if(mListView.getChildAt(0)!=null){//列表第一项上移后，显示上层标题
            if(mListView.getChildAt(0).getTop()<0){
                view_title.setVisibility(View.VISIBLE);
            }else{
                view_title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.army_list, null);
    }

    @Override
    protected void initView() {
        Bundle otherArg = getArguments();
        type = otherArg.getInt("type");
        mIsFormRankingList = otherArg.getBoolean("isFromRankingList");
        view_title = findViewById(R.id.view_title);
        view_title.setVisibility(View.GONE);
        if(!mIsFormRankingList){//不在排行榜页面
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_title.getLayoutParams();
            // Outside the ranking list, the overlay must cover both the title bar and the sub-tab
            // strip, so its height is their sum.
            params.height = (int) (getResources().getDimension(R.dimen.titlebar_high)+getResources().getDimension(R.dimen.ranking_list_sub_tab_height));
        }
        mContext = getActivity();
        armyBeanList = new ArrayList<>();
        armyAdapter = new ArmyAdapter((Activity) mContext, armyBeanList, type);
        mListView = (ListView) findViewById(R.id.viewPager_army_list);
        header = new RankingListArmyHeader(getActivity(),mIsFormRankingList);
        mListView.addHeaderView(header);
        mListView.setAdapter(armyAdapter);
        moreView = new LoadingMoreView((Activity) mContext);
        footerView = moreView.getLoadingView();
        mListView.addFooterView(footerView);
        mListView.setOnScrollListener(this);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_notification_follow_army);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Enters the refreshing state for the first load of this page.
        pullToRefreshView.headerRefreshing();
    }
    private PullToRefreshView pullToRefreshView;

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting before the request makes refresh clear the old rows when the reply arrives.
        if (!isLoading) {
            startIndex = 0;
        }
        getArmyList(type, 0, RECORD_NUM);
    }

    @Override
    public void updateMsgNum() {

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // refresh gets msg.what, msg.obj and msg.arg1 as varargs; any exception during parsing
            // or binding is printed instead of crashing the UI thread.
            if (mHandler == null) {
                return;
            }
            try {
                refresh(msg.what, msg.obj,msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void getArmyList(int type, int start,int recordNum) {
        // While a request is in flight, a new pull only stops the refresh spinner. The pending
        // reply still arrives and is applied.
        if (!isLoading) {
            isLoading = true;
            HashMap<Object, Object> map = new HashMap<>();
            map.put("type", type);
            map.put("startindex", start);
            map.put("recordnum", recordNum);
            Task task = new Task(Task.TASK_GET_ARMYLIST, map);
            getBaseActivity().addTask(task, getBaseActivity(), mHandler);

        } else {
            pullToRefreshView.onHeaderRefreshComplete();
        }
    }

    private void refresh(Object... obj) {
        // Refresh state is cleared first, even for a null map or another message code, so a failed
        // reply never leaves the spinner running or loading blocked.
        pullToRefreshView.onHeaderRefreshComplete();
        isLoading = false;
        int what = (Integer) obj[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) obj[1];
        if (map != null) {
            int status = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String extendCode = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (what) {
                case Task.TASK_GET_ARMYLIST:
                    if (status == 0) {
                        ArrayList<ArmyListBean> tempList = (ArrayList<ArmyListBean>) map.get("armylist");
                        // startIndex 0 marks the first page, from the initial load or a
                        // pull-to-refresh, so earlier rows are dropped before the new ones are
                        // added.
                        if(startIndex==0){
                            armyBeanList.clear();
                        }
                        if (tempList != null && !tempList.isEmpty()) {
                            armyBeanList.addAll(tempList);
                            // A full page means more may follow. For example, 20 rows from offset
                            // 0 sets isListMore and moves startIndex to 20; an empty or null list
                            // ends paging.
                            if (tempList.size() < RECORD_NUM) {//数据量不够
                                isListMore = false;
                            }else{
                                isListMore = true;
                            }
                            startIndex += tempList.size();
                        } else {
                            isListMore =false;
                        }
                        hasMore = isListMore;
                        if(isListMore){
                            moreView.setViewState(0);
                        }else{
                            moreView.setViewState(2);
                        }
                        // The first three rows fill the header and the rest go to the adapter. For
                        // example, 25 rows put 0–2 in the header and 22 in the list; 2 rows go all
                        // to the header, and the adapter gets an empty list. Both receive subList
                        // views of armyBeanList.
                        if(armyBeanList.size()>3){
                            header.setData(armyBeanList.subList(0, 3));
                            armyAdapter.setData(armyBeanList.subList(3, armyBeanList.size()));
                        }else{
                            header.setData(armyBeanList.subList(0, armyBeanList.size()));
                            armyAdapter.setData(new ArrayList<ArmyListBean>());
                        }
                    } else {

                        Utils.showToast(mContext, extendCode);
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
