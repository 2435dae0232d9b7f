/*
 * Builds and drives a paged, pull-to-refresh list of a room's users for one request type, shown
 * inside the dialog layout it inflates. getView inflates and wires the list. Pulling the header or
 * scrolling to the bottom calls getAudienceList, which queues a Task on the hosting activity with
 * mHandler as the callback, and the handler routes the reply into refresh. refresh appends the
 * page, advances startindex, updates hasmore, the footer and the title counts, then redraws
 * through AudiencesAdapter. Rows keep their expanded state on the ViewerListInfo itself, so
 * recycled views restore it.
 */
package com.alsania.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.ViewerListInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoadingListenerForRound;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudienceListView implements PullToRefreshView.OnHeaderRefreshListener {
    private View mView;
    private Context mContext;
    private TextView mTvTitle;
    private List<ViewerListInfo> mAudienceList = new ArrayList<>();
    private AudiencesAdapter mAdapter;
    private ListView mAudienceListView;
    private AudioShowActivity mActivity;
    private LoadingMoreView moreView;
    private int mScrollState;
    private PullToRefreshView mRefreshView;
    /**
     * Offset of the next page to request; it equals the number of rows received since the last
     * reset to 0.
     */
    private int startindex;
    /**
     * Set when a request is queued and cleared by refresh, so scroll events that arrive while a
     * reply is pending do not queue duplicate requests.
     */
    private boolean isloading;
    /**
     * Set when the header is pulled while a request is pending; the pending reply is then dropped
     * and the first page is requested.
     */
    private boolean mHeaderPending;
    // 1: 场控, 2: 守护
    private int mReqType = 3;
    /**
     * Read once at construction; it supplies the terminal value sent with each request.
     */
    private SystemInfo systemInfo;
    /**
     * Only the value 2 is tested, to pick the row layouts with the anchor actions. It is fixed for
     * the instance, so recycled rows always share one layout family.
     */
    private int mRole;
    private int recordnum = 20; //一次数据请求量
    /**
     * Cleared when a page comes back shorter than recordnum or without a list. While it is false,
     * getAudienceList does nothing until a header refresh sets it again.
     */
    private boolean hasmore = true;

    /**
     * Receives the reply of the Task queued in getAudienceList. what carries the action code and
     * obj the result map, which refresh reads as its first two arguments; arg1 is passed but not
     * read.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mHandler == null)
                return;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Only stores its inputs; no view exists until getView is called.
     */
    public AudienceListView(AudioShowActivity activity, int reqType, int role) {
        mActivity = activity;
        // The application context is used for inflating and for resources, while the activity
        // itself is kept for tasks, room data and the row click listener.
        mContext = mActivity.getApplicationContext();
        mReqType = reqType;
        mRole = role;
        systemInfo = SharePrenceUtil.getSystemInfo(mContext);
    }

    public View getView() {
        // Each call inflates a fresh layout and reinitialises the list, footer and refresh view
        // fields.
        mView = View.inflate(mContext, R.layout.show_room_manage_dialog, null);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        // Without the activity's base info, the view is returned unwired and no load starts.
        if (mActivity.baseInfo == null)
            return;
        mTvTitle = (TextView) view.findViewById(R.id.tv_room_manage_title);
        moreView = new LoadingMoreView(mActivity);
        mRefreshView = (PullToRefreshView) view.findViewById(R.id.refresh_room_manage_view);
        mRefreshView.setMovePercent(0.6F);
        mAudienceListView = (ListView) view.findViewById(R.id.lv_room_manage);
        mAdapter = new AudiencesAdapter();
        mAudienceListView.setAdapter(mAdapter);
        // The footer is a list row too, so it counts in totalItemCount in the scroll check below.
        mAudienceListView.addFooterView(moreView.getLoadingView());
        mAudienceListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView absListview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page only while the user is scrolling and the last row, the
                // footer, is on screen. For example, 20 rows plus the footer give a totalItemCount
                // of 21, reached when firstVisibleItem + visibleItemCount is 21. Repeated calls
                // are absorbed by the isloading and hasmore guard.
                if (mScrollState == 0 || firstVisibleItem + visibleItemCount != totalItemCount)
                    return;
                getAudienceList(mActivity.getRoomId(), startindex, recordnum);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Saved because onScroll does not receive the scroll state. A value of 0 is idle,
                // which blocks loads from scroll callbacks caused only by layout.
                mScrollState = scrollState;
            }
        });
        mAudienceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only rows with an action panel can expand; a row without one, such as the
                // footer, is ignored.
                LinearLayout ll_action = (LinearLayout) view.findViewById(R.id.ll_action);
                if (ll_action == null)
                    return;
                // getView stores the row's data on the panel, so the click does not depend on
                // mapping the position back to the list.
                ViewerListInfo info = (ViewerListInfo) ll_action.getTag();
                // The viewer's own row and rows with uid 0 never expand; getView hides their arrow
                // to match.
                if (info == null || info.uid == mActivity.resultInfo.getUserId() || info.uid == 0) {
                    return;
                } else {
                    if (ll_action.getVisibility() == View.VISIBLE) {
                        // The open flag lives on the data object, so getView restores the same
                        // panel state when the row is recycled or redrawn.
                        info.open = false;
                        ll_action.setVisibility(View.GONE);
                        view.findViewById(R.id.iv_arrow).setBackgroundResource(R.drawable.show_down_arrow);
                    } else {
                        info.open = true;
                        ll_action.setVisibility(View.VISIBLE);
                        LayoutAnimationController lac = new LayoutAnimationController(
                                AnimationUtils.loadAnimation(mContext, R.anim.top_to_bottom));
                        ll_action.setLayoutAnimation(lac);
                        view.findViewById(R.id.iv_arrow).setBackgroundResource(R.drawable.show_up_arrow);
                        // Scrolls the expanded row to the top so its newly shown panel is visible.
                        mAudienceListView.setSelection(position);
                    }
                }
            }
        });
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setHeaderTextColor("#5a5a5a");
        // Puts the header into its refreshing state; this object was registered as the header
        // listener just above.
        headerRefreshing();
    }

    /**
     * Builds the count suffix: current 3 and total 10 give "(3/10)", and a null total gives "(0)".
     * It then prefixes the label for guards (type 2) or room managers (type 1). For any other
     * type, the title text is null.
     */
    private void setTitle(String current, String total) {
        String text2 = null;
        if (total != null) {
            text2 = String.format("(%s/%s)", current,total);
        } else {
            text2 = "(0)";
        }
        String text = null;
        if (mReqType == 2) {
            text = mContext.getString(R.string.chestbox_item_room_guard) + text2;
        } else if (mReqType == 1) {
            //房间管理
            text = mContext.getString(R.string.chestbox_item_room_manage) + text2;
        }
        mTvTitle.setText(text);
    }

    public void headerRefreshing() {
        if (mRefreshView != null)
            mRefreshView.headerRefreshing();
    }

    /**
     * Handles every reply. It first clears isloading and, unless a header refresh is waiting, ends
     * the header animation, so even a null result lets the next request go out.
     */
    private void refresh(Object... args) {
        isloading = false;
        if (mHeaderPending) {
            mHeaderPending = false;
            onHeaderRefresh(mRefreshView);
            return;
        }
        mRefreshView.onHeaderRefreshComplete();
        int action = ((Integer) args[0]).intValue();
        HashMap res = (HashMap) args[1];
        if (res == null)
            return;
        // The status code must be present in the map. A nonzero code only shows the server message
        // and leaves the list untouched.
        int statusCode = ((Integer) res.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
        String message = (String) res.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        switch (action) {
            // This is the same action code as the Task built in getAudienceList.
            case Task.TASK_GET_ROOM_VIEWERLIST:
                if (statusCode == 0) {
                    List<ViewerListInfo> list = (List<ViewerListInfo>) res.get("user");
                    // A startindex of 0 means this reply is the first page after a reset, so the
                    // old rows are replaced instead of extended.
                    if (startindex == 0) {
                        mAudienceList.clear();
                    }
                    // The counts come from different keys per type: type 1 reads the admin counts,
                    // and every other type reads the wand counts. Both keys must be in the map, or
                    // unboxing the null throws.
                    int onlinerNum = ((Integer) res.get(mReqType == 1 ? "admin_num" : "wand_online_num")).intValue();
                    int totalNum = ((Integer) res.get(mReqType == 1 ? "total_admin_num" : "wand_num")).intValue();
                    setTitle(String.valueOf(onlinerNum), String.valueOf(totalNum));
                    if (list != null) {
                        mAudienceList.addAll(list);
                        // A short page ends paging. With recordnum 20, pages of 20 and then 7 rows
                        // move startindex to 20 and then 27, and leave hasmore false after the
                        // second.
                        if (list.size() < recordnum) {
                            hasmore = false;
                        } else {
                            hasmore = true;
                        }
                        startindex += list.size();
                    } else {
                        hasmore = false;
                    }
                    // An empty result shows the empty footer with a message that depends on the
                    // type, instead of a load state.
                    if (mAudienceList.size() == 0) {
                        String empty = mReqType == 1 ? "该房间还木有场控哟~" : "该房间还木有守护哟~";
                        moreView.setEmptyFootView(R.drawable.fish_nothing, empty, 50);
                    } else {
                        // Otherwise the footer shows one state while more pages remain and another
                        // once paging has ended.
                        if (hasmore) {
                            moreView.setViewState(0);
                        } else {
                            moreView.setViewState(2);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Utils.showToast(mContext, message);
                }
                break;
        }
    }

    /**
     * Ignored while a request is pending or once paging has ended; otherwise it queues one request
     * on the activity, and mHandler receives the reply. The caller passes the start index, but the
     * offset used for later pages is the startindex field that refresh updates.
     */
    public void getAudienceList(int roomId, int startIndex, int recordNum) {
        if ((!isloading) && hasmore) {
            isloading = true;
            HashMap<Object, Object> params = new HashMap<>();
            params.put("startindex", startIndex);
            params.put("recordnum", recordNum);
            params.put("terminal", systemInfo.getTerminal());
            params.put("type", mReqType);
            params.put("roomid", roomId);
            Task task = new Task(Task.TASK_GET_ROOM_VIEWERLIST, params);
            mActivity.addTask(task, mContext, mHandler);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting both values lets the request pass the hasmore guard and makes refresh clear
        // the old rows. A request already pending defers this one; its reply is dropped and this
        // request is then sent.
        if (isloading) {
            mHeaderPending = true;
            return;
        }
        startindex = 0;
        hasmore = true;
        getAudienceList(mActivity.getRoomId(), startindex, recordnum);
    }

    /**
     * Reads mAudienceList directly; refresh calls notifyDataSetChanged after each change to it.
     */
    private class AudiencesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAudienceList == null ? 0 : mAudienceList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            AudienceHolder holder = null;
            if (convertView == null) {
                // Every action button in every layout shares the activity's avatar click listener.
                View.OnClickListener listener = mActivity.avatarClickListener;
                // The layout is chosen only when a row is first created. Because mRole and
                // mReqType are fixed for the instance, recycled rows always have the matching
                // layout. Role 2 gets the anchor layouts, and only type 1 adds the promote-manager
                // action.
                if (mRole == 2) {
                    if (mReqType == 1) {
                        convertView = View.inflate(mContext, R.layout.audience_list_item_anchor, null);
                        convertView.findViewById(R.id.ll_promote_manager).setOnClickListener(listener);
                    } else {
                        convertView = View.inflate(mContext, R.layout.audience_list_item_anchor_guard, null);
                    }
                    convertView.findViewById(R.id.ll_talkto_other).setOnClickListener(listener);
                    convertView.findViewById(R.id.ll_kicking_user).setOnClickListener(listener);
                    convertView.findViewById(R.id.ll_his_home).setOnClickListener(listener);
                    convertView.findViewById(R.id.ll_forbid_talk).setOnClickListener(listener);
                    convertView.findViewById(R.id.ll_tip_off).setOnClickListener(listener);
                } else {
                    convertView = View.inflate(mContext, R.layout.audience_list_item, null);
                    convertView.findViewById(R.id.ll_talkto_other).setOnClickListener(listener);
                    convertView.findViewById(R.id.ll_his_home).setOnClickListener(listener);
                    convertView.findViewById(R.id.ll_tip_off).setOnClickListener(listener);
                    convertView.findViewById(R.id.ll_forbid_talk).setOnClickListener(listener);
                    convertView.findViewById(R.id.ll_kicking_user).setOnClickListener(listener);
                }
                holder = new AudienceHolder();
                holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                holder.ll_action = (LinearLayout) convertView.findViewById(R.id.ll_action);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.iv_head_mask = (ImageView) convertView.findViewById(R.id.iv_head_mask);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
                holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
                holder.iv_manager_guardian = (ImageView) convertView.findViewById(R.id.iv_manager);
                // The holder is stored on the row, so recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (AudienceHolder) convertView.getTag();
            }
            ViewerListInfo info = mAudienceList.get(i);
            // Tagging the panel with the current item lets the item click handler find the right
            // data after recycling.
            holder.ll_action.setTag(info);
            // Guard rows show a remote badge when one is given; other types always show the fixed
            // manager icon.
            if (mReqType == 2) {
                if (!TextUtils.isEmpty(info.wandUrl)) {
                    ImageLoader.getInstance(mContext).displayShowImage(info.wandUrl,
                            holder.iv_manager_guardian, new ShowAudienceImageListener(holder.iv_manager_guardian));
                    holder.iv_manager_guardian.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_manager_guardian.setVisibility(View.GONE);
                }
            } else {
                holder.iv_manager_guardian.setVisibility(View.VISIBLE);
                holder.iv_manager_guardian.setBackgroundResource(R.drawable.manage_icon);
            }
            // Restores the expanded state saved by the item click handler, since a recycled row
            // may still show another item's panel.
            if (info.open) {
                holder.ll_action.setVisibility(View.VISIBLE);
                holder.iv_arrow.setBackgroundResource(R.drawable.show_up_arrow);
            } else {
                holder.ll_action.setVisibility(View.GONE);
                holder.iv_arrow.setBackgroundResource(R.drawable.show_down_arrow);
            }
            if (info.uid == mActivity.resultInfo.getUserId() || info.uid == 0) {
                holder.iv_arrow.setVisibility(View.GONE);
            } else {
                holder.iv_arrow.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance(mContext).displayImage(info.avatar, holder.iv_head,
                    new ImageLoadingListenerForRound(holder.iv_head));
            // The avatar and its mask also carry the item, for click handlers that read the tag.
            holder.iv_head.setTag(info);
            holder.iv_head_mask.setTag(info);
            // A value of 2 in either presence field selects the first mask; otherwise the offline
            // mask is used.
            if (info.appOnline == 2 || info.webOnline == 2) {
                holder.iv_head_mask.setBackgroundResource(R.drawable.ianchor_avatar_mask);
            } else {
                holder.iv_head_mask.setBackgroundResource(R.drawable.head_mask_offline);
            }
            holder.tv_nickname.setText(info.nickname);
            // Only gender 1 shows the male icon; any other value shows the female icon.
            if (info.gender == 1) {
                holder.iv_sex.setBackgroundResource(R.drawable.sex_man);
            } else {
                holder.iv_sex.setBackgroundResource(R.drawable.sex_woman);
            }
            // Badges are hidden when their URL is empty; the wealth URL first passes through
            // Utils.getWealthUrl.
            if (!TextUtils.isEmpty(info.creditUrl)) {
                ImageLoader.getInstance(mContext).displayShowImage(Utils.getWealthUrl(info.creditUrl),
                        holder.iv_rank, new ShowAudienceImageListener(holder.iv_rank));
                holder.iv_rank.setVisibility(View.VISIBLE);
            } else {
                holder.iv_rank.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.vipUrl)) {
                ImageLoader.getInstance(mContext).displayShowImage(info.vipUrl, holder.iv_vip,
                        new ShowAudienceImageListener(holder.iv_vip));
                holder.iv_vip.setVisibility(View.VISIBLE);
            } else {
                holder.iv_vip.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    private class AudienceHolder {
        //箭头
        ImageView iv_arrow;
        //可操作布局
        LinearLayout ll_action;
        //头像、场控/守护标识
        ImageView iv_head, iv_manager_guardian;
        //头像状态
        ImageView iv_head_mask;
        //V标签
        public ImageView iv_head_v;
        //昵称
        TextView tv_nickname;
        //性别
        ImageView iv_sex;
        //财富等级
        ImageView iv_rank;
        //会员标识
        ImageView iv_vip;
    }

    /**
     * Sizes a small badge image to a fixed 15 dp height, with a width that follows the bitmap's
     * aspect ratio. A new instance is made for each request, and each holds its own layout params.
     */
    private class ShowAudienceImageListener implements ImageLoader.ImageListener {
        private ImageView mImageView;
        private int mRightMargin;
        private LinearLayout.LayoutParams mParams;
        private int mHeight;

        public ShowAudienceImageListener(ImageView imageView) {
            mImageView = imageView;
            mParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Both values are in dp and are converted when used.
            mHeight = 15;
            mRightMargin = 4;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure, the badge becomes a 15 dp square with the same 4 dp left margin.
            mParams.width = DensityUtil.dip2px(15.0F);
            mParams.height = DensityUtil.dip2px(15.0F);
            mParams.leftMargin = DensityUtil.dip2px(mContext, mRightMargin);
            mImageView.setLayoutParams(mParams);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley can call back without a bitmap, for example on an immediate cache miss, so an
            // empty response leaves the view unchanged.
            if (response == null || response.getBitmap() == null)
                return;
            mParams.height = DensityUtil.dip2px(mContext, mHeight);
            // The width is computed in integer dp before conversion. A 60x20 bitmap gives 15*60/20
            // = 45 dp, and a 50x20 one gives 750/20 = 37 dp after truncation.
            mParams.width = DensityUtil.dip2px(mContext, mHeight
                    * response.getBitmap().getWidth() / response.getBitmap().getHeight());
            // The 4 dp margin is applied on the left side.
            mParams.leftMargin = DensityUtil.dip2px(mContext, mRightMargin);
            mImageView.setLayoutParams(mParams);
            mImageView.setImageBitmap(response.getBitmap());
        }
    }
}
