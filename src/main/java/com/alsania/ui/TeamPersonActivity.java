/*
 * Shows one army group's profile screen for the logged-in user and keeps it in step with the
 * server. Each time the screen resumes it makes two loads. The group-info HTTP request is answered
 * in handleRequest, which fills the header, member avatars, protected-anchor ranking, counters and
 * role-dependent buttons. The contribution ranking is a queued task whose result comes back
 * through mHandler into refresh and then setRankData. Taps all route through the one onClick; the
 * join and badge toggles send POST requests whose replies go through handleBaseRequest, which on
 * success reloads both sources. The responses store teamperson, mArmyGroupId and three bean lists,
 * and onClick later reads them to choose what to open.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.TeamMassAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetTeamPersonParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.show.bean.TeamContributionBean;
import com.alsania.show.bean.TeamMemberListBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.show.bean.TeamProtectAnchorBean;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;
import com.alsania.view.ArmyManageDialogView;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the click listener for every interactive view, so all taps are dispatched by
 * view id in onClick. It also acts as the manage dialog's callback, which lets that dialog close
 * this screen through dismissOrQuitArmy.
 */
public class TeamPersonActivity extends BaseActivity implements View.OnClickListener, ArmyManageDialogView.ArmyManageDialogInterface {
    /**
     * Group id read from the launching intent's "jid" extra, defaulting to 0 when absent. It is
     * sent as armyGroupId in the info, contribution, join and sign-in requests, and is passed on
     * to the protect-member screen and the manage dialog.
     */
    private int jid;
    /**
     * Stays -1 until the first successful info response copies the server's group id into it. It
     * is read only when opening the member-management screen, and that click is guarded by
     * teamperson being non-null, so the -1 default cannot reach that intent.
     */
    private int mArmyGroupId = -1;
    private TextView title_tv;
    private RelativeLayout rl_team_person_right;
    private ListView listView;
    /**
     * Login info read once in onCreate; its user id is the "uid" value in every request this
     * screen sends.
     */
    private LoginResultInfo resultInfo;
    private TeamMassAdapter teamMassAdapter;
    /**
     * Prevents a second contribution task from being queued while one is still outstanding.
     * getArmyContribution sets it, and refresh clears it as its first step, even when the result
     * map is null.
     */
    private boolean isloading;
    private RelativeLayout rl_team_medal_use;
    private RelativeLayout rl_team_person_member;
    private RelativeLayout rl_team_protect_num;
    private ImageView iv_team_person_icon;
    private ArmyBadgeView layout_team_person_level;
    private ImageView iv_level_image;
    private ImageView iv_team_person_red_dot;//小红点
    private ArmyBadgeView layout_team_group_badge;//徽章
    private TextView team_badge_use;
    private TextView iv_team_person_announcement_content;
    private ImageView iv_team_person_announcement_update;
    private TextView tv_team_join_or_sign;
    private ImageView iv_member1;
    private ImageView iv_member2;
    private ImageView iv_member3;
    private ImageView iv_member4;
    private ImageView iv_member5;
    private TextView tv_team_manager_num;
    private TextView tv_team_protect_anchor_num;
    private TextView tv_team_person_jid;
    private TextView tv_team_person_num;
    private TextView tv_team_person_nickname;
    private TextView tv_team_honor_value;
    private TextView tv_team_person_commander_name;
    /**
     * Group details from the latest successful info response, null before the first one. onClick
     * checks it for null before using it in the join, announcement, member, protect and badge
     * branches.
     */
    private TeamPersonBean teamperson;
    /**
     * The three lists below start empty and are replaced wholesale by each response, not merged.
     * onClick indexes into the contribution and protect lists to find the uid or room behind a
     * tapped row.
     */
    private ArrayList<TeamMemberListBean> memberListBeans = new ArrayList<TeamMemberListBean>();
    private ArrayList<TeamContributionBean> contributionBeans = new ArrayList<TeamContributionBean>();
    private ArrayList<TeamProtectAnchorBean> protectListBeans = new ArrayList<TeamProtectAnchorBean>();
    /**
     * Parallel arrays of layout ids for the ten contribution-rank rows, index 0 being first place.
     * A -1 entry marks a position with no such view: the first three rows have no level icon, and
     * the first four rows have no divider.
     */
    private int[] id_icon_contribution_arr;
    private int[] id_name_contribution_arr;
    private int[] id_contribution_contribution_arr;
    private int[] id_level_contribution_arr;
    private int[] id_divider_contribution_arr;
    /**
     * Views resolved from the matching id arrays in init, using the same 0..9 rank indexing so
     * setRankData can fill row i from every array at once.
     */
    private ImageView[] iv_icon_contribution_arr;
    private TextView[] tv_name_contribution_arr;
    private TextView[] tv_contribution_contribution_arr;
    private ImageView[] iv_level_contribution_arr;
    private RelativeLayout[] rl_contribution_arr;
    /**
     * Row container ids; onClick's default branch also scans this array to turn a tapped view back
     * into its rank index.
     */
    private int[] id_contribution_arr;
    private LinearLayout ll_member_id;
    private TextView tv_team_no_mass;
    private ImmersiveStatusBar mStatusBar;
    /**
     * Compared with a protected anchor's uid so that tapping your own slot does not open your own
     * room.
     */
    private int currentUserId;//当前用户的uid

