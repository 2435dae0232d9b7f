/*
 * Builds the live-room home screen: it fetches a list of room tags, creates one pager page and one
 * tab per tag, and keeps the header in step with the page on screen. The header holds the tab
 * strip, the search bar, the history and customer-service icons and the status-bar strip. Data
 * flows from initView to getRoomTag, then handlehallRequest, then a new MyPagerAdapter plus
 * setTitleList, which also records category_position, the index of the tag whose id is 8.
 * MyPagerChangedListener and the EventBus handler share mPagerSelectPosition, category_position
 * and isDarkMode to decide which header style applies. EventBus and the message receiver are
 * registered in onCreate and the tab receiver in initView, and onDestroy releases all three.
 */
package com.alsania.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.BoardTagPerson;
import com.alsania.domain.GetBoardTagParser;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.fragment.HallFragment;
import com.alsania.show.fragment.HotRoomFragment;
import com.alsania.show.fragment.RoomTagFragment;
import com.alsania.show.utils.ColorUtil;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.HistoryRecordActivity;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.MYConstants;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.RectifyRuleUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.hall.CategoryRoomFragmentItem;
import com.alsania.view.hall.CategoryRoomListView;
import com.alsania.view.hall.LiveShowFragmentItem;
import com.alsania.view.hall.PagerSlidTab;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Implements OnClickListener so the four clickable header views share one onClick, which checks
 * the login and privacy gates before acting on the view id.
 */
