/*
 * Lets the user browse hot army groups or search them by keyword in a paged list. On launch,
 * isSearch is false and requests use searchtype 0 with 10 records. Tapping the right nav button
 * hides the keyboard, turns isSearch on and queries the typed text with searchtype 1 and 20
 * records. getData posts to searcharmygroup.do through EnBaseHttpRequest, and its callback passes
 * the parsed map to handleRequest, which updates the tips, paging state and adapter.
 * Pull-to-refresh restarts at index 0, scrolling to the end loads the next page while hasMore is
 * set, and isloading blocks overlapping requests.
 */
package com.alsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.SearchArmyAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetSearchArmyParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.SearchArmyBean;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchArmyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        AbsListView.OnScrollListener, View.OnClickListener {
    private int mScrollState;
    private ListView mListView;
    private View footerView;
    private LoadingMoreView moreView;
    private SearchArmyAdapter mAdapter;
    private PullToRefreshView mRefreshView;
    private int startIndex = 0;
    private final static int RECORDNUM = 20;
    private boolean hasMore = false;
    private boolean isloading = false;
    private boolean refreshPending = false;
    /**
     * Loaded before init so the user id is available for the first request that init starts.
     */
    private LoginResultInfo resultInfo;
    private TextView search_army_text_close;
    private EditText mSearchText;
    private TextView tv_search_no_army_tip, tv_search_army_tip;
    private ArrayList<SearchArmyBean> mTeamMemberListBeans = new ArrayList<SearchArmyBean>();//搜索列表
    /**
     * False shows hot groups; set to true by the right nav button, and nothing in this class sets
     * it back to false.
     */
    private boolean isSearch = false;
    private ImmersiveStatusBar mStatusBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_army_layout);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        init();
        // Runs after init because mStatusBar is only assigned there.
        StatusBarUtil.setLightMode(this, mStatusBar,R.color.navigationbar_bg,true);
    }

    @Override
    public void init() {
        findViewById(R.id.btn_nav_left).setOnClickListener(SearchArmyActivity.this);
        findViewById(R.id.btn_nav_right).setOnClickListener(SearchArmyActivity.this);
        mSearchText = (EditText) findViewById(R.id.et_search_army);
        search_army_text_close = (TextView) findViewById(R.id.search_army_close);
        search_army_text_close.setOnClickListener(SearchArmyActivity.this);
        tv_search_army_tip = (TextView) findViewById(R.id.tv_search_army_tip);
        tv_search_no_army_tip = (TextView) findViewById(R.id.tv_search_no_army_tip);
        // Hidden until a -4100 status reports no results.
        tv_search_no_army_tip.setVisibility(View.GONE);
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        mListView = (ListView) findViewById(R.id.lv_store_content);
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        moreView = new LoadingMoreView(this);
        footerView = moreView.getLoadingView();
        mListView.addFooterView(footerView);
        mAdapter = new SearchArmyAdapter(this, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        // Starts the first load when the screen opens.
        mRefreshView.headerRefreshing();
    }

    /**
     * Left empty because results arrive through the HttpCallback in getData, not through refresh.
     */
    @Override
    public void refresh(Object... params) {
    }

    private void getData() {
        // An empty keyword is rejected only in search mode; hot mode sends whatever text is in the
        // box.
        if (isSearch && (mSearchText.getText().toString() == null || "".equals(mSearchText.getText().toString()))) {
            Utils.showToast(this, getResources().getString(R.string.input_keyword_text_search_tip));
            mRefreshView.onHeaderRefreshComplete();
        } else {
            if (!isloading) {
                isloading = true;
                // The first page shows footer state 0 and later pages show state 1 while loading.
                if (startIndex == 0) {
                    moreView.setViewState(0);
                } else {
                    moreView.setViewState(1);
                }
                EnBaseHttpParams params = new EnBaseHttpParams();
                params.addJsonBodyParams("uid",
                        resultInfo.getUserId());
                params.addJsonBodyParams("startindex", startIndex);

                params.addJsonBodyParams("searchtext",mSearchText.getText().toString());
                // In hot mode a full page is 10 records, which is below RECORDNUM, so
                // handleRequest always clears hasMore and only one page loads.
                if (!isSearch) {
                    params.addJsonBodyParams("recordnum", 10);
                    params.addJsonBodyParams("searchtype", 0);
                } else {
                    params.addJsonBodyParams("recordnum", 20);
                    params.addJsonBodyParams("searchtype", 1);
                }
                String url = EnBaseHttpRequest.getUrlWithPath(
                        "armyservice11/armygroupinfo/searcharmygroup.do", 1);
                GetSearchArmyParser parser = new GetSearchArmyParser();
                EnBaseHttpRequest request = new EnBaseHttpRequest(
                        url, params, parser, SearchArmyActivity.this);
                request.startRequest(new HttpCallback() {
                    @Override
                    public void onRequestFinish(EnBaseHttpRequest caller, Object params) {
                        HashMap<Object, Object> map = (HashMap<Object, Object>) params;
                        SearchArmyActivity.this.handleRequest(map);

                    }
                });
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (isloading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        getData();
    }

    private void handleRequest(HashMap<Object, Object> map) {
        if (refreshPending) {
            refreshPending = false;
            isloading = false;
            onHeaderRefresh(mRefreshView);
            return;
        }
        // These steps run before the null-map check, so the refresh header stops, isloading clears
        // and the tip text matches the current mode even when there is no result.
        mRefreshView.onHeaderRefreshComplete();
        isloading = false;
        if (isSearch) {
            tv_search_army_tip.setText(getResources().getString(R.string.search_result));
        } else {
            tv_search_army_tip.setText(getResources().getString(R.string.hot_army));
        }
        tv_search_no_army_tip.setVisibility(View.GONE);
        tv_search_army_tip.setVisibility(View.VISIBLE);
        if (map == null)
            return;
        int statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
            ArrayList<SearchArmyBean> lists = (ArrayList<SearchArmyBean>) map.get("searchArmy");
            // A first page clears the list even if it comes back empty, so a refresh with no
            // results leaves the list blank.
            if (startIndex == 0) {
                mTeamMemberListBeans.clear();
            }
            if (lists != null && !lists.isEmpty()) {
                mTeamMemberListBeans.addAll(lists);
                // Example in search mode: 20 results set hasMore and move startIndex to 20; a
                // following page of 5 gives 25 items and clears hasMore.
                if (lists.size() < RECORDNUM) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                startIndex += lists.size();
            } else {
                hasMore = false;
            }
            if (hasMore) {
                moreView.setViewState(0);
            } else {
                moreView.setViewState(2);
            }
            mAdapter.setInfos(mTeamMemberListBeans);
        } else if (statusCode == -4100) {
            tv_search_no_army_tip.setText(message);
            tv_search_no_army_tip.setVisibility(View.VISIBLE);
            tv_search_army_tip.setVisibility(View.GONE);
            hasMore = false;
            moreView.setViewState(2);
            mTeamMemberListBeans.clear();
            mAdapter.setInfos(mTeamMemberListBeans);
        } else {
            // Other failure codes only show a toast and keep the current list.
            Utils.showToast(this, message);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                SearchArmyActivity.this.finish();
                break;
            case R.id.search_army_close:
                // Clears the text only; the list is not reloaded.
                mSearchText.setText("");
                break;
            case R.id.btn_nav_right:
                // Hides the keyboard, switches to search mode permanently and restarts paging at
                // 0.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                isSearch = true;
                startIndex = 0;
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Callbacks that arrive while the list is idle are ignored.
        if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) // 滚动中才做后面的判断
            return;
        // True when the last visible position is the last item, footer included; hasMore and
        // isloading stop repeated calls while a page is loading.
        if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
                && hasMore && !isloading) { // 滚动到了最后一条
            getData();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        mScrollState = state;
    }

}
