/*
 * Shows a room's gift packs in a grid of four columns, loaded in pages of 20 through task 20014.
 * Pulling the header down resets the offset to zero, and scrolling to the last cell while the list
 * is moving loads the next page. Both paths go through getData, whose result comes back on
 * mHandler and is handled by refresh. refresh updates the shared paging state (startIndex,
 * hasMore, isloading) and passes the page to updateData. updateData pads the list with null cells
 * so every row of four is full, then adds one trailing footer cell.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.elbedex.ui.R;
import com.alsania.adapter.GiftPacketAdapter;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.ShowGiftPack;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 道具礼物箱
 */
public class GiftsPackFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Offset sent as startindex. It grows by the size of each non-empty page, and a header refresh
     * sets it back to 0 so that the next page replaces the list.
     */
    private int startIndex = 0;
    private static final int RECORDNUM = 20;
    private boolean hasMore = true;
    /**
     * Blocks overlapping requests: getData sets it and refresh clears it whenever any result
     * arrives.
     */
    private boolean isloading = false;
    /**
     * Set when a header refresh arrives while a request is in flight; the refresh starts once
     * that result comes back.
     */
    private boolean refreshPending = false;
    private final int PULL_UP = 1;
    private final int PULL_DOWN = 2;
    /**
     * PULL_UP tells updateData that the list already ends in a footer cell, which must be dropped
     * before new items are appended.
     */
    private int pull_type;
    /**
     * Shared with the adapter. Null entries are padding or footer cells, not packs.
     */
    private ArrayList<ShowGiftPack> giftPacks = new ArrayList<>();
    private GiftPacketAdapter mGiftPacketAdapter;

    private GridView mGridView;
    private PullToRefreshView mRefreshView;
    private int roomId;
    private int anchor_uid;


    /**
     * The bundle keys here must match the ones initView reads back.
     */
    public static GiftsPackFragment getInstance(int roomId, int anchor_uid) {
        GiftsPackFragment giftsPackFragment = new GiftsPackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomid", roomId);
        bundle.putInt("anchor_uid", anchor_uid);
        giftsPackFragment.setArguments(bundle);
        return giftsPackFragment;
    }

    @Override
    public void updateMsgNum() {

    }


    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_gift_packet, null);
    }

    @Override
    protected void initView() {
        Tracker.getInstance().send(EventBuilder.create().setCategory("TreasureBox")
                .setPage("GiftPage").setAction("GiftFeed").setType(EventType.View).build());
        roomId = getArguments().getInt("roomid");
        anchor_uid = getArguments().getInt("anchor_uid");
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        mGridView = (GridView) findViewById(R.id.gv_gift_packet);
        mGiftPacketAdapter = new GiftPacketAdapter(getBaseActivity(), giftPacks);
        mGridView.setAdapter(mGiftPacketAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int mScrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only when the last visible position is the last item and the list is not
                // idle, so a layout pass with the list at rest does not start a load.
                if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                    if (hasMore && !isloading) {
                        pull_type = PULL_UP;
                        mGiftPacketAdapter.setFooterViewState(1);
                        getData();
                    }
                }
            }
        });
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.headerRefreshing();
    }

    private void refresh(Object... params) {
        Utils.diessProgerss(null);
        if (refreshPending) {
            refreshPending = false;
            isloading = false;
            onHeaderRefresh(mRefreshView);
            return;
        }
        mRefreshView.onHeaderRefreshComplete();
        isloading = false;
        // params[0] is msg.what, the task id, and params[1] is msg.obj, the result map.
        int action = (Integer) params[0];
        HashMap<String, Object> data = (HashMap<String, Object>) params[1];
        if (data != null) {
            int code = (Integer) data.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) data.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (action) {
                case Task.TASK_GET_GIFTNOTICE:
                    if (code == 0) {
                        ArrayList<ShowGiftPack> packs = (ArrayList<ShowGiftPack>) data.get("giftpack");
                        if (packs == null || packs.isEmpty()) {
                            hasMore = false;
                        } else {
                            // The old list is cleared only when the first page has items, so an
                            // empty refresh result leaves the previous contents in place.
                            if (startIndex == 0) {
                                giftPacks.clear();
                            }
                            // A page shorter than RECORDNUM ends paging. For example, 13 items
                            // gives hasMore false and startIndex 13.
                            if (packs.size() < RECORDNUM) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += packs.size();
                        }
                        updateData(packs);
                        mGiftPacketAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getActivity(), message);
                    }
                    break;
            }
        }
    }

    private void updateData(ArrayList<ShowGiftPack> packs) {
        // When loading more, the last entry is the footer cell added by the previous updateData
        // call.
        if (pull_type == PULL_UP && mGiftPacketAdapter.isFooterViewEnable()) {
            giftPacks.remove(giftPacks.get(giftPacks.size() - 1));
        }
        if (packs != null && !packs.isEmpty()) {
            giftPacks.addAll(packs);
            // Pads the list to a multiple of four. For example, 22 items gives 22 % 4 = 2, so two
            // nulls make 24, and the footer null makes 25.
            int mo = giftPacks.size() % 4;
            if (mo == 1) {
                giftPacks.add(null);
                giftPacks.add(null);
                giftPacks.add(null);
            } else if (mo == 2) {
                giftPacks.add(null);
                giftPacks.add(null);
            } else if (mo == 3) {
                giftPacks.add(null);
            }
            giftPacks.add(null);
        }
        // An empty list still gets one null cell so the footer can be shown.
        if (giftPacks.size() == 0) {
            giftPacks.add(null);
        }
        mGiftPacketAdapter.setFootreViewEnable(true);
        // State 2 marks that there is no more data; onScroll sets state 1 while a page is loading.
        if (!hasMore || packs == null || packs != null && packs.isEmpty()) {
            mGiftPacketAdapter.setFooterViewState(2);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (isloading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        pull_type = PULL_DOWN;
        getData();
    }

    private void getData() {
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> params = new HashMap<>();
            // The task holds this same map, so the puts below are included in the request.
            Task task = new Task(Task.TASK_GET_GIFTNOTICE, params);
            params.put("recordnum", RECORDNUM);
            params.put("startindex", startIndex);
            params.put("type", 1);
            params.put("roomid", roomId);
            params.put("anchor_uid", anchor_uid);
            getBaseActivity().addTask(task, getActivity(), mHandler);
        }
    }

    /**
     * Results from addTask arrive here and go to refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };
}
