/*
 * Loads either the host's contribution ranking or its gift detail into one vertical list, picked
 * by the "tag" argument given to getInstance. The list is reloaded on every onResume and whenever
 * refreshData is called. Each reload sends one GET request, and an isLoading flag drops any
 * overlapping call. A successful response that parses is also posted on the default EventBus as a
 * REFRESH_CONTRIBUTION event, so other screens get the same data. The adapters are then notified.
 * Every failure path clears the list and shows the empty-data layout.
 */
package com.alsania.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.adapter.ContributionAdapter;
import com.alsania.adapter.GiftDetailAdapter;
import com.alsania.domain.ContributionBean;
import com.alsania.domain.ContributionData;
import com.alsania.event.NewsClickEvent;
import com.alsania.fragment.BaseFragment;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主播贡献榜/礼物明细碎片
 */
public class ContributionFragment extends BaseFragment {
    private RecyclerView contribution_recycler;
    private LinearLayout ll_no_contribution_data;
    private ContributionAdapter contributionAdapter;
    private GiftDetailAdapter giftDetailAdapter;
    /**
     * One list is shared by reference with whichever adapter initView creates, so it is cleared
     * and refilled in place and never replaced; a new list would detach it from the adapter.
     */
    private List<ContributionBean> lists;
    /**
     * Mode switch: 0 shows contributions through contributionAdapter, and any other value shows
     * gift detail through giftDetailAdapter. Only the adapter for the current mode is ever
     * created.
     */
    private int tag;
    /**
     * Set when a request is sent and cleared in its response callback. initData calls made before
     * the response arrives return at once and do nothing.
     */
    private boolean isLoading;

    /**
     * The tag goes into the argument bundle rather than a field, so onCreate can read it again
     * when the fragment is re-created.
     */
    public static ContributionFragment getInstance(int tag) {
        ContributionFragment fragment = new ContributionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tag = bundle.getInt("tag");
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_contribution, null);
    }

    @Override
    protected void initView() {
        lists = new ArrayList<>();

        contribution_recycler = (RecyclerView) findViewById(R.id.contribution_recycler);
        ll_no_contribution_data = (LinearLayout) findViewById(R.id.ll_no_contribution_data);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contribution_recycler.setLayoutManager(manager);
        // The same tag test is used in initData, so each loader only notifies the adapter that
        // exists for this mode.
        if (tag == 0) {
            contributionAdapter = new ContributionAdapter(getContext(), lists);
            contribution_recycler.setAdapter(contributionAdapter);
        } else {
            giftDetailAdapter = new GiftDetailAdapter(getContext(), lists);
            contribution_recycler.setAdapter(giftDetailAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is fetched on every resume, not once, so the list is current each time the fragment
        // comes back into view.
        initData();
    }

    private void initData() {
        if (tag == 0) {
            getShowContribute();
        } else {
            getGiftDetail();
        }
    }

    /**
     * 主播-贡献榜
     */
    private void getShowContribute() {
        if (isLoading){
            return;
        }
        isLoading = true;
        HashMap params = new HashMap();
        // The params map is empty; the endpoint path alone selects the data.
        RequestManager.sendJavaGetRequest("/v2/yrooms/this/show/contribute", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp baseResp) {
                isLoading = false;
                if(code == 0){
                    ContributionData data = baseResp.data2Model(ContributionData.class);
                    if (data != null){
                        // The event goes out whenever data parsed, even when its fans list is
                        // empty, so listeners are told about a refresh with no entries.
                        EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.REFRESH_CONTRIBUTION,data));
                    }
                    // A null list and a zero-length list are treated alike: the old rows are
                    // cleared and the empty-data layout is shown.
                    if (data != null && data.getFansList() != null && data.getFansList().size() > 0) {
                        lists.clear();
                        lists.addAll(data.getFansList());
                        ll_no_contribution_data.setVisibility(View.GONE);
                    } else {
                        lists.clear();
                        ll_no_contribution_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    lists.clear();
                    ll_no_contribution_data.setVisibility(View.VISIBLE);
                }
                // This runs on every path (success, empty or error code), so the visible rows
                // always match the list.
                contributionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 主播-礼物明细
     */
    private void getGiftDetail() {
        if (isLoading){
            return;
        }
        isLoading = true;
        HashMap params = new HashMap();
        RequestManager.sendJavaGetRequest("/v2/yrooms/this/show/gift/detail", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp baseResp) {
                isLoading = false;
                if(code == 0){
                    ContributionData data = baseResp.data2Model(ContributionData.class);
                    if (data != null){
                        EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.REFRESH_CONTRIBUTION,data));
                    }
                    if (data != null && data.getGiftList() != null && data.getGiftList().size() > 0) {
                        lists.clear();
                        lists.addAll(data.getGiftList());
                        ll_no_contribution_data.setVisibility(View.GONE);
                    } else {
                        lists.clear();
                        ll_no_contribution_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    lists.clear();
                    ll_no_contribution_data.setVisibility(View.VISIBLE);
                }
                giftDetailAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lets the owner ask for a reload from outside. It goes through initData, so the isLoading
     * guard and the tag-based choice still apply.
     */
    public void refreshData() {
        initData();
    }

    @Override
    public void updateMsgNum() {

    }
}
