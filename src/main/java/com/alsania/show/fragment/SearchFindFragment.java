/*
 * Builds the Find tab as a vertical list of entries taken from a comma-separated switch string in
 * shared preferences. Each entry is tagged with its numeric id, and one shared click listener maps
 * that id to the screen to open. initView keeps the activity row's message view and the army row's
 * dot view. onResume then fills those two views: it sends a request for the recommended activity
 * and reads the army count from NotificationNumber. If a row is not configured, its view field
 * stays null and the matching update is skipped.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetActivityListParser;
import com.alsania.fragment.ActivitytFragment;
import com.alsania.fragment.BaseFragment;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.net.WebServiceAddr;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.ArmyActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.HtmlX5DisplayActivity;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.ui.ServiceCenterActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.MYConstants;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.ImmersiveStatusBar;

import java.util.HashMap;

public class SearchFindFragment extends BaseFragment {
    /**
     * These ids match the strings in findPermission and the cases in onClick; ids that are not
     * listed here have no click action.
     */
    private static final int ACTIVITY = 1;
    private static final int SEARCH_USER = 4;
    private static final int ACQUIRE_MONEY = 6;
    private static final int STORE = 5;
    private static final int ARMY = 5508;
    private static final int SERVICE_CENTER = 5509;
    private static final int PUBLIC_NUMBER = 5510;

    /**
     * 活动上是否有推荐活动的text view
     */
    private TextView tv_activity_info;
    private BaseActivity baseActivity;

    private Context mContext;
    private LinearLayout ll_find_container;
    private MyOnClickListener clickListener;
    private ImmersiveStatusBar mStatusBar;
    /**
     * 军团消息的红点提示
     */
    private TextView tv_army_message_dote;

    public static SearchFindFragment getInstance() {
        return new SearchFindFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; mContext is the application context, used to inflate
        // rows and build intents.
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the recommendation text and the red dot reflect the latest
        // state.
        updateActivityInfo();
        updateArmyMessageDoteVisibility();
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.find_layout, null);
    }

    @Override
    protected void initView() {
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.btn_title_relative);
        TextView title = (TextView) findViewById(R.id.tv_nav_title);
        findViewById(R.id.btn_nav_left).setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.tab_find));
        ll_find_container = (LinearLayout) findViewById(R.id.ll_find_container);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));

        clickListener = new MyOnClickListener();
        // These are parallel arrays: a match at index j picks the icon and text at the same index.
        // Index 0 is the activity id and index 4 is the army id.
        String[] findPermission = new String[]{"1", "4", "5", "6", "5508", "5509", "5510"};
        int[] findPermissionImg = new int[]{R.drawable.discover_activity, R.drawable.item_search_user, R.drawable.item_hongren_store, R.drawable.red_diamond_activity, R.drawable.discovery_army, R.drawable.icon_find_customer_service_center, R.drawable.public_number};
        int[] findPermissionText = new int[]{R.string.find_activity_text, R.string.find_search_text, R.string.find_store_text, R.string.find_money_text, R.string.find_army_text, R.string.find_service_text, R.string.follow_public_number};
        // For example, "1,5,5509" produces three rows in that order: activity, store, service
        // center.
        String searchSwitch = SharePrenceUtil.getSearchSwitch(getActivity());
        if (!TextUtils.isEmpty(searchSwitch)) {
            String[] searchs = searchSwitch.split(",");
            if (null != searchs && searchs.length > 0) {
                for (int i = 0; i < searchs.length; i++) {
                    View findItemLayout = View.inflate(mContext, R.layout.find_item_layout, null);
                    // Only the first two rows get a 16dp top margin.
                    if (i == 0 || i == 1) {
                        RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) findItemLayout.findViewById(R.id.ll_find_item).getLayoutParams();
                        llParams.topMargin = DensityUtil.dip2px(mContext, 16);
                    }
                    // The divider is hidden on the first and last rows.
                    if (i == 0 || i == searchs.length - 1) {
                        View findItemDivider = findItemLayout.findViewById(R.id.tv_find_item_divider);
                        findItemDivider.setVisibility(View.GONE);
                    }

                    LinearLayout llFindItem = (LinearLayout) findItemLayout.findViewById(R.id.ll_find_item);
                    // Every token must be an integer; a non-numeric token makes parseInt throw,
                    // and initView stops there.
                    int switchId = Integer.parseInt(searchs[i]);
                    llFindItem.setTag(switchId);
                    llFindItem.setOnClickListener(clickListener);
                    // An id with no match keeps the layout's default icon and text, but it is
                    // still clickable; onClick has no case for it, so a tap does nothing.
                    for (int j = 0; j < findPermission.length; j++) {
                        if (searchs[i].equals(findPermission[j])) {
                            ImageView ivFindItemIcon = (ImageView) findItemLayout.findViewById(R.id.iv_find_item);
                            ivFindItemIcon.setImageResource(findPermissionImg[j]);
                            TextView tvFindItemText = (TextView) findItemLayout.findViewById(R.id.tv_find_item);
                            tvFindItemText.setText(findPermissionText[j]);
                        }
                    }
                    //初始化活动的推荐TextView
                    if (searchs[i].equals(findPermission[0])) {
                        tv_activity_info = (TextView) findItemLayout.findViewById(R.id.tv_find_item_message);
                    }
                    if (searchs[i].equals(findPermission[4]))
                        tv_army_message_dote = (TextView) findItemLayout.findViewById(R.id.tv_find_item_message_dote);
                    ll_find_container.addView(findItemLayout);
                }
            }
        }
        mStatusBar = (ImmersiveStatusBar) this.findViewById(R.id.status_bar);
        refreshStatusBar();
    }

    public void refreshStatusBar() {
        if (null != mStatusBar) {
            // Applies light-mode status bar styling over the white color resource.
            StatusBarUtil.setLightMode(getActivity(), mStatusBar, R.color.WhiteColor,true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads back the Integer tag set in initView.
            int find_item_tag = (int) v.getTag();
            Intent intent = new Intent();
            switch (find_item_tag) {
                case ACTIVITY:
                    intent.setClass(mContext, FragmentContainerActivity.class);
                    intent.putExtra("className", ActivitytFragment.class.getName());
                    startActivity(intent);
                    break;
                case SEARCH_USER:
                    intent.putExtra("hint", "输入用户昵称或天仙ID");
                    intent.putExtra("searchType", 2);
                    intent.setClass(mContext, SearchRoomActivity.class);
                    startActivity(intent);
                    break;
                // When the new store is on but its URL is empty, nothing opens.
                case STORE:
                    intent = new Intent();
                    if (ResourceManager.getUseNewStore()) {
                        String store_url = ResourceManager.getStoreUrl();
                        if ((null != store_url) && (!TextUtils.isEmpty(store_url))) {
                            int uid = SharePrenceUtil.getLonginInfo(mContext).getUserId();
                            // For example, uid 123 appends "?uid=123&activity=..." to the store
                            // URL.
                            String params = String.format("uid=%d&activity=%s", uid, Utils.getWebViewUserInfo(mContext));
                            store_url += "?" + params;
                            intent.setClass(mContext, HtmlX5DisplayActivity.class);
                            intent.putExtra("url", store_url);
                            intent.putExtra("noTitleBar", true);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    } else {
                        intent.setClass(mContext, FragmentContainerActivity.class);
                        intent.putExtra("className", StoreShowFragment.class.getName());
                        startActivity(intent);
                    }
                    break;
                case ACQUIRE_MONEY:
                    RechargeRedirectManager.enterProductActivity(baseActivity);
                    break;
                case ARMY:
                    intent = new Intent(mContext, ArmyActivity.class);
                    startActivity(intent);
                    break;
                case SERVICE_CENTER:
                    intent.setClass(mContext, ServiceCenterActivity.class);
                    intent.putExtra("title", getResources().getText(R.string.find_service_text));
                    // The page URL is the customer website base plus the customer service path
                    // constant.
                    intent.putExtra("url", WebServiceAddr.customerWebsite + MYConstants.KEFU_SERVER_URL);
                    startActivity(intent);
                    break;
                case PUBLIC_NUMBER:
                    intent.setClass(mContext, HtmlDisplayActivity.class);
                    intent.putExtra("title", getResources().getText(R.string.follow_public_number));
                    intent.putExtra("supportPicDownload", true);
                    intent.putExtra("url", WebServiceAddr.customerWebsite + MYConstants.PUBLIC_NUM_URL);
                    startActivity(intent);

                    break;

            }

        }

    }


    private void updateActivityInfo() {
        EnBaseHttpParams params = new EnBaseHttpParams();
        // The request asks for type 13; the result arrives as a map in the callback.
        params.addJsonBodyParams("type", 13);
        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_ACTIVITYLIST_URL, 0);
        GetActivityListParser parser = new GetActivityListParser();
        EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url, params, parser, mContext);
        httpRequest.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) object;
                handleShowPosterResponse(hashMap);
            }
        });
    }

    private void handleShowPosterResponse(HashMap<Object, Object> hashMap) {
        if (hashMap == null) {
            return;
        }
        int code = (int) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        if (code == 0) {
            int has_recommend = (int) hashMap.get("has_recommend");
            String recommend_hotact_title = (String) hashMap.get("recommend_hotact_title");
            if (tv_activity_info != null) {
                // A nonzero has_recommend shows the title. Zero hides the view with INVISIBLE,
                // which keeps the row height unchanged.
                if (has_recommend != 0) {
                    tv_activity_info.setText(recommend_hotact_title);
                    tv_activity_info.setVisibility(View.VISIBLE);
                } else {
                    tv_activity_info.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * 更新军团消息红点的显示与消失
     *
     */
    private void updateArmyMessageDoteVisibility() {
        NotificationNumber notificationNumber = NotificationNumber.getShareNotificationNum();
        int armyNumber = notificationNumber.getArmyNum();
        if (tv_army_message_dote != null) {
            // Any positive army count shows the dot.
            if (armyNumber > 0) {
                tv_army_message_dote.setVisibility(View.VISIBLE);
            } else {
                tv_army_message_dote.setVisibility(View.INVISIBLE);
            }
        }
    }
}
