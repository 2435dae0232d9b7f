/*
 * Shows a paged, pull-to-refresh list of the anchors guarded by one guild group and lets one role
 * remove members by swiping. A header refresh sets startIndex to 0 and calls getProtectMember,
 * which queues task 200030 with the current offset. refresh takes the reply, replaces or extends
 * ProtectListInfos, moves startIndex on by the number of items returned, and sets hasmore from
 * whether a full page of RECORDNUM arrived. Scrolling to the footer asks for the next page while
 * hasmore is true and isLoading is false. A confirmed kick posts a role update, and on success a
 * header refresh reloads the list from the top.
 */
package com.alsania.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.TeamProtectMemberAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.TeamProtectMemberBean;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;
import swipemenu.SwipeMenuListView;

public class TeamProtectMemberActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    /**
     * Page size sent as recordnum. A reply shorter than this ends paging: pages of 20 and then 13
     * items leave startIndex at 33 and hasmore false.
     */
    private final static int RECORDNUM = 20;
    private SwipeMenuListView mListView;
    private int armyId;//公会id
    private int armyRole;//公会权限
    private LoginResultInfo resultInfo;
    private TeamProtectMemberAdapter adapter;
    private Button btn_nav_left;
    private TextView tv_nav_title;
    private PullToRefreshView refreshView;
    private View footerView;
    private LoadingMoreView moreView;
    /**
     * Last state passed to onScrollStateChanged. onScroll ignores its callbacks while this equals
     * the idle state.
     */
    private double mScrollState;
    /**
     * Guard shared by getProtectMember and onScroll so only one list request runs at a time.
     * refresh clears it whenever any result arrives.
     */
    private boolean isLoading = false;
    /**
     * Set when a header refresh arrives while a list request is still running. The reply to that
     * request is then dropped and the first page is requested again.
     */
    private boolean refreshPending = false;
    /**
     * Offset of the next page, equal to the number of items loaded since the last reset. A value
     * of 0 also tells refresh to replace the list instead of appending to it.
     */
    private int startIndex = 0;
    private boolean hasmore = true;
    /**
     * Backing list handed to the adapter. Swipe-menu and item-click positions index straight into
     * it.
     */
    private ArrayList<TeamProtectMemberBean> ProtectListInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_protect_layout);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void init() {
        // Login info is read once here. Its user id is sent as the operator when a member is
        // kicked.
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        // Both extras fall back to 0 when missing. In that case armyGroupId 0 is sent with every
        // list request.
        armyId = getIntent().getIntExtra("armyId", 0);
        armyRole = getIntent().getIntExtra("armyRole", 0);
        mListView = (SwipeMenuListView) findViewById(R.id.lv_protect_content);
        btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
        tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setIsSwipeSlide(true);

        tv_nav_title.setText("护卫的主播");

        btn_nav_left.setOnClickListener(this);

        adapter = new TeamProtectMemberAdapter(this, ProtectListInfos);

        moreView = new LoadingMoreView(this);
        footerView = moreView.getLoadingView();
        // The footer is added before setAdapter below, which older Android versions require for
        // addFooterView.
        mListView.addFooterView(footerView);
        // Only armyRole 2 gets the swipe menu. For any other role the list has no kick action.
        if (armyRole == 2) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem item5 = new SwipeMenuItem(getApplicationContext());
                    item5.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    item5.setWidth(DensityUtil.dip2px(TeamProtectMemberActivity.this, 90));
                    item5.setTitleSize(18);
                    item5.setTitleColor(Color.WHITE);
                    item5.setTitle("踢出");
                    // This is the only menu item, so index 0 in onMenuItemClick always means this
                    // kick button.
                    menu.addMenuItem(item5);
                }
            };
            mListView.setMenuCreator(creator);
            mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The member is captured at swipe time, so the dialog callback acts on that
                    // entry even if the list changes before the user confirms.
                    final TeamProtectMemberBean member = ProtectListInfos.get(position);
                    switch (index) {
                        case 0:
                            Utils.showDialogWithTwoButton(TeamProtectMemberActivity.this, null,
                                    getString(R.string.army_whether_to_kick),
                                    getString(R.string.negative),
                                    getResources().getColor(R.color.custom_dialog_negative),
                                    getString(R.string.army_kick),
                                    getResources().getColor(R.color.custom_dialog_positive),
                                    new CustomDialogActionCallBack() {
                                        @Override
                                        public void userAction(boolean positive) {
                                            if (positive) {
                                                // Sends role 3 for the member's uid, with the
                                                // current user as operator. The reply goes to
                                                // handleUpdateMemberRequest.
                                                updateMember(3, member.getUid(), resultInfo.getUserId());
                                            }
                                        }
                                    }, true);
                            break;
                        default:
                            break;
                    }
                }

            });
        }
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This bounds check skips clicks on the loading footer, whose position equals the
                // list size.
                if (ProtectListInfos.size() > position) {
                    TeamProtectMemberBean roommember = ProtectListInfos.get(position);
                    // Tapping your own entry does nothing. Any other entry opens that member's
                    // room through startPull with an empty extra string.
                    if (roommember.getUid() != (SharePrenceUtil.getLonginInfo(TeamProtectMemberActivity.this).getUserId())) {
                        AudioShowActivityUtil.startPull(TeamProtectMemberActivity.this, roommember.getRoomId(), "");
                    }
                }
            }
        });
        mListView.setOnScrollListener(this);

        // Starts the first load through the pull-to-refresh header. The same call reloads the list
        // after a successful kick.
        refreshView.headerRefreshing();
    }

    @Override
    public void refresh(Object... params) {
        // Both resets run before the result is checked, so even a null result or an unknown id
        // unblocks loading and stops the header spinner.
        isLoading = false;
        if ((Integer) params[0] == 200030 && refreshPending) {
            refreshPending = false;
            getProtectMember();
            return;
        }
        refreshView.onHeaderRefreshComplete();
        int id = (Integer) params[0];
        // params[0] is the task id and params[1] the parsed reply map. A null map changes nothing
        // else.
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result != null) {
            int status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (id) {
                case Task.TASK_GET_ARMY_PROTECT_LIST://获取护卫的主播列表
                    if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        ArrayList<Object> playerList = (ArrayList<Object>) result
                                .get("anchorMemberList");
                        // A missing list is treated as the end of the data. The footer goes to
                        // state 2 and paging stops, and items already shown stay.
                        if (playerList == null) {
                            moreView.setViewState(2);
                            hasmore = false;
                            return;
                        }
                        // Only offset 0 clears the list, so a header refresh replaces the content
                        // while later pages append to it.
                        if (startIndex == 0) {// 首次请求
                            ProtectListInfos.clear();
                        }

                        // The raw cast assumes the parser built TeamProtectMemberBean items, which
                        // the click handlers and adapter read back as that type.
                        ProtectListInfos.addAll((ArrayList) playerList);
                        startIndex = startIndex + playerList.size();

                        // Example: 20 items returned sets footer state 0 and allows another page.
                        // 7 items returned sets state 2 and stops paging.
                        if (playerList.size() < RECORDNUM) {
                            // 不足一页，没有下一页数据
                            moreView.setViewState(2);
                            hasmore = false;
                        } else {
                            moreView.setViewState(0);
                            hasmore = true;
                        }
                        adapter.notifyDataSetChanged(ProtectListInfos);
                    } else {
                        // On a non-OK status the list and offset stay as they were, and only the
                        // server message is shown.
                        Utils.showToast(this, message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void getProtectMember() {
        if (!isLoading) {
            isLoading = true;
            // Footer state 0 is used for a first page and state 1 while a later page loads.
            // refresh sets the same state values when it finishes.
            if (startIndex == 0) {
                moreView.setViewState(0);
            } else {
                moreView.setViewState(1);
            }

            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("armyGroupId", armyId);
            params.put("startindex", startIndex);
            params.put("recordnum", RECORDNUM);
            // The reply comes back to refresh under id 200030.
            addTask(new Task(Task.TASK_GET_ARMY_PROTECT_LIST, params), this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting the offset first makes the reply clear the list instead of appending to it.
        startIndex = 0;
        refreshPending = isLoading;
        getProtectMember();
    }

    /**
     * The JSON body carries role as armyRole, respondentId as uids and operator as disposeUid.
     * GetBaseParser turns the reply into a map for handleUpdateMemberRequest.
     */
    private void updateMember(int role, int respondentId, int operator) {
        EnBaseHttpParams httpParams = new EnBaseHttpParams();
        httpParams.addJsonBodyParams("uids", respondentId);
        httpParams.addJsonBodyParams("armyRole", role);
        httpParams.addJsonBodyParams("disposeUid", operator);
        String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/armygroupmemberinfo/updatearmygroupmemberarmyrole.do", 1);

        GetBaseParser getBaseParser = new GetBaseParser();
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, httpParams, getBaseParser, TeamProtectMemberActivity.this);
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object abstractParser) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) abstractParser;
                handleUpdateMemberRequest(result);
            }
        });
    }

    /**
     * Status 0 counts as success: a toast is shown and the list reloads from the top, so the
     * kicked member drops out. Any other status shows the server message, and a null result is
     * ignored.
     */
    private void handleUpdateMemberRequest(HashMap<Object, Object> result) {
        if (result != null) {
            Integer status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (status == 0) {// 请求成功
                Utils.showToast(this, getResources().getString(R.string.kicker_army_succeed));
                refreshView.headerRefreshing();
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Callbacks that arrive while the list is idle, such as those after new data is laid out,
        // are skipped so that only a user scroll starts paging.
        if (mScrollState == SCROLL_STATE_IDLE)
            return;
        // True when the last visible row is the last row, which is the footer. Example: first 15,
        // visible 6, total 21 gives 20 == 20, so the next page is requested.
        if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            if (hasmore && !isLoading) {
                getProtectMember();
            }
        }
    }
}
