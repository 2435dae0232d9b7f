/*
 * Searches live rooms or users by keyword, depending on the searchType intent extra (1 for rooms,
 * 2 for users), and pages the hits into one ListView with a status footer. Typing, the keyboard's
 * search key, a history chip and pull-to-refresh all lead to searchButtonAction. It uses
 * startIndex as the paging offset and isloading as a single-request lock. handleRequest releases
 * the lock, appends the hits and advances the offset. Follow calls go through addTask, and their
 * results come back through the Handler into refresh. History is kept in shared preferences and a
 * history view, and a two-column grid shows recommended rooms fetched once at start.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alsania.adapter.SearchAnchorAdaper;
import com.alsania.adapter.SearchUserAdaper;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetSearchRoomParser;
import com.alsania.domain.GetSearchUserParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SearchUserInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.adapter.RecommendSearchAdapter;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.view.MSearchHistoryView;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyDialog;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and for the clear-history dialog buttons, and as
 * the pull-to-refresh listener of the result list.
 */
public class SearchRoomActivity extends BaseActivity implements
        View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private ImmersiveStatusBar mStatusBar;
    /**
     * Holds the results shown for both modes; both adapters get this same list instance, so it is
     * cleared and appended in place, never replaced.
     */
    private ArrayList<SearchUserInfo> searchList = new ArrayList<SearchUserInfo>();
    /**
     * History read from preferences in init, used only to fill the history view.
     */
    private List<String> mSearchList = new ArrayList<>();
    private EditText mEditText;
    private String mHint;
    /**
     * Offset of the next page: reset to 0 for a new query and advanced by each returned page's
     * size, e.g. 0, then 20, then 40 after two full pages.
     */
    private int startIndex = 0;
    /**
     * Page size sent to both search endpoints.
     */
    private static final int RECORDNUM = 20;
    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private SearchUserAdaper userAdaper;
    private SearchAnchorAdaper anchorAdaper;
    private LoadingMoreView moreView;
    private View footerView;
    /**
     * Mirrors the server's is_next flag; together with isloading it gates the scroll-triggered
     * load of the next page.
     */
    private boolean hasMore = true;
    /**
     * Single-request lock, set when a search or follow starts and cleared in handleRequest, refresh
     * and the input-error catch; while it is set, new searches and follow calls are ignored.
     */
    private boolean isloading = false;
    /**
     * Set when text changes while a request is in flight, so the latest text is searched once the
     * lock is released.
     */
    private boolean searchPending = false;
    private LinearLayout ll_history;
    private RelativeLayout rl_result;
    private TextView tv_clear_history, tv_cancel;
    private MSearchHistoryView m_search_view;
    /**
     * Receives results of tasks queued with addTask and forwards them to refresh as (what, obj,
     * arg1); once onDestroy nulls the field, late messages are dropped.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mHandler == null)
                return;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };
    private ImageView search_edit_close;
    private RecommendSearchAdapter recommendAdapter;
    private ArrayList<AttentionRoomInfo> recommendList;
    private SmartRefreshLayout recommendRefresh;
    private RecyclerView recommendRecycler;
    private RelativeLayout rlv_room_search_history;
    private MyDialog myDialog;
    private String searchNoDataTex;
    /**
     * 1 searches rooms with the anchor adapter, 2 searches users with the user adapter; defaults
     * to 1 when the extra is missing.
     */
    private int searchType = 1;
    /**
     * Login info, loaded on first use by sendEvent.
     */
    private LoginResultInfo resultInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_room);

        // 设置透明状态栏，让内容变到状态栏后面去，后面会改变状态栏上文字和图标的颜色
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        Intent intent = getIntent();
        mHint = intent.getStringExtra("hint");
        searchType = intent.getIntExtra("searchType", 1);
        // searchType must be read before init, which picks the adapter and the empty-result text
        // from it; init must also run before setLightMode, because it looks up mStatusBar.
        init();
        initData();
        // 改变状态栏文字和图标的颜色和状态栏背景颜色
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.WhiteColor, true);
    }

    @Override
    public void init() {
        recommendList = new ArrayList<>();
        search_edit_close = (ImageView) findViewById(R.id.search_edit_close);
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        mEditText = (EditText) findViewById(R.id.et_search_key);
        mEditText.setHint(mHint);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Always consumes the editor action; only the search action starts a search.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        performSearchUserAction(v);
                        break;
                }
                return true;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text starts a fresh search from offset 0 right away, so a search
                // runs per keystroke; keystrokes that arrive while a request is in flight are
                // searched once it completes. Emptying the field brings back the history panel.
                if (mEditText.getText() != null && mEditText.getText().toString().length() > 0) {
                    // Typed input is not a history pick; this also runs when a history chip sets
                    // the text, before that handler sets the flag back to true.
                    isClickHistory = false;
                    ll_history.setVisibility(View.GONE);
                    rl_result.setVisibility(View.VISIBLE);
                    search_edit_close.setVisibility(View.VISIBLE);
                    if (isloading) {
                        searchPending = true;
                    } else {
                        startIndex = 0;
                        searchButtonAction();
                    }
                } else {
                    searchPending = false;
                    ll_history.setVisibility(View.VISIBLE);
                    rl_result.setVisibility(View.GONE);
                    search_edit_close.setVisibility(View.GONE);
                }
            }
        });

        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        rl_result = (RelativeLayout) findViewById(R.id.rl_result);
        tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
        tv_clear_history.setOnClickListener(this);
        m_search_view = (MSearchHistoryView) findViewById(R.id.m_search_view);
        m_search_view.setMyOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.getInstance().send(EventBuilder
                        .create()
                        .setCategory("RoomSearch")
                        .setPage("Search")
                        .setAction("Page")
                        .setType(EventType.Click)
                        .build());
                TextView tv = (TextView) v;
                // setText fires afterTextChanged, which already resets the offset and starts a
                // search with this text; the searchButtonAction call below is then skipped by the
                // isloading guard while that request runs.
                mEditText.setText(tv.getText().toString());
                mEditText.setSelection(mEditText.getText().length());
                // Marks the query as coming from history, so follow reports FollowRoom instead of
                // Follow.
                isClickHistory = true;
                startIndex = 0;
                searchButtonAction();
            }
        });
        rlv_room_search_history = findViewById(R.id.rlv_room_search_history);

        recommendRefresh = findViewById(R.id.recommend_refresh);
        recommendRecycler = findViewById(R.id.recommend_recycler);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        search_edit_close.setOnClickListener(this);
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_search);
        mListView = (ListView) findViewById(R.id.lv_search_content);
        moreView = new LoadingMoreView(this);
        footerView = moreView.getLoadingView();
        // The footer is added before the adapter is set; moreView drives it through the loading,
        // no-more and empty-result states.
        mListView.addFooterView(footerView);
        // Only the adapter matching searchType is created, and handleRequest and reloadView pick
        // the adapter by the same value.
        if (searchType == 2) {
            userAdaper = new SearchUserAdaper(this, this, this, searchList);
            mListView.setAdapter(userAdaper);
            searchNoDataTex = getResources().getString(R.string.search_not_find_user);
        } else {
            searchNoDataTex = getResources().getString(R.string.search_not_find_anchor);
            anchorAdaper = new SearchAnchorAdaper(this, this, searchList);
            mListView.setAdapter(anchorAdaper);
        }
        // The no-result text for the current mode is shown inside the footer view.
        TextView tex_hint = (TextView) footerView.findViewById(R.id.tv_search_no_hint);
        tex_hint.setText(searchNoDataTex);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int mScrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                // isSlide turns true once the user drags the list and returns to false after a
                // successful search response.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isSlide = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Loads only while the user drags or flings, so onScroll calls made while the list
                // is idle, such as after new data is set, fetch no pages.
                if (mScrollState != SCROLL_STATE_IDLE) {
                    // True when the last visible row is the last row. The footer counts as a row:
                    // 20 hits plus the footer give totalItemCount 21, and the check passes once
                    // row index 20 is visible.
                    if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                        // hasMore stops paging after the server reports no next page; isloading
                        // prevents a second request for the same offset.
                        if (hasMore && !isloading) {
                            searchButtonAction();
                        }
                    }
                }
            }
        });
        mRefreshView.setOnHeaderRefreshListener(this);

        recommendAdapter = new RecommendSearchAdapter(R.layout.layout_search_recommend_item, recommendList, this);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped recommended room with its room id, replay id, avatar and
                // context map.
                AudioShowActivityUtil.startPull(SearchRoomActivity.this, recommendList.get(position).roomid, recommendList.get(position).replay_id, recommendList.get(position).big_avatar, recommendList.get(position).getContextMap());
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recommendRecycler.setLayoutManager(layoutManager);
        recommendRecycler.setAdapter(recommendAdapter);
        // The refresh layout only contains the recommend grid; pull and load-more are both off.
        recommendRefresh.setEnableRefresh(false);
        recommendRefresh.setEnableLoadMore(false);
        // The history block stays hidden when preferences hold no entries.
        mSearchList = SharePrenceUtil.getSearchHistory();
        if (mSearchList != null && mSearchList.size() > 0) {
            m_search_view.setData(mSearchList);
            rlv_room_search_history.setVisibility(View.VISIBLE);
        } else {
            rlv_room_search_history.setVisibility(View.GONE);
        }

        isClickHistory = false;
    }

    private void initData() {
        getRecommend();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-to-refresh restarts paging from the first page with the current text.
        startIndex = 0;
        hasMore = true;
        searchButtonAction();
    }

    private void searchButtonAction() {
        try {
            if (!isloading) {
                // The text is trimmed and passed through Utils.replaceBlank; if nothing is left,
                // the refresh header is closed and no request is sent.
                String name = Utils.replaceBlank(mEditText.getText().toString().trim());
                if (TextUtils.isEmpty(name)) {
                    Utils.showToast(this, R.string.content_cannot_benull);
                    mRefreshView.onHeaderRefreshComplete();
                    return;
                }
                // Footer state 0 for a first page, 1 while a further page loads.
                if (startIndex == 0) {
                    moreView.setViewState(0);
                } else {
                    moreView.setViewState(1);
                }
                // The lock is set before either request starts; only handleRequest, refresh or the
                // catch below clear it.
                isloading = true;
                if (searchType == 1) {
                    EnBaseHttpParams params = new EnBaseHttpParams();
                    // Room search is a GET with keyword, offset and page size appended to the URL
                    // query.
                    String url = EnBaseHttpRequest.getUrlWithPath("v2/homepage/searchroom", 1);
                    url += "&keyword=" + Uri.encode(name) + "&startindex=" + startIndex + "&recordnum=" + RECORDNUM;
                    GetSearchRoomParser parser = new GetSearchRoomParser();
                    EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
                    request.startGetRequest(new HttpCallback() {
                        @Override
                        public void onRequestFinish(EnBaseHttpRequest request, Object response) {
                            HashMap<Object, Object> resultMap = (HashMap<Object, Object>) response;
                            handleRequest(resultMap);
                        }
                    });
                } else {
                    // User search sends a JSON body with the keyword, fixed type and isUser
                    // values, the offset and the page size.
                    EnBaseHttpParams params = new EnBaseHttpParams();
                    String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.SEARCH_FRIEND_URL, 0);
                    GetSearchUserParser parser = new GetSearchUserParser();
                    params.addJsonBodyParams("keyword", name);
                    params.addJsonBodyParams("type", 1);
                    params.addJsonBodyParams("isUser", 1);
                    params.addJsonBodyParams("startindex", startIndex);
                    params.addJsonBodyParams("recordnum", RECORDNUM);
                    EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
                    request.startRequest(new HttpCallback() {
                        @Override
                        public void onRequestFinish(EnBaseHttpRequest request, Object response) {
                            HashMap<Object, Object> resultMap = (HashMap<Object, Object>) response;
                            handleRequest(resultMap);
                        }
                    });
                }
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException while building the request is reported as bad input.
            // Clearing the text fires afterTextChanged, which shows the history panel again, and
            // the lock is released so a new search can start.
            Utils.showToast(R.string.tex_input_content_error);
            mEditText.setText("");
            mRefreshView.onHeaderRefreshComplete();
            isloading = false;
        }
    }

    /**
     * Fetches the recommended rooms once. On status 0 it replaces recommendList with the data's
     * entities, and the grid is redrawn only when at least one entity came back.
     */
    private void getRecommend() {
        EnBaseHttpParams params = new EnBaseHttpParams();
        String url = EnBaseHttpRequest.getUrlWithPath("v2/homepage/guessyoulike", 1);
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
        request.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object response) {
                if (response instanceof JSONObject) {
                    JSONObject oResponse = (JSONObject) response;
                    int statusCode = oResponse.optInt("statuscode");
                    String message = oResponse.optString("message");
                    if (statusCode == 0) {
                        recommendList.clear();
                        JSONObject jData = oResponse.optJSONObject("data");
                        if (jData != null) {
                            ArrayList<AttentionRoomInfo> tmpList = AttentionRoomInfo.json2Bean(jData, "entities", null);
                            if (tmpList != null && tmpList.size() > 0) {
                                recommendList.addAll(tmpList);
                                recommendAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Keyboard search: hides the soft keyboard, restarts from offset 0, then saves the text to
     * history unless preferences already hold the same string.
     */
    private void performSearchUserAction(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        startIndex = 0;
        searchButtonAction();
        String st = mEditText.getText().toString();
        if (!TextUtils.isEmpty(st)) {
            if (rlv_room_search_history.getVisibility() != View.VISIBLE) {
                rlv_room_search_history.setVisibility(View.VISIBLE);
            }
            List<String> list = SharePrenceUtil.getSearchHistory();
            boolean isAddSearch = true;
            if (null != list && list.size() > 0) {
                // Compares the raw text, spaces included, against each stored entry; an exact
                // match anywhere skips adding it.
                for (int i = 0; i < list.size(); i++) {
                    if (st.equals(list.get(i))) {
                        isAddSearch = false;
                    }
                }
            }
            if (isAddSearch)
                m_search_view.addData(mEditText.getText().toString());
        }
    }

    public boolean isSlide = false;

    private boolean runPendingSearch() {
        if (!searchPending)
            return false;
        searchPending = false;
        startIndex = 0;
        searchButtonAction();
        return true;
    }

    /**
     * Completes both search requests. It closes the refresh header and releases the lock before
     * reading the result, so even a null result lets the next search run.
     */
    private void handleRequest(HashMap<Object, Object> resultMap) {
        mRefreshView.onHeaderRefreshComplete();
        isloading = false;
        if (runPendingSearch())
            return;
        if (resultMap != null) {
            int statusCode = (Integer) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String statusMsg = (String) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (statusCode == 0) {
                isSlide = false;
                List<SearchUserInfo> list = (List<SearchUserInfo>) resultMap.get("members");
                // Offset 0 means a new query or refresh, so old hits are dropped; later pages
                // append.
                if (startIndex == 0) {
                    searchList.clear();
                }
                if (list != null && !list.isEmpty()) {
                    searchList.addAll(list);
                    // The offset grows by the number of hits returned, e.g. a first page of 20
                    // sets it to 20 for the next request.
                    startIndex += list.size();
                }
                // is_next of 1 means the server has another page; any other value ends paging.
                int isNext = (Integer) resultMap.get("is_next");
                if (isNext == 1) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                if (hasMore) {
                    moreView.setViewState(0);
                } else {
                    // With no further page, the footer shows no-more if there are hits, or the
                    // empty-result image and text if the whole search found nothing.
                    if (searchList != null && searchList.size() > 0) {
                        moreView.setViewState(2);
                    } else {
                        moreView.setEmptyFootView(R.drawable.icon_no_search_result, searchNoDataTex, DensityUtil.dip2px(110), DensityUtil.dip2px(110), 167);
                    }
                }
                // For room searches, after each page, every room id gathered so far is sent in one
                // tracking event.
                if (searchType == 1) {
                    if (searchList.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < searchList.size(); i++) {
                            jsonArray.put(searchList.get(i).getRoomid());
                        }
                        Tracker.getInstance().send(EventBuilder
                                .create()
                                .setCategory("RoomSearch")
                                .setPage("Search")
                                .setAction("RoomList")
                                .setType(EventType.FlipUp)
                                .addParam("rooms", jsonArray.toString())
                                .build());
                    }
                    // The anchor adapter is handed the list through notifyChanged; the user
                    // adapter only gets notifyDataSetChanged on the shared list.
                    anchorAdaper.notifyChanged(searchList);
                } else
                    userAdaper.notifyDataSetChanged();
            } else {
                // A non-zero status shows the empty footer and the server message but keeps the
                // earlier hits and offset.
                moreView.setEmptyFootView(R.drawable.fish_nothing, searchNoDataTex, 167);
                Utils.showToast(this, statusMsg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are ignored for every button, including the dialog ones.
        if (Utils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.search_edit_close:
                // Clearing the text triggers afterTextChanged, which hides the results and shows
                // the history.
                mEditText.setText("");
                break;
            case R.id.tv_cancel:
                Tracker.getInstance().send(EventBuilder
                        .create()
                        .setCategory("RoomSearch")
                        .setPage("Search")
                        .setAction("Cancel")
                        .setType(EventType.Click)
                        .build());
                onBackPressed();
                break;
            case R.id.tv_clear_history:
                showClearHistoryDialog();
                break;
            case R.id.tv_clear_cancel:
                // myDialog is set by showClearHistoryDialog, which creates these buttons, so it
                // exists whenever they are clicked.
                myDialog.dismiss();
                break;
            case R.id.tv_clear_confirm:
                myDialog.dismiss();
                rlv_room_search_history.setVisibility(View.GONE);
                // Clears both the stored history and the chips on screen.
                SharePrenceUtil.clearSearchHistory();
                m_search_view.clearData();
                break;
        }
    }

    @Override
    public void refresh(Object... params) {
        isloading = false;
        runPendingSearch();
        mRefreshView.onHeaderRefreshComplete();
        int taskID = (Integer) params[0];
        HashMap<Object, Object> resultMap = (HashMap<Object, Object>) params[1];
        if (resultMap != null) {
            int statusCode = (Integer) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String statusMsg = (String) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (taskID) {
                // 10052 is the follow task queued by follow. Status OK or -770 starts the list's
                // header refresh; the server message is shown in every case.
                case Task.TASK_CHANGE_RELATION:
                    if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE || statusCode == -770) {
                        mRefreshView.headerRefreshing();
                        Utils.showToast(this, statusMsg);
                    } else {
                        Utils.showToast(this, statusMsg);
                    }
                    break;
            }
            // Footer and adapter are redrawn after any task result with a non-null map.
            reloadView();
        }
    }

    /**
     * Sets the footer to loading or no-more according to hasMore, and redraws the adapter of the
     * current mode.
     */
    private void reloadView() {
        if (hasMore) {
            moreView.setViewState(0);
        } else {
            moreView.setViewState(2);
        }
        if (searchType == 1)
            anchorAdaper.notifyDataSetChanged();
        else
            userAdaper.notifyDataSetChanged();
    }

    /**
     * 显示清除搜索记录弹窗
     */
    private void showClearHistoryDialog() {
        // A new dialog is built on each call and kept in myDialog so onClick can dismiss it.
        myDialog = new MyDialog();
        myDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_history_dialog, null);
        TextView tv_clear_cancel = (TextView) view.findViewById(R.id.tv_clear_cancel);
        TextView tv_clear_confirm = (TextView) view.findViewById(R.id.tv_clear_confirm);
        tv_clear_cancel.setOnClickListener(this);
        tv_clear_confirm.setOnClickListener(this);
        myDialog.showCustomDialog(this, view, 1.0f, Gravity.CENTER,
                DensityUtil.dip2px(255), DensityUtil.dip2px(128),
                R.style.dialog_transparent);
    }

    /**
     * 关注
     *
     * @param type 1:关注
     */
    public void follow(int type, int fuid, int state) {
        // Ignored while isloading is set. The request is queued as task 10052 with fuid and type,
        // and its result returns through mHandler to refresh.
        if (!isloading) {
            if (type == 1) {
                // For type 1, the click is logged as FollowRoom when the current query came from a
                // history chip, otherwise as Follow.
                if (isClickHistory) {
                    Tracker.getInstance().send(EventBuilder
                            .create()
                            .setCategory("RoomSearch")
                            .setPage("Search")
                            .setAction("FollowRoom")
                            .setType(EventType.Click)
                            .build());
                } else {
                    Tracker.getInstance().send(EventBuilder
                            .create()
                            .setCategory("RoomSearch")
                            .setPage("Search")
                            .setAction("Follow")
                            .setType(EventType.Click)
                            .build());
                }
            }
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("fuid", fuid);
            params.put("type", type);
            isloading = true;
            addTask(new Task(Task.TASK_CHANGE_RELATION, params), this, mHandler);
            boolean success = false;
            int subType = 0;
            // Maps state to the tracked subtype and success flag: 0 gives subtype 1 with success,
            // 1 gives 3 with success, 2 gives 0, 3 gives 2, and any other value keeps subtype 0
            // without success.
            switch (state) {
                case 0:
                    subType = 1;
                    success = true;
                    break;
                case 1:
                    subType = 3;
                    success = true;
                    break;
                case 2:
                    subType = 0;
                    break;
                case 3:
                    subType = 2;
                    break;
            }
            // The event is sent as soon as the task is queued, without waiting for its result.
            sendEvent(isClickHistory ? "FollowRoom" : "Follow", fuid, subType, success);
        }
    }

    public boolean isClickHistory = false;

    private void sendEvent(String action, int fuid, int subType, boolean status) {
        // Login info is read from preferences only on the first event and reused afterwards.
        if (resultInfo == null)
            resultInfo = SharePrenceUtil.getLonginInfo(this);
        Tracker.getInstance().send(EventBuilder
                .create()
                .setCategory("RoomSearch")
                .setPage("Search")
                .setAction(action)
                .setType(EventType.Click)
                .addParam("uid", resultInfo.getUserId())
                .addParam("touid", fuid)
                .addParam("subtype", subType)
                .addParam("status", status)
                .build());
    }

    /**
     * Same history step as in performSearchUserAction, with the same exact-string duplicate check,
     * but it starts no search.
     */
    public void addSearchHistory() {
        String st = mEditText.getText().toString();
        if (!TextUtils.isEmpty(st)) {
            if (rlv_room_search_history.getVisibility() != View.VISIBLE) {
                rlv_room_search_history.setVisibility(View.VISIBLE);
            }
            List<String> list = SharePrenceUtil.getSearchHistory();
            boolean isAddSearch = true;
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (st.equals(list.get(i))) {
                        isAddSearch = false;
                    }
                }
            }
            if (isAddSearch)
                m_search_view.addData(mEditText.getText().toString());
        }
    }


    @Override
    public void onDestroy() {
        // Nulled before super.onDestroy so handleMessage drops any task result that arrives after
        // the activity is gone.
        mHandler = null;
        super.onDestroy();
    }
}
