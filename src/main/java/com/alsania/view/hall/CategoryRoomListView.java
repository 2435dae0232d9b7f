/*
 * A ListView for the hall room list whose first row is a HallHeader poster carousel. As the list
 * scrolls it turns the header's scroll offset into a 0–1 value, percent, which fades the white top
 * bar in through vWhiteBg and posts text, tab and icon colour events on EventBus. It also pauses
 * the carousel while the header is off screen, posts home-tab state events based on how far down
 * the list is, and asks the CategoryRoomCallBack for more rooms when the last row shows during a
 * scroll. setUpViewAndDate must run before the other public methods, because it creates the header
 * and stores the background view and callback.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.adapter.LiveShowThemeAdapter;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.utils.ColorUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class CategoryRoomListView extends ListView {

    /**
     * Last state reported to onScrollStateChanged; onScroll asks for more rooms only while this is
     * not idle.
     */
    private int mScrollState;

    private HallHeader headerView;
    /**
     * True when the last header data was null or empty; the bar then stays fully opaque and
     * scrolling no longer recomputes percent.
     */
    private boolean isHeaderDataEmpty = false;
    private CategoryRoomCallBack callBack;

    /**
     * 是否执行自行停止滚动逻辑
     */
    private boolean isStopped = false;

    public CategoryRoomListView(Context context) {
        this(context, null);
    }

    public CategoryRoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryRoomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered in the constructor so every scroll reaches the fade, carousel and paging
        // logic; onScroll checks headerView for null because it can run before setUpViewAndDate.
        setOnScrollListener(new MyOnScrollListener());
        setLongClickable(true);
    }

    /**
     * The only place headerView, vWhiteBg and callBack are assigned; the header is added before
     * the footer and the adapter, so it is always list position 0.
     */
    public void setUpViewAndDate(View footerView, LiveShowThemeAdapter adapter, View vWhiteBg, CategoryRoomCallBack callBack) {
        headerView = new HallHeader(getContext());
        this.callBack = callBack;
        this.vWhiteBg = vWhiteBg;
        this.addHeaderView(headerView);
        this.addFooterView(footerView);
        setAdapter(adapter);
    }

    /**
     * headerView.setUpDates ignores data whose JSON text equals the previous data, but the margin
     * and opacity here are reapplied on every call.
     */
    public void setUpHeaderDates(JSONArray array, HashMap<String, String> contextMap) {
        headerView.setUpDates(array, contextMap);
        // Takes the layout params of the parent view, so that parent must sit inside a
        // RelativeLayout or this cast throws.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((ViewGroup) getParent()).getLayoutParams();
        // With no posters the header has no height, so the bar is forced opaque and the parent is
        // moved below the bar: 84dp plus the status bar height.
        if (array == null || array.length() == 0) {
            isHeaderDataEmpty = true;
            percent = 1;
            vWhiteBg.getBackground().mutate().setAlpha(0xFF);
            int tabMarginTop = DensityUtil.dip2px(getContext(), 84) + StatusBarUtil.getStatusBarHeight();
            if (lp.topMargin != tabMarginTop) {
                lp.topMargin = tabMarginTop;
            }
            setLiveShowTab();
        } else {
            if (lp.topMargin != 0) {
                lp.topMargin = 0;
            }
            isHeaderDataEmpty = false;
        }
    }

    private View vWhiteBg;
    /**
     * Bar opacity from 0 (transparent, over the posters) to 1 (opaque). Values above 1 come from
     * scrolling past the header and are ignored by setLiveShowTab.
     */
    private float percent;

    public void setLiveShowTab() {
        // Example: percent 0.4 gives alpha (int)(255 × 0.4) = 102, and the text and tab colours
        // are blended 40% of the way from white to the dark colours.
        if (percent <= 1.0f) {
            vWhiteBg.getBackground().mutate().setAlpha((int) (0xFF * percent));
            int textColor = ColorUtil.getPercentColor(getResources().getColor(R.color.WhiteColor), getResources().getColor(R.color.color_light_black), percent);
            int tabColor = ColorUtil.getPercentColor(getResources().getColor(R.color.WhiteColor), getResources().getColor(R.color.hall_header_text_grey), percent);
            // The last argument grows from 0 at the midpoint to 1 at each end. For example,
            // percent 0.25 posts the light style with 1 − 0.5 = 0.5, and percent 0.75 posts the
            // dark style with 0.5.
            if (percent <= 0.5) {
                //偏白色
                EventBus.getDefault().post(new LiveShowFragmentItem("LIVE_SHOW_FRAGMENT_CHANGE_TEXT_COLOR", textColor, tabColor, true, (1 - percent * 2)));
                EventBus.getDefault().post(new LiveShowFragmentItem("LIVE_SHOW_FRAGMENT_CHANGE_TOP_IMG_BG", R.drawable.icon_hall_search_white, R.drawable.icon_history_white, R.drawable.icon_customer_service_white, R.color.WhiteColor));
            } else {
                //偏黑色
                EventBus.getDefault().post(new LiveShowFragmentItem("LIVE_SHOW_FRAGMENT_CHANGE_TEXT_COLOR", textColor, tabColor, false, (percent * 2 - 1)));
                EventBus.getDefault().post(new LiveShowFragmentItem("LIVE_SHOW_FRAGMENT_CHANGE_TOP_IMG_BG", R.drawable.icon_hall_search_black, R.drawable.icon_history_black, R.drawable.icon_customer_service_black, R.color.search_hint));
            }
        }
    }

    public float getPercent() {
        return percent;
    }

    public void setOnPosterScrollListener(HallHeader.OnPosterScrollListener onPosterScrollListener) {
        if (headerView != null) {
            headerView.setOnPosterScrollListener(onPosterScrollListener);
        }
    }

    public void stopPosterScroll() {
        headerView.stopPosterScroll();
    }

    public void startPosterScroll() {
        headerView.startPosterScroll();
    }

    private class MyOnScrollListener implements OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            // When the list has left the header, or there is no header data, the bar is snapped
            // fully opaque.
            if (view.getFirstVisiblePosition() != 0 || isHeaderDataEmpty) {
                percent = 1;
                setLiveShowTab();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Log.v("CategoryRoomListView", "firstVisibleItem:" + firstVisibleItem + "  visibleItemCount:" + visibleItemCount + "  totalItemCount:" + totalItemCount);
            if (firstVisibleItem == 0 && headerView != null && !isHeaderDataEmpty) {
                float y = headerView.getY();
                float contentHeight = headerView.getHeight();
                // Header top y runs from 0 to −(height − bar height). With height 600 and bar 100,
                // y = 0 gives 0, y = −250 gives −250/500 + 1 = 0.5, and y = −500 gives 1.
                percent = -(contentHeight + y - vWhiteBg.getHeight()) / (contentHeight - vWhiteBg.getHeight()) + 1f;
                setLiveShowTab();
            }

            // isStopped makes the stop and start calls fire once per change, when the header
            // leaves position 0 and when it comes back, not on every scroll frame.
            if (firstVisibleItem != 0) {
                if (!isStopped) {
                    stopPosterScroll();
                    isStopped = true;
                }
            } else {
                if (isStopped) {
                    startPosterScroll();
                    isStopped = false;
                }
            }

            // Position 0 is the header. At position 4 the state depends on whether the top row has
            // scrolled more than 150px out of view; beyond 4 it is always up-refresh. An event is
            // posted on every onScroll call.
            if (firstVisibleItem == 4) {
                View firstView = getChildAt(0);
                if (firstView != null) {
                    int top = Math.abs(firstView.getTop());
                    if (top > 150) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.HOME_TAB_UP_REFRESH));
                    } else {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.HOME_TAB_NORMAL));
                    }
                }
            } else if (firstVisibleItem > 4) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.HOME_TAB_UP_REFRESH));
            } else {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.HOME_TAB_NORMAL));
            }
            if (mScrollState != SCROLL_STATE_IDLE) {
                // True when the last visible index equals the last item index, including the
                // footer; this can fire several times during one scroll.
                if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                    callBack.getRoomLists();
                }
            }
        }
    }

    /**
     * Implemented by the owner to load the next page of rooms.
     */
    public interface CategoryRoomCallBack {
        void getRoomLists();
    }
}
