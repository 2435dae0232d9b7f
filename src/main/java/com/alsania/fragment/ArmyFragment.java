/*
 * Shows the army ranking screen: a two-page pager of weekly lists, each page an ArmyPagerFragment,
 * plus a title-bar button that opens a function dialog. On initView and again on every onResume it
 * fetches the user's army basic info. handleRequest copies the result into the public fields
 * (group id, role, status, name, member count), updates the shared NotificationNumber counters and
 * rebuilds the dialog so its layout and entries match the new state. The title-bar button is
 * unclickable while a request is in flight. When hosted in the ranking list, the title bar is
 * hidden and that flag is passed on to each page.
 */
package com.alsania.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetArmyListBasicInfoParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.ArmyHomeInfoBean;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ArmyApproveAdd;
import com.alsania.ui.ArmyContributionActivity;
import com.alsania.ui.ArmyCreateActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.SearchArmyActivity;
import com.alsania.ui.TeamManagerActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyFunctionDialog;
import com.alsania.view.RankingListSubTab;

import java.util.ArrayList;
import java.util.HashMap;

public class ArmyFragment extends BaseFragment implements View.OnClickListener {
    public View view;
    private BaseActivity mActivity;
    /**
     * True when hosted inside the ranking list; it hides the title bar here and is forwarded to
     * every ArmyPagerFragment.
     */
    private boolean mIsFormRankingList;
    public ImageView imageView_army_title_right, textView_army_title_right_tag;
    private ImageView textView_army_title_right_tag_dialog;
    private Button button_dialog_army_function_approve_number;
    private ArmyHomeInfoBean armyHomeInfoBean;
    private LinearLayout layout_dialog_army_function_main;
    public RelativeLayout layout_army_title, layout_army_title_right;
    private RelativeLayout layout_dialog_army_function_member, layout_dialog_army_function_contribution,
            layout_dialog_army_title_right,
            layout_dialog_army_function_approve, layout_dialog_army_function_mine,
            layout_dialog_army_function_search;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    public RankingListSubTab tabs;
    /**
     * myArmyGroupId, myArmyName and myArmyRole keep their defaults (0, null, 0) until a successful
     * response has a non-null ArmyHomeInfoBean; later failures keep the previous values.
     */
    public int myArmyGroupId;
    public String myArmyName;
    public int myArmyRole;

    private ArrayList<String> titleList;
    private Dialog dialogCover;
    private ArmyFunctionDialog dialog_army_function;
    private RelativeLayout rl_tabs;
    /**
     * A value of 0 is treated as visitor: the dialog uses the visitor layout, "mine" opens
     * ArmyCreateActivity and "member" opens JoinTeamGroupActivity.
     */
    public int myUserStatus = 0;
    /**
     * Used as the pending-approval count: it is shown on the dialog's approve button and pushed to
     * NotificationNumber for any role other than 0.
     */
    public int memberCount = 0;
    public int massCount = 0;
    /**
     * Stays -1 until initView reads the argument; it is sent as rankTypeId in page-selection
     * tracking events.
     */
    private int category = -1;

