/*
 * Shows a paged list of live-room themes inside a pull-to-refresh layout whose two-level header
 * (the "second floor") sits behind a rotating poster banner. A pull, a header refresh, a tab event
 * or becoming visible calls getRoomList, which queues a task on the host activity. The answer
 * comes back through mHandler into refresh, which fills roomInfos, hands it to the adapter and
 * sends the room ids to the tracker. Reaching the end of the list calls getAfterRoomList to append
 * pages to the last theme, and the shared isloading flag keeps a single request in flight. The
 * poster listener keeps posterPosition, the header color and the two-level switch in step with
 * secondFloorList, while EventBus messages pause the banner, refresh the tab or update the status
 * bar.
 */
package com.alsania.show.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.alsania.adapter.LiveShowThemeAdapter;
import com.alsania.domain.SecondPoster;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.view.BaseHeaders;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DLog;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshAnchorView;
import com.alsania.view.hall.CategoryRoomFragmentItem;
import com.alsania.view.hall.CategoryRoomListView;
import com.alsania.view.hall.HallHeader;
import com.alsania.view.hall.LiveShowFragmentItem;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also takes header refreshes from PullToRefreshAnchorView, so the SmartRefreshLayout pull and
 * onHeaderRefresh both reset startIndex and reload the first page.
 */
public class HallFragment extends BaseFragment implements PullToRefreshAnchorView.OnHeaderRefreshListener {
    private CategoryRoomListView mListView;
    private ImageView second_floor;
    private RelativeLayout hall_bg;//大厅头部背景内容
    private BaseHeaders baseHeaders;
    private Animation animation;
    private LiveShowThemeAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private TwoLevelHeader headers;
    private View footerView;
    private LoadingMoreView moreView;
    /**
     * Offset sent as "startindex" for the next page; after every load it equals the room count of
     * the last theme, and it is reset to 0 before each first-page reload.
     */
    private int startIndex = 0;
    /**
     * Page size; a returned page shorter than this ends paging.
     */
    private static final int RECORDNUM = 20; // 分页条数
    private ArrayList<String> posterList = new ArrayList<String>();
    private RelativeLayout rlCategory;//第一层刷新头部内容
    private ArrayList<SecondPoster> secondFloorList = new ArrayList<SecondPoster>();
    /**
     * Becomes true only after a non-empty first page, then follows each page's length; the list
     * callback loads more only while this is true and isloading is false.
     */
    private boolean hasMore = false;
    /**
     * Set before a task is queued and cleared at the top of refresh for every response, failures
     * included, so an error never leaves paging locked.
     */
    private boolean isloading = false;
    /**
     * Themes from the first page; later pages only grow the roominfolist of the last theme.
     */
    private LinkedList<ShowRoomThemeInfo> roomInfos = new LinkedList<ShowRoomThemeInfo>();
    /**
     * Only the first successful first-page response sets the default header color.
     */
    private boolean firstLoad = true;
    /**
     * Recorded in setUserVisibleHint, which can run before the views exist; initView reads it to
     * start the refresh that could not run then.
     */
    private boolean mIsVisibleToUser;
    /**
     * Index of the banner page now shown; it indexes both posterList and secondFloorList, with a
     * bounds check at each use.
     */
    private int posterPosition = 0;
    private View vWhiteBg;
    private int tag_id;
    private String tag_name;

    /**
     * Receives task results: what is the request id and obj the result map, and both are passed on
     * to refresh as its first two arguments.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy clears mHandler, so a result delivered after destroy is dropped instead of
            // touching released views.
            if (mHandler == null) {
                return;
            }
            // A failed cast or parse inside refresh is printed and swallowed, so the rest of that
            // response is skipped without crashing the main thread.
            try {
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The values go under "id" and "name"; initView reads them back into tag_id and tag_name,
     * which are only sent as tracker parameters.
     */
    public static HallFragment newInstance(int tag_id, String tag_name) {
        HallFragment tf = new HallFragment();
        Bundle tb = new Bundle();
        tb.putInt("id",tag_id);
        tb.putString("name",tag_name);
        tf.setArguments(tb);
        return tf;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so getMessage gets events for the
        // fragment's whole life, even while hidden.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        // Cleared before super so any handler message still queued is ignored.
        mHandler=null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        // Restarts the banner that onPause stopped and collapses the two-level header in case it
        // was left open.
        mListView.startPosterScroll();
        headers.finishTwoLevel();
        super.onResume();
    }

