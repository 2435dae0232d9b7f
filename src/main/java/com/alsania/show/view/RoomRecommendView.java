/*
 * Builds the left-slide room panel for an audio live room. On construction it inflates the layout,
 * wires a vertical list of followed rooms and a two-column grid of recommended rooms, and requests
 * the slide data for the current anchor. The request callback fills the poster and chest-box views
 * and both lists, then sends a tracking event listing the recommended room ids. Tapping a room
 * goes through jumpAnchorRoom, which refuses the current room and the user's own room while it is
 * not live; otherwise it notifies the caller's listener and starts the other room. The follow list
 * shows at most five entries until the expand button toggles it to the full list. Both
 * RecyclerViews are given explicit heights computed from their item counts, since their nested
 * scrolling is turned off.
 */
package com.alsania.show.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.show.adapter.RecommendAdapter;
import com.alsania.show.adapter.UserFollowAdapter;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.show.bean.SlideRecommendAnchorParser;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class RoomRecommendView extends RelativeLayout implements View.OnClickListener {

    /**
     * Follow-list length above which the list is cut to its first entries and the expand button is
     * shown. For example, 8 followed rooms show 5 until expanded, while 5 or fewer show all of
     * them with no button.
     */
    private static final int EXPEND_THRESHOLD = 5;
    private AudioShowActivity mActivity;
    private AnchorBean anchor;
    private int roomId, userShowid;
    private TextView tvFollowNumber, tvOpenClose;
    private RecyclerView rvUserFollow;
    private LinearLayout llUserFollowButton;
    /**
     * followRoomsList is the list the follow adapter holds and is refilled in place.
     * followRoomsNormalList (the first five) and followRoomsAllList (every room) are built only
     * when there are more than five rooms, and they are the two sources the expand toggle copies
     * from.
     */
    private ArrayList<RecommendAnchorInfo> recommendRoomsList, followRoomsList, followRoomsAllList, followRoomsNormalList;
    private RecyclerView rvRecommend;
    private TextView tvRecommend;
    private UserFollowAdapter userFollowAdapter;
    private RecommendAdapter recommendAdapter;
    private ImageView ivOpenClose;
    private LeftSlidePosterView mPosterView;
    private LeftSlideChestBoxView mChestBoxView;
    /**
     * Supplied by the caller. It receives the tapped view before the panel leaves for another room
     * or opens a poster link, and receives null when the cover is tapped.
     */
    private OnClickListener listener;

    /**
     * All setup, including the network request, runs from here, so every field must be assigned
     * before initView is called.
     */
    public RoomRecommendView(AudioShowActivity mActivity, AnchorBean anchor,
                             int roomId, int userShowid, OnClickListener listener) {
        super(mActivity);
        this.mActivity = mActivity;
        this.anchor = anchor;
        this.roomId = roomId;
        this.userShowid = userShowid;
        this.listener = listener;
        initView();
    }

    private void initView() {
        inflate(mActivity, R.layout.dialog_room_recommend, this);
        tvFollowNumber = (TextView) findViewById(R.id.tv_follow_number);
        rvUserFollow = (RecyclerView) findViewById(R.id.rv_user_follow);
        llUserFollowButton = (LinearLayout) findViewById(R.id.ll_user_follow_button);
        tvOpenClose = (TextView) findViewById(R.id.tv_open_close);
        ivOpenClose = (ImageView) findViewById(R.id.iv_open_close);
        tvRecommend = (TextView) findViewById(R.id.tv_recommend_anchor);
        rvRecommend = (RecyclerView) findViewById(R.id.rv_recommend);
        mPosterView = findViewById(R.id.poster_view);
        // Poster clicks are routed to this view's onClick, which reads the target URL from the
        // clicked view's tag.
        mPosterView.setOnPosterClickListener(this);
        mChestBoxView = findViewById(R.id.chest_box_view);
        followRoomsList = new ArrayList<>();
        rvUserFollow.setHasFixedSize(true);
        rvUserFollow.setNestedScrollingEnabled(false);
        rvUserFollow.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter keeps a reference to followRoomsList, so later code must clear and addAll on
        // it rather than assign a new list.
        userFollowAdapter = new UserFollowAdapter(R.layout.recycle_anchor_recommend, followRoomsList);
        rvUserFollow.setAdapter(userFollowAdapter);
        recommendRoomsList = new ArrayList<>();
        rvRecommend.setHasFixedSize(true);
        rvRecommend.setNestedScrollingEnabled(false);
        // Two columns per row; initRecommendListHeight relies on this when it counts rows.
        rvRecommend.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recommendAdapter = new RecommendAdapter(R.layout.recycle_recommend, recommendRoomsList);
        rvRecommend.setAdapter(recommendAdapter);
        llUserFollowButton.setOnClickListener(this);
        userFollowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check skips a click whose position lies beyond the list's current
                // contents.
                if (followRoomsList.size() > position) {
                    RecommendAnchorInfo recommendAnchorInfo = followRoomsList.get(position);
                    jumpAnchorRoom(recommendAnchorInfo, view);
                    //上报
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("RoomSwipeLeft")
                            .setPage("MyFollowing")
                            .setAction("Room")
                            .setType(EventType.Click)
                            .addParam("roomId", mActivity.getRoomId())
                            .addParam("toroomId", recommendAnchorInfo.getRoomid())
                            .addParam("cal_rank", position + 1).build());
                }
            }
        });
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (recommendRoomsList.size() > position) {
                    RecommendAnchorInfo recommendAnchorInfo = recommendRoomsList.get(position);
                    jumpAnchorRoom(recommendAnchorInfo, view);
                }
            }
        });
        // Sent once per view instance. The lists stay empty until the asynchronous callback fills
        // them.
        getSlideRecommendAnchor();
        // For visitors, or when privacy consent is missing, a cover view is laid over the panel.
        // Any tap on it first notifies the listener with null. It then opens login for visitors,
        // or the privacy dialog otherwise; both conditions are read again at tap time.
        if (PreferenceOfLoginInfo.isVisitor() || !SharePrenceUtil.getPrivacyStatus()) {
            View vCover = findViewById(R.id.v_cover);
            vCover.setVisibility(VISIBLE);
            vCover.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onClick(null);
                }
                if (PreferenceOfLoginInfo.isVisitor()) {
                    LoginListDialogActivity.startActivity(mActivity, mActivity.getRoomId());
                } else {
                    if (!PrivacyUtils.getPrivacyStatus()) {
                        // The user's choice in the dialog is not acted on here.
                        PrivacyUtils.showPrivacyDialog(mActivity, new PrivacyUtils.PrivacyDialogActionCallBack() {
                            @Override
                            public void userAction(boolean isAgreePrivacyProtocol) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Issues a GET to getLeftSlideData with the anchor's showid as a parameter. The parser turns
     * the response into a HashMap holding the status code, the status message, and the posterList,
     * boxIdList, followRooms and recommendRooms entries.
     */
    private void getSlideRecommendAnchor() {
        EnBaseHttpParams methodParams = new EnBaseHttpParams();
        HashMap<Object, Object> param = new HashMap();
        param.put("showid", anchor.getShowId());
        String cmd = NetworkUtility.getNetworkInstance().getJavaMapUrl("v2/homepage/getLeftSlideData", param);
        SlideRecommendAnchorParser parser = new SlideRecommendAnchorParser();
        EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(cmd, methodParams, parser, mActivity.getApplicationContext());
        httpRequest.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest enBaseHttpRequest, Object o) {
                HashMap result = (HashMap) o;
                // A null result is dropped without feedback. A non-OK status only shows the
                // server's message as a toast.
                if (result != null) {
                    int status = (int) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                    String statusMessage = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
                    if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        mPosterView.setData((ArrayList) result.get("posterList"));
                        mChestBoxView.setData((ArrayList) result.get("boxIdList"));
                        // Either list may be null; both show methods then hide their headers
                        // instead of failing.
                        showFollowRooms((ArrayList<RecommendAnchorInfo>) result.get("followRooms"));
                        showRecommendRooms((ArrayList<RecommendAnchorInfo>) result.get("recommendRooms"));

                        // Tracking is sent only when there is at least one recommended room. Its
                        // payload is a JSON array of the room ids, e.g. [101,205].
                        if (result.get("recommendRooms") != null) {
                            ArrayList<RecommendAnchorInfo> recommendAnchorInfos = (ArrayList<RecommendAnchorInfo>) result.get("recommendRooms");
                            if (recommendAnchorInfos.size() > 0) {
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < recommendAnchorInfos.size(); i++) {
                                    array.put(recommendAnchorInfos.get(i).getRoomid());
                                }
                                Tracker.getInstance().send(EventBuilder.create()
                                        .setCategory("RoomSwipeLeft")
                                        .setPage("RoomList")
                                        .setAction("RoomList")
                                        .setType(EventType.FlipUp)
                                        .addParam("rooms", array.toString())
                                        .build());
                            }
                        }
                    } else {
                        Utils.showToast(statusMessage);
                    }
                }
            }
        });

    }

    private void showFollowRooms(ArrayList<RecommendAnchorInfo> followRooms) {
        // The count label is always set, using 0 when the list is null, even though it is hidden
        // in that case.
        tvFollowNumber.setText(String.format(mActivity.getString(R.string.own_follow_anchor_number), (followRooms == null ? 0 : followRooms.size()) + ""));
        if (followRooms != null && followRooms.size() != 0) {
            // Up to five rooms are shown directly, with no height set here, so the list keeps its
            // layout-defined height. More than five rooms trigger the collapsed/expanded mode.
            if (followRooms.size() <= EXPEND_THRESHOLD) {
                tvFollowNumber.setVisibility(VISIBLE);
                llUserFollowButton.setVisibility(View.GONE);
                followRoomsList.clear();
                followRoomsList.addAll(followRooms);
                userFollowAdapter.notifyDataSetChanged();
            } else {
                tvFollowNumber.setVisibility(VISIBLE);
                llUserFollowButton.setVisibility(View.VISIBLE);
                followRoomsNormalList = new ArrayList<>();
                followRoomsAllList = new ArrayList<>();
                // Copies the first five rooms. For example, with 8 rooms the entries at indexes 0
                // to 4 go to the collapsed list.
                for (int i = 0; i < EXPEND_THRESHOLD; i++) {
                    followRoomsNormalList.add(followRooms.get(i));
                }
                followRoomsAllList.addAll(followRooms);
                followRoomsList.clear();
                followRoomsList.addAll(followRoomsNormalList);
                // Sized for the five collapsed items before the adapter refreshes.
                initFollowListHeight();
                userFollowAdapter.notifyDataSetChanged();
            }
        } else {
            tvFollowNumber.setVisibility(View.GONE);
            llUserFollowButton.setVisibility(View.GONE);
        }
    }

    private void showRecommendRooms(ArrayList<RecommendAnchorInfo> recommendRooms) {
        // When empty, only the title is hidden; the grid keeps whatever contents and height it had
        // before.
        if (recommendRooms == null || recommendRooms.size() == 0) {
            tvRecommend.setVisibility(View.GONE);
        } else {
            tvRecommend.setVisibility(View.VISIBLE);
            recommendRoomsList.clear();
            recommendRoomsList.addAll(recommendRooms);
            initRecommendListHeight();
            recommendAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than the expand button is treated as a poster click whose tag is a URL
        // string. The listener runs only when parseUrl yields an intent. Exceptions from parsing
        // or from the cast are printed and swallowed.
        if (v.getId() != R.id.ll_user_follow_button) {
            String url = (String) v.getTag();
            try {
                Intent intent = CustomUrlUtil.parseUrl(url, mActivity);
                if (intent != null) {
                    CustomUrlUtil.startActivity(mActivity, intent);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The current state is read from the button text. When it shows the open string, the
            // list expands to every room and the text switches to close; otherwise the list
            // collapses back to the first five.
            if (mActivity.getString(R.string.user_follow_open).equals(tvOpenClose.getText().toString())) {
                tvOpenClose.setText(R.string.user_follow_close);
                ivOpenClose.setImageResource(R.drawable.recommend_view_close);
                followRoomsList.clear();
                followRoomsList.addAll(followRoomsAllList);
                userFollowAdapter.notifyDataSetChanged();
            } else {
                tvOpenClose.setText(R.string.user_follow_open);
                ivOpenClose.setImageResource(R.drawable.recommend_view_open);
                followRoomsList.clear();
                followRoomsList.addAll(followRoomsNormalList);
                userFollowAdapter.notifyDataSetChanged();
            }
            // The height is recomputed after either toggle. For example, 8 rooms give 8 item
            // heights when expanded and 5 when collapsed.
            initFollowListHeight();
        }
    }

    private void jumpAnchorRoom(RecommendAnchorInfo recommendAnchorInfo, View v){
        int recommendRoomId = recommendAnchorInfo.getRoomid();
        int live_status = recommendAnchorInfo.getLive_status();
        String anchorShowId = recommendAnchorInfo.getShowid();
        // There are three outcomes. The current room shows a toast. The user's own anchor showid
        // with live_status other than 1 shows a toast. Anything else notifies the listener and
        // then pulls the target room using its id, replay id and big avatar.
        if (recommendRoomId == roomId) {
            Utils.showToast(R.string.already_in_the_current_room);
        } else if (("" + userShowid).equals(anchorShowId) && live_status != 1) {
            //未开播，无法进入自己的直播间
            Toast.makeText(mActivity.getApplicationContext(), "未开播期间，无法进入自己的直播间哦~", Toast.LENGTH_LONG).show();
        } else {
            if (listener != null) {
                listener.onClick(v);
            }
            AudioShowActivityUtil.startPull(mActivity, recommendRoomId, recommendAnchorInfo.getReplay_id(), recommendAnchorInfo.getBig_avatar());
        }
    }

    private void initFollowListHeight() {
        // Per-item height is the item size plus the top margin counted twice. The total is that
        // height times the current list size; e.g. 60px + 2×8px = 76px per item, so 5 items give
        // 380px.
        int itemHeight = mActivity.getResources().getDimensionPixelOffset(R.dimen.room_user_follow_item_height_width)
                + 2 * mActivity.getResources().getDimensionPixelOffset(R.dimen.room_user_follow_item_margin_top);
        // The cast assumes the RecyclerView sits directly in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvUserFollow.getLayoutParams();
        layoutParams.height = itemHeight * followRoomsList.size();
        rvUserFollow.setLayoutParams(layoutParams);
    }

    private void initRecommendListHeight() {
        // Cell width is 85% of the window width minus 26dp, split between two columns, and the row
        // height adds 6dp. For example, a 1080px window at density 3 gives (918 − 78) / 2 = 420px,
        // so each row is 438px.
        int imageWidth = (Utils.getRealWindowWidth() * 85/100 - DensityUtil.dip2px(26)) / 2;
        int itemHeight = imageWidth + DensityUtil.dip2px(6);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvRecommend.getLayoutParams();
        // The row count is n/2 rounded up through (n + 1) / 2. For example, 5 rooms give 3 rows,
        // which is 1314px in the example above.
        layoutParams.height = itemHeight * ((recommendRoomsList.size() + 1) / 2);
        rvRecommend.setLayoutParams(layoutParams);
    }

}
