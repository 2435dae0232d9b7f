/*
 * Lists the members of one army group, chosen by the "jid" extra, in pages of 20, with
 * pull-to-refresh and load-more on scroll. Row buttons go through the inner click listener and
 * open a reward dialog fed by its own request, a chat, a profile card, a role change or a kick.
 * List fetches and reward fetches share the isloading flag, so only one of them runs at a time. A
 * role change or kick that succeeds reloads the list from the start. The viewer's own role, taken
 * from the last list response, decides which of these actions are allowed.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import chat.base.SJChatManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.TeamManagerAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetArmyRewardParser;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetTeamManagerParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.TeamManagerBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyRewardDialogView;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyDialog;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class TeamManagerActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener,View.OnClickListener {

    /**
     * Page size, sent as recordnum. A page shorter than this marks the end of the list.
     */
    private static final int RECORDNUM = 20;
    private TextView title_tv;
    private ImmersiveStatusBar mStatusBar;
    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private LoginResultInfo resultInfo;
    private TeamPersonBean mTeamPsersonBean ;
    private ArrayList<TeamManagerBean> mTeamMemberListBeans = new ArrayList<TeamManagerBean>();
    private TeamManagerAdapter mAdapter;
    private LoadingMoreView moreView;
    private View footerView;
    /**
     * Offset of the next page. It is reset to 0 on header refresh and advanced by the size of each
     * page received.
     */
    private int startIndex = 0 ;
    /**
     * Last state reported by onScrollStateChanged. onScroll loads more only while this is not idle
     * (0).
     */
    private int mScrollState;
    private boolean hasMore = false;
    private boolean isloading = false;
    /**
     * Role value of the latest update. The click handler sets it, each update response restores
     * its own value, and handleUpdateMemberRequest reads it to choose the success toast.
     */
    private int armyRole;
    private int jid;
    private String jname;
    private clicklistener mClicklistener;
    /**
     * Recipient of the reward dialog, captured from the tapped row before getRewardData runs so
     * that the response handler can pass it on.
     */
    private String mRewardToNickName;
    private int mRewardToUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_layout);
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        jid = this.getIntent().getIntExtra("jid", 0);
        jname = this.getIntent().getStringExtra("name");
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        init();
        // Runs after init because mStatusBar is only assigned there.
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.navigationbar_bg,true);
    }

    @Override
    public void init() {
        findViewById(R.id.btn_nav_left).setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.tv_nav_title);
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        mListView = (ListView) findViewById(R.id.lv_store_content);
        moreView = new LoadingMoreView(this);
        footerView = moreView.getLoadingView();
        // The footer is added before setAdapter, which older ListView versions require. It counts
        // as a list item in the scroll totals.
        mListView.addFooterView(footerView);
        mClicklistener = new clicklistener();
        mAdapter = new TeamManagerAdapter(this,mClicklistener);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        // The first page is requested through the header refresh rather than a direct getData
        // call.
        mRefreshView.headerRefreshing();
    }

    private void getRewardData()
    {
        // Shares isloading with getData, so a reward request is dropped while a page is loading,
        // and the reverse. Both startindex and recordnum are sent as 0 here.
        if(!isloading){
            isloading = true;
            EnBaseHttpParams params = new EnBaseHttpParams();
            params.addJsonBodyParams("armyGroupId", jid);
            params.addJsonBodyParams("startindex", 0);
            params.addJsonBodyParams("recordnum", 0);
            String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/custarmygroupreward/custarmygrouprewardlist.do", 1);
            GetArmyRewardParser parser = new GetArmyRewardParser();

            new EnBaseHttpRequest(url, params, parser, this).startRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest sender, Object result) {
                    HashMap<Object,Object> hashMap = (HashMap) result;
                    handleRewardResponse(hashMap);
                }
            });
        }

    }

    protected void handleRewardResponse(HashMap<Object, Object> hashMap) {
        // Clears the shared flag before anything else so that a null result does not leave both
        // fetches blocked.
        isloading = false;
        if (hashMap != null) {
            int statuscode = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String statusmessage = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if(statuscode == NetworkConstant.NETWORK_STATUS_OK_CODE){
                ArrayList rewardlist = (ArrayList) hashMap.get("rewardlist");
                MyDialog mDialog = new MyDialog();
                // The dialog receives the reward list, the recipient captured from the tapped row,
                // the viewer's id and the group id. It is shown full width at the bottom.
                ArmyRewardDialogView mArmyRewardDialogView = new ArmyRewardDialogView(this,mDialog,rewardlist,mRewardToNickName,mRewardToUid,resultInfo.getUserId(), jid);
                mDialog.showCustomDialog(this, mArmyRewardDialogView.getView(), 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0);
            }else{
                Utils.showToast(this,statusmessage);
            }
        }
    }

    private void getData(){
        if (!isloading) {
            isloading = true;
            // Offset 0 means a fresh load, so the footer goes to state 0. Later pages use state 1.
            if (startIndex == 0) {
                moreView.setViewState(0);
            } else {
                moreView.setViewState(1);
            }
            EnBaseHttpParams params = new EnBaseHttpParams();
            params.addJsonBodyParams("armyGroupId", jid);
            params.addJsonBodyParams("uid", resultInfo.getUserId());
            params.addJsonBodyParams("startindex", startIndex);
            params.addJsonBodyParams("recordnum", RECORDNUM);
            String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/armygroupmemberinfo/getArmyGroupMeberList.do", 1);
            GetTeamManagerParser parser = new GetTeamManagerParser();
            new EnBaseHttpRequest(url, params, parser, this).startRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest sender, Object result) {
                    HashMap<Object,Object> hashMap = (HashMap<Object, Object>) result;
                    handleRequest(hashMap);
                }
            });
        }
    }

    /**
     * Sends one role change: uids is the target member, armyRole the new value and disposeUid the
     * viewer making the change. No loading guard applies, so each call goes out independently.
     */
    private void updateMember(int armyRole,int uid, int disposeUid){
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("uids", uid);
        params.addJsonBodyParams("armyRole", armyRole);
        params.addJsonBodyParams("disposeUid", disposeUid);
        String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/armygroupmemberinfo/updatearmygroupmemberarmyrole.do", 1);
        GetBaseParser parser = new GetBaseParser();
        final int role = armyRole;
        new EnBaseHttpRequest(url, params, parser, this).startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest sender, Object result) {
                HashMap<Object,Object> hashMap = (HashMap<Object, Object>) result;
                TeamManagerActivity.this.armyRole = role;
                handleUpdateMemberRequest(hashMap);
            }
        });
    }

    private void handleUpdateMemberRequest(HashMap<Object, Object> hashMap) {
        if(hashMap != null){
            int statuscode = (Integer)hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String statusmessage = (String)hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            // Status 0 counts as success. The toast is chosen from the armyRole field, and only
            // values 0, 1 and 3 have one. The list is then reloaded from the start.
            if(statuscode == 0){
                if(armyRole == 0){
                    Utils.showToast(this,getResources().getString(R.string.delete_manaaer_army_succeed));
                }else if(armyRole==1){
                    Utils.showToast(this,getResources().getString(R.string.add_manmager_army_succeed));
                }else if(armyRole == 3){
                    Utils.showToast(this,getResources().getString(R.string.kicker_army_succeed));
                }
                mRefreshView.headerRefreshing();
            }else {
                Utils.showToast(this,statusmessage);
            }
        }
    }

    @Override
    public void refresh(Object... obj) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (isloading) {
            view.onHeaderRefreshComplete();
            return;
        }
        startIndex = 0;
        getData();
    }

    private void handleRequest(HashMap<Object, Object> hashMap) {
        // Called first so the pull indicator stops even when the result is null or an error.
        mRefreshView.onHeaderRefreshComplete();
        isloading = false;
        if (hashMap != null) {
            int statuscode = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String statusmessage = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (statuscode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                ArrayList<TeamManagerBean> teamerbeanlist = (ArrayList<TeamManagerBean>)hashMap.get("memberList");
                // The viewer's record from this response sets the title and drives the role checks
                // in the click listener, so those actions need a successful load first.
                mTeamPsersonBean = (TeamPersonBean) hashMap.get("teamperson");
                title_tv.setText(mTeamPsersonBean.getArmyName()+getResources().getString(R.string.family_users));
                // A refresh replaces the list, while later pages append to it.
                if (startIndex == 0) {
                    mTeamMemberListBeans.clear();
                }
                if (teamerbeanlist != null && !teamerbeanlist.isEmpty()) {
                    mTeamMemberListBeans.addAll(teamerbeanlist);
                    // For example, a first page of 20 rows sets hasMore and moves startIndex to
                    // 20. A next page of 7 clears hasMore and leaves startIndex at 27. An empty
                    // page also clears hasMore without moving the offset.
                    if (teamerbeanlist.size() < RECORDNUM) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    startIndex += teamerbeanlist.size();
                }else{
                    hasMore = false;
                }
                if (hasMore) {
                    moreView.setViewState(0);
                } else {
                    moreView.setViewState(2);
                }
                mAdapter.notifyChangeed(mTeamMemberListBeans,mTeamPsersonBean);
            } else {
                Utils.showToast(this, statusmessage);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_nav_left){
            finish();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reacts only during a touch scroll or fling, not while idle.
        if (mScrollState != 0) {
            // True when the last visible position is the last item, footer included. For example,
            // first 10, visible 8 and total 18 give 10 + 8 - 1 = 17, which equals 18 - 1.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasMore && !isloading) {
                    getData();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.mScrollState = scrollState;
    }

    /**
     * Rounds each loaded bitmap with Utils.roundAndScale and a 0.0f argument before showing it.
     * Load errors leave the view unchanged.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener{
        private ImageView iv;

        public ImageLoadingListener(ImageView iv){
            this.iv = iv;
        }
        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0.0f));
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Each button reads its TeamManagerBean from the view tag, so the adapter has to set that tag.
     * The row container carries the row position instead.
     */
    class clicklistener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int ids = view.getId();
            switch (ids){
                case R.id.team_sendgift_btn1:
                case R.id.team_sendgift_btn4:
                    TeamManagerBean mTeamManagerBean = (TeamManagerBean)view.getTag();
                    mRewardToNickName = mTeamManagerBean.getNickName();
                    mRewardToUid = mTeamManagerBean.getUid();
                    // The recipient is stored in fields first because the reward response is
                    // handled later, in handleRewardResponse.
                    getRewardData();
                    break;
                case R.id.team_message_btn1:
                case R.id.team_message_btn2:
                case R.id.team_message_btn3:
                    TeamManagerBean mTeamManagerBean1 = (TeamManagerBean)view.getTag();
                    SJChatManager.toSJChatActivity(TeamManagerActivity.this,mTeamManagerBean1.getUid(),mTeamManagerBean1.getAvatar(),mTeamManagerBean1.getNickName(),mTeamManagerBean1.getGender());
                    break;
                case R.id.team_home_btn1:
                case R.id.team_home_btn2:
                case R.id.team_home_btn3:
                    TeamManagerBean managerBean = (TeamManagerBean)view.getTag();
                    Intent intent = new Intent(TeamManagerActivity.this,CardActivity.class);
                    intent.putExtra("id",managerBean.getUid());
                    startActivity(intent);
                    break;
                case R.id.team_undo_btn1:
                    TeamManagerBean managerBean1 = (TeamManagerBean)view.getTag();
                    // Only a viewer with role 2 can switch a member between roles 1 and 0. Members
                    // with any other role, and viewers with any other role, get no request.
                    if(mTeamPsersonBean.getArmyRole() == 2 && managerBean1.getArmyRole() == 1 ){ //去除管理员
                        armyRole = 0;
                        updateMember(armyRole, managerBean1.getUid(), resultInfo.getUserId());
                    }  else if(mTeamPsersonBean.getArmyRole() == 2 && managerBean1.getArmyRole() == 0){ //提拔为管理员
                       armyRole = 1;
                        updateMember(armyRole, managerBean1.getUid(), resultInfo.getUserId());
                    }
                    break;
                case R.id.team_kicked_btn1:
                case R.id.team_kicked_btn2:
                    final TeamManagerBean managerBean2 = (TeamManagerBean)view.getTag();
                    // Viewers with role 2 or 1 may kick. armyRole is set to 3 before the dialog
                    // opens, so both the request and the success toast use that value.
                    if(mTeamPsersonBean.getArmyRole() == 2||mTeamPsersonBean.getArmyRole() == 1){
                        armyRole = 3;
                        Utils.showDialogWithTwoButton(TeamManagerActivity.this,
                                null,
                                getString(R.string.army_whether_to_kick),
                                getString(R.string.negative),
                                getResources().getColor(R.color.custom_dialog_negative),
                                getString(R.string.army_kick),
                                getResources().getColor(R.color.custom_dialog_positive),
                                new CustomDialogActionCallBack() {
                                    @Override
                                    public void userAction(boolean yes) {
                                        if(yes){
                                            // Sends the kick role value when the user confirms.
                                            updateMember(3, managerBean2.getUid(), resultInfo.getUserId());
                                        }
                                    }
                                }, true);

                    }
                    break;
                case R.id.rl_team_manager_id:
                    // the tag holds the row position; toggle that row's power panel and close the rest
                    int tagId = 0;
                    // Without a tag, the view's own id is compared against the row positions.
                    if(view.getTag() == null){
                        tagId = view.getId();
                    }else{
                        tagId = (Integer) view.getTag();
                    }
                    for(int i = 0 ; i < mTeamMemberListBeans.size();i++){
                        TeamManagerBean teamManagerBean = mTeamMemberListBeans.get(i);
                        if(tagId == i){
                            if(teamManagerBean.isShowPower()){
                                teamManagerBean.setShowPower(false);
                            }else{
                                teamManagerBean.setShowPower(true);
                            }
                        }else{
                            teamManagerBean.setShowPower(false);
                        }
                    }
                    // Redraws the rows so that the changed showPower flags take effect.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