    @Override
    protected View setView() {
        View myFragmentView = View.inflate(getActivity(), R.layout.fragment_category_room, null);
        return myFragmentView;
    }

    @Override
    protected void initView() {
        Bundle tb = getArguments();
        tag_id = tb.getInt("id");
        tag_name = tb.getString("name");
        vWhiteBg = findViewById(R.id.v_white_bg);
        // Height is the status bar height plus 84dp in pixels; with a 72px status bar at density 3
        // this is 72 + 252 = 324px.
        vWhiteBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight() + DensityUtil.dip2px(84)));
        rlCategory = (RelativeLayout) findViewById(R.id.rl_category);
        baseHeaders = (BaseHeaders) findViewById(R.id.baseHeaders);
        hall_bg = (RelativeLayout) findViewById(R.id.rl_second_floor);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.hall_smart_refresh);
        mListView = (CategoryRoomListView) findViewById(R.id.lv_store_content_cr);
        headers = (TwoLevelHeader) findViewById(R.id.header);
        second_floor = (ImageView) findViewById(R.id.second_floor);

        // The footer view is handed to the list; getRoomList, getAfterRoomList and refresh change
        // its state.
        moreView = new LoadingMoreView(getActivity());
        footerView = moreView.getLoadingView();
        mAdapter = new LiveShowThemeAdapter(getActivity());
        // The list asks for more rooms through this callback; the guard keeps a request from
        // starting while one is pending or after the last page.
        mListView.setUpViewAndDate(footerView, mAdapter, vWhiteBg, new CategoryRoomListView.CategoryRoomCallBack() {
            @Override
            public void getRoomLists() {
                if (hasMore && !isloading)
                    getAfterRoomList();
            }
        });
        mListView.setOnPosterScrollListener(new HallHeader.OnPosterScrollListener() {
            @Override
            public void onPageScrolled(int position, String backColor) {
                // Stored first because enableTwoLevel, the tracker call and onTwoLevel all read
                // posterPosition.
                posterPosition = position;
                setRefreshBgColor(backColor);
                enableTwoLevel(posterPosition);
                // The tracker view event is sent only when the page index fits inside posterList.
                if (posterList != null && posterList.size() > 0 && posterPosition < posterList.size()) {
                    Tracker.getInstance()
                            .send(EventBuilder.create().setCategory("Banner").setPage("Home").setAction("Poster")
                                    .setType(EventType.View)
                                    .addParam("url", posterList.get(posterPosition))
                                    .addParam("PosterType", 1)
                                    .addParam("PosterNum", posterPosition)
                                    .build());
                }
                // A page with a second floor shows its pull image under a white header; other
                // pages clear the image and use their backColor, skipped when that is empty.
                if (secondFloorList != null && secondFloorList.size() > 0 && position < secondFloorList.size()) {
                    if (secondFloorList.get(position).isHasSecond()) {
                        setRefreshBgColor("#ffffff");
                        ImageLoadManager.loadImageNoCrop(getActivity(),secondFloorList.get(position).getPullImage(),second_floor);
                    } else {//设置背景颜色
                        second_floor.setImageDrawable(null);
                        if(!TextUtils.isEmpty(secondFloorList.get(position).getBackColor()))
                            second_floor.setBackgroundColor(Color.parseColor(secondFloorList.get(position).getBackColor()));
                    }
                }
            }
        });
        mListView.setAdapter(mAdapter);
        headers.setOnTwoLevelListener(new OnTwoLevelListener() {
            @Override
            public boolean onTwoLevel(final RefreshLayout refreshLayout) {
                // Returns whether the header may open into the second floor; it is true only when
                // the current banner page has one.
                if (secondFloorList.size()>0 && posterPosition < secondFloorList.size()) {
                    if (secondFloorList.get(posterPosition).isHasSecond()) {
                        // The launch runs 300 ms later on the layout's message queue, after this
                        // callback has returned.
                        refreshLayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = null;
                                try {
                                    // If parseUrl throws, intent stays null and nothing is
                                    // launched or tracked; the context map is attached only when
                                    // non-empty.
                                    intent = CustomUrlUtil.parseUrl(secondFloorList.get(posterPosition).getAction(), getContext(), true);
                                    if (mContextMap != null && mContextMap.size() > 0) {
                                        intent.putExtra("contextMap", mContextMap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (intent != null) {
                                    Tracker.getInstance()
                                            .send(EventBuilder.create().setCategory("Banner").setPage("Home")
                                                    .setAction("Poster").setType(EventType.FlipDown)
                                                    .build());
                                    CustomUrlUtil.startActivity(getContext(), intent);
                                    // Collapses the header once the target page has been started.
                                    headers.finishTwoLevel();
                                }
                            }
                        }, 300);
                    }
                    // false keeps the header from entering the two-level state for pages without a
                    // second floor.
                    return secondFloorList.get(posterPosition).isHasSecond();
                }
                return false;
            }
        });
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The background follows the header offset minus the header height, capped at
                // layout height minus header height; with a 200px header, offset 150 gives -50,
                // and offset 1500 in a 1200px layout gives min(1300, 1000) = 1000.
                hall_bg.setTranslationY(Math.min(offset - headers.getHeight(), smartRefreshLayout.getLayout().getHeight() - headers.getHeight()));
                // Posts the drag percent so subscribers can change the top bar alpha while the
                // header moves.
                EventBus.getDefault().post(new LiveShowFragmentItem("LIVE_SHOW_FRAGMENT_CHANGE_TOP_ALPHA", percent));
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                DLog.d("TwoLevel","oldState:"+oldState+" ===== "+"newState:"+newState);
                // The banner stops while the user pulls and restarts when the refresh finishes or
                // is cancelled or the second floor closes.
                if (newState == RefreshState.PullDownToRefresh) {
                    mListView.stopPosterScroll();
                } else if (newState == RefreshState.TwoLevelReleased) {
                    // The animation is loaded anew on each release; the field keeps only the
                    // latest one.
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.second_floor);
                    second_floor.startAnimation(animation);
                } else if (newState == RefreshState.RefreshFinish || newState == RefreshState.PullDownCanceled) {
                    mListView.startPosterScroll();
                }else if (newState == RefreshState.TwoLevel) {
                    // Entering the two-level state closes it 300 ms later, on the same delay as
                    // the launch in onTwoLevel.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            headers.finishTwoLevel();
                        }
                    },300);
                }else if (newState == RefreshState.TwoLevelFinish) {
                    mListView.startPosterScroll();
                }
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                mListView.startPosterScroll();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh runs right away here and again in refresh when the response
                // arrives; if a request is already pending, getRoomList returns early and only the
                // first call ends the spinner.
                startIndex = 0;
                getRoomList();
                smartRefreshLayout.finishRefresh();
            }
        });
        // Paging comes from the list callback, not from the layout's own load-more.
        smartRefreshLayout.setEnableLoadMore(false);
        //如果可见，则刷新数据
        if (mIsVisibleToUser) {
            smartRefreshLayout.autoRefresh();
        }

    }

    //通知头部是否可以滑动
    private void enableTwoLevel(int position) {
        // A position outside secondFloorList leaves the previous two-level setting in place.
        if (secondFloorList != null && secondFloorList.size() > 0 && position < secondFloorList.size()) {
            boolean hasSecond = secondFloorList.get(position).isHasSecond();
            baseHeaders.setEnableTwoLevel(hasSecond);
        }
    }

    /***
     * 获取直播大厅数据
     */
    private void getRoomList() {
        // Drops the call while a request is pending; the same flag also blocks getAfterRoomList.
        if (isloading) {
            return;
        }
        isloading = true;
        moreView.setViewState(0);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("tagid", 8);
        // refresh dispatches on this request id when the result returns.
        Task task = new Task(Task.TASK_GET_SHOW_ROOMTHEME, map);
        getBaseActivity().addTask(task, getBaseActivity(), mHandler);
    }

    /**
     * Requires a non-empty roomInfos, since it reads the last theme; it is reached only through
     * the callback while hasMore is true, which needs a non-empty first page.
     */
    private void getAfterRoomList() {
        if (isloading) {
            return;
        }
        isloading = true;
        moreView.setViewState(1);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // If the last theme holds 12 rooms, the request asks for 20 rooms starting at index 12.
        map.put("startindex", startIndex);
        map.put("recordnum", RECORDNUM);
        // Pages belong to the last theme, so its theme_id goes with the request.
        map.put("theme_id", roomInfos.get(roomInfos.size() - 1).theme_id);
        Task task = new Task(Task.TASK_GET_SHOW_ROOMTHEME_DETAIL, map);
        getBaseActivity().addTask(task, getBaseActivity(), mHandler);
    }

    private void refresh(Object... params) {
        // Ending the spinner and clearing isloading happen for every response before any parsing.
        smartRefreshLayout.finishRefresh();
        isloading = false;
        int rid = (Integer) params[0];
        // A null result skips all handling except the closing Utils.handleMd5Result call.
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            // Code 0 is success; any other code shows the server message as a toast.
            int code = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msg = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (rid) {
                case Task.TASK_GET_SHOW_ROOMTHEME:
                    if (code == 0) {
                        LinkedList<ShowRoomThemeInfo> list = (LinkedList<ShowRoomThemeInfo>) result.get("themelist");
                        JSONArray posters = (JSONArray) result.get("poster");
                        HashMap<String, String> context_map = (HashMap<String, String>) result.get("contextMap");
                        // A missing "posterPosition" fails on unboxing; handleMessage catches it
                        // and the rest of this response is skipped.
                        int posterIndex = (Integer) result.get("posterPosition");
                        // Kept for the poster and second-floor launches, which attach it as the
                        // "contextMap" extra.
                        mContextMap = context_map;

                        if (firstLoad) {
                            firstLoad = false;
                            setDefaultRefreshBgColor(posters);
                        }
                        initSecondFloor(posters);
                        enableTwoLevel(posterPosition);
                        if (secondFloorList != null && secondFloorList.size() > 0 && posterPosition < secondFloorList.size()) {
                            if (secondFloorList.get(posterPosition).isHasSecond()) {
                                ImageLoadManager.loadImageNoCrop(getActivity(),secondFloorList.get(posterPosition).getPullImage(),second_floor);
                            } else {
                                second_floor.setImageDrawable(null);
                                second_floor.setBackgroundColor(Color.parseColor(secondFloorList.get(posterPosition).getBackColor()));
                            }
                        }
                        initPosterList(posters);
                        mListView.setUpHeaderDates(posters, context_map);
                        // A null or empty theme list keeps the old roomInfos and hasMore
                        // unchanged.
                        if (list != null && !list.isEmpty()) {
                            roomInfos.clear();
                            roomInfos.addAll(list);
                            // With three themes and eight rooms in the last one, the next page
                            // starts at index 8.
                            startIndex = roomInfos.get(roomInfos.size() - 1).roominfolist.size();
                            hasMore = true;
                            moreView.setViewState(0);
                        }
                        // The adapter gets the "poster2" array, the poster index and posterClick
                        // as its click handler.
                        JSONArray rooms = (JSONArray) result.get("poster2");
                        if (rooms != null) {
                            mAdapter.setPoster(rooms, posterIndex, posterClick);
                        }
                        if (roomInfos != null && roomInfos.size() > 0) {
                            // Flattens all room ids across themes in order; themes holding [101,
                            // 102] and [201] give "[101,102,201]".
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < roomInfos.size(); i++) {
                                if (roomInfos.get(i).roominfolist != null && roomInfos.get(i).roominfolist.size() > 0) {
                                    for (int j = 0; j < roomInfos.get(i).roominfolist.size(); j++) {
                                        jsonArray.put(roomInfos.get(i).roominfolist.get(j).roomid);
                                    }
                                }
                            }
                            Tracker.getInstance()
                                    .send(EventBuilder.create().setCategory("Navigation").setPage("Tabs")
                                            .setAction("RoomList").setType(EventType.FlipDown)
                                            .addParam("category", tag_id)
                                            .addParam("tabName", tag_name)
                                            .addParam("rooms", jsonArray.toString())
                                            .build());
                        }
                        // The adapter is given the same list object each time, and
                        // notifyDataSetChanged redraws it.
                        mAdapter.setShowRoomThemeInfo(roomInfos);
                        mAdapter.notifyDataSetChanged();
                    } else
                        Utils.showToast(getActivity(), msg);
                    break;
                case Task.TASK_GET_SHOW_ROOMTHEME_DETAIL:
                    if (code == 0) {
                        // The page is appended as a raw list to the last theme's rooms.
                        ArrayList roomList = (ArrayList) result.get("rooms");
                        if (roomList != null && !roomList.isEmpty()) {
                            // A page of 20 keeps hasMore true and a page of 7 ends paging; if the
                            // last full page had exactly 20, one more request returns empty and
                            // sets hasMore to false.
                            if (roomList.size() < RECORDNUM)// 小于RECORDNUM条，没有更多了
                                hasMore = false;
                            else
                                hasMore = true;
                            ShowRoomThemeInfo thInfo = roomInfos.get(roomInfos.size() - 1);
                            thInfo.roominfolist.addAll(roomList);
                            // Eight rooms plus a page of 20 make the next startIndex 28.
                            startIndex = thInfo.roominfolist.size();// 下次从该位置开始
                        } else {
                            hasMore = false;
                        }
                        // The footer state follows hasMore after every page.
                        if (hasMore) {
                            moreView.setViewState(0);
                        } else {
                            moreView.setViewState(3);
                        }
                        if (roomInfos != null && roomInfos.size() > 0) {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < roomInfos.size(); i++) {
                                if (roomInfos.get(i).roominfolist != null && roomInfos.get(i).roominfolist.size() > 0) {
                                    for (int j = 0; j < roomInfos.get(i).roominfolist.size(); j++) {
                                        jsonArray.put(roomInfos.get(i).roominfolist.get(j).roomid);
                                    }
                                }
                            }
                            // Same room-id report as the first page, but typed FlipUp to mark a
                            // page append.
                            Tracker.getInstance()
                                    .send(EventBuilder.create().setCategory("Navigation").setPage("Tabs")
                                            .setAction("RoomList").setType(EventType.FlipUp)
                                            .addParam("category", tag_id)
                                            .addParam("tabName", tag_name)
                                            .addParam("rooms", jsonArray.toString())
                                            .build());
                        }
                        mAdapter.setShowRoomThemeInfo(roomInfos);
                        mAdapter.notifyDataSetChanged();
                    } else
                        Utils.showToast(getActivity(), msg);
                    break;

            }
        }
        // Runs after every response, including a null result or a failure code.
        Utils.handleMd5Result(getActivity());
    }

    /**
     * Records the highImage URL of every entry, so the list lines up with the entry index the
     * header reports; a null or empty array leaves the previous list untouched.
     */
    private void initPosterList(JSONArray posters) {
        if (posters != null && posters.length() != 0) {
            if (posterList == null)
                return;
            posterList.clear();
            for (int i = 0; i < posters.length(); i++) {
                JSONObject json = posters.optJSONObject(i);
                posterList.add(json.optString("highImage"));//统计海报展示
            }
        }
    }

    /**
     * Taken from the last successful first-page response; null until then, in which case nothing
     * is attached.
     */
    private HashMap<String, String> mContextMap;

    /**
     * 轮播点击事件
     */
    private View.OnClickListener posterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A true result from LoginListDialogActivity.startActivity ends the click here.
            if (LoginListDialogActivity.startActivity(getActivity(), true)) {
                return;
            }
            if (!PrivacyUtils.getPrivacyStatus()) {
                // The dialog callback does nothing, so after consent the user must tap the poster
                // again.
                PrivacyUtils.showPrivacyDialog(getActivity(), new PrivacyUtils.PrivacyDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isAgreePrivacy) {

                    }
                });
                return;
            }


            if (Utils.isFastClick()) {
                return;
            }
            // The clicked view's tag must be a JSONObject whose "action" is parsed into the launch
            // intent.
            JSONObject json = (JSONObject) v.getTag();
            Intent baseIntent = null;
            try {
                // If parsing throws, baseIntent stays null and the final check skips the launch.
                baseIntent = CustomUrlUtil.parseUrl(json.optString("action"), getActivity().getApplicationContext(),true);
                if (mContextMap != null && mContextMap.size() > 0) {
                    baseIntent.putExtra("contextMap", mContextMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (baseIntent != null) {
                CustomUrlUtil.startActivity(getActivity(), baseIntent);
            }

        }
    };

    /**
     * MAIN thread mode delivers on the main thread, so the view calls below are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(CategoryRoomFragmentItem item) {
        switch (item.getKey()) {
            case "CATEGORY_UPDATE_STATUSBAR_COLOR":
                setLiveShowTab();
                break;
            case "CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER":
                // A Boolean value of true stops the banner and false restarts it.
                if ((Boolean) item.getValue()) {
                    mListView.stopPosterScroll();
                } else {
                    mListView.startPosterScroll();
                }
                break;
            case "CATEGORY_UPDATE_TAB_REFRESH":
                // The null check covers events that arrive before initView has run.
                if (smartRefreshLayout != null && mListView != null) {
                    mListView.smoothScrollToPosition(0);
                    smartRefreshLayout.autoRefresh();
                }
                break;
        }
    }

    private void setLiveShowTab() {
        if (mListView != null)
            mListView.setLiveShowTab();
    }

    /**
     * 设置顶部背景颜色
     *
     * @param backColor
     */
    private void setRefreshBgColor(String backColor) {
        // A null or empty color is ignored; a color that Color.parseColor rejects falls back to
        // white.
        if (!TextUtils.isEmpty(backColor))
            try {
                rlCategory.setBackgroundColor(Color.parseColor(backColor));
            } catch (Exception e) {
                rlCategory.setBackgroundColor(Color.parseColor("#ffffff"));
            }
    }

    /**
     * 第二楼层
     *
     * @param secondes
     */
    private void initSecondFloor(JSONArray secondes) {
        // Cleared first so stale pages go away even when the new array is null or empty.
        secondFloorList.clear();
        if (secondes != null && secondes.length() > 0) {
            for (int i = 0; i < secondes.length(); i++) {
                SecondPoster poster = new SecondPoster();
                poster.setPullImage(secondes.optJSONObject(i).optString("pullImage"));
                poster.setBackColor(secondes.optJSONObject(i).optString("backColor"));
                poster.setAction(secondes.optJSONObject(i).optString("action"));
                // A page counts as having a second floor exactly when its pullImage is non-empty.
                poster.setHasSecond(!secondes.optJSONObject(i).optString("pullImage").equals(""));
                secondFloorList.add(poster);
            }
        }
    }

    /**
     * Uses the first entry's backColor; otherwise it passes a single space, which TextUtils does
     * not treat as empty, so parsing fails and the header falls back to white.
     */
    private void setDefaultRefreshBgColor(JSONArray secondes) {
        String color;
        if (secondes != null && secondes.length() > 0) {
            color = secondes.optJSONObject(0).optString("backColor");
        } else {
            color = " ";
        }
        setRefreshBgColor(color);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the check so initView can start the refresh later if the views are not
        // built yet.
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && smartRefreshLayout != null) {
            // Refreshes only when HomeActivity.homeTabState is 0.
            if (HomeActivity.homeTabState == 0)
                smartRefreshLayout.autoRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshAnchorView view) {
        startIndex = 0;
        getRoomList();
    }

    @Override
    public void onPause() {
        // Stops the banner while paused; onResume starts it again.
        mListView.stopPosterScroll();
        super.onPause();
    }
}
