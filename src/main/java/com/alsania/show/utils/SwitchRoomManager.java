/*
 * Lets the viewer swipe vertically between live rooms by moving one shared player container
 * between the pages of a VerticalViewPager. mRoomBeans backs the adapter: the first entry is the
 * current room, and forward entries are appended as getNextRoomInfo responses arrive. The page
 * transformer notices when a different page has settled, moves the container onto it and hands off
 * to jumpToTargetRoom. That method trims the list, sends a flip event and starts pulling the
 * chosen room. onNewIntent brings the list back in line when a room is opened another way.
 * Vertical swiping stays locked while the next room is loading, in clear-screen or juvenile mode,
 * or when the viewer is the anchor.
 */
package com.alsania.show.utils;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.show.adapter.VerticalPagerAdapter;
import com.alsania.show.bean.RoomVerticalVewPagerBean;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.CustomViewPager;
import com.alsania.view.VerticalViewPager;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * function:切换房间管理类
 */
public class SwitchRoomManager {
    // 房间页
    private RoomPlayerView mRoomPlayerView;
    /**
     * Horizontal pager inside the shared container; updateJuvenileMode chooses its page and
     * whether it can scroll.
     */
    private CustomViewPager mHorizontalViewPager;
    private AudioShowActivity mActivity;
    // 房间容器
    private RelativeLayout mPlayerContainer;
    // 上下滑动的viewPager
    private VerticalViewPager mVerticalViewPager;
    /**
     * Built over mRoomBeans; every change to that list here is followed by notifyDataSetChanged.
     */
    private VerticalPagerAdapter mPagerAdapter;
    // 存放连续滑动的预览房间信息
    private List<RoomVerticalVewPagerBean> mRoomBeans = new ArrayList<>();
    private ViewGroup removeView;
    // 记录跳转的位置
    private int mCurrentPosition;
    // 记录跳转前的位置
    private int mLastPosition;
    //记录是点了观看
    private boolean isClickJump = false;
    // 清除之前所有的连续滑动数据
    private boolean isClear = false;
    // 是否是未成年模式
    private boolean mIsJuvenileMode;
    // 是否正在加载下一页数据
    private boolean mIsLoadingNextRoomInfo;
    //是否向上跳转过
    private boolean mScrollForward;
    // 是否向下跳转过
    private boolean mScrollBackward;

    public SwitchRoomManager(AudioShowActivity activity) {
        mActivity = activity;
        // The field is assigned first, but a null activity still fails here, before any view
        // lookup.
        Objects.requireNonNull(activity);
        initView();
    }

    private void initView() {
        mVerticalViewPager = mActivity.findViewById(R.id.vertical_view_pager);
        // Inflated with no parent, so the full-size layout params have to be set explicitly on the
        // next line.
        mPlayerContainer = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.view_room_container, null);
        mPlayerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mHorizontalViewPager = mPlayerContainer.findViewById(R.id.horizontal_view_pager);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHorizontalViewPager.getLayoutParams();
        int statusBarHeight = Utils.getStatusBarHeight();
        // Pushes the horizontal pager below the status bar.
        lp.setMargins(0, statusBarHeight, 0, 0);
        mRoomPlayerView = mPlayerContainer.findViewById(R.id.room_player_view);
        View rlScrollParent = mPlayerContainer.findViewById(R.id.rl_scroll_view_player_container);
        ViewGroup.LayoutParams scrollParentLayoutParams = rlScrollParent.getLayoutParams();
        // The scroll parent and the player view are both sized to the real window height, so one
        // page fills the screen.
        scrollParentLayoutParams.height = Utils.getRealWindowHeight();
        ViewGroup.LayoutParams layoutParams = mRoomPlayerView.getLayoutParams();
        layoutParams.height = Utils.getRealWindowHeight();