    /**
     * Both values go into the arguments Bundle rather than fields, so they are still there when
     * the fragment is recreated; initView reads them back.
     */
    public static ArmyFragment getInstance(boolean isFromRankingList, int category) {
        ArmyFragment sf = new ArmyFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromRankingList", isFromRankingList);
        args.putInt("category", category);
        sf.setArguments(args);
        return sf;
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_army_main, null);
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_nav_left).setOnClickListener(this);
        // The host must be a BaseActivity, or this cast throws; every dialog action starts
        // activities through mActivity.
        mActivity = (BaseActivity) getActivity();
        // The cover dialog is built only once here; showCover positions and shows it, and
        // hideCover dismisses it.
        dialogCover = new Dialog(mActivity, R.style.armydialog);
        dialogCover.setContentView(R.layout.dialog_army_cover);
        layout_army_title = (RelativeLayout) findViewById(R.id.layout_army_title);
        layout_army_title_right = (RelativeLayout) findViewById(R.id.layout_army_title_right);
        // 显示创建还是我得
        imageView_army_title_right = (ImageView) findViewById(R.id.imageView_army_title_right);
        // 显示申请信息的个数
        textView_army_title_right_tag = (ImageView) findViewById(R.id.textView_army_title_right_tag);

        layout_army_title_right.setOnClickListener(this);
        Bundle otherArg = getArguments();
        // If the key is missing, getInt returns 0, which overwrites the -1 default.
        category = otherArg.getInt("category");
        mIsFormRankingList = otherArg.getBoolean("isFromRankingList", false);
        rl_tabs = (RelativeLayout) findViewById(R.id.rl_tabs);

        if (mIsFormRankingList) {
            layout_army_title.setVisibility(View.GONE);
        } else {
            layout_army_title.setVisibility(View.VISIBLE);
            // With the title bar visible, the tabs are pushed down by its height; in ranking-list
            // mode they keep their layout position at the top.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_tabs.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.titlebar_high);

            // Builds the dialog once with default field values (myUserStatus 0, so the visitor
            // layout); handleRequest replaces it after each successful response.
            initDialog();
        }
        // The order here sets the page order: index 0 becomes request type 1 and index 1 becomes
        // type 2 in MyPagerAdapter.getItem.
        titleList = new ArrayList<>();
        titleList.add(getString(R.string.army_army_this_week_list));
        titleList.add(getString(R.string.army_army_last_week_list));

        pager = (ViewPager) findViewById(R.id.pagers);
        adapter = new MyPagerAdapter(getChildFragmentManager(), titleList);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new MyPageChangeListener());
        tabs = (RankingListSubTab) findViewById(R.id.tab);
        // The tabs are attached only after the adapter is set, so they can read the page count and
        // the titles.
        tabs.setUpPager(pager);

        getBasicInfo();
    }

    /**
     * Supplies one ArmyPagerFragment per title and shares the same titleList used for tab labels
     * and tracking.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titleList;

        public MyPagerAdapter(FragmentManager fm, ArrayList<String> titleList) {
            super(fm);
            this.titleList = titleList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Converts the 0-based position into the list type: page 0 → type 1, page 1 → type 2.
            // The type is sent as the request's "type" parameter.
            return ArmyPagerFragment.getInstance(position + 1, mIsFormRankingList);
        }
    }

    /**
     * Builds a GET URL for the basic-info service with the logged-in user's id appended as the uid
     * query parameter, then parses the reply with GetArmyListBasicInfoParser and hands the
     * resulting map to handleRequest.
     */
    private void getBasicInfo() {
        EnBaseHttpParams ebParams = new EnBaseHttpParams();
        String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/armygroupmemberinfo/baseinfo",1)
                + "&uid="
                + SharePrenceUtil.getLonginInfo(getActivity()).getUserId();
        GetArmyListBasicInfoParser parser = new GetArmyListBasicInfoParser();
        EnBaseHttpRequest ebRequest = new EnBaseHttpRequest(url, ebParams, parser, getBaseActivity());
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest ebRequest, Object obj) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) obj;
                handleRequest(map);
            }
        };
        ebRequest.startGetRequest(callback);

        // Disabling the button after the request starts stops the dialog from opening on stale
        // state; handleRequest re-enables it on both success and failure.
        layout_army_title_right.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes role, status and counts after returning from any activity the dialog launched,
        // such as creating, joining or approving.
        getBasicInfo();//返回更新状态
    }

    private void handleRequest(HashMap<Object, Object> map) {
        Integer statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String statusMessage = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        // Status 0 means success. Any other code shows the server message in a toast and leaves
        // the fields and the dialog unchanged.
        if (statusCode == 0) {
            armyHomeInfoBean = (ArmyHomeInfoBean) map.get("armyhomeinfo");
            if (null != armyHomeInfoBean) {
                myArmyGroupId = armyHomeInfoBean.getArmyGroupId();
                myArmyRole = armyHomeInfoBean.getArmyRole();
                myUserStatus = armyHomeInfoBean.getUserStatus();
                myArmyName = armyHomeInfoBean.getArmyName();
                memberCount = armyHomeInfoBean.getMemberCount();
            }
            // Resets the arrow to the "open" icon, since the dialog is about to be rebuilt in its
            // closed state.
            imageView_army_title_right.setImageResource(R.drawable.icon_army_title_open);
            // Only a non-zero role sees pending approvals: role 0 clears the shared approve count,
            // and other roles publish memberCount, e.g. 4 pending gives an approve count of 4.
            if (myArmyRole == 0)//普通成员
            {
                NotificationNumber.getShareNotificationNum().setArmyApproveNum(0);
            } else //管理员
            {
                NotificationNumber.getShareNotificationNum().setArmyApproveNum(memberCount);
            }
            // The red tag follows NotificationNumber's combined army count, not memberCount
            // directly, so other counters kept there can also show it.
            if (NotificationNumber.getShareNotificationNum().getArmyNum() > 0) {
                textView_army_title_right_tag.setVisibility(View.VISIBLE);
            } else {
                textView_army_title_right_tag.setVisibility(View.GONE);
            }
            NotificationNumber.getShareNotificationNum().setArmyStatusNum(massCount);
            // Replaces dialog_army_function with a fresh instance built from the values just
            // stored, unless the reply came after the screen was left and there is no activity.
            if (isAdded()) {
                initDialog();
            }

        } else {
            Utils.showToast(mActivity, statusMessage);
        }
        layout_army_title_right.setClickable(true);
    }

    /**
     * Creates a new ArmyFunctionDialog on each call, chooses its layout from myUserStatus, wires
     * every entry and pins the window under the title bar. In the member layout, memberCount > 0
     * shows the tag and the count button, e.g. 3 gives the text "3"; 0 hides both.
     */
    public void initDialog() {
        dialog_army_function = new ArmyFunctionDialog(mActivity, this, R.style.armydialog);

        dialog_army_function.setCanceledOnTouchOutside(true);
        if (myUserStatus == 0) {
            dialog_army_function.setContentView(R.layout.dialog_army_function_visitor);
        } else {
            dialog_army_function.setContentView(R.layout.dialog_army_function);
            textView_army_title_right_tag_dialog = (ImageView) dialog_army_function.findViewById(R.id.textView_army_title_right_tag_dialog);
            button_dialog_army_function_approve_number = (Button) dialog_army_function.findViewById(R.id.button_dialog_army_frunction_approve_number);
            if (memberCount > 0) {
                textView_army_title_right_tag_dialog.setVisibility(View.VISIBLE);
                button_dialog_army_function_approve_number.setVisibility(View.VISIBLE);
                /*设置里面的数字*/
                button_dialog_army_function_approve_number.setText("" + memberCount);
            } else {
                textView_army_title_right_tag_dialog.setVisibility(View.INVISIBLE);
                button_dialog_army_function_approve_number.setVisibility(View.GONE);
            }
        }
        // These lookups run for both layouts and each one gets a listener below, so both layouts
        // must contain all of these ids.
        layout_dialog_army_function_search = (RelativeLayout) dialog_army_function.findViewById(R.id.layout_dialog_army_function_search);
        layout_dialog_army_function_main = (LinearLayout) dialog_army_function
                .findViewById(R.id.layout_dialog_army_function_main);
        layout_dialog_army_function_member = (RelativeLayout) dialog_army_function
                .findViewById(R.id.layout_dialog_army_function_member);// 普通成员
        layout_dialog_army_function_contribution = (RelativeLayout) dialog_army_function
                .findViewById(R.id.layout_dialog_army_function_contribution);// 贡献榜
        layout_dialog_army_title_right = (RelativeLayout) dialog_army_function
                .findViewById(R.id.layout_dialog_army_title_right);
        layout_dialog_army_function_approve = (RelativeLayout) dialog_army_function
                .findViewById(R.id.layout_dialog_army_function_approve);
        layout_dialog_army_function_mine = (RelativeLayout) dialog_army_function
                .findViewById(R.id.layout_dialog_army_function_mine);

        // Tapping the backdrop area or the dialog's title copy only dismisses the dialog.
        layout_dialog_army_function_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_army_function.dismiss();
            }
        });
        layout_dialog_army_title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog_army_function.dismiss();

            }
        });

        layout_dialog_army_function_mine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击我的家族，如果没有家族 显示创建的界面
                // 否则显示 TeamPersonActivity

                if (myUserStatus == 0) {
                    Intent intent = new Intent(mActivity,
                            ArmyCreateActivity.class);
                    mActivity.startActivity(intent);
                    dialog_army_function.dismiss();
                } else {
                    Intent intent = new Intent(mActivity,
                            TeamPersonActivity.class);
                    intent.putExtra("jid", myArmyGroupId);
                    intent.putExtra("name", myArmyName);
                    mActivity.startActivity(intent);
                }
                dialog_army_function.dismiss();
            }
        });

        layout_dialog_army_function_approve.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Visitors only dismiss. Members open the approval screen, and the shared approve
                // count is cleared at once so the badge disappears.
                if (myUserStatus != 0) {// 不是游客
                    Intent intent = new Intent(mActivity, ArmyApproveAdd.class);
                    intent.putExtra("jid", myArmyGroupId);
                    mActivity.startActivity(intent);
                    NotificationNumber.getShareNotificationNum().setArmyApproveNum(0);
                }
                dialog_army_function.dismiss();
            }
        });

        layout_dialog_army_function_member.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A visitor is sent to join an army; a member opens team management for their own
                // group id.
                if (myUserStatus == 0) {// 游客
                    Intent intent = new Intent(mActivity,
                            JoinTeamGroupActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity,
                            TeamManagerActivity.class);
                    intent.putExtra("jid", myArmyGroupId);
                    mActivity.startActivity(intent);
                }

                dialog_army_function.dismiss();
            }
        });
        layout_dialog_army_function_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mActivity, SearchArmyActivity.class);
                mActivity.startActivity(intent);
                dialog_army_function.dismiss();
            }
        });

        layout_dialog_army_function_contribution.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Contribution ranking needs a group id, so for visitors this entry only dismisses
                // the dialog.
                if (myUserStatus != 0) {// 不是游客
                    Intent intent = new Intent(mActivity,
                            ArmyContributionActivity.class);
                    intent.putExtra("jid", myArmyGroupId);
                    intent.putExtra("jname", myArmyName);
                    mActivity.startActivity(intent);
                }

                dialog_army_function.dismiss();
            }
        });

        // Roles 1 and 2 see the approve entry and role 0 does not. Other role values and all
        // visitors keep the visibility set in the layout.
        if (myUserStatus != 0) {
            switch (myArmyRole) {
                case 0:// 普通成员
                    layout_dialog_army_function_approve.setVisibility(View.GONE);
                    break;
                case 1://管理员
                    layout_dialog_army_function_approve.setVisibility(View.VISIBLE);
                    break;
                case 2://酋长
                    layout_dialog_army_function_approve.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Sizes the window to fill the screen below the title bar. For example, with a 1920 px
        // screen, a 72 px status bar and a 144 px title bar, y = 216 and height = 1920 - 144 - 72
        // = 1704.
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        int screenHeight = d.getHeight();

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        dialog_army_function.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

        Window window = dialog_army_function.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        lp.x = 0; // 新位置X坐标
        // 如果针对该activity设置了全屏属性,则TitleBar是不会显示的否则需要减掉TitleBar高度
        lp.y = (int) getResources().getDimension(R.dimen.titlebar_high) + statusBarHeight; // 新位置Y坐标

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = screenHeight - (int) getResources().getDimension(R.dimen.titlebar_high) - statusBarHeight; // 高度
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_nav_left) {
            mActivity.finish();
        } else if (id == R.id.layout_army_title_right) {

            // A null armyHomeInfoBean means no successful response yet, so a toast is shown
            // instead. Otherwise the arrow switches to "close" while the dialog is up.
            if (armyHomeInfoBean != null) {

                if (myUserStatus == 0) {
                    imageView_army_title_right.setImageResource(R.drawable.icon_army_title_close);
                } else {
                    imageView_army_title_right.setImageResource(R.drawable.icon_army_title_close);
                }
                dialog_army_function.show();
            } else {
                Utils.showToast(getActivity(), getResources().getString(R.string.army_dialog_nodata));
            }
        }
    }

    //dimiss 小dialog的时候需要重置尖角
    public void closeDialog() {
        // Restores the "open" arrow, but only once a dialog has been built; otherwise the icon is
        // left unchanged.
        if (null != dialog_army_function) {
            if (myUserStatus == 0) {
                imageView_army_title_right.setImageResource(R.drawable.icon_army_title_open);
            } else {
                imageView_army_title_right.setImageResource(R.drawable.icon_army_title_open);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the dialog so it does not outlive the visible screen; onResume fetches again,
        // and a successful reply rebuilds the dialog.
        if (dialog_army_function != null) {
            dialog_army_function.dismiss();
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Each page change sends a ranking click event with the category and the selected page's
         * title as subtype.
         */
        @Override
        public void onPageSelected(int position) {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Ranking").setPage("RankingList")
                    .setAction("ComboboxItem").setType(EventType.Click)
                    .addParam("rankTypeId", category)
                    .addParam("subtype", titleList.get(position)).build());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * Uses the same below-title-bar geometry as the function dialog, with its own animation, for
     * the cover created in initView.
     */
    public void showCover() {
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        int screenHeight = d.getHeight();

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        dialogCover.getWindow().setWindowAnimations(R.style.dialogWindowAnimCover); // 添加动画

        Window window = dialogCover.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        lp.x = 0; // 新位置X坐标
        // 如果针对该activity设置了全屏属性,则TitleBar是不会显示的否则需要减掉TitleBar高度
        lp.y = (int) getResources().getDimension(R.dimen.titlebar_high) + statusBarHeight; // 新位置Y坐标

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = screenHeight - (int) getResources().getDimension(R.dimen.titlebar_high) - statusBarHeight; // 高度
        window.setAttributes(lp);
        dialogCover.show();
    }

    public void hideCover() {
        if (dialogCover != null) {
            dialogCover.dismiss();
        }
    }

    @Override
    public void updateMsgNum() {

    }
}