public class LiveShowsFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * When a broadcast with this action arrives, MyBroadcastReciver moves the pager to index 0,
     * whatever tag sits there.
     */
    public static final String UPDATE_TAB_HOT="com.show.ui.updateHotRoom";
    private Activity mActivity;
    private RelativeLayout rl_network_error;
    private PagerSlidTab tabs;
    private ViewPager pager;
    private ImageView iv_search;
    private ImageView iv_history;
    private ImageView iv_custom_service;
    private ImageView iv_custom_service_red_dot;
    private TextView tv_search_hint;
    private RelativeLayout rl_search_layout;
    private RelativeLayout rl_room_list_top;
    /**
     * Index i of this list is pager page i and tab i. It is replaced on every successful fetch and
     * becomes null if the response has no "tag" entry, which is why switchTab and getMessage check
     * it first.
     */
    private ArrayList<BoardTagPerson> boardTagPersons=new ArrayList<>();
    private TextView tv_network_error;
    /**
     * Read when the category page is selected to choose a dark or light status bar. The only
     * assignment in this class sets it to false, on LIVE_SHOW_FRAGMENT_CHANGE_TEXT_COLOR.
     */
    private boolean isDarkMode=false;
    private View vStatusBar;
    private MyPagerAdapter adapter;
    private MyBroadcastReciver myTitleReciver;
    private MyReceiver receiver;
    private View vWhiteBg;
    private MyPagerChangedListener pagerChangedListener;
    /**
     * Written only in onPageSelected and starts at 0. It is compared with category_position to
     * decide whether header-style events from child pages apply.
     */
    private int mPagerSelectPosition;
    /**
     * Set in setTitleList to the last index whose tag id is 8. If no tag has that id it stays 0,
     * so page 0 is then treated as the category page.
     */
    private int category_position;
    /**
     * Created in initView and nulled in onDestroy. switchTab posts only while it is non-null, so a
     * jump requested after destruction is dropped.
     */
    private Handler mHandler;
    //标签的tagid对应一下 首页是8 热门是1
    private static final int CATEGORYROOM_TAG_ID=8;

    public int getmPagerSelectPosition()
    {
        return mPagerSelectPosition;
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.roomslist_layout, null);
    }

    /**
     * Attaches an empty argument bundle. Nothing in this class reads arguments.
     */
    public static LiveShowsFragment getInstance()
    {
        LiveShowsFragment fragment = new LiveShowsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs in a fixed order: register the tab receiver, look up the views, attach click handlers,
     * size the header, then start the tag request. The request must come last because its callback
     * uses the pager and tabs found here.
     */
    @Override
    protected void initView()
    {
        mActivity = getBaseActivity();
        mHandler = new Handler();
        IntentFilter titleIntentFilter=new IntentFilter();
        titleIntentFilter.addAction("com.show.ui.slidingTab");
        titleIntentFilter.addAction(UPDATE_TAB_HOT);
        myTitleReciver=new MyBroadcastReciver();
        // Registered on the host activity rather than the fragment context, and onDestroy
        // unregisters it through the same mActivity. Of the two actions, only UPDATE_TAB_HOT makes
        // MyBroadcastReciver do anything.
        mActivity.registerReceiver(myTitleReciver,titleIntentFilter);
        tabs=(PagerSlidTab) findViewById(R.id.tabs);
        pager=(ViewPager) findViewById(R.id.pager);
        iv_search=(ImageView) findViewById(R.id.iv_search);
        iv_history=(ImageView) findViewById(R.id.iv_history);
        iv_custom_service=(ImageView) findViewById(R.id.iv_custom_service);
        iv_custom_service_red_dot=(ImageView) findViewById(R.id.iv_custom_service_red_dot);
        tv_search_hint=(TextView) findViewById(R.id.tv_search_hint);
        rl_search_layout=(RelativeLayout) findViewById(R.id.rl_search_layout);
        rl_network_error=(RelativeLayout) findViewById(R.id.rl_network_error);
        tv_network_error=(TextView) findViewById(R.id.tv_network_error);

        iv_history.setOnClickListener(this);
        iv_custom_service.setOnClickListener(this);
        rl_search_layout.setOnClickListener(this);
        tv_network_error.setOnClickListener(this);

        vWhiteBg=findViewById(R.id.v_white_bg);

        rl_room_list_top=(RelativeLayout) findViewById(R.id.rl_room_list_top);

        //状态栏高度 + 顶部header与tab的高度（78dp）
        int dp50=DensityUtil.dip2px(78);
        // The header height is the status-bar height plus 78dp converted to pixels, so the tabs
        // and search row always sit below the status bar whatever its size on the device.
        int heightPixels =StatusBarUtil.getStatusBarHeight()+dp50;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                heightPixels);
        rl_room_list_top.setLayoutParams(layoutParams);

        vStatusBar=findViewById(R.id.v_room_list_status);
        // Makes vStatusBar exactly as tall as the status bar. StatusBarUtil later gives this view
        // its light or dark mode.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight());
        vStatusBar.setLayoutParams(layoutParams);

        // Created here but attached to the pager only in setTitleList, once tags exist.
        pagerChangedListener=new MyPagerChangedListener();


        // First tag fetch. The network-error retry and onNewIntent call it again.
        getRoomTag();
    }
    /**
     * 获取标签分类
     */
    private void getRoomTag()
    {
        EnBaseHttpParams params=new EnBaseHttpParams();
        String url=EnBaseHttpRequest.getUrlWithPath("v2/homepage/alltags",1);
        GetBoardTagParser parser=new GetBoardTagParser(mActivity);
        EnBaseHttpRequest request=new EnBaseHttpRequest(url,params,parser,getBaseActivity());
        // The callback receives the parser's result, which is cast to a map holding a status code
        // and, on success, a "tag" list.
        request.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest req, Object obj) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) obj;
                handlehallRequest(map);
            }
        });
    }
    private boolean isloading = false;
    /**
     * A map with status 0 hides the error layout and rebuilds the pager. A non-zero status or a
     * null map shows the error layout instead, and tapping its text retries getRoomTag.
     */
    private void handlehallRequest(HashMap<Object, Object> map)
    {
        isloading = false;
        if (map != null)
        {
            int status = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            if (status == 0) {
                rl_network_error.setVisibility(View.GONE);
                boardTagPersons = (ArrayList<BoardTagPerson>) map.get("tag");
                if (boardTagPersons != null && boardTagPersons.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < boardTagPersons.size(); i++) {
                        BoardTagPerson tagPerson = boardTagPersons.get(i);
                        // During the PK limit time, tag 10 is renamed in place. The same objects
                        // then feed the tracker event and the adapter, so the new name also
                        // appears as the tab title.
                        if (RectifyRuleUtils.isPkLimitTime()) {
                            if (tagPerson.getTag_id() == 10) {
                                tagPerson.setTag_name("互动");
                            }
                        }
                        // Each tracked entry is "id:name", so a tag with id 1 named 热门 is sent as
                        // "1:热门" in a JSON array string.
                        array.put(tagPerson.getTag_id() + ":" + tagPerson.getTag_name());
                    }
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Navigation")
                            .setPage("Tabs")
                            .setAction("RoomList")
                            .setType(EventType.View)
                            .addParam("tabName", array.toString())
                            .build());
                }
                // A fresh adapter replaces any earlier one on each successful fetch. It uses the
                // child fragment manager, so the pages are children of this fragment.
                adapter = new MyPagerAdapter(getChildFragmentManager(), boardTagPersons);

                pager.setAdapter(adapter);
                setTitleList();
            } else
            {
                rl_network_error.setVisibility(View.VISIBLE);
            }
        } else
        {
            rl_network_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the tab strip to the pager, finds which page is the category page, then resets the
     * header to its dark-text-on-light style with a light status bar.
     */
    private void setTitleList()
    {
        pager.setOffscreenPageLimit(0);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources().getDisplayMetrics());
        //设置ViewPager 左右两边的Margin
        pager.setPageMargin(margin);
        pager.removeOnPageChangeListener(pagerChangedListener);
        pager.addOnPageChangeListener(pagerChangedListener);
        tabs.setWithViewPager(pager, boardTagPersons);

        // No break inside the loop, so if several tags have id 8 the last index wins.
        category_position=0;
        if (boardTagPersons!=null&&boardTagPersons.size() >0){
            for (int position=0;position<boardTagPersons.size();position++){
                BoardTagPerson boardTagPerson=boardTagPersons.get(position);
                if (boardTagPerson.getTag_id()==CATEGORYROOM_TAG_ID){
                    category_position=position;
                }
            }
        }

        //改变状态栏颜色
        StatusBarUtil.setLightMode(getActivity(),vStatusBar,R.color.transparent,true);
        // Grey tab text, light-black selected text, the black search icon, bottom-line flag off
        // and a percent of 1.0. This is the same look setTabBlackMode produces, plus a fixed
        // selected text size.
        changeColor(R.color.hall_header_text_grey, R.color.color_light_black,R.drawable.icon_hall_search_black,false,1.0f);
        iv_history.setImageResource(R.drawable.icon_history_black);
        iv_custom_service.setImageResource(R.drawable.icon_customer_service_black);
        tv_search_hint.setTextColor(getResources().getColor(R.color.search_hint));

    }
    /**
     * Applies tab text colours, the selected colour with a fixed size of 17, the bottom-line state
     * and the search icon in one call. It leaves the history and service icons and the hint colour
     * to the caller.
     */
    private void changeColor(int textcolor, int selectcolor, int searchSrc,boolean bottom_line_flag, float percent)
    {
        tabs.setTextColor(getResources().getColor(textcolor));
        tabs.setSelectTextColorAndSize(getResources().getColor(selectcolor), 17);
        tabs.setBottomLineColor(bottom_line_flag, percent);
        iv_search.setImageResource(searchSrc);
    }

    /**
     * The dark-on-light header used on every page except the category page. Unlike changeColor, it
     * keeps the current selected text size.
     */
    private void setTabBlackMode()
    {
        tabs.setTextColor(getResources().getColor(R.color.hall_header_text_grey));
        tabs.setSelectTextColor(getResources().getColor(R.color.color_light_black));
        tabs.setBottomLineColor(false, 1);
        iv_search.setImageResource(R.drawable.icon_hall_search_black);
        iv_history.setImageResource(R.drawable.icon_history_black);
        iv_custom_service.setImageResource(R.drawable.icon_customer_service_black);
        tv_search_hint.setTextColor(getResources().getColor(R.color.search_hint));
    }
    /**
     * Finds the first tag whose id, written as a string, equals tagId, and switches to that page
     * 200ms later. For example, "1" selects the page of the tag with id 1. tagId must be non-null,
     * and when nothing matches nothing happens.
     */
    public void switchTab(String tagId)
    {
        if (boardTagPersons == null || pager == null) {
            return;
        }
        for (int i = 0; i < boardTagPersons.size(); i++) {
            if (tagId.equals(boardTagPersons.get(i).getTag_id() + "")) {
                final int index = i;
                // The jump is posted to mHandler, and onDestroy removes every pending callback, so
                // a jump still waiting at destruction never runs.
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pager.setCurrentItem(index);
                        }
                    }, 200);
                }
                return;
            }
        }
    }

    @Override
    public void updateMsgNum()
    {
        updateKefuNum();
    }

    /**
     * Shows the customer-service red dot when the stored unread count for the logged-in user's
     * showid is above 0. The null check matters because MyReceiver is registered in onCreate,
     * before initView has found the views.
     */
    private void updateKefuNum(){
        int num=SharePrenceUtil.getSobotServiceMsgNum(SharePrenceUtil.getLonginInfo().getShowid());
        if (iv_custom_service_red_dot!=null){
            if (num>0){
                iv_custom_service_red_dot.setVisibility(View.VISIBLE);
            }else {
                iv_custom_service_red_dot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each click first passes two gates. If the login dialog is started, the click is consumed. If
     * privacy consent is missing, the dialog is shown and the click is dropped, so the user has to
     * tap again after agreeing.
     */
    @Override
    public void onClick(View v)
    {
        if (LoginListDialogActivity.startActivity(getActivity())) {
            return;
        }
        if (!PrivacyUtils.getPrivacyStatus()) {
            PrivacyUtils.showPrivacyDialog(getActivity(), new PrivacyUtils.PrivacyDialogActionCallBack() {
                @Override
                public void userAction(boolean agree) {

                }
            });
            return;
        }
        switch (v.getId())
        {
            // Retry for the tag request. Utils.isFastClick filters repeated taps so a burst of
            // clicks does not start parallel requests.
            case R.id.tv_network_error:
                if (Utils.isFastClick()) {
                    return;
                }
                getRoomTag();
                break;
            case R.id.rl_search_layout://搜索
                // 搜索行为事件采集
                Tracker.getInstance()
                        .send(EventBuilder.create()
                                .setCategory("RoomSearch")
                                .setPage("Home")
                                .setAction("SearchButton")
                                .setType(EventType.Click)
                                .build());
                Intent intent = new Intent(getActivity(), SearchRoomActivity.class);
                // The hint and searchType values are extras read by SearchRoomActivity.
                intent.putExtra("hint", "输入主播名称、ID、房间号");
                intent.putExtra("searchType", 1);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_history:
                // 访问行为事件采集 - 历史按钮
                Tracker.getInstance()
                        .send(EventBuilder.create()
                                .setCategory("")
                                .setPage("Home")
                                .setAction("HistoryButton")
                                .setType(EventType.Click)
                                .build());
                Intent historyIntent = new Intent(getActivity(), HistoryRecordActivity.class);
                startActivity(historyIntent);
                break;
            case R.id.iv_custom_service:
                // 点击采集客服入口按钮事件
                Tracker.getInstance()
                        .send(EventBuilder.create()
                                .setCategory("CustomerService")
                                .setPage("DiscoveryHome")
                                .setAction("CustomerService")
                                .setType(EventType.Click)
                                .build());
                //客服
                ServiceCenterUtil.getInstance().startSobotRequest(requireActivity());
                break;
        }
    }

    /**
     * Child pages drive the header through these keyed events, which are delivered on the main
     * thread. The style-changing keys are ignored unless the selected page is the category page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(LiveShowFragmentItem item) {
        switch (item.getKey()) {
            case "LIVE_SHOW_FRAGMENT_SELECT_TAB":
                // tagId must be a non-null String. Every index with a matching tag id is selected,
                // which means the last match wins if ids repeat.
                if (boardTagPersons == null || boardTagPersons.size() == 0) {
                    return;
                }
                String tagId = (String) item.getValue();
                for (int i = 0; i < boardTagPersons.size(); i++) {
                    String id = String.valueOf(boardTagPersons.get(i).getTag_id());
                    if (tagId.equals(id)) {
                        tabs.selectPosition(i);
                    }
                }
                break;
            case "LIVE_SHOW_FRAGMENT_CHANGE_TOP_ALPHA":
                // Converts a reported scroll amount into header opacity. A value of 0 gives 1,
                // 0.25 gives 0.75, 1 gives 0, and anything above 1 is clamped to 0.
                float alpha = (float) item.getValue();
                if (alpha == 0f) {
                    changeTopAlpha(1);
                } else if (alpha <= 1f) {
                    changeTopAlpha(1 - alpha);
                } else {
                    changeTopAlpha(0);
                }
                break;
            case "LIVE_SHOW_FRAGMENT_CHANGE_STATUS_BAR_MODE":
                //不在分类页时恢复黑色样式
                if (mPagerSelectPosition!=category_position) {
                    setTabBlackMode();
                    StatusBarUtil.setLightMode(getActivity(), vStatusBar, R.color.transparent, true);
                    return;
                }
                if (isDarkMode) {
                    StatusBarUtil.setDarkMode(getActivity(), vStatusBar, R.color.transparent, true);
                } else {
                    StatusBarUtil.setLightMode(getActivity(), vStatusBar, R.color.transparent, true);
                }
                //更新分类
                EventBus.getDefault().post(new CategoryRoomFragmentItem("CATEGORY_UPDATE_STATUSBAR_COLOR", true));
                break;
            case "LIVE_SHOW_FRAGMENT_CHANGE_TOP_IMG_BG":

                if (mPagerSelectPosition!=category_position) {
                    return;
                }
                // values[0..2] are drawable ids for the search, history and service icons, and
                // values[3] is a colour resource id for the hint text.
                iv_search.setImageResource((Integer) item.getValues()[0]);
                iv_history.setImageResource((Integer) item.getValues()[1]);
                iv_custom_service.setImageResource((Integer) item.getValues()[2]);
                tv_search_hint.setTextColor(getResources().getColor((Integer) item.getValues()[3]));
                break;
            case "LIVE_SHOW_FRAGMENT_CHANGE_TEXT_COLOR":
                if (mPagerSelectPosition!=category_position) {
                    return;
                }
                // Unlike the image event, these values are ready colour ints: [0] is the selected
                // colour, [1] the normal colour, [2] the bottom-line flag and [3] its percent. The
                // event also forces a light status bar and clears isDarkMode.
                boolean bottom_flag=(Boolean) item.getValues()[2];
                tabs.setTextColor((int) item.getValues()[1]);
                tabs.setSelectTextColor((int) item.getValues()[0]);
                tabs.setBottomLineColor(bottom_flag, (float) item.getValues()[3]);
                StatusBarUtil.setLightMode(getActivity(),vStatusBar,R.color.transparent,true);
                isDarkMode=false;
                break;

            default:
                break;
        }
    }

    /**
     * Fades the tab strip, the search bar and the history and service icons together. The
     * status-bar strip and the white overlay keep their opacity.
     */
    private void changeTopAlpha(float alpha) {
        tabs.setAlpha(alpha);
        rl_search_layout.setAlpha(alpha);
        iv_history.setAlpha(alpha);
        iv_custom_service.setAlpha(alpha);
    }

    /**
     * EventBus and the message receiver are registered here, before the view exists, so events and
     * broadcasts can arrive before initView has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        registerBroadcast();
    }
    private void registerBroadcast(){
        if(null==receiver){
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION);
        filter.addAction("com.alsania.receive_openfiremsg");
        filter.addAction("com.elbedex.receive_sobot_msg");
        // Priority affects only ordered broadcasts, where a higher value places this receiver
        // earlier in delivery.
        filter.setPriority(999);
        requireContext().registerReceiver(receiver,filter);
    }
    private void unregisterBroadcast(){
        if(null!=receiver){
            requireContext().unregisterReceiver(receiver);
        }
    }
    /**
     * Undoes both registrations from onCreate and the one from initView, then cancels any pending
     * switchTab jump and drops the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mActivity.unregisterReceiver(myTitleReciver);
        unregisterBroadcast();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    /**
     * Re-fetches the tags. A successful response builds a new adapter and rebinds the tabs.
     */
    public void onNewIntent()
    {
        getRoomTag();
    }
    /**
     * Any of the three registered actions refreshes the customer-service red dot.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION.equals(intent.getAction())||"com.alsania.receive_openfiremsg".equals(intent.getAction())||"com.elbedex.receive_sobot_msg".equals(intent.getAction())){
                updateKefuNum();
            }
        }
    }
    /**
     * Chooses a page class by tag id: 8 gives HallFragment, 1 gives HotRoomFragment, and any other
     * id gives RoomTagFragment. FragmentPagerAdapter keeps the created fragments in the child
     * manager, so getItem runs only for positions that have no fragment yet.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter
    {
        private ArrayList<BoardTagPerson> boardTagPerson;

        public MyPagerAdapter(FragmentManager fm, ArrayList<BoardTagPerson> boardTagPerson)
        {
            super(fm);
            this.boardTagPerson = boardTagPerson;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return boardTagPersons.get(position).getTag_name();
        }

        @Override
        public int getCount()
        {
            return boardTagPerson == null ? 0 : boardTagPerson.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = null;
            int tag_id = boardTagPerson.get(position).getTag_id();
            String tagName = boardTagPerson.get(position).getTag_name();
            if (tag_id == CATEGORYROOM_TAG_ID){
                fragment = HallFragment.newInstance(tag_id, tagName);
            }else if (tag_id==1){
                fragment=  HotRoomFragment.newInstance(tag_id, tagName);
            }else {
                fragment = RoomTagFragment.getInstance(tag_id, tagName);
            }
            return fragment;

        }
    }
    private class MyBroadcastReciver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(UPDATE_TAB_HOT))
            {
                pager.setCurrentItem(0);
            }
        }

    }

    private class MyPagerChangedListener implements ViewPager.OnPageChangeListener {
        /**
         * Screen width is read once, when the listener is created, and is used as the full width
         * of the white overlay.
         */
        private int screenWith=DensityUtil.getScreenWidth();

        /**
         * Widens a white overlay, anchored to the right edge, behind the header while the user
         * swipes off the category page. It also blends tab and icon colours between the category
         * page's scroll-based colours and the standard dark ones.
         */
        @Override
        public void onPageScrolled(int position, float percent, int positionOffsetPixels) {
            RelativeLayout.LayoutParams layoutParams=null;
            boolean isHallPager=false;
            //偏移接近1时视为已滑到下一页
            if (percent>0.99){
                position=position+1;
                percent=0;
                positionOffsetPixels=0;
            }

            // True when the left page of the pair being swiped is the category page, which means
            // the user is moving from it toward the next page.
            isHallPager= position == category_position;
            layoutParams = (RelativeLayout.LayoutParams) vWhiteBg.getLayoutParams();

            if (layoutParams==null){
                layoutParams=new RelativeLayout.LayoutParams(0,RelativeLayout.LayoutParams.MATCH_PARENT);
            }

            // Once the overlay already covers the full width and the category page is not
            // involved, nothing needs redoing. This skips repeated layout and icon updates while
            // swiping between other pages.
            if (layoutParams.width==screenWith&&!isHallPager){
                return;
            }

            // When the right-hand page of the pair is the category page, the overlay collapses to
            // width 0.
            if (position+1==category_position){
                layoutParams.width=0;
                setTabBlackMode();
            }else {
                // On the category page the overlay width follows the pixels swiped. For example,
                // halfway across a 1080px screen gives a 540px white strip growing in from the
                // right edge.
                layoutParams.width=isHallPager?positionOffsetPixels:screenWith;
            }

            layoutParams.height=RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            vWhiteBg.setLayoutParams(layoutParams);
            vWhiteBg.setBackgroundColor(getResources().getColor(R.color.WhiteColor));

            // Any page pair that does not start at the category page gets the standard header and
            // a light status bar.
            if (!isHallPager){
                setTabBlackMode();
                StatusBarUtil.setLightMode(getActivity(),vStatusBar,R.color.transparent,true);
                return;
            }
            //获取精彩主播列表view  判断是否在顶部 ，来改变颜色
            CategoryRoomListView hallRecycleView=(CategoryRoomListView) findViewById(R.id.lv_store_content_cr);
            if (hallRecycleView==null){
                return;
            }
            // The list's scroll fraction drives the colours. NaN stops the method, and values
            // above 1 are clamped to 1.
            float hallScrollPercent=hallRecycleView.getPercent();
            if (Float.valueOf(hallScrollPercent).isNaN()){
                return;
            }
            hallScrollPercent=hallScrollPercent>1?1:hallScrollPercent;
            int pageTranColor=ColorUtil.getPercentColor(getResources().getColor(R.color.WhiteColor),getResources().getColor(R.color.color_light_black),hallScrollPercent);
            int tabTranColor=ColorUtil.getPercentColor(getResources().getColor(R.color.WhiteColor),getResources().getColor(R.color.hall_header_text_grey),hallScrollPercent);

            int endColor=getResources().getColor(R.color.color_light_black);
            int tabEndColor=getResources().getColor(R.color.hall_header_text_grey);
            int color1=ColorUtil.getPercentColor(tabTranColor,tabEndColor,percent);
            int color2=ColorUtil.getPercentColor(pageTranColor,endColor,percent);
            tabs.setTextColor(color1);
            tabs.setSelectTextColor(color2);


            int iv_custom_service_src=R.drawable.icon_customer_service_black;
            int iv_history_scr=R.drawable.icon_history_black;
            int iv_search_scr=R.drawable.icon_hall_search_black;
            //当前精彩主播列表view移动过一半时 使用黑色图标
            if (hallScrollPercent>0.5){
                iv_search.setImageResource(R.drawable.icon_hall_search_black);
                iv_history.setImageResource(R.drawable.icon_history_black);
                iv_custom_service.setImageResource(R.drawable.icon_customer_service_black);
                tv_search_hint.setTextColor(getResources().getColor(R.color.search_hint));
                if (hallScrollPercent*2-1<percent){
                    tabs.setBottomLineColor(false,percent*2-1);
                }
            }else {


                // Near the top of the list, the icons and hint stay white until the swipe passes
                // half and then switch to dark. For example, a scroll of 0.2 and a swipe of 0.3
                // pass the check (0.6 > 0.3) and give setBottomLineColor(true, 0.4).
                iv_search.setImageResource(percent<=0.5?R.drawable.icon_hall_search_white:iv_search_scr);
                iv_history.setImageResource(percent<=0.5?R.drawable.icon_history_white:iv_history_scr);
                tv_search_hint.setTextColor(getResources().getColor(percent<=0.5?R.color.WhiteColor:R.color.search_hint));
                iv_custom_service.setImageResource(percent<=0.5?R.drawable.icon_customer_service_white:iv_custom_service_src);
                if (1-hallScrollPercent*2>percent){
                    tabs.setBottomLineColor(percent<=0.5,percent<=0.5?1-percent*2:percent*2-1);
                }
            }


        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
        /**
         * Records the selected index for the event handlers. On a page other than the category
         * page it applies the dark-on-light header and posts OTHER_TAB. On the category page it
         * picks the status-bar mode from isDarkMode and posts HALL_TAB.
         */
        @Override
        public void onPageSelected(int position) {
            boardTagPersons.get(position).getTag_id();
            mPagerSelectPosition=position;
            if (position!=category_position) {
                //非精彩主播页面
                setTabBlackMode();
                StatusBarUtil.setLightMode(getActivity(), vStatusBar, R.color.transparent, true);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.OTHER_TAB));
                return;
            }

            if (isDarkMode) {
                StatusBarUtil.setDarkMode(getActivity(), vStatusBar, R.color.transparent, true);
            } else {
                StatusBarUtil.setLightMode(getActivity(), vStatusBar, R.color.transparent, true);
            }
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.HALL_TAB));
        }
    }
}
