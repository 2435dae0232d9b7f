/*
 * The live room's main page: anchor bar, audience, public chat, bottom buttons, song bar, posters, PK
 * areas, flying messages and hearts; AudioShowActivity feeds it room events, its buttons call the room.
 */
package com.alsania.show.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alsania.adapter.PublicMsgAdapter;
import com.alsania.domain.CatchData;
import com.alsania.fragment.ViewerDialogFragment;
import com.alsania.domain.GiftSeatBean;
import com.alsania.domain.PublicMsgInfo;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.domain.RoomMemberInfo;
import com.alsania.domain.ShareData;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.utils.pk.PKManager;
import com.alsania.show.view.RoomRecommendView;
import com.alsania.show.view.TopTopicsBankView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.share.listener.SXShareImplListener;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.ui.show.ShowSettingActivity;
import com.alsania.utils.GlobalMsgManager;
import com.alsania.utils.GlobalMsgSmallManager;
import com.alsania.utils.PublicMessageUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Clickable;
import com.alsania.view.CustomShowMessageView;
import com.alsania.view.CustomViewPager;
import com.alsania.view.MyDialog;
import com.elbedex.ui.R;
import com.renmezo.ImageLoadManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import chat.entity.NotificationNumber;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;

/**
 * Built either by AudioShowActivity directly or from XML. With any other context mActivity stays
 * null, init stops after wiring clicks, and many public methods then return early.
 */
public class YJLiveShowView extends RelativeLayout implements View.OnClickListener {
    /**
     * Null when the view was inflated with a context that is not an AudioShowActivity. onClick,
     * initView and the chat methods check it before use.
     */
    private AudioShowActivity mActivity;
    public ImageView iv_switch_start_live;
    public ImageView mMinimizedGameIcon;
    /**
     * The gift combo bar that InputFragment fills while gifts are sent in a row.
     */
    public FrameLayout fl_liansong;
    public TextView tv_liansong_text;
    public ImageView iv_liansong_gift;
    public LottieAnimationView lottie_liansong;
    /**
     * The follow state last given to setRelation. onClick and onSpanClicked read it to choose
     * between following at once and showing the unfollow question.
     */
    private int mRelation;
    private View rl_top, ll_bottom, rl_song, rl_contribution, iv_plane, iv_chest_red_dot, iv_pk_dot, tv_pk_qipao, iv_vip, iv_game_bubble;
    private ImageView iv_anchor_avatar, iv_anchor_level, iv_poster;
    private TextView tv_anchor_name, btn_follow, tv_host_value, tv_audiences_num, tv_paopao_count, tv_song_name, tv_contribution, tv_unread;
    private ProgressBar pb_song;
    private RecyclerView rv_public_msg, rv_audience;
    private FrameLayout fl_love, fl_pk_area;
    private CustomShowMessageView mCustomMsgView;
    private TopTopicsBankView mTopTopicsBankView;
    private PublicMsgAdapter mMsgAdapter;
    /**
     * Backs the public chat adapter. Every change is handed over again through setData in
     * updateMsg.
     */
    private final ArrayList<PublicMsgInfo> mMessages = new ArrayList<>();
    /**
     * Audience avatars in display order, with the newest entrant at index 0. AudienceAdapter reads
     * this list directly, so every change must be followed by notifyDataSetChanged.
     */
    private final ArrayList<RoomMemberInfo> mMembers = new ArrayList<>();
    private AudienceAdapter mAudienceAdapter;
    private GlobalMsgManager mGlobalMsgManager;
    private GlobalMsgSmallManager mGlobalMsgSmallManager;
    /**
     * Null unless init had the activity. Each use in this class checks it, as the two global
     * message managers' uses do.
     */
    private PKManager mPKManager;
    private MyDialog mRecommendDialog;
    private ViewerDialogFragment mViewerDialog;
    /**
     * Running total built by addAnchorHostValue. It starts at 0 and only onNewIntent resets it.
     */
    private long mHostValue;
    /**
     * Kept so refreshAudienceHeader can redraw the last count it was given.
     */
    private int mAudiencesNum;
    private long mTotalContribute, mTotalGift;
    private String mShowTime = "";
    /**
     * Set to null whenever the minimized game icon is hidden. showGameBubble shows the bubble only
     * while it is non-null.
     */
    private String mMinimizedGameImg;
    /**
     * Banner posters and the interval (ms) between them; 0 keeps the first one.
     */
    private final ArrayList<ShowPosterInfo> mPosters = new ArrayList<>();
    private int mPosterInterval;
    /**
     * Index of the poster now shown. Every read takes it modulo the list size, so it still gives a
     * valid position after the list shrinks.
     */
    private int mPosterIndex;
    /**
     * Bound to the main looper, so poster turns run on the UI thread and may touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Moves to the next poster and schedules itself again. With three posters the index goes 0, 1,
     * 2, then (2+1)%3 = 0. It stops when the list is empty or the interval is 0 or less.
     */
    private final Runnable mPosterTurn = new Runnable() {
        @Override
        public void run() {
            if (mPosters.isEmpty()) return;
            mPosterIndex = (mPosterIndex + 1) % mPosters.size();
            updatePosterState();
            if (mPosterInterval > 0) mHandler.postDelayed(this, mPosterInterval);
        }
    };

