/*
 * Lists army groups the logged-in user can apply to join. Groups are loaded page by page from a
 * group-list service and shown through TeamGroupAdapter. Paging state (startIndex, hasMore,
 * isloading) is shared by pull-to-refresh, the scroll listener and the response handler. A refresh
 * resets the offset, getData allows one request at a time, and handleRequest appends each page and
 * advances the offset. Row join views arrive at onClick with their TeamGroupBean as the view tag
 * and send an apply request. The top-right button opens a dropdown dialog that leads to create and
 * search screens. showCover, hideCover and closeDialog are public and are not called within this
 * class.
 */
package com.alsania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.TeamGroupAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetTeamGroupParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.TeamGroupBean;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyFunctionDialog;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：申请加入团队
 */

public class JoinTeamGroupActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener, View.OnClickListener {


    private ImmersiveStatusBar mStatusBar;//沉浸式状态栏

    private PullToRefreshView mRefreshView;//下啦和上啦响应

    private View footerView;//页脚
    private LoadingMoreView moreView;//footer 上啦显示加载
    /**
     * Holds the latest state from onScrollStateChanged; onScroll only loads more while this is not
     * idle.
     */
    private int mScrollState;
    private ListView mListView;
    private TeamGroupAdapter mAdapter;
    /**
     * Page size requested each time; a page shorter than this marks the end of the list.
     */
    private static final int RECORDNUM = 20;
    /**
     * Offset of the next page, equal to the number of groups loaded since the last refresh.
     */
    private int startIndex = 0;
    private boolean hasMore = false;//是否还有更多数据
    /**
     * Blocks overlapping requests. It is set in getData and cleared only when handleRequest runs.
     */
    private boolean isloading = false;
    private boolean refreshPending = false;
    private LoginResultInfo resultInfo;
    /**
     * Accumulates groups across pages. It is cleared when the first page of a refresh comes back,
     * not when the refresh starts.
     */
    private ArrayList<TeamGroupBean> mTeamMemberListBeans = new ArrayList<>();//加入团队集合
    private ArmyFunctionDialog dialog_army_function;
    private RelativeLayout layout_dialog_army_function_mine;
    private RelativeLayout layout_dialog_army_function_search;
    private Button btn_right;
    /**
     * Created once in init and reused by every showCover call.
     */
    private Dialog dialogCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_layout);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // Login info must be loaded before any request reads getUserId from it.
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        init();
        // Runs after init because mStatusBar is only assigned there; earlier it would still be
        // null.
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.navigationbar_bg,true);
    }

    @Override
    public void init() {
        findViewById(R.id.btn_nav_left).setOnClickListener(this);
        TextView tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
        tv_nav_title.setText(getResources().getString(R.string.join_team));
        TextView tv_nav_right = (TextView) findViewById(R.id.tv_nav_right);
        tv_nav_right.setVisibility(View.GONE);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setBackgroundResource(R.drawable.icon_army_title_open);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);

        dialogCover = new Dialog(this, R.style.armydialog);
        dialogCover.setContentView(R.layout.dialog_army_cover);

        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        mListView = (ListView) findViewById(R.id.lv_store_content);
        moreView = new LoadingMoreView(this);
        footerView = moreView.getLoadingView();
        // The footer is added before setAdapter, which older Android releases require for ListView
        // footers.
        mListView.addFooterView(footerView);
        mAdapter = new TeamGroupAdapter(this,this,this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        // The first page is requested through the pull-to-refresh path, not by a direct getData
        // call.
        mRefreshView.headerRefreshing();
    }

    private void getData() {
        // A call made while a request is pending does nothing.
        if (!isloading) {
            isloading = true;
            // Footer state 0 is used for the first page and 1 for later pages; the states
            // themselves are defined by LoadingMoreView.
            if (startIndex == 0) {
                moreView.setViewState(0);
            } else {
                moreView.setViewState(1);

            }
            EnBaseHttpParams params = new EnBaseHttpParams();
            params.addJsonBodyParams("uid",resultInfo.getUserId());//用户id
            params.addJsonBodyParams("startindex",startIndex);
            params.addJsonBodyParams("recordnum",RECORDNUM);
            String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/armygroupinfo/getarmygrouplist.do", 1);
            GetTeamGroupParser teamMemberParser = new GetTeamGroupParser();
            // The parser shapes the response into the map that handleRequest reads.
            EnBaseHttpRequest enBaseHttpRequest = new EnBaseHttpRequest(url, params,teamMemberParser,this);
            enBaseHttpRequest.startRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                    HashMap<Object,Object> hashMap = (HashMap<Object, Object>) result;
                    handleRequest(hashMap);
                }
            });
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (isloading) {
            refreshPending = true;
            return;
        }
        // Resetting the offset makes the next response clear the list before appending.
        startIndex = 0;
        getData();
    }

    private void handleRequest(HashMap<Object, Object> resultMap) {
        if (refreshPending) {
            refreshPending = false;
            isloading = false;
            onHeaderRefresh(mRefreshView);
            return;
        }
        // The spinner stops and isloading clears before the null check. A null result therefore
        // still unblocks loading but leaves the list and hasMore as they were.
        mRefreshView.onHeaderRefreshComplete();
        isloading = false;
        if (resultMap != null) {
            int recode = (Integer) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (recode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                ArrayList<TeamGroupBean> mList = (ArrayList)resultMap.get("armyGroupList");
                if (startIndex == 0) {
                    mTeamMemberListBeans.clear();
                }
                if (mList != null && !mList.isEmpty()) {
                    mTeamMemberListBeans.addAll(mList);
                    // With RECORDNUM 20, a page of 20 sets hasMore true and moves startIndex from
                    // 0 to 20. A following page of 7 sets it false and startIndex becomes 27. An
                    // empty page sets it false and leaves startIndex unchanged.
                    if (mList.size() < RECORDNUM) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    startIndex += mList.size();
                } else {
                    hasMore = false;// 没有更多的数据
                }
                if (hasMore) {
                    // Footer state 0 while more pages exist, 2 once the end is reached.
                    moreView.setViewState(0);
                } else {
                    moreView.setViewState(2);
                }
                // The adapter is handed the same list instance after every page.
                mAdapter.setInfos(mTeamMemberListBeans);

            } else {
                // A non-OK code only shows the server message; the list and paging state are not
                // touched.
                Utils.showToast(this, message);
            }
        }
    }

    @Override
    public void refresh(Object... params) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
        if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The index of the last visible row is compared with the last index, which includes
            // the footer. Example: first 10 and visible 10 give position 19, which matches when
            // totalItemCount is 20, so the next page loads if hasMore is true.
            int position = firstVisiableItem + visibleItemCount - 1;
            if (position == totalItemCount - 1) {
                if (hasMore && !isloading) {
                    getData();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.btn_right:
                // The icon switches to its close state here; closeDialog switches it back.
                btn_right.setBackgroundResource(R.drawable.icon_army_title_close);
                showJoinTeamDialog();
                break;
            //申请加入
            case R.id.tv_team_group_join:
                // The adapter must tag the join view with its TeamGroupBean; any other tag fails
                // this cast.
                TeamGroupBean teamGroupBean = (TeamGroupBean) v.getTag();
                int armyGroupId = teamGroupBean.getId();
                joinTeam(armyGroupId);
                break;
        }
    }

    private void showJoinTeamDialog() {
        // A new dialog is built on every press, and the layout fields are rebound to its views.
        dialog_army_function = new ArmyFunctionDialog(this,this, R.style.armydialog);
        dialog_army_function.setCanceledOnTouchOutside(true);
        dialog_army_function.setContentView(R.layout.layout_join_team);
        layout_dialog_army_function_mine = (RelativeLayout) dialog_army_function.findViewById(R.id.layout_dialog_army_function_mine);
        layout_dialog_army_function_search = (RelativeLayout) dialog_army_function.findViewById(R.id.layout_dialog_army_function_search);
        layout_dialog_army_function_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JoinTeamGroupActivity.this,ArmyCreateActivity.class);
                startActivity(intent);
                dialog_army_function.dismiss();

            }
        });
        layout_dialog_army_function_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JoinTeamGroupActivity.this,SearchArmyActivity.class);
                startActivity(intent);
                dialog_army_function.dismiss();
            }
        });

        WindowManager wm = getWindowManager();
        // The dropdown is placed just below the title bar. Its y offset is the visible frame's top
        // plus the title-bar height, and its height is the screen height minus both. Example:
        // height 1920, top 72 and title bar 144 give y 216 and height 1704.
        int height = wm.getDefaultDisplay().getHeight();
        Rect rect = new Rect();
        View decorView = getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        dialog_army_function.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        Window w = dialog_army_function.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.TOP);
        lp.x = 0;
        int dimension = (int) getResources().getDimension(R.dimen.titlebar_high);
        lp.y = top+dimension;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height - dimension - top;
        w.setAttributes(lp);
        dialog_army_function.show();
    }


    public void showCover(){
        WindowManager wm = getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        Rect rect = new Rect();
        View decorView = getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        int top = rect.top;

        dialogCover.getWindow().setWindowAnimations(R.style.dialogWindowAnimCover);
        Window w = dialogCover.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.TOP);
        lp.x = 0;
        int dimension = (int) getResources().getDimension(R.dimen.titlebar_high);
        lp.y = top+dimension;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the dropdown, the height subtracts only the title bar. With the same numbers, y
        // is 216 and height is 1776.
        lp.height = height - dimension;
        w.setAttributes(lp);
        dialogCover.show();
    }

    public void hideCover() {
        // Guards against a call before init has created the dialog.
        if(dialogCover != null){
            dialogCover.dismiss();
        }
    }

    public void closeDialog(){
        // Resets the top-right icon to its open state, if init has already run.
        if(btn_right != null){
            btn_right.setBackgroundResource(R.drawable.icon_army_title_open);
        }
    }
    /**
     * 申请加入战队
     * @param armyGroupId
     */
    private void joinTeam(int armyGroupId) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("uid",resultInfo.getUserId());
        params.addJsonBodyParams("armyGroupId",armyGroupId);
        // The apply request sends only the user id and the group id; the result goes to
        // handleUpdateMemberRequest.
        String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/custarmygroupmemberapply/savearmygroupmemberapply.do", 1);
        GetBaseParser parser = new GetBaseParser();
        EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url, params,parser,this);
        httpRequest.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                HashMap<Object,Object> hashMap = (HashMap<Object, Object>) result;
                handleUpdateMemberRequest(hashMap);
            }
        });
    }

    /**
     * 处理申请加入的请求结果
     * @param resultMap
     */
    private void handleUpdateMemberRequest(HashMap<Object, Object> resultMap) {
        if (resultMap != null) {
            int recode = (Integer) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            // Only a code of 0 shows the success tip. Any other code shows the server message, and
            // a null result shows nothing.
            if (recode == 0) {
                Utils.showToast(this, getResources().getString(R.string.army_team_apply_success_tip));
            } else {
                Utils.showToast(this, message);
            }
        }
    }
}