        initVerticalViewPagerAndAdapter();
    }

    /**
     * 初始化上下滑动的viewPager
     */
    private void initVerticalViewPagerAndAdapter() {
        // The list always starts with the room the activity opened, at position 0.
        mRoomBeans.add(new RoomVerticalVewPagerBean(mActivity.getRoomId(), mActivity.getBigAvatar()));
        // The callback places the shared player container into the page view it receives and hides
        // that page's avatar placeholder.
        mPagerAdapter = new VerticalPagerAdapter(mActivity, mRoomBeans, viewGroup -> {
            viewGroup.addView(mPlayerContainer);
            viewGroup.findViewById(R.id.iv_avatar).setVisibility(View.INVISIBLE);
        });
        mVerticalViewPager.setAdapter(mPagerAdapter);
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.v("onPageScrolled", "position:" + position + " == positionOffset:" + positionOffset);
                // Tracks the page index reported while scrolling; the transformer compares this
                // against mLastPosition to detect a change of room.
                mCurrentPosition = position;
            }
        });
        // Each page view's id is compared with list positions, so the id of every page is expected
        // to equal its adapter position.
        mVerticalViewPager.setPageTransformer(false, (page, position) -> {
            if (mRoomBeans.size() == 0) {
                return;
            }
            ViewGroup pageView = (ViewGroup) page;
            // 判断当前页是否改变
            if (position < 0 && pageView.getId() != mCurrentPosition) {
                // 临时保存要删除的容器
                View playerContainer = pageView.findViewById(R.id.room_container);
                // A page sliding out (negative position) that is not the current one gives up the
                // player container and shows its avatar again.
                removePlayerContainer(playerContainer);
            }
            // A jump fires once, when the current page is fully settled (position 0) and differs
            // from the last position. It also fires without the settle check after clear(), when
            // only one bean remains. jumpToTargetRoom then sets mLastPosition, which stops
            // repeats.
            if (pageView.getId() == mCurrentPosition && position == 0
                    && mLastPosition != mCurrentPosition) {
                // 临时移除播放器容器
                removePlayerContainer(mPlayerContainer);
                // 跳转到目标界面
                jumpToTargetRoom(pageView);
            } else if (pageView.getId() == mCurrentPosition
                    && mLastPosition != mCurrentPosition && isClear
                    && mRoomBeans.size() == 1) {
                // 临时移除播放器容器
                removePlayerContainer(mPlayerContainer);
                // 跳转到目标界面
                jumpToTargetRoom(pageView);
            }
        });
    }

    /**
     * 移除播放器容器
     *
     * @param playerContainer 播放器容器
     */
    private void removePlayerContainer(View playerContainer) {
        // A container that is not attached to any parent is left as is.
        if (playerContainer != null && playerContainer.getParent() != null
                && playerContainer.getParent() instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) playerContainer.getParent();
            container.removeView(playerContainer);
            removeView = container;
            container.findViewById(R.id.iv_avatar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转到目标房间页
     *
     * @param viewGroup 目标房间容器
     */
    private void jumpToTargetRoom(ViewGroup viewGroup) {
        viewGroup.addView(mPlayerContainer);
        viewGroup.findViewById(R.id.iv_avatar).setVisibility(View.INVISIBLE);
        // Vertical swiping is locked during the switch; updateVerticalScrollState unlocks it
        // later, for example when onGetForwardRoomData clears the loading flag.
        mVerticalViewPager.setNoScroll(true);
        int roomId;
        String bigAvatar;
        // With no room base info yet, the activity's own room and avatar are used and the list is
        // left untouched.
        if (mActivity.baseInfo == null) {
            roomId = mActivity.getRoomId();
            bigAvatar = mActivity.getBigAvatar();
        } else {
            // 向下跳转
            if (mCurrentPosition < mLastPosition) {
                // Backward swipe: every entry after the target is dropped. Example: beans [A,B,C],
                // last 2, current 1 gives [A,B], and room B is pulled.
                RoomVerticalVewPagerBean bean = mRoomBeans.get(mCurrentPosition);
                for (int i = mRoomBeans.size() - 1; i > mCurrentPosition; i--) {
                    mRoomBeans.remove(i);
                }
                mPagerAdapter.notifyDataSetChanged();
                roomId = bean.getRoomId();
                bigAvatar = bean.getAvatar();
                mScrollBackward = true;
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Room")
                        .setPage("RoomHome")
                        .setAction("Room")
                        .setType(EventType.FlipDown)
                        .addParam("roomId", mActivity.getRoomId())
                        .addParam("toroomid", roomId)
                        .build());
            } else {
                mScrollForward = true;
                // Forward swipe: the target is the bean at the current index, and entries after it
                // are trimmed only when they exist.
                RoomVerticalVewPagerBean bean = mRoomBeans.get(mCurrentPosition);
                roomId = bean.getRoomId();
                bigAvatar = bean.getAvatar();
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Room")
                        .setPage("RoomHome")
                        .setAction("Room")
                        .setType(EventType.FlipUp)
                        .addParam("roomId", mActivity.getRoomId())
                        .addParam("toroomid", roomId)
                        .build());
                if (mRoomBeans.size() > mCurrentPosition + 1) {
                    for (int i = mRoomBeans.size() - 1; i > mCurrentPosition; i--) {
                        mRoomBeans.remove(i);
                    }
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
        }
        mLastPosition = mCurrentPosition;
        // When the switch came from onNewIntent, the room is already opening, so no new pull
        // starts.
        if (!isClickJump) {
            AudioShowActivityUtil.startPull(mActivity, roomId, 0, bigAvatar);
        }
    }

    /**
     * A null result appends nothing, but the loading state is cleared either way, so swiping is
     * unlocked after a failed request too.
     */
    public void onGetForwardRoomData(RoomVerticalVewPagerBean data) {
        if (data != null) {
            mRoomBeans.add(data);
            mPagerAdapter.notifyDataSetChanged();
        }
       updateLoadingState(false);
    }

    /**
     * 跳转到目标界面
     *
     * @param roomId    房间Id
     * @param bigAvatar 大头像链接
     */
    private void jumpToTargetRoom(int roomId, String bigAvatar) {
        // Removes an earlier copy of the target room before the current index, shifting current
        // down. It then drops everything after current and appends the target as the last page,
        // shown without animation. Example: [A,B,C,D], current 2, target B gives [A,C,D] with
        // current 1, then [A,C], then [A,C,B] on page 2.
        int current = mCurrentPosition;
        int size = mRoomBeans.size();
        if (size > 1) {
            for (int i = 0; i < current; i++) {
                if (mRoomBeans.get(i).getRoomId() == roomId) {
                    mRoomBeans.remove(i);
                    current--;
                    break;
                }
            }
        }
        if (mRoomBeans.size() - 1 > current) {
            // Together with the loop below, this removes every entry after current.
            mRoomBeans.remove(current + 1);
            if (mRoomBeans.size() - 1 > current) {
                for (int i = mRoomBeans.size() - 1; i > current; i--) {
                    mRoomBeans.remove(i);
                }
            }
        }
        // After clear(), the history is discarded and the target becomes the only entry, at
        // position 0.
        if (isClear) {
            mCurrentPosition = 0;
            mRoomBeans.clear();
        }
        mRoomBeans.add(new RoomVerticalVewPagerBean(roomId, bigAvatar));
        mPagerAdapter.notifyDataSetChanged();
        mVerticalViewPager.setCurrentItem(mRoomBeans.size() - 1, false);
        // Both one-shot flags are consumed by this jump.
        isClickJump = false;
        isClear = false;
    }

    /**
     * 跳转到目标界面
     *
     * @param roomId 房间ID
     */
    private void jumpToTargetRoomWithSmooth(int roomId) {
        // Used after a swipe, when the list already holds the target. Only an earlier duplicate is
        // removed, and current moves down with it; nothing is trimmed.
        int current = mCurrentPosition;
        if (mRoomBeans.size() > 1) {
            for (int i = 0; i < current; i++) {
                if (mRoomBeans.get(i).getRoomId() == roomId) {
                    mRoomBeans.remove(i);
                    current--;
                    break;
                }
            }
        }
        mCurrentPosition = current;
        mLastPosition = current;
        mPagerAdapter.notifyDataSetChanged();
        mVerticalViewPager.setCurrentItem(mRoomBeans.size() - 1, false);
        // The pages keep their old ids, so the player container moves onto the page now shown.
        for (int i = 0; i < mVerticalViewPager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) mVerticalViewPager.getChildAt(i);
            if (page.getId() == current && mPlayerContainer.getParent() != page) {
                removePlayerContainer(mPlayerContainer);
                page.addView(mPlayerContainer);
                page.findViewById(R.id.iv_avatar).setVisibility(View.INVISIBLE);
            }
        }
    }

    public RoomPlayerView getRoomPlayerView() {
        return mRoomPlayerView;
    }

    public CustomViewPager getHorizontalViewPager() {
        return mHorizontalViewPager;
    }

    public void updateJuvenileMode() {
        mIsJuvenileMode = Utils.isJuvenileMode();
        mHorizontalViewPager.setNoScroll(mIsJuvenileMode);
        // Juvenile mode locks the horizontal pager on page 0; otherwise it shows page 1.
        mHorizontalViewPager.setCurrentItem(!mIsJuvenileMode ? 1 : 0);
        updateVerticalScrollState();
    }

    public void updateLoadingState(boolean isLoading) {
        mIsLoadingNextRoomInfo = isLoading;
        updateVerticalScrollState();
    }

    public void updateVerticalScrollState() {
        // A viewer who is the current room's anchor can never swipe vertically; for anyone else,
        // clear-screen, loading or juvenile mode each lock it.
        if (mActivity.currentAnchor != null && mActivity.currentAnchor.getAnchor_uid() == SharePrenceUtil.getLonginInfo(mActivity).getUserId()) {
            mVerticalViewPager.setNoScroll(true);
        } else {
            mVerticalViewPager.setNoScroll(mActivity.mClearScreen || mIsLoadingNextRoomInfo || mIsJuvenileMode);
        }
    }

    public void onResume() {
        mRoomPlayerView.onResume();
    }

    public void onNewIntent(int roomId, String bigAvatar, int anchorUid, String anchorName) {
        // A swipe already updated the list, so only duplicate cleanup is needed. Any other entry
        // is treated as a click jump, which rebuilds the list around the new room.
        if (mScrollBackward || mScrollForward) {
            isClickJump = false;
            jumpToTargetRoomWithSmooth(roomId);
        } else {
            isClickJump = true;
            jumpToTargetRoom(roomId, bigAvatar);
        }
        mScrollForward = false;
        mScrollBackward = false;
        // Marks the next room as loading; updateJuvenileMode then recomputes the lock, so swiping
        // stays off until onGetForwardRoomData runs.
        mIsLoadingNextRoomInfo = true;
        updateJuvenileMode();
        mRoomPlayerView.onNewIntent(anchorUid, anchorName);
    }

    public void updateNextPage() {
        RelativeLayout playerContainer = mPlayerContainer;
        if (playerContainer != null){
            ViewGroup parent = (ViewGroup) playerContainer.getParent();
            playerContainer.setVisibility(View.VISIBLE);
        }

    }

    public void getNextRoomInfo() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", SharePrenceUtil.getLonginInfo(mActivity).getUserId());
        // A response code of 0 builds a bean from the roomId and bigAvatar fields; any other code
        // passes null, which only clears the loading state.
        RequestManager.sendJavaGetRequest("/v2/homepage/scrollUpRecommendRoom", param)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String jsonString, BaseResp baseResp) {
                        if (code == 0) {
                            RoomVerticalVewPagerBean data = new RoomVerticalVewPagerBean(baseResp.getJsonInt("roomId"), baseResp.getJsonString("bigAvatar"));
                            onGetForwardRoomData(data);
                        } else {
                            onGetForwardRoomData(null);
                        }
                    }
                });

    }

    public void clear() {
        // One-shot flag read by the page transformer and by jumpToTargetRoom(int, String), which
        // resets it.
        isClear = true;
    }

    public void resetUid() {
        if (mRoomPlayerView !=null){
            mRoomPlayerView.resetUid();
        }
    }

    public void onDestroy() {
        mRoomPlayerView.onDestroy();
    }
}