    public YJLiveShowView(AudioShowActivity activity) {
        super(activity);
        init(activity);
    }

    /**
     * The XML constructor. mActivity is set only if this context is an AudioShowActivity.
     */
    public YJLiveShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof AudioShowActivity) mActivity = (AudioShowActivity) context;
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        View.inflate(context, R.layout.show_main_fragment_layout, this);
        rl_top = findViewById(R.id.rl_top);
        ll_bottom = findViewById(R.id.ll_bottom);
        iv_anchor_avatar = findViewById(R.id.iv_anchor_avatar);
        iv_anchor_level = findViewById(R.id.iv_anchor_level);
        tv_anchor_name = findViewById(R.id.tv_anchor_name);
        btn_follow = findViewById(R.id.btn_follow);
        tv_host_value = findViewById(R.id.tv_host_value);
        tv_audiences_num = findViewById(R.id.tv_audiences_num);
        tv_paopao_count = findViewById(R.id.tv_paopao_count);
        iv_vip = findViewById(R.id.iv_vip);
        rv_audience = findViewById(R.id.rv_audience);
        rv_public_msg = findViewById(R.id.rv_public_msg);
        mCustomMsgView = findViewById(R.id.custom_show_message_view);
        mTopTopicsBankView = findViewById(R.id.top_topics_bank_view);
        iv_switch_start_live = findViewById(R.id.iv_switch_start_live);
        mMinimizedGameIcon = findViewById(R.id.iv_minimized_game);
        iv_plane = findViewById(R.id.iv_plane);
        iv_chest_red_dot = findViewById(R.id.iv_chest_red_dot);
        iv_pk_dot = findViewById(R.id.iv_pk_dot);
        tv_pk_qipao = findViewById(R.id.tv_pk_qipao);
        iv_game_bubble = findViewById(R.id.iv_game_bubble);
        tv_unread = findViewById(R.id.tv_unread);
        rl_song = findViewById(R.id.rl_song);
        tv_song_name = findViewById(R.id.tv_song_name);
        pb_song = findViewById(R.id.pb_song);
        rl_contribution = findViewById(R.id.rl_contribution);
        tv_contribution = findViewById(R.id.tv_contribution);
        iv_poster = findViewById(R.id.iv_poster);
        fl_love = findViewById(R.id.fl_love);
        fl_pk_area = findViewById(R.id.fl_pk_area);
        fl_liansong = findViewById(R.id.fl_liansong);
        tv_liansong_text = findViewById(R.id.tv_liansong_text);
        iv_liansong_gift = findViewById(R.id.iv_liansong_gift);
        lottie_liansong = findViewById(R.id.lottie_liansong);

        mMsgAdapter = new PublicMsgAdapter(context);
        mMsgAdapter.setScrollDown(true);
        rv_public_msg.setLayoutManager(new LinearLayoutManager(context));
        rv_public_msg.setAdapter(mMsgAdapter);
        mAudienceAdapter = new AudienceAdapter();
        rv_audience.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_audience.setAdapter(mAudienceAdapter);

        // Each id must exist in the inflated layout; otherwise findViewById returns null and
        // setOnClickListener throws.
        int[] clickable = {R.id.iv_anchor_avatar, R.id.btn_follow, R.id.tv_audiences_num, R.id.btn_chat, R.id.btn_gift,
                R.id.btn_private_chat, R.id.btn_song, R.id.btn_function, R.id.btn_exit, R.id.iv_switch_start_live,
                R.id.iv_minimized_game, R.id.iv_poster, R.id.rl_contribution, R.id.tv_host_value, R.id.btn_recommend, R.id.tv_pk_qipao};
        for (int id : clickable) findViewById(id).setOnClickListener(this);
        // Without the activity the rest is skipped. The PK control stays as the layout left it,
        // and the three managers stay null.
        if (mActivity == null) return;
        // Passing the activity's own pushOrPull means the PK control starts visible for the anchor
        // and hidden for viewers.
        showPkQipao(mActivity.pushOrPull);
        setBottom();
        mCustomMsgView.setActivity(mActivity);
        mGlobalMsgManager = new GlobalMsgManager(mActivity, (FrameLayout) findViewById(R.id.fl_global_msg));
        mGlobalMsgSmallManager = new GlobalMsgSmallManager(mActivity, (FrameLayout) findViewById(R.id.fl_global_small_msg));
        mPKManager = new PKManager(mActivity, (RelativeLayout) findViewById(R.id.rl_pk_normal),
                (RelativeLayout) findViewById(R.id.rl_pk_lip_queen), (RelativeLayout) findViewById(R.id.rl_pk_one_key));
    }

    @Override
    public void onClick(View v) {
        if (mActivity == null) return;
        int id = v.getId();
        if (id == R.id.iv_anchor_avatar) {
            // Only the anchor, once both baseInfo and currentAnchor are loaded, gets the settings
            // screen. Anyone else, or the anchor before baseInfo loads, opens the anchor's user
            // card instead.
            if (mActivity.pushOrPull && mActivity.baseInfo != null && mActivity.currentAnchor != null) {
                // the anchor edits the room's notice and greeting; the result comes back as request 500
                Intent intent = new Intent(mActivity, ShowSettingActivity.class);
                intent.putExtra("notice", mActivity.baseInfo.getNotice());
                intent.putExtra("greetings", mActivity.currentAnchor.getGreetings());
                intent.putExtra("roomid", mActivity.getRoomId());
                mActivity.startActivityForResult(intent, 500);
            } else if (mActivity.currentAnchor != null) {
                mActivity.showUserDialog(mActivity.currentAnchor.getAnchor_uid());
            }
        } else if (id == R.id.btn_follow) {
            // A relation of 0 follows at once. Any other value asks a question that names the
            // anchor, and only when the anchor is known.
            if (mRelation == 0) {
                mActivity.follow(1);
            } else if (mActivity.currentAnchor != null) {
                mActivity.changeDialog("不再关注" + mActivity.currentAnchor.getAnchor_nickname() + "？");
            }
        } else if (id == R.id.tv_audiences_num) {
            // A new dialog is built on each tap. The field keeps it so dismissAudienceDialog can
            // close it later.
            mViewerDialog = new ViewerDialogFragment();
            mViewerDialog.show(mActivity.getSupportFragmentManager(), "ViewerDialogFragment");
        } else if (id == R.id.btn_chat) {
            mActivity.showInput(0, 0);
        } else if (id == R.id.btn_gift) {
            showGiftDialog("直播间送礼");
        } else if (id == R.id.btn_private_chat) {
            mActivity.showChatMenuView();
        } else if (id == R.id.btn_song) {
            mActivity.showSongView();
        } else if (id == R.id.btn_function) {
            mActivity.showFunctionDialog();
        } else if (id == R.id.btn_exit) {
            mActivity.leaveRoom();
        } else if (id == R.id.iv_switch_start_live) {
            mActivity.switchToLive();
        } else if (id == R.id.iv_minimized_game) {
            resumeMinimizedGame();
        } else if (id == R.id.iv_poster) {
            // Opens the page of the poster currently shown, using the same modulo as
            // updatePosterState.
            if (!mPosters.isEmpty()) mActivity.setWebView(mPosters.get(mPosterIndex % mPosters.size()).getApp_url());
        } else if (id == R.id.tv_pk_qipao) {
            mActivity.showPkDialog();
        } else if (id == R.id.btn_recommend) {
            showRecommendDialog();
        } else if (id == R.id.rl_contribution || id == R.id.tv_host_value) {
            mActivity.showContributionDialog();
        } else if (id == R.id.iv_share_wx_space) {
            share(22);
        } else if (id == R.id.iv_share_wx_friend) {
            share(2);
        } else if (id == R.id.iv_share_qzone) {
            share(11);
        } else if (id == R.id.iv_share_qq) {
            share(1);
        } else if (id == R.id.iv_share_sina) {
            share(3);
        }
    }

    /**
     * The horizontal pager reports its touches here: a tap on the page hides the VIP popup.
     */
    public CustomViewPager.OnTouchListener getOnTouchListener() {
        // Only touchDown acts; move and up are ignored.
        return new CustomViewPager.OnTouchListener() {
            @Override
            public void touchMove(float x, float y) {
            }

            @Override
            public void touchDown(float x, float y) {
                // The touch is handed to the activity's handler as a message, not handled in this
                // view.
                if (mActivity != null) mActivity.mYJLiveShowHandler.sendEmptyMessage(AudioShowActivity.ACTION_SCREEN_TOUCH);
            }

            @Override
            public void touchUp(float x, float y) {
            }
        };
    }

    /**
     * Fills the page for the room just entered: anchor bar, members and the first chat line height.
     */
    public void initView() {
        if (mActivity == null) return;
        // The anchor bar and follow button come first. Then the member list is requested, and the
        // chat height is set from the current PK state.
        setAnchorInfo(mActivity.currentAnchor);
        if (mActivity.baseInfo != null) setRelation(mActivity.baseInfo.getRelation());
        mActivity.getRoomMemberList();
        initListHeight();
        initUnreadMsg();
    }

    /**
     * Clears the state of one room when the activity is reused for another: chat lines, members,
     * host value, posters with their pending turn, and each manager's messages. The audience
     * count, contribution figures and relation are left as they were.
     */
    public void onNewIntent() {
        mMessages.clear();
        mMsgAdapter.setData(mMessages);
        mMembers.clear();
        mAudienceAdapter.notifyDataSetChanged();
        mHostValue = 0;
        mPosters.clear();
        // Removes the pending turn, so no rotation scheduled for the old room fires later.
        mHandler.removeCallbacks(mPosterTurn);
        if (mGlobalMsgManager != null) mGlobalMsgManager.clearMsg();
        if (mGlobalMsgSmallManager != null) mGlobalMsgSmallManager.clearMsg();
        if (mCustomMsgView != null) mCustomMsgView.clearMsg();
        if (mPKManager != null) mPKManager.onNewIntent();
    }

    public void onDestroy() {
        // A null token removes every pending callback and message on this handler, including
        // mPosterTurn.
        mHandler.removeCallbacksAndMessages(null);
        if (mGlobalMsgManager != null) mGlobalMsgManager.closeManager();
        if (mGlobalMsgSmallManager != null) mGlobalMsgSmallManager.closeManager();
        if (mCustomMsgView != null) mCustomMsgView.clearMsg();
        if (mPKManager != null) mPKManager.onDestroy();
    }

    public void setAnchorInfo(AnchorBean anchor) {
        // A null anchor leaves the bar unchanged.
        if (anchor == null) return;
        tv_anchor_name.setText(anchor.getAnchor_nickname());
        ImageLoadManager.loadImageCircle(getContext(), anchor.getAnchor_avatar(), iv_anchor_avatar);
    }

    public void upDateAnchorLevel(String levelUrl) {
        ImageLoadManager.loadImageNoCrop(getContext(), levelUrl, iv_anchor_level);
    }

    /**
     * relation 0: not followed; 1 or 2: followed (2 is mutual). Tapping the button then follows, or
     * asks to unfollow.
     */
    public void setRelation(int relation) {
        mRelation = relation;
        btn_follow.setText(relation == 0 ? "+关注" : "已关注");
    }

    /**
     * A tapped span in a chat line: a user's name opens that user's card, a follow link follows the
     * anchor.
     */
    public void onSpanClicked(int action, Integer uid) {
        if (mActivity == null) return;
        // A profile span with a null uid does nothing.
        if (action == Clickable.CLICKABLE_ACTION_PROFILE_DIALOG && uid != null) {
            mActivity.showUserDialog(uid);
        } else if (action == Clickable.CLICKABLE_ACTION_FOLLOW && mRelation == 0) {
            mActivity.follow(1);
        }
    }

    public void addAnchorHostValue(long value) {
        // Adds to the running total: 100 then 50 shows 150, and a negative value lowers it.
        mHostValue += value;
        tv_host_value.setText(String.valueOf(mHostValue));
    }

    public void setPaoPaoCount(int count) {
        tv_paopao_count.setText(String.valueOf(count));
    }

    public void updataVipVisibility(boolean visible) {
        iv_vip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // ---- members

    public void setRoomMemberInfos(ArrayList<RoomMemberInfo> list) {
        // Copies into mMembers, so later adds and removes leave the caller's list object
        // unchanged. A null list just clears the avatars.
        mMembers.clear();
        if (list != null) mMembers.addAll(list);
        mAudienceAdapter.notifyDataSetChanged();
    }

    /**
     * A member who enters goes to the front; one already listed is moved there.
     */
    public void addRoomMember(RoomMemberInfo info) {
        if (info == null) return;
        // Removing first keeps a uid from being added twice. For example, [5, 7] plus uid 7
        // becomes [7, 5].
        removeMember(info.uid);
        mMembers.add(0, info);
        mAudienceAdapter.notifyDataSetChanged();
    }

    public void reMoveRoomMember(int uid) {
        // Redraws only when an entry was actually removed.
        if (removeMember(uid)) mAudienceAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first entry with this uid and reports whether one was found.
     */
    private boolean removeMember(int uid) {
        for (Iterator<RoomMemberInfo> it = mMembers.iterator(); it.hasNext(); ) {
            if (it.next().uid == uid) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                it.remove();
                return true;
            }
        }
        return false;
    }

    public void setAudiencesNum(int num) {
        // The count comes from the caller, not from mMembers.size(), so it can differ from the
        // number of avatars shown.
        mAudiencesNum = num;
        tv_audiences_num.setText(String.valueOf(num));
    }

    public void refreshAudienceHeader() {
        mAudienceAdapter.notifyDataSetChanged();
        tv_audiences_num.setText(String.valueOf(mAudiencesNum));
    }

    public void showmAudienceList() {
        rv_audience.setVisibility(View.VISIBLE);
        tv_audiences_num.setVisibility(View.VISIBLE);
    }

    public void hideAudienceList() {
        rv_audience.setVisibility(View.GONE);
        tv_audiences_num.setVisibility(View.GONE);
    }

    public void dismissAudienceDialog() {
        // The isAdded check skips a dialog that is not attached. Dismissing with state loss
        // allowed lets this run after the activity has saved its state.
        if (mViewerDialog != null && mViewerDialog.isAdded()) mViewerDialog.dismissAllowingStateLoss();
        mViewerDialog = null;
    }

    private class AudienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(parent.getContext());
            // 32 dp in pixels: a density of 3 gives a 96 px square with 12 px margins on each
            // side.
            int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            lp.setMargins(size / 8, 0, size / 8, 0);
            iv.setLayoutParams(lp);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the image view.
            return new RecyclerView.ViewHolder(iv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The member is captured at bind time, so a click opens the card of the member that
            // row showed.
            final RoomMemberInfo info = mMembers.get(position);
            ImageLoadManager.loadImageCircle(holder.itemView.getContext(), info.headUrl, R.drawable.ranking_list_default_avatar_bg,
                    R.drawable.ranking_list_default_avatar_bg, (ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null) mActivity.showUserDialog(info.uid);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMembers.size();
        }
    }

    // ---- public chat

    /**
     * Adds one public message; past MAX_TALK_ITEM_COUNT lines only the newest MAX_TALK_LEFT_COUNT stay.
     */
    public void addChatMessage(List<ResolvedMessage.Fragment> fragments, String bg, boolean showBg, int padding) {
        if (mActivity == null || fragments == null) return;
        PublicMessageUtil.handleFragments(fragments);
        PublicMsgInfo info = new PublicMsgInfo();
        info.setContent(PublicMessageUtil.makeTalkMessage(fragments, mActivity, padding));
        info.setBg_url(bg);
        info.setShowBg(showBg);
        mMessages.add(info);
        // Once the size passes MAX_TALK_ITEM_COUNT, the oldest lines are cut so
        // MAX_TALK_LEFT_COUNT remain. If those were 200 and 100, the 201st message would leave the
        // newest 100.
        if (mMessages.size() > PublicMsgAdapter.MAX_TALK_ITEM_COUNT) {
            // Clearing the subList view removes that range from mMessages itself.
            mMessages.subList(0, mMessages.size() - PublicMsgAdapter.MAX_TALK_LEFT_COUNT).clear();
        }
        updateMsg();
    }

    public void updateMsg() {
        mMsgAdapter.setData(mMessages);
        // Scrolls to the last line so the newest message is in view; an empty list skips the
        // scroll.
        if (!mMessages.isEmpty()) rv_public_msg.scrollToPosition(mMessages.size() - 1);
    }

    public void showNormalMessageList(boolean scrollDown) {
        rv_public_msg.setVisibility(View.VISIBLE);
        mMsgAdapter.setScrollDown(scrollDown);
        // The list is refreshed and scrolled only when scrollDown is true.
        if (scrollDown) updateMsg();
    }

    public void hideNormalMessageList(boolean scrollDown) {
        mMsgAdapter.setScrollDown(scrollDown);
        rv_public_msg.setVisibility(View.GONE);
    }

    public void initListHeight() {
        // isPking is false while mPKManager is null, so without the activity the list always takes
        // the no-PK height.
        initListHeight(!isPking());
    }

    /**
     * The chat list takes a third of the page height, a quarter while a PK area is shown.
     */
    public void initListHeight(boolean noPk) {
        // Uses the screen height, not this view's: 1920 px gives 640 px without a PK and 480 px
        // during one.
        int h = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams lp = rv_public_msg.getLayoutParams();
        lp.height = noPk ? h / 3 : h / 4;
        rv_public_msg.setLayoutParams(lp);
    }

    public void initUnreadMsg() {
        int unread = NotificationNumber.getShareNotificationNum().getChatNum();
        tv_unread.setText(String.valueOf(unread));
        // The badge is hidden when the count is 0 or less.
        tv_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    public void showChat() {
        if (mActivity != null) mActivity.showInput(0, 0);
    }

    public void showAnimationMsg(CatchData data) {
        mCustomMsgView.insertMessage(data);
    }

    public void showCustomMsg() {
        mCustomMsgView.setVisibility(View.VISIBLE);
    }

    public void hideSmallmsg() {
        mCustomMsgView.setVisibility(View.GONE);
    }

    public void showGlobalMsg(String text, String url) {
        if (mGlobalMsgManager != null) mGlobalMsgManager.addScreenEffect(text, url);
    }

    public void showSmallGlobalMsg(String text, String url) {
        if (mGlobalMsgSmallManager != null) mGlobalMsgSmallManager.addScreenEffect(text, url);
    }

    // ---- top, bottom and buttons

    public void showTop() {
        rl_top.setVisibility(View.VISIBLE);
    }

    public void hideTop() {
        rl_top.setVisibility(View.GONE);
    }

    public void showBottom() {
        ll_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * withAnim false hides the bar at once; true lets it slide out first.
     */
    public void hideBottom(boolean withAnim) {
        if (!withAnim) {
            ll_bottom.setVisibility(View.GONE);
            return;
        }
        // The bar slides down by its own height. At the end it is hidden, moved back to 0 and its
        // listener cleared, so a later animate() on the bar does not repeat this end action.
        ll_bottom.animate().translationY(ll_bottom.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ll_bottom.setVisibility(View.GONE);
                ll_bottom.setTranslationY(0);
                ll_bottom.animate().setListener(null);
            }
        });
    }

    /**
     * Lays the bottom bar out again for the room's mode: the song button is the anchor's.
     */
    public void setBottom() {
        findViewById(R.id.btn_song).setVisibility(mActivity != null && mActivity.pushOrPull ? View.VISIBLE : View.GONE);
        showBottom();
    }

    public void showLiveSwtich() {
        iv_switch_start_live.setVisibility(View.VISIBLE);
    }

    public void hideLiveSwtich() {
        iv_switch_start_live.setVisibility(View.GONE);
    }

    public void displayPlaneButton() {
        iv_plane.setVisibility(View.VISIBLE);
    }

    public void hidePlaneButton() {
        iv_plane.setVisibility(View.GONE);
    }

    public void displayChestRedDot() {
        iv_chest_red_dot.setVisibility(View.VISIBLE);
    }

    public void showGameBubble() {
        // The bubble shows only while a minimized game image is kept.
        iv_game_bubble.setVisibility(mMinimizedGameImg != null ? View.VISIBLE : View.GONE);
    }

    public void updateMinimizedGameIconState(boolean show, String img) {
        // Hiding drops the stored image, so the bubble hides too. Showing with empty text keeps
        // the icon visible but loads no picture.
        mMinimizedGameImg = show ? img : null;
        mMinimizedGameIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && !TextUtils.isEmpty(img)) ImageLoadManager.loadImage(getContext(), img, mMinimizedGameIcon);
    }

    public void resumeMinimizedGame() {
        // Nothing happens while mMinimizedGameCode is below 0.
        if (mActivity == null || mActivity.mMinimizedGameCode < 0) return;
        // The icon and stored image are cleared before the game starts again.
        updateMinimizedGameIconState(false, null);
        mActivity.StartChestBoxGame(mActivity.mMinimizedGameCode);
    }

    public void showGiftDialog(String source) {
        if (mActivity != null) mActivity.showGiftDialog();
    }

    public void showGiftDialogByCategoryId(String source, int categoryId) {
        if (mActivity != null) mActivity.showGiftDialogByCategoryId(categoryId);
    }

    public void showGiftSeat() {
        findViewById(R.id.ll_gift_seat).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the givers of the room's gift ranking, first place first.
     */
    public void UpdateGiftSeats(List<GiftSeatBean> seats) {
        // Givers A, B and C give "1.A  2.B  3.C", with two spaces between entries. An empty list
        // clears the text.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < seats.size(); i++) {
            if (i > 0) sb.append("  ");
            sb.append(i + 1).append('.').append(seats.get(i).getNickname());
        }
        ((TextView) findViewById(R.id.tv_gift_seat)).setText(sb);
    }

    /**
     * The bottom share sheet; a platform icon shares the room (onClick -> share).
     */
    public void showShareDialog() {
        Dialog dialog = new Dialog(mActivity, R.style.dialog);
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.share_dialog, null);
        // This view is the listener, so the icon taps reach the share branches of onClick.
        layout.findViewById(R.id.iv_share_wx_space).setOnClickListener(this);
        layout.findViewById(R.id.iv_share_wx_friend).setOnClickListener(this);
        layout.findViewById(R.id.iv_share_qzone).setOnClickListener(this);
        layout.findViewById(R.id.iv_share_qq).setOnClickListener(this);
        layout.findViewById(R.id.iv_share_sina).setOnClickListener(this);
        dialog.setContentView(layout);
        // Spans the full width and sits at the bottom of the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void share(int platform) {
        // Each tap builds the share data again through getShareData, so a new random template may
        // be picked.
        ShareUtils.share(platform, 100003, mActivity, getShareData(), new SXShareImplListener(mActivity));
    }

    /**
     * A viewer's share: a random template of the stored watch share data, filled with the anchor the way
     * LiveStopAudienceFragment fills its own; null when nothing is stored or it does not parse.
     */
    private ShareData getShareData() {
        String data = SharePrenceUtil.getMyWatchShareData();
        if (TextUtils.isEmpty(data)) return null;
        try {
            JSONArray array = new JSONArray(data);
            // Picks one template at random: with three stored, nextInt(3) gives index 0, 1 or 2.
            JSONObject json = array.optJSONObject(new Random().nextInt(array.length()));
            ShareData d = new ShareData();
            // {nickname} in content and title becomes the anchor's name. {showid} in the url
            // becomes the anchor's show id, and then the current room's show id is appended as the
            // source parameter.
            d.content = json.optString("content").replace("{nickname}", mActivity.currentAnchor.getAnchor_nickname());
            d.title = json.optString("title").replace("{nickname}", mActivity.currentAnchor.getAnchor_nickname());
            d.url = json.optString("url").replace("{showid}", mActivity.currentAnchor.getShowId() + "")
                    + "&source=" + mActivity.resultInfo.getShowid();
            d.image = mActivity.currentAnchor.getAnchor_avatar();
            return d;
        } catch (JSONException e) {
            // Stored text that is not a JSON array ends here and yields null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The side panel of followed and recommended rooms; choosing a room closes it.
     */
    private void showRecommendDialog() {
        if (mActivity == null || mActivity.currentAnchor == null) return;
        // The dialog object is created once and reused; a tap while it is showing does nothing.
        if (mRecommendDialog == null) mRecommendDialog = new MyDialog();
        if (mRecommendDialog.isShowing()) return;
        // Falls back to show id 0 when resultInfo is not loaded.
        int showId = mActivity.resultInfo != null ? mActivity.resultInfo.getShowid() : 0;
        RoomRecommendView view = new RoomRecommendView(mActivity, mActivity.currentAnchor, mActivity.getRoomId(), showId,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissRecommendDialog();
                    }
                });
        // A full-height panel on the right edge, as wide as its content.
        mRecommendDialog.showCustomDialog(mActivity, view, 1.0f, Gravity.RIGHT, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, R.style.dialog_transparent);
    }

    public void dismissRecommendDialog() {
        if (mRecommendDialog != null && mRecommendDialog.isShowing()) mRecommendDialog.dismiss();
    }

    // ---- contribution

    public void updateContribution(long totalContribute, long totalGift, String showTime) {
        mTotalContribute = totalContribute;
        mTotalGift = totalGift;
        // A null time is stored as empty text, so the line never prints "null".
        mShowTime = showTime == null ? "" : showTime;
        refreshContribution();
    }

    public void refreshContribution() {
        // For example, 1200, 300 and "01:20" show "1200 / 300 01:20".
        tv_contribution.setText(mTotalContribute + " / " + mTotalGift + " " + mShowTime);
    }

    public void showContribution() {
        // Redraws before showing, so the panel holds the latest values.
        refreshContribution();
        rl_contribution.setVisibility(View.VISIBLE);
    }

    public void dismissContributionDialog() {
        rl_contribution.setVisibility(View.GONE);
    }

    // ---- songs

    public void startPlay(String songName) {
        tv_song_name.setText(songName);
        pb_song.setProgress(0);
        rl_song.setVisibility(View.VISIBLE);
    }

    public void stopPlay() {
        rl_song.setVisibility(View.GONE);
    }

    /**
     * progress is the percentage played, 0 to 100.
     */
    public void changeProgress(long progress) {
        // The cast is lossless for the 0 to 100 range.
        pb_song.setProgress((int) progress);
    }

    public void unFixedSongMusicView() {
        rl_song.setVisibility(View.GONE);
    }

    public void refreshTopTopicsBankView(boolean isGender) {
        mTopTopicsBankView.setVisibility(View.VISIBLE);
        mTopTopicsBankView.refreshData(isGender);
    }

    public void hideTopTopicsBankViewByInputFragment() {
        mTopTopicsBankView.setVisibility(View.GONE);
    }

    // ---- posters

    public void setTime(int intervalMs) {
        // The interval is read when rotation starts and again after each turn. A new value applies
        // from the next scheduling, and 0 stops rotation after the turn already pending.
        mPosterInterval = intervalMs;
    }

    public void setPosterAdapterBanner(ArrayList<ShowPosterInfo> posters) {
        // Cancels any pending turn first, so two rotations never run at once.
        mHandler.removeCallbacks(mPosterTurn);
        // When the caller passes mPosters itself, clearing would empty it before addAll, so the
        // list is kept as is.
        if (posters != mPosters) {
            mPosters.clear();
            if (posters != null) mPosters.addAll(posters);
        }
        mPosterIndex = 0;
        updatePosterState();
        // Rotates only with a positive interval and at least two posters; a single poster stays
        // still.
        if (mPosterInterval > 0 && mPosters.size() > 1) mHandler.postDelayed(mPosterTurn, mPosterInterval);
    }

    public void updatePosterState() {
        if (mPosters.isEmpty()) {
            iv_poster.setVisibility(View.GONE);
            return;
        }
        iv_poster.setVisibility(View.VISIBLE);
        ImageLoadManager.loadImage(getContext(), mPosters.get(mPosterIndex % mPosters.size()).getImage(), iv_poster);
    }

    /**
     * A poster push for this room: the poster whose page url matches gets the new image.
     */
    public void refreshBannerPoster(String posterUrl, String data) {
        for (ShowPosterInfo p : mPosters) {
            // Every poster whose app_url occurs as a substring of data gets the new image. Empty
            // urls or empty data never match.
            if (!TextUtils.isEmpty(p.getApp_url()) && !TextUtils.isEmpty(data) && data.contains(p.getApp_url())) {
                p.setImage(posterUrl);
            }
        }
        // Redraws even when no poster matched.
        updatePosterState();
    }

    /**
     * Replaces the banner with the posters in the message's "posters" array.
     */
    public void updatePosters(JSONObject obj) {
        JSONArray arr = obj.optJSONArray("posters");
        // A missing "posters" array leaves the banner as it is, while an empty array clears it.
        if (arr == null) return;
        ArrayList<ShowPosterInfo> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (o == null) continue;
            ShowPosterInfo p = new ShowPosterInfo();
            p.setImage(o.optString("image"));
            p.setApp_url(o.optString("app_url"));
            list.add(p);
        }
        setPosterAdapterBanner(list);
    }

    // ---- love

    /**
     * Floats up to ten hearts up the page; type picks the heart colour. The sender's avatar is not
     * drawn.
     */
    public void addLoveAnimation(int count, int type, String avatar) {
        int[] colors = {0xFFFF4D6D, 0xFFFF9F1C, 0xFF2EC4B6, 0xFF3A86FF, 0xFF9B5DE5};
        // Caps the count at ten; zero or a negative count adds no heart.
        for (int i = 0; i < Math.min(count, 10); i++) {
            final TextView heart = new TextView(getContext());
            heart.setText("\u2665");
            heart.setTextSize(24);
            // Picks a colour by the absolute value of type modulo 5, so type 7 and type -2 both
            // use index 2.
            heart.setTextColor(colors[Math.abs(type) % colors.length]);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            fl_love.addView(heart, lp);
            // Each heart starts 200 ms after the previous one and rises by the frame's height
            // while fading over 1.5 s, then removes itself. Ten hearts finish after 1800 + 1500 =
            // 3300 ms.
            heart.animate().translationY(-fl_love.getHeight()).alpha(0f).setStartDelay(i * 200L).setDuration(1500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            fl_love.removeView(heart);
                        }
                    });
        }
    }

    // ---- PK

    public boolean isPking() {
        // False while there is no manager.
        return mPKManager != null && mPKManager.isPking();
    }

    public boolean isPkFightKingPking() {
        return mPKManager != null && mPKManager.isPkFightKingPking();
    }

    public void handlePKMessage(JSONObject obj) {
        if (mPKManager != null) mPKManager.handlePKMessage(obj);
    }

    public void handleLipKingMessage(JSONObject obj) {
        if (mPKManager != null) mPKManager.handleLipKingMessage(obj);
    }

    public void handleWuXiaMessage(JSONObject obj) {
        if (mPKManager != null) mPKManager.handleWuXiaMessage(obj);
    }

    public void handleXingJiMessage(JSONObject obj) {
        if (mPKManager != null) mPKManager.handleXingJiMessage(obj);
    }

    public void handleOneKeySendGift(JSONObject obj, int anchorUid) {
        if (mPKManager != null) mPKManager.handleOneKeySendGift(obj, anchorUid);
    }

    public void handleFightKingJson(JSONObject obj) {
        if (mPKManager == null) return;
        try {
            // Any exception from the manager is printed and not passed to the caller.
            mPKManager.handleFightKingJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPkEvent() {
        // Resets the PK manager the same way onNewIntent does.
        if (mPKManager != null) mPKManager.onNewIntent();
    }

    public void updateNormalPKLayout(boolean noPk) {
        // The PK layout switches to landscape only during a PK in landscape. mActivity is not
        // checked here because mPKManager exists only when init had the activity.
        if (mPKManager != null) mPKManager.updatePKLayout(!noPk && mActivity.isLandscape());
    }

    public void updatePkLipLayout(boolean noPk) {
        if (mPKManager != null) mPKManager.updateLipLayout(!noPk && mActivity.isLandscape());
    }

    public void updatePKFKHeight(int height) {
        // The height goes straight into the layout params, so it is in pixels.
        ViewGroup.LayoutParams lp = fl_pk_area.getLayoutParams();
        lp.height = height;
        fl_pk_area.setLayoutParams(lp);
    }

    public void showPKMessageDote() {
        iv_pk_dot.setVisibility(View.VISIBLE);
    }

    public void hidePKMessageDote() {
        iv_pk_dot.setVisibility(View.GONE);
    }

    /**
     * The anchor's PK control (it opens the PK dialog) stays in its room; elsewhere it shows only with a link waiting.
     */
    public void showPkQipao(boolean show) {
        // Parsed as show || (mActivity != null && pushOrPull). The anchor always sees the control,
        // and others see it only when show is true.
        tv_pk_qipao.setVisibility(show || mActivity != null && mActivity.pushOrPull ? View.VISIBLE : View.GONE);
    }

    // ---- orientation

    public void setLandscape() {
        // Landscape hides the audience avatars and switches the PK layout. The chat height is then
        // recomputed from the PK state.
        rv_audience.setVisibility(View.GONE);
        if (mPKManager != null) mPKManager.updatePKLayout(true);
        initListHeight();
    }

    public void setPortrait() {
        // Portrait shows the avatars again and undoes the landscape PK layout before recomputing
        // the chat height.
        rv_audience.setVisibility(View.VISIBLE);
        if (mPKManager != null) mPKManager.updatePKLayout(false);
        initListHeight();
    }
}