    private TextView tv_team_protect_rank_name_one;
    private TextView tv_team_protect_rank_name_two;
    private TextView tv_team_protect_rank_name_three;
    private TextView tv_team_protect_rank_contribution_one;
    private TextView tv_team_protect_rank_contribution_two;
    private TextView tv_team_protect_rank_contribution_three;
    private ImageView iv_team_protect_rank_head_one;
    private ImageView iv_team_protect_rank_head_two;
    private ImageView iv_team_protect_rank_head_three;
    private ImageView iv_team_protect_rank_status_one;
    private ImageView iv_team_protect_rank_status_two;
    private ImageView iv_team_protect_rank_status_three;
    private RelativeLayout rl_protect_contribution_one;
    private RelativeLayout rl_protect_contribution_two;
    private RelativeLayout rl_protect_contribution_three;

    /**
     * Receives the results of tasks queued through addTask. msg.what carries the task id and
     * msg.obj the result map, and both are forwarded to refresh; arg1 is forwarded too, but
     * refresh does not read it. The Handler is built in a field initializer, so it binds to the
     * thread that constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHandler == null) {
                return;
            }
            // Any exception thrown while applying a result, such as a bad cast of an unexpected
            // response value, is printed instead of propagating out of the message loop.
            try {
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init resolves every view with findViewById.
        setContentView(R.layout.team_person_layout);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // Read before onResume, where getData and the request methods use its user id.
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        init();
        // Runs after init because mStatusBar is only assigned there.
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.navigationbar_bg, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the screen show edits made in the activities it opens,
        // such as the announcement editor or member management, once the user comes back.
        getData();
        getArmyContribution();
    }

    @Override
    public void init() {
        // Reads the login info separately from resultInfo; only the user id is kept here.
        currentUserId = SharePrenceUtil.getLonginInfo(this).getUserId();
        Intent intent = getIntent();
        // Missing extra yields 0, which is then sent to the server as the group id.
        jid = intent.getIntExtra("jid", 0);

        findViewById(R.id.btn_nav_left).setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.tv_nav_title);
        rl_team_person_right = findViewById(R.id.rl_team_person_right);
        rl_team_person_right.setOnClickListener(this);
        iv_team_person_red_dot = findViewById(R.id.iv_team_person_red_dot);

        layout_team_group_badge = findViewById(R.id.layout_team_group_badge);
        layout_team_person_level = findViewById(R.id.layout_team_person_level);
        rl_team_medal_use = findViewById(R.id.rl_team_medal_use);
        mStatusBar = findViewById(R.id.status_bar);
        //contributionBeans

        id_contribution_arr = new int[]{R.id.rl_team_contribution1, R.id.rl_team_contribution2, R.id.rl_team_contribution3, R.id.rl_team_person_rank_topfour,
                R.id.rl_team_person_rank_topfive, R.id.rl_team_person_rank_topsix, R.id.rl_team_person_rank_topseven, R.id.rl_team_person_rank_topeight
                , R.id.rl_team_person_rank_topnine, R.id.rl_team_person_rank_topten};
        // Every id here is a real view, so no null handling is needed in this loop, unlike the
        // level-icon loop below.
        rl_contribution_arr = new RelativeLayout[id_contribution_arr.length];
        for (int i = 0; i < rl_contribution_arr.length; i++) {
            rl_contribution_arr[i] = (RelativeLayout) findViewById(id_contribution_arr[i]);
        }
        rl_team_person_member = findViewById(R.id.rl_team_person_member);
        iv_team_person_icon = findViewById(R.id.iv_team_person_icon);
        iv_level_image = findViewById(R.id.iv_level_image);
        id_icon_contribution_arr = new int[]{R.id.iv_team_person_rank_one, R.id.iv_team_person_rank_two
                , R.id.iv_team_person_rank_three, R.id.rl_team_person_rank_topfour_icon,
                R.id.rl_team_person_rank_topfive_icon, R.id.rl_team_person_rank_topsix_icon, R.id.rl_team_person_rank_topseven_icon
                , R.id.rl_team_person_rank_topeight_icon, R.id.rl_team_person_rank_topnine_icon, R.id.rl_team_person_rank_topten_icon};
        iv_icon_contribution_arr = new ImageView[id_icon_contribution_arr.length];
        for (int i = 0; i < iv_icon_contribution_arr.length; i++) {
            iv_icon_contribution_arr[i] = (ImageView) findViewById(id_icon_contribution_arr[i]);
        }
        // The first three positions have no level icon, so -1 is used as a placeholder and becomes
        // a null entry that setRankData skips.
        id_level_contribution_arr = new int[]{-1, -1, -1, R.id.iv_team_person_rank_topfour_levelicon,
                R.id.iv_team_person_rank_topfive_levelicon, R.id.iv_team_person_rank_topsix_levelicon, R.id.iv_team_person_rank_topseven_levelicon
                , R.id.iv_team_person_rank_topeight_levelicon, R.id.iv_team_person_rank_topnine_levelicon, R.id.iv_team_person_rank_topten_levelicon};
        iv_level_contribution_arr = new ImageView[id_level_contribution_arr.length];
        for (int i = 0; i < iv_level_contribution_arr.length; i++) {
            if (id_level_contribution_arr[i] == -1) {
                iv_level_contribution_arr[i] = null;
            } else {
                iv_level_contribution_arr[i] = (ImageView) findViewById(id_level_contribution_arr[i]);
            }
        }
        id_name_contribution_arr = new int[]{R.id.tv_team_person_rank_name1, R.id.tv_team_person_rank_name2
                , R.id.tv_team_person_rank_name3, R.id.tv_team_person_rank_topfour_name, R.id.tv_team_person_rank_topfive_name
                , R.id.tv_team_person_rank_topsix_name, R.id.tv_team_person_rank_topseven_name
                , R.id.tv_team_person_rank_topeight_name, R.id.tv_team_person_rank_topnine_name
                , R.id.tv_team_person_rank_topten_name};
        tv_name_contribution_arr = new TextView[id_name_contribution_arr.length];
        for (int i = 0; i < tv_name_contribution_arr.length; i++) {
            tv_name_contribution_arr[i] = (TextView) findViewById(id_name_contribution_arr[i]);
        }
        id_contribution_contribution_arr = new int[]{R.id.tv_team_person_rank_contribution1, R.id.tv_team_person_rank_contribution2
                , R.id.tv_team_person_rank_contribution3, R.id.tv_team_person_rank_topfour_contribution, R.id.tv_team_person_rank_topfive_contribution
                , R.id.tv_team_person_rank_topsix_contribution, R.id.tv_team_person_rank_topseven_contribution
                , R.id.tv_team_person_rank_topeight_contribution, R.id.tv_team_person_rank_topnine_contribution
                , R.id.tv_team_person_rank_topten_contribution};
        tv_contribution_contribution_arr = new TextView[id_contribution_contribution_arr.length];
        for (int i = 0; i < tv_contribution_contribution_arr.length; i++) {
            tv_contribution_contribution_arr[i] = (TextView) findViewById(id_contribution_contribution_arr[i]);
        }
        // Divider ids are kept as raw ids and looked up with findViewById only when a row is
        // filled in setRankData, never cached as views.
        id_divider_contribution_arr = new int[]{-1, -1, -1, -1, R.id.iv_team_person_rank_topfive_fg
                , R.id.iv_team_person_rank_topsix_fg, R.id.iv_team_person_rank_topseven_fg, R.id.iv_team_person_rank_topeight_fg
                , R.id.iv_team_person_rank_topnine_fg, R.id.iv_team_person_rank_topten_fg};
        ll_member_id = findViewById(R.id.ll_member_id);
        iv_member1 = findViewById(R.id.iv_member1);
        iv_member2 = findViewById(R.id.iv_member2);
        iv_member3 = findViewById(R.id.iv_member3);
        iv_member4 = findViewById(R.id.iv_member4);
        iv_member5 = findViewById(R.id.iv_member5);
        iv_team_person_announcement_update = findViewById(R.id.iv_team_person_announcement_update);
        tv_team_no_mass = findViewById(R.id.tv_team_no_mass);
        tv_team_join_or_sign = findViewById(R.id.tv_team_join_or_sign);
        tv_team_manager_num = findViewById(R.id.tv_team_manager_num);
        tv_team_protect_anchor_num = findViewById(R.id.tv_team_protect_anchor_num);
        tv_team_person_nickname = findViewById(R.id.tv_team_person_nickname);
        tv_team_person_jid = findViewById(R.id.tv_team_person_jid);
        tv_team_person_num = findViewById(R.id.tv_team_person_num);
        tv_team_person_commander_name = findViewById(R.id.tv_team_person_commander_name);
        iv_team_person_announcement_content = findViewById(R.id.iv_team_person_announcement_content);
        //TeamProtectAnchorBean
        iv_team_protect_rank_head_one = findViewById(R.id.iv_team_protect_rank_head_one);
        iv_team_protect_rank_head_two = findViewById(R.id.iv_team_protect_rank_head_two);
        iv_team_protect_rank_head_three = findViewById(R.id.iv_team_protect_rank_head_three);
        tv_team_protect_rank_name_one = findViewById(R.id.tv_team_protect_rank_name_one);
        tv_team_protect_rank_name_two = findViewById(R.id.tv_team_protect_rank_name_two);
        tv_team_protect_rank_name_three = findViewById(R.id.tv_team_protect_rank_name_three);
        tv_team_protect_rank_contribution_one = findViewById(R.id.tv_team_protect_rank_contribution_one);
        tv_team_protect_rank_contribution_two = findViewById(R.id.tv_team_protect_rank_contribution_two);
        tv_team_protect_rank_contribution_three = findViewById(R.id.tv_team_protect_rank_contribution_three);

        iv_team_protect_rank_status_one = findViewById(R.id.iv_team_protect_rank_status_one);
        iv_team_protect_rank_status_two = findViewById(R.id.iv_team_protect_rank_status_two);
        iv_team_protect_rank_status_three = findViewById(R.id.iv_team_protect_rank_status_three);

        rl_protect_contribution_one = findViewById(R.id.rl_protect_contribution_one);
        rl_protect_contribution_two = findViewById(R.id.rl_protect_contribution_two);
        rl_protect_contribution_three = findViewById(R.id.rl_protect_contribution_three);

        rl_team_protect_num = findViewById(R.id.rl_team_protect_num);
        //点击事件
        rl_team_person_member.setOnClickListener(this);
        rl_team_protect_num.setOnClickListener(this);
        team_badge_use = findViewById(R.id.team_badge_use);
        tv_team_honor_value = findViewById(R.id.tv_team_honor_value);
        listView = findViewById(R.id.lv_team_mass);
        // The adapter is created here with no data.
        teamMassAdapter = new TeamMassAdapter(this, null);
        listView.setAdapter(teamMassAdapter);
    }

    /**
     * Requests the group's info for jid and the current uid. GetTeamPersonParser turns the reply
     * into a map, which the callback hands to handleRequest. This request has no in-flight guard
     * of its own.
     */
    private void getData() {
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("armyGroupId", jid);
        params.addJsonBodyParams("uid", resultInfo.getUserId());
        String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/armygroupinfo/getarmygroupjoin.do", 1);
        GetTeamPersonParser parser = new GetTeamPersonParser();
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) object;
                handleRequest(map);
            }
        });
    }

    private void handleRequest(HashMap<Object, Object> map) {
        // The progress indicator is dismissed before the null check, so it is cleared whether or
        // not a usable response arrived.
        Utils.diessProgerss(this);
        if (map == null)
            return;
        // Unboxes the status code; the message is shown only on failure.
        int result_code = (int) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        if (result_code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
            // Both lists replace the previous ones. When a list comes back missing or empty, the
            // avatars or ranking already on screen are left as they were.
            memberListBeans = (ArrayList<TeamMemberListBean>) map.get("memberList");
            protectListBeans = (ArrayList<TeamProtectAnchorBean>) map.get("anchorMemberList");
            if (memberListBeans != null && memberListBeans.size() > 0) {
                setMemberData(memberListBeans);
            }
            if (protectListBeans != null && protectListBeans.size() > 0) {
                setProtectRankData(protectListBeans);
            }
            // Every field set below comes from this bean, so a successful response is expected to
            // carry it.
            teamperson = (TeamPersonBean) map.get("teamperson");
            title_tv.setText(teamperson.getArmyName() + getResources().getString(R.string.army_guard));
            mArmyGroupId = teamperson.getArmyGroupId();
            tv_team_person_nickname.setText(teamperson.getArmyName());
            tv_team_person_jid.setText("ID:" + teamperson.getShowArmyGroupId());
            tv_team_person_commander_name.setText(getResources().getString(R.string.army_team_commander) + teamperson.getCreateArmyUserName());
            // Shows current versus capacity, for example 12 members out of 50 gives "12/50"; the
            // same text goes into the manager count.
            tv_team_person_num.setText(teamperson.getTotalPerson() + "/" + teamperson.getContainPerson());
            tv_team_honor_value.setText(teamperson.getTotalValue() + "");
            String manager_num = teamperson.getTotalPerson() + "/" + teamperson.getContainPerson();
            tv_team_manager_num.setText(manager_num);
            // Uses string concatenation of the raw map values, for example 3 on-air anchors out of
            // 10 gives "3/10". A missing key would show as the word null.
            String manager_num2 = map.get("onshowAnchorNum") + "/" + map.get("totalAnchorNum");
            tv_team_protect_anchor_num.setText(manager_num2);
            // Role 0 zeroes the shared pending-approval count; any other role takes memberCount
            // from the response.
            if (teamperson.getArmyRole() == 0) {
                NotificationNumber.getShareNotificationNum().setArmyApproveNum(0);
            } else {
                NotificationNumber.getShareNotificationNum().setArmyApproveNum((int) map.get("memberCount"));
            }
            // The red dot follows the shared counter's getArmyNum, which is a different getter
            // from the one set just above.
            if (NotificationNumber.getShareNotificationNum().getArmyNum() > 0) {
                iv_team_person_red_dot.setVisibility(View.VISIBLE);
            } else {
                iv_team_person_red_dot.setVisibility(View.INVISIBLE);
            }
            iv_team_person_announcement_content.setText(teamperson.getAnnouncement());
            ImageLoader.getInstance(this).displayImage(teamperson.getArmyIcon(), iv_team_person_icon, new ImageLoadingListener(iv_team_person_icon));
            ImageLoader.getInstance(this).displayImage(teamperson.getAppLevelImage(), iv_level_image);
            // Status 0 shows the join button with the join background and hides the manage entry.
            // Status 1 hides both. Status 2 shows the manage entry and hides the join button. Any
            // other value leaves both views as they were.
            if (teamperson.getUserStatus() == 0) {
                tv_team_join_or_sign.setVisibility(View.VISIBLE);
                tv_team_join_or_sign.setBackgroundResource(R.drawable.army_sign_btn);
                tv_team_join_or_sign.setText(getResources().getString(R.string.join));
                rl_team_person_right.setVisibility(View.GONE);
            } else if (teamperson.getUserStatus() == 1) {
                tv_team_join_or_sign.setVisibility(View.INVISIBLE);
                rl_team_person_right.setVisibility(View.GONE);
            } else if (teamperson.getUserStatus() == 2) {
                rl_team_person_right.setVisibility(View.VISIBLE);
                tv_team_join_or_sign.setVisibility(View.INVISIBLE);
            }
            // The background shows the current badge state; onClick sends the opposite state to
            // the server.
            if (teamperson.getShowBadge() == 0) {
                team_badge_use.setBackgroundResource(R.drawable.team_person_open);
            } else if (teamperson.getShowBadge() == 1) {
                team_badge_use.setBackgroundResource(R.drawable.team_person_close);
            }
            team_badge_use.setOnClickListener(this);
            // Both badge views get identical level, number, name and background data.
            layout_team_person_level.setData(teamperson.getArmyLevel(), teamperson.getLevelNumShow(),
                    teamperson.getArmyName(), ResourceManager.getNewArmyUrl(teamperson.getLevelBgIndex()));
            layout_team_group_badge.setData(teamperson.getArmyLevel(), teamperson.getLevelNumShow(),
                    teamperson.getArmyName(), ResourceManager.getNewArmyUrl(teamperson.getLevelBgIndex()));
            // These listeners are attached only after a successful response, which is why the
            // matching onClick branches can rely on the views having been populated.
            tv_team_join_or_sign.setOnClickListener(this);
            ll_member_id.setOnClickListener(this);
            iv_team_person_announcement_update.setOnClickListener(this);
            // Roles 1 and 2 may edit the announcement; onClick repeats the same role check before
            // opening the editor.
            if (teamperson.getArmyRole() == 2 || teamperson.getArmyRole() == 1) {
                iv_team_person_announcement_update.setVisibility(View.VISIBLE);
            } else {
                iv_team_person_announcement_update.setVisibility(View.GONE);
            }
            // The medal row is shown only for user status 2, the same status that shows the manage
            // entry.
            if (teamperson.getUserStatus() == 2) {
                rl_team_medal_use.setVisibility(View.VISIBLE);
            } else {
                rl_team_medal_use.setVisibility(View.GONE);
            }
        } else {
            // Any non-OK status shows the server's message and leaves the previous screen state
            // untouched.
            Utils.showToast(this, message);
        }
    }

    /**
     * Queues task 20021 with the group id. Its result comes back through mHandler to refresh,
     * which clears isloading, so a call made while the previous task is pending is dropped rather
     * than queued.
     */
    private void getArmyContribution() {
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("armyGroupId", jid);
            addTask(new Task(Task.TASK_GET_ARMY_CONTRIBUTION_TOP, map), this, mHandler);
        }
    }

    // 动态设置listview的高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; anything not matched explicitly falls through to the
        // rank-row lookup in default.
        switch (v.getId()) {
            case R.id.tv_team_join_or_sign:
                if (teamperson != null) {
                    // Only a user with status 0 can apply to join, matching the only status in
                    // which handleRequest shows this button.
                    if (teamperson.getUserStatus() == 0) {
                        joinTeam();
                    }
                }
                break;
            case R.id.iv_team_person_announcement_update:
                if (teamperson != null) {
                    if (teamperson.getArmyRole() == 2 || teamperson.getArmyRole() == 1) {
                        Intent intentOne = new Intent(this, ArmyAnnouncementActivity.class);
                        intentOne.putExtra("armyGroupId", teamperson.getArmyGroupId());
                        startActivity(intentOne);
                    }
                }
                break;
            // The member strip and the member area both open the same management screen, using the
            // server-side group id rather than the intent value.
            case R.id.ll_member_id:
            case R.id.rl_team_person_member:
                if (teamperson != null) {
                    Intent intent = new Intent(this, TeamManagerActivity.class);
                    intent.putExtra("jid", mArmyGroupId);
                    intent.putExtra("name", teamperson.getArmyName());
                    startActivity(intent);
                }
                break;
            case R.id.rl_team_protect_num:
                if (teamperson != null) {
                    Intent intent_protect = new Intent(this, TeamProtectMemberActivity.class);
                    // The protect screen receives the intent's jid, not mArmyGroupId, together
                    // with the user's role.
                    intent_protect.putExtra("armyId", jid);
                    intent_protect.putExtra("armyRole", teamperson.getArmyRole());
                    startActivity(intent_protect);
                }
                break;
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.rl_team_person_right:
                createMangeDailog();
                break;
            // Each protected-anchor slot opens that anchor's room by roomId, unless the anchor is
            // the current user. These listeners are attached in setProtectRankData only for slots
            // that received a bean.
            case R.id.rl_protect_contribution_one:
                if (protectListBeans != null && protectListBeans.size() > 0 && protectListBeans.get(0).getUid() != currentUserId) {
                    AudioShowActivityUtil.startPull(this, protectListBeans.get(0).getRoomId(), "");
                }
                break;
            case R.id.rl_protect_contribution_two:
                if (protectListBeans != null && protectListBeans.size() > 1 && protectListBeans.get(1).getUid() != currentUserId) {
                    AudioShowActivityUtil.startPull(this, protectListBeans.get(1).getRoomId(), "");
                }
                break;
            case R.id.rl_protect_contribution_three:
                if (protectListBeans != null && protectListBeans.size() > 2 && protectListBeans.get(2).getUid() != currentUserId) {
                    AudioShowActivityUtil.startPull(this, protectListBeans.get(2).getRoomId(), "");
                }
                break;
            // Badge state 0 sends a request to show the badge, and state 1 a request to hide it;
            // other values send nothing.
            case R.id.team_badge_use:
                if (teamperson != null) {
                    if (teamperson.getShowBadge() == 0) {
                        getIsShowBadge(true);
                    } else if (teamperson.getShowBadge() == 1) {
                        getIsShowBadge(false);
                    }
                }
                break;
            default:
                // Maps the tapped row back to its rank index and opens that contributor's card by
                // uid. Rows receive a listener only in setRankData, for indexes that had a bean at
                // the time.
                for (int i = 0; i < id_contribution_arr.length; i++) {
                    if (v.getId() == id_contribution_arr[i]) {
                        if (contributionBeans != null && i < contributionBeans.size() && contributionBeans.get(i) != null) {
                            Intent intentcard = new Intent(this, CardActivity.class);
                            intentcard.putExtra("id", contributionBeans.get(i).getUid());
                            startActivity(intentcard);
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Builds the manage dialog from the user's role, uid, group id and group name, and shows it
     * pinned to the bottom at full width and wrap-content height. Passing this as the interface
     * lets the dialog call dismissOrQuitArmy.
     */
    private void createMangeDailog() {
        MyDialog dialog = new MyDialog();
        View view = new ArmyManageDialogView(this, dialog, teamperson.getArmyRole(), resultInfo.getUserId(), jid, teamperson.getArmyName(), this).getView();
        dialog.showCustomDialog(this, view, 1.0f, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * 更新用户徽章是否显示
     *
     * @param is 是否显示徽章
     */
    private void getIsShowBadge(boolean is) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("uid", resultInfo.getUserId());
        if (is) {
            params.addJsonBodyParams("isShowBadge", 1);
        } else {
            params.addJsonBodyParams("isShowBadge", 0);
        }
        String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/armygroupinfo/updateisShowBadge.do", 1);
        GetBaseParser parser = new GetBaseParser();
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) object;
                handleBaseRequest(map, 3);
            }
        });
    }

    /**
     * Submits a join application for jid on behalf of the current uid; the reply goes to
     * handleBaseRequest with type 1.
     */
    private void joinTeam() {
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("uid", resultInfo.getUserId());
        params.addJsonBodyParams("armyGroupId", jid);
        String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/custarmygroupmemberapply/savearmygroupmemberapply.do", 1);
        GetBaseParser parser = new GetBaseParser();
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) object;
                handleBaseRequest(map, 1);
            }
        });
    }

    /**
     * Submits a sign-in for jid on behalf of the current uid; the reply goes to handleBaseRequest
     * with type 2.
     */
    private void getSign() {
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("uid", resultInfo.getUserId());
        params.addJsonBodyParams("armyGroupId", jid);
        String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/armygroupinfo/saveCustArmyGroupSignIn.do", 1);
        GetBaseParser parser = new GetBaseParser();
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) object;
                handleBaseRequest(map, 2);
            }
        });
    }

    /**
     * Shared reply handler for the three action requests. On success, type picks the toast: 1 for
     * the join application, 2 for sign-in and 3 for the badge update. Any other type shows no
     * toast but still reloads. A null map is ignored silently.
     */
    private void handleBaseRequest(HashMap<Object, Object> map, int type) {
        if (map == null)
            return;
        int result_code = (int) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        if (result_code == 0) {
            if (type == 1) {
                Utils.showToast(this, getResources().getString(R.string.army_team_apply_success_tip));
            } else if (type == 2) {
                Utils.showToast(this, getResources().getString(R.string.army_team_sign_success_tip));
            } else if (type == 3) {
                Utils.showToast(this, getResources().getString(R.string.army_team_update_success_tip));
            }
            // Both sources are reloaded so the join button, badge background and rankings reflect
            // the server's new state. getArmyContribution is skipped if a contribution task is
            // still pending.
            getData();
            getArmyContribution();
        } else {
            Utils.showToast(this, message);
        }
    }


    @Override
    public void refresh(Object... params) {
        // Cleared before any early return, so even a null result allows the next contribution
        // fetch.
        isloading = false;
        // params[0] is the task id and params[1] the result map, in the order the handler passes
        // them.
        int what = (int) params[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];
        if (map == null)
            return;
        int result_code = (int) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        // Only the contribution task's result is handled here; results for other ids are ignored.
        if (what == Task.TASK_GET_ARMY_CONTRIBUTION_TOP) {
            if (result_code == 0) {
                // The stored list is replaced even when the new one is empty. Rows drawn from an
                // earlier response then stay visible, because setRankData is not called.
                contributionBeans = (ArrayList<TeamContributionBean>) map.get("armyContribution");
                if (contributionBeans != null && contributionBeans.size() > 0) {
                    setRankData(contributionBeans);
                }
            } else {
                Utils.showToast(this, message);
            }
        }
    }


    /**
     * Fills the five avatar slots in list order. Entries beyond the fifth are ignored, and slots
     * with no matching entry keep whatever they showed before. A null entry sets a fallback
     * background on its slot instead of loading an image.
     */
    private void setMemberData(ArrayList<TeamMemberListBean> memberListBeans) {
        if (memberListBeans != null) {
            for (int i = 0; i < memberListBeans.size(); i++) {
                TeamMemberListBean teamMemberBean = memberListBeans.get(i);
                switch (i) {
                    case 0:
                        if (teamMemberBean != null) {
                            ImageLoader.getInstance(this).displayImage(teamMemberBean.getAvatar(), iv_member1, new ImageLoadingListener(iv_member1));
                            iv_member1.setVisibility(View.VISIBLE);
                        } else {
                            iv_member1.setBackgroundResource(R.drawable.family_owner);
                        }
                        break;
                    case 1:
                        if (teamMemberBean != null) {
                            ImageLoader.getInstance(this).displayImage(teamMemberBean.getAvatar(), iv_member2, new ImageLoadingListener(iv_member2));
                            iv_member2.setVisibility(View.VISIBLE);
                        } else {
                            iv_member2.setBackgroundResource(R.drawable.family_owner);
                        }
                        break;
                    case 2:
                        if (teamMemberBean != null) {
                            ImageLoader.getInstance(this).displayImage(teamMemberBean.getAvatar(), iv_member3, new ImageLoadingListener(iv_member3));
                            iv_member3.setVisibility(View.VISIBLE);
                        } else {
                            iv_member3.setBackgroundResource(R.drawable.family_owner);
                        }
                        break;
                    case 3:
                        if (teamMemberBean != null) {
                            ImageLoader.getInstance(this).displayImage(teamMemberBean.getAvatar(), iv_member4, new ImageLoadingListener(iv_member4));
                            iv_member4.setVisibility(View.VISIBLE);
                        } else {
                            iv_member4.setBackgroundResource(R.drawable.family_owner);
                        }
                        break;
                    case 4:
                        if (teamMemberBean != null) {
                            ImageLoader.getInstance(this).displayImage(teamMemberBean.getAvatar(), iv_member5, new ImageLoadingListener(iv_member5));
                            iv_member5.setVisibility(View.VISIBLE);
                        } else {
                            iv_member5.setBackgroundResource(R.drawable.family_owner);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Writes bean i into row i of every parallel view array, so the list is expected to hold at
     * most ten entries. A null bean leaves its row untouched. Rows are made visible and clickable
     * only here.
     */
    private void setRankData(ArrayList<TeamContributionBean> contributionBeans) {
        if (contributionBeans != null) {
            for (int i = 0; i < contributionBeans.size(); i++) {
                TeamContributionBean bean = contributionBeans.get(i);
                if (bean != null) {
                    if (rl_contribution_arr[i] != null) {
                        rl_contribution_arr[i].setVisibility(View.VISIBLE);
                        rl_contribution_arr[i].setOnClickListener(this);
                    } else {
                        rl_contribution_arr[i].setOnClickListener(null);
                    }
                    tv_name_contribution_arr[i].setText(bean.getNickName());
                    tv_contribution_contribution_arr[i].setText(bean.getTotalContribution() + "");
                    // Avatars are rounded through ImageLoadingListener before being shown.
                    ImageLoader.getInstance(this).displayImage(bean.getAvatar(), iv_icon_contribution_arr[i]
                            , new ImageLoadingListener(iv_icon_contribution_arr[i]));
                    // Only positions 3 to 9 have a level icon. Its URL is built from the bean's
                    // normal image, and ShowAudienceImageListener sizes it to a fixed height.
                    if (iv_level_contribution_arr[i] != null) {
                        ImageLoader.getInstance(this).displayImage(Utils.getWealthUrl(bean.getNormalImage()),
                                iv_level_contribution_arr[i], new ShowAudienceImageListener
                                        (iv_level_contribution_arr[i]));
                    }
                    // Dividers exist only from position 4 onward and are shown, never hidden,
                    // here.
                    if (id_divider_contribution_arr[i] != -1) {
                        findViewById(id_divider_contribution_arr[i]).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Resets the three protected-anchor slots, then fills one slot per bean for the first three
     * beans. Each slot gets a status icon, name, contribution and avatar, and becomes clickable.
     * Beans past the third are ignored. A contribution of 0 hides that slot's number instead of
     * showing "0".
     */
    private void setProtectRankData(ArrayList<TeamProtectAnchorBean> protectListBeans) {
        TeamProtectAnchorBean bean;
        if (protectListBeans != null) {
            // Resets all three slots first, so a slot with no bean in the new list shows the
            // placeholder rather than the previous anchor.
            clearCaches();
        }
        for (int i = 0; i < protectListBeans.size(); i++) {
            bean = protectListBeans.get(i);
            switch (i) {
                case 0:
                    if (protectListBeans != null) {
                        // Status values outside 1 to 3 hide the status icon for this slot.
                        int status = bean.getOccupyStatus();
                        iv_team_protect_rank_status_one.setVisibility(View.VISIBLE);
                        if (status == 1) {//1：新开播，2：已被占领，3走人(已经离开)
                            iv_team_protect_rank_status_one.setBackgroundResource(R.drawable.icon_team_protect_status_new);
                        } else if (status == 2) {
                            iv_team_protect_rank_status_one.setBackgroundResource(R.drawable.icon_team_protect_status_have);
                        } else if (status == 3) {
                            iv_team_protect_rank_status_one.setBackgroundResource(R.drawable.icon_team_protect_status_gone);
                        } else {
                            iv_team_protect_rank_status_one.setVisibility(View.GONE);
                        }
                        tv_team_protect_rank_name_one.setText(bean.getNickName());
                        if (bean.getToltalContribution() == 0) {
                            tv_team_protect_rank_contribution_one.setVisibility(View.INVISIBLE);
                        } else {
                            tv_team_protect_rank_contribution_one.setVisibility(View.VISIBLE);
                            tv_team_protect_rank_contribution_one.setText(bean.getToltalContribution() + "");
                        }
                        iv_team_protect_rank_head_one.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance(this).displayImage(bean.getAvatar(), iv_team_protect_rank_head_one, new ImageLoadingListener(iv_team_protect_rank_head_one));
                        rl_protect_contribution_one.setOnClickListener(this);
                    }
                    break;
                case 1:
                    if (protectListBeans != null) {
                        int status = bean.getOccupyStatus();
                        iv_team_protect_rank_status_two.setVisibility(View.VISIBLE);

                        if (status == 1) {//1：新开播，2：已被占领，3走人(已经离开)
                            iv_team_protect_rank_status_two.setBackgroundResource(R.drawable.icon_team_protect_status_new);
                        } else if (status == 2) {
                            iv_team_protect_rank_status_two.setBackgroundResource(R.drawable.icon_team_protect_status_have);
                        } else if (status == 3) {
                            iv_team_protect_rank_status_two.setBackgroundResource(R.drawable.icon_team_protect_status_gone);
                        } else {
                            iv_team_protect_rank_status_two.setVisibility(View.GONE);
                        }
                        tv_team_protect_rank_name_two.setText(bean.getNickName());
                        if (bean.getToltalContribution() == 0) {
                            tv_team_protect_rank_contribution_two.setVisibility(View.INVISIBLE);
                        } else {
                            tv_team_protect_rank_contribution_two.setVisibility(View.VISIBLE);
                            tv_team_protect_rank_contribution_two.setText(bean.getToltalContribution() + "");
                        }
                        iv_team_protect_rank_head_two.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance(this).displayImage(bean.getAvatar(), iv_team_protect_rank_head_two, new ImageLoadingListener(iv_team_protect_rank_head_two));
                        rl_protect_contribution_two.setOnClickListener(this);
                    }
                    break;
                case 2:
                    if (protectListBeans != null) {
                        int status = bean.getOccupyStatus();
                        iv_team_protect_rank_status_three.setVisibility(View.VISIBLE);
                        if (status == 1) {//1：新开播，2：已被占领，3走人(已经离开)
                            iv_team_protect_rank_status_three.setBackgroundResource(R.drawable.icon_team_protect_status_new);
                        } else if (status == 2) {
                            iv_team_protect_rank_status_three.setBackgroundResource(R.drawable.icon_team_protect_status_have);
                        } else if (status == 3) {
                            iv_team_protect_rank_status_three.setBackgroundResource(R.drawable.icon_team_protect_status_gone);
                        } else {
                            iv_team_protect_rank_status_three.setVisibility(View.GONE);
                        }

                        tv_team_protect_rank_name_three.setText(bean.getNickName());
                        if (bean.getToltalContribution() == 0) {
                            tv_team_protect_rank_contribution_three.setVisibility(View.INVISIBLE);
                        } else {
                            tv_team_protect_rank_contribution_three.setVisibility(View.VISIBLE);
                            tv_team_protect_rank_contribution_three.setText(bean.getToltalContribution() + "");
                        }
                        iv_team_protect_rank_head_three.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance(this).displayImage(bean.getAvatar(), iv_team_protect_rank_head_three, new ImageLoadingListener(iv_team_protect_rank_head_three));
                        rl_protect_contribution_three.setOnClickListener(this);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the protected-anchor slots to their empty look. Clears the status backgrounds with
     * resource 0, sets a fixed placeholder name and an empty contribution, and hides the avatars.
     * INVISIBLE keeps each slot's layout space, so the row does not collapse.
     */
    private void clearCaches() {
        iv_team_protect_rank_status_one.setBackgroundResource(0);
        iv_team_protect_rank_status_two.setBackgroundResource(0);
        iv_team_protect_rank_status_three.setBackgroundResource(0);

        tv_team_protect_rank_name_one.setText("虚位以待");
        tv_team_protect_rank_name_two.setText("虚位以待");
        tv_team_protect_rank_name_three.setText("虚位以待");

        tv_team_protect_rank_contribution_one.setText("");
        tv_team_protect_rank_contribution_two.setText("");
        tv_team_protect_rank_contribution_three.setText("");

        iv_team_protect_rank_head_one.setVisibility(View.INVISIBLE);
        iv_team_protect_rank_head_two.setVisibility(View.INVISIBLE);
        iv_team_protect_rank_head_three.setVisibility(View.INVISIBLE);
    }


    /**
     * Image callback that replaces the target view's bitmap with the loaded one after passing it
     * through Utils.roundAndScale with a 0.0f argument. Load errors are ignored, so the view keeps
     * its previous image.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean is) {
            // Uses whatever bitmap the container holds at the time of the callback.
            iv.setImageBitmap(Utils.roundAndScale(imageContainer.getBitmap(), 0.0f));
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Image callback for wealth-level icons that fixes their height and keeps their aspect ratio.
     * The height is 15dp, and the width is width × 15 / height in dp with integer division. For
     * example, a 60×20 bitmap gives 45dp, and a 50×30 bitmap gives 750 / 30 = 25dp. A 4dp right
     * margin follows.
     */
    private class ShowAudienceImageListener implements ImageLoader.ImageListener {
        private ImageView mImageView;
        /**
         * Each listener owns its own params object, and a new listener is created per icon load,
         * so views never share layout params.
         */
        private LinearLayout.LayoutParams params;

        public ShowAudienceImageListener(ImageView imageView) {
            this.mImageView = imageView;
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean is) {
            // A missing bitmap leaves the view's size and image unchanged, which also avoids
            // dividing by a null bitmap's height.
            if (imageContainer != null && imageContainer.getBitmap() != null) {
                //等比例缩放
                params.height = DensityUtil.dip2px(TeamPersonActivity.this, 15);
                params.width = DensityUtil.dip2px(TeamPersonActivity.this,
                        (imageContainer.getBitmap().getWidth() * 15) / imageContainer.getBitmap().getHeight());

                params.rightMargin = DensityUtil.dip2px(TeamPersonActivity.this, 4);
                // Replaces the view's layout params with LinearLayout params, which fits a view
                // whose parent is a LinearLayout.
                mImageView.setLayoutParams(params);
                mImageView.setImageBitmap(imageContainer.getBitmap());
            }
        }
    }

    /**
     * Called by the manage dialog through ArmyManageDialogInterface and simply closes this screen.
     */
    @Override
    public void dismissOrQuitArmy() {
        finish();
    }
}
