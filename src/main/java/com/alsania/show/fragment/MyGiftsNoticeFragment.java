/*
 * Shows a paged list of the signed-in user's sent or received gifts, with pull-to-refresh and
 * load-more on scroll. initView reads the arguments set by getInstance, wires the list, footer and
 * adapter, and starts a header refresh. onHeaderRefresh and the scroll listener both call getData,
 * which builds a GET URL from the user id, startIndex and RECORDNUM. The response comes back
 * through handleMyGiftResponse, which appends to the list the adapter shares. startIndex, hasMore
 * and isloading are the paging state shared by all three paths.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.adapter.GiftNoticeAdapter;
import com.alsania.show.bean.GiftNotice;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyGiftsNoticeFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Page size sent as count and compared with each response: a page shorter than 20 ends paging.
     */
    private static final int RECORDNUM = 20;
    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private LoadingMoreView moreView;
    private View footerView;
    /**
     * Offset of the next page; it grows by each page's size, so after two full pages it is 40.
     */
    private int startIndex = 0;
    private boolean hasMore = true;
    /**
     * Set by getData and cleared when a response arrives, so only one request runs at a time.
     */
    private boolean isloading = false;
    private GiftNoticeAdapter mAdapter;
    //礼物列表
    private ArrayList<GiftNotice> giftNotices = new ArrayList<GiftNotice>();
    private int roomId;
    private int anchor_uid;
    /**
     * true selects the sent-gifts URL and parser, false the received ones.
     */
    private boolean isSendOrReciever = false;

    /**
     * The argument keys here must match the ones initView reads back.
     */
    public static MyGiftsNoticeFragment getInstance(int roomId, int anchor_uid, boolean isSendOrReciever) {
        MyGiftsNoticeFragment f = new MyGiftsNoticeFragment();
        Bundle args = new Bundle();
        args.putInt("roomid", roomId);
        args.putInt("anchor_uid", anchor_uid);
        args.putBoolean("isSendOrReciever", isSendOrReciever);
        f.setArguments(args);
        return f;
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.refresh_layout, null);
    }

    //View的初始化
    @Override
    protected void initView() {
        // getArguments is only filled when the fragment was built by getInstance.
        roomId = getArguments().getInt("roomid");
        anchor_uid = getArguments().getInt("anchor_uid");
        isSendOrReciever = getArguments().getBoolean("isSendOrReciever");
        mListView = (ListView) findViewById(R.id.lv_store_content);
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        moreView = new LoadingMoreView(getActivity());
        footerView = moreView.getLoadingView();
        mListView.addFooterView(footerView);
        // The adapter keeps the same giftNotices list, so the response handler changes that list
        // in place and then calls notifyDataSetChanged.
        mAdapter = new GiftNoticeAdapter(giftNotices, getActivity(), anchor_uid);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int mScrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // True when the last visible row is the last row, footer included: first 15,
                    // visible 6, total 21 gives 20 == 20.
                    if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                        if (hasMore && !isloading) {
                            getData();
                        }
                    }
                }
            }
        });
        mRefreshView.setOnHeaderRefreshListener(this);
        // Called after the listener is set, so a refresh it raises reaches onHeaderRefresh.
        mRefreshView.headerRefreshing();
    }

    private void refresh(Object... param) {
        Utils.diessProgerss(null);
        mRefreshView.onHeaderRefreshComplete();
        isloading = false;
        int key = (Integer) param[0];
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> result = (HashMap<Object, Object>) param[1];
        if (result != null) {
            int status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (key) {
                case Task.TASK_GET_GIFTNOTICE:
                    if (status == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<GiftNotice> giftNotices = (ArrayList<GiftNotice>) result.get("giftnotice");
                        if (giftNotices == null || giftNotices.isEmpty()) {
                            hasMore = false;
                        } else {
                            if (startIndex == 0) {
                                this.giftNotices.clear();
                            }
                            this.giftNotices.addAll(giftNotices);
                            if (giftNotices.size() < RECORDNUM) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex = startIndex + giftNotices.size();
                        }
                        if (hasMore)
                            moreView.setViewState(0);
                        else
                            moreView.setViewState(2);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(ShowSelfApp.getInstance().getApplicationContext(), message);
                    }
                    break;
            }
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is not cleared here; the old entries are replaced only when the first page
        // comes back non-empty.
        if (isloading) {
            return;
        }
        startIndex = 0;
        getData();
    }

    private void getData() {
        // A refresh or scroll during a running request is dropped, not queued.
        if (isloading) {
            return;
        }
        isloading = true;
        // Footer state 0 for the first page, 1 for later pages.
        if (startIndex == 0) {
            moreView.setViewState(0);
        } else {
            moreView.setViewState(1);
        }
        final EnBaseHttpParams params = new EnBaseHttpParams();
        String url = null;
        if (isSendOrReciever) {
            url = String.format(NetworkConstant.GET_MYGIFT_SEND_INFO, SharePrenceUtil.getLonginInfo(getActivity()).getUserId());
            // For startIndex 40 this appends "&start=40&count=20" to the path URL.
            url = EnBaseHttpRequest.getUrlWithPath(url, 1) + "&start=" + startIndex + "&count=" + RECORDNUM;
        } else {
            url = String.format(NetworkConstant.GET_MYGIFT_RECEIVER_INFO, SharePrenceUtil.getLonginInfo(getActivity()).getUserId());
            url = EnBaseHttpRequest.getUrlWithPath(url, 1) + "&start=" + startIndex + "&count=" + RECORDNUM;
        }

        final EnBaseHttpParser parser = new EnBaseHttpParser(1);
        final EnBaseHttpRequest task = new EnBaseHttpRequest(url, params, parser, getActivity());
        task.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object response) {
                handleMyGiftResponse(response);
            }
        });
    }

    /**
     * Only a JSONObject is read; any other response just ends the header refresh and clears
     * isloading.
     */
    protected void handleMyGiftResponse(Object result) {
        mRefreshView.onHeaderRefreshComplete();
        isloading = false;
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            int status = json.optInt("statuscode");
            String message = json.optString("message");
            // Needs status 0 and a "data" object; anything else shows the server message as a
            // toast.
            if (status == 0 && json.optJSONObject("data") != null) {
                ArrayList<GiftNotice> giftNotices = null;
                if (isSendOrReciever) {
                    // The parser matches the URL chosen in getData for the same flag.
                    giftNotices = GiftNotice.json2MySendGiftBean(json.optJSONObject("data"));
                } else {
                    giftNotices = GiftNotice.json2MyGiftBean(json.optJSONObject("data"));
                }
                if (giftNotices == null || giftNotices.isEmpty()) {
                    hasMore = false;
                } else {
                    // Clearing only at offset 0 makes a refresh replace the list while later pages
                    // append.
                    if (startIndex == 0) {
                        this.giftNotices.clear();
                    }
                    this.giftNotices.addAll(giftNotices);
                    // A full page of 20 keeps paging on; a page of 7 after 40 ends it and moves
                    // startIndex to 47.
                    if (giftNotices.size() < RECORDNUM) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    startIndex = startIndex + giftNotices.size();
                }
                // Footer state 0 while more pages remain, 2 once paging ends.
                if (hasMore)
                    moreView.setViewState(0);
                else
                    moreView.setViewState(2);
                mAdapter.notifyDataSetChanged();
            } else {
                Utils.showToast(ShowSelfApp.getInstance().getApplicationContext(), message);
            }
        }
    }

}
