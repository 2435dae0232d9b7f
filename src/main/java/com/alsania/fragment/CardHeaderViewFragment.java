package com.alsania.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FansConsumInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ContributionActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.EmojiParser;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;

/**
 * 用户卡片头部的视图Fragment
 */
public class CardHeaderViewFragment extends Fragment {

    /**
     * Root view inflated once and cached; onCreateView hands back this same instance on later
     * calls, so the views and listeners bound in initView survive when the fragment's view is
     * recreated.
     */
    private View mContentView;

    /**
     * Login info read from SharePrenceUtil in onCreateView; only the edit-profile click reads it,
     * comparing its user id with mId to choose how ProfileActivity is started.
     */
    private LoginResultInfo resultInfo;
    private ImageLoader mImageLoader;
    private Context mContext;
    /**
     * Host activity, cast in onCreateView, so the fragment can only be hosted by a BaseActivity; a
     * ClassCastException results otherwise.
     */
    private BaseActivity baseActivity;
    private UserPageInfo mPageInfo;
    /**
     * Receiver of tab and avatar events; set through setFragmentListener and cleared in onDetach,
     * and every call site checks it for null.
     */
    private CardHeaderViewFragmentListener mListener;

    public ImageView ivCardHeadCover;
    public ImageView ivUserHeadPortrait;
    private ImageView ivUserUpdate;

    public RelativeLayout llFollowFansVisitant;
    private LinearLayout llUserInfo;
    public LinearLayout llUsercardHeadView;

    private ImageView ivUserGender;
    public TextView tvUserNickname;
    public TextView tvApprove;

    /**
     * Id of the user whose card is shown; set only by the four-argument setPageInfo, sent as the
     * "id" extra to both launched activities and compared with the logged-in user id.
     */
    private int mId;
    /**
     * Set by setContribution and forwarded unchanged as the "hiddenRank" extra when the
     * contribution area is tapped.
     */
    private String hiddenRank;
    private RelativeLayout rlAnchorState;
    private ImageView ivAnchorState;


    //用户穿戴
    private RelativeLayout rlCloth;
    private ImageView ivUserCloth;
    private ImageView ivClothLight;

    public LinearLayout llUserCardTab;
    /**
     * Stored by setOnClickListener and attached to rlAnchorState inside updateUI, so it only takes
     * effect if it is set before the next updateUI call.
     */
    private CardFragment.CardClickListerner cardClickListerner;

    private TextView tvUserSignature;
    /**
     * Selected tab code: 1 attention, 2 photo, 3 archive, 4 fans; setTabSelectState renders any
     * value other than 1 to 3 as fans, and the tab click listener uses this field to ignore taps
     * on the tab already selected.
     */
    private int mCurrentSelectTab;
    private int screenWidth;

    /**
     * Supplied by the four-argument setPageInfo; updateUI reads its user id to decide whether the
     * edit icon is shown.
     */
    private LoginResultInfo mLoginInfo;
    /**
     * Two alternative ID/consumption rows: showUserCloth shows this one while a cloth is displayed
     * and the one below otherwise, and updateUI fills both so whichever is visible is current.
     */
    private LinearLayout llIdConsumption;
    private LinearLayout llIdConsumption1;
    private TextView tvUserConsumption;
    private TextView tvUserConsumption1;
    private TextView tvUserId;
    private TextView tvUserId1;
    private TextView tvCopyId;
    private TextView tvCopyId1;
    /**
     * Whether the cloth layout is currently applied; showUserCloth rearranges margins and widths
     * only when this flag changes, so repeated calls with the same state just restart the light
     * animation and reload the image.
     */
    private boolean showCloth;
    /**
     * Top contributors; updateContribution shows the avatars of at most the first three entries.
     */
    private ArrayList<FansConsumInfo> arrayLists = new ArrayList<>();
    /**
     * Width in dp kept free beside the nickname when no cloth is shown; if dip2px(200) gave 600 on
     * a 1080-pixel screen, the nickname would be capped at 480 pixels.
     */
    private float maxMargin =200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because updateUI and updateContribution both display
        // images through it.
        mImageLoader = ImageLoader.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view avoids re-inflating and losing the state already written into
        // it.
        if (mContentView != null) {
            return mContentView;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.fragment_user_card_header_view, container, false);
        baseActivity = (BaseActivity) getActivity();
        // The application context is used for intents and dp conversion, so it stays valid beyond
        // the host activity.
        mContext = baseActivity.getApplicationContext();
        screenWidth = DensityUtil.getScreenWidth();
        // Snapshot of the stored login at view creation; a later login change is not seen here.
        resultInfo = SharePrenceUtil.getLonginInfo(mContext);
        initView();
        setTabClickListener();
        return mContentView;
    }

    private void initView() {
        ivCardHeadCover = mContentView.findViewById(R.id.iv_card_head_cover);
        ivUserHeadPortrait = mContentView.findViewById(R.id.iv_user_head_portrait);
        ivUserUpdate = mContentView.findViewById(R.id.iv_user_update_pf);
        llFollowFansVisitant = mContentView.findViewById(R.id.ll_follow_fans_visitant);
        llUsercardHeadView = mContentView.findViewById(R.id.ll_usercard_head_view);
        ivUserGender = mContentView.findViewById(R.id.iv_user_gender);
        tvUserNickname = mContentView.findViewById(R.id.tv_user_nick_name);
        tvApprove = mContentView.findViewById(R.id.tv_approve_id);
        llUserInfo = mContentView.findViewById(R.id.ll_user_info);
        tvUserSignature = mContentView.findViewById(R.id.tv_user_signature);
        rlAnchorState = mContentView.findViewById(R.id.rlv_anchor_state);
        ivAnchorState = mContentView.findViewById(R.id.iv_anchor_state);

        rlCloth = mContentView.findViewById(R.id.rl_cloth);
        ivUserCloth = mContentView.findViewById(R.id.iv_user_cloth);
        ivClothLight = mContentView.findViewById(R.id.iv_cloth_light);
        llUserCardTab = mContentView.findViewById(R.id.ll_user_card_tab);
        llIdConsumption = mContentView.findViewById(R.id.ll_id_consumption);
        llIdConsumption1 = mContentView.findViewById(R.id.ll_id_consumption1);

        tvUserConsumption = mContentView.findViewById(R.id.tv_user_consumption);
        tvUserConsumption1 = mContentView.findViewById(R.id.tv_user_consumption1);
        tvUserId = mContentView.findViewById(R.id.tv_user_id);
        tvUserId1 = mContentView.findViewById(R.id.tv_user_id1);
        tvCopyId = mContentView.findViewById(R.id.tv_copy_uid);
        tvCopyId1 = mContentView.findViewById(R.id.tv_copy_uid1);

        // The edit icon is not registered here; updateUI attaches mClickListener to it only when
        // the card belongs to the logged-in user.
        llFollowFansVisitant.setOnClickListener(mClickListener);
        ivUserHeadPortrait.setOnClickListener(mClickListener);
        tvCopyId.setOnClickListener(mClickListener);
        tvCopyId1.setOnClickListener(mClickListener);

        // The cast requires the cover's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCardHeadCover.getLayoutParams();
        // Multiplying before dividing keeps integer precision, since 187 / 360 alone would
        // truncate to 0; on a 1080-pixel-wide screen the cover height is 1080 * 187 / 360 = 561
        // pixels.
        layoutParams.height = DensityUtil.getScreenWidth() * 187 / 360;
        ivCardHeadCover.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llUsercardHeadView.getLayoutParams();
        // Places the header below the status bar plus 50 dp, so it does not sit under the system
        // bar area.
        layoutParams1.topMargin = StatusBarUtil.getStatusBarHeight() + DensityUtil.dip2px(50);
        llUsercardHeadView.setLayoutParams(layoutParams1);

        // Initial nickname cap for the no-cloth layout; showUserCloth overwrites it when a cloth
        // appears or disappears.
        int margin = DensityUtil.dip2px(maxMargin);
        int maxWidth = (screenWidth - margin);
        tvUserNickname.setMaxWidth(maxWidth);

    }

    /**
     * All four tabs share mTabClickListner, which tells them apart by view id.
     */
    private void setTabClickListener() {
        mContentView.findViewById(R.id.user_card_attention_tab).setOnClickListener(mTabClickListner);
        mContentView.findViewById(R.id.user_card_photo_tab).setOnClickListener(mTabClickListner);
        mContentView.findViewById(R.id.user_card_archive_tab).setOnClickListener(mTabClickListner);
        mContentView.findViewById(R.id.user_card_fans_tab).setOnClickListener(mTabClickListner);
    }

    /**
     * 更新用户信息
     *
     * @param userPageInfo
     */
    public void setPageInfo(UserPageInfo userPageInfo, int currentSelectedTab) {
        // Keeps the previous mId and mLoginInfo, so this overload relies on the four-argument one
        // having been called first to supply them.
        mPageInfo = userPageInfo;
        updateUI(currentSelectedTab);
    }

    /**
     * 更新用户信息
     *
     * @param userPageInfo
     */
    public void setPageInfo(UserPageInfo userPageInfo, int tab, int id, LoginResultInfo userInfo) {
        // A null page leaves every field and the current display unchanged.
        if (userPageInfo == null) {
            return;
        }
        mPageInfo = userPageInfo;
        mId = id;
        mLoginInfo = userInfo;
        updateUI(tab);
    }

    /**
     * Writes every field of mPageInfo into the header, restores the tab labels and counts, marks
     * the given tab selected and reports it to mListener; nothing happens while mPageInfo is null.
     */
    private void updateUI(int tab) {
        if (null != mPageInfo) {
            // A null llUserInfo means initView has not run; initView itself needs mContentView, so
            // this only helps once the view has been inflated.
            if (llUserInfo == null) {
                initView();
            }
            tvUserNickname.setText(mPageInfo.getUsername());
            // Both consumption rows and both ID rows get the same text because showUserCloth
            // decides which pair is visible.
            tvUserConsumption.setText("送出:" + mPageInfo.getSpendmoney());
            tvUserConsumption1.setText("送出:" + mPageInfo.getSpendmoney());
            tvUserId.setText("ID:" + mPageInfo.getReferee_showid());
            tvUserId1.setText("ID:" + mPageInfo.getReferee_showid());
            // The intro text goes through EmojiParser before display.
            tvUserSignature.setText(EmojiParser.getInstance().convetToEmoji(mPageInfo.getIntro()));
            // The avatar passes through ImageLoadingListener, which rounds and scales the bitmap
            // before setting it.
            mImageLoader.displayImage(mPageInfo.getAvatar(), ivUserHeadPortrait, new ImageLoadingListener(ivUserHeadPortrait));
            // The edit icon appears, and becomes clickable, only when the shown user id equals the
            // logged-in user id.
            if (mId != mLoginInfo.getUserId()) {
                ivUserUpdate.setVisibility(View.GONE);
            } else {
                ivUserUpdate.setVisibility(View.VISIBLE);
                ivUserUpdate.setOnClickListener(mClickListener);
            }
            // Only gender 2 gets the female icon; every other value, including 0, shows the male
            // icon.
            if (mPageInfo.getGender() == 2) {
                ivUserGender.setBackgroundResource(R.drawable.female_age);
            } else {
                ivUserGender.setBackgroundResource(R.drawable.male_age);
            }

            // The verification label needs both a non-zero flag and a non-empty reason; for
            // example a flag of 1 with an empty reason keeps it hidden.
            if (mPageInfo.getVerified() == 0 || TextUtils.isEmpty(mPageInfo.getVerified_reason())) {
                tvApprove.setVisibility(View.GONE);
            } else {
                tvApprove.setVisibility(View.VISIBLE);
                tvApprove.setText("认证:" + mPageInfo.getVerified_reason());
            }

            // Re-attached on each update so a listener set after the first update is still picked
            // up here.
            rlAnchorState.setOnClickListener(cardClickListerner);

            // A count of 0 makes setTabInfo hide the number, so the archive tab always shows its
            // title alone.
            setTabInfo(R.id.user_card_archive_tab, "成就", 0);
            setTabInfo(R.id.user_card_attention_tab, "关注", mPageInfo.getFollowings());
            setTabInfo(R.id.user_card_photo_tab, "影像", mPageInfo.getPhotoNum());
            setTabInfo(R.id.user_card_fans_tab, "粉丝", mPageInfo.getFollowers());

            // 设置选中的
            setTabSelectState(tab);
            mCurrentSelectTab = tab;

            if (mListener != null) {
                mListener.headerViewSelectTab(tab);
            }
        }
    }

    /**
     * A null list is accepted; updateContribution then leaves all three slots on the default
     * image.
     */
    public void setContribution(ArrayList<FansConsumInfo> arrayList, String hiddenRank) {
        arrayLists = arrayList;
        this.hiddenRank = hiddenRank;
        updateContribution();
    }

    /**
     * Rewrites both the title and the count of the photo tab; a count of 0 or less hides the
     * number.
     */
    public void updatePhotoNum(int count) {
        setTabInfo(R.id.user_card_photo_tab, "靓照", count);
    }

    /**
     * Every slot is first reset to the default image, so with two contributors slots 1 and 2 load
     * avatars while slot 3 stays default, and stale avatars from an earlier list never remain.
     */
    private void updateContribution() {
        ImageView userContributionIcon1 = mContentView.findViewById(R.id.user_contribution_icon1);
        ImageView userContributionIcon2 = mContentView.findViewById(R.id.user_contribution_icon2);
        ImageView userContributionIcon3 = mContentView.findViewById(R.id.user_contribution_icon3);

        mImageLoader.displayImage(null, userContributionIcon1, R.drawable.user_contribution_default);
        mImageLoader.displayImage(null, userContributionIcon2, R.drawable.user_contribution_default);
        mImageLoader.displayImage(null, userContributionIcon3, R.drawable.user_contribution_default);
        // Null entries are skipped, leaving that slot on the default image.
        if (arrayLists != null) {
            if (arrayLists.size() > 0 && arrayLists.get(0) != null) {
                mImageLoader.displayImage(arrayLists.get(0).getAvatar(), userContributionIcon1, new ImageLoadingListener(userContributionIcon1));
            }
            if (arrayLists.size() > 1 && arrayLists.get(1) != null) {
                mImageLoader.displayImage(arrayLists.get(1).getAvatar(), userContributionIcon2, new ImageLoadingListener(userContributionIcon2));
            }
            if (arrayLists.size() > 2 && arrayLists.get(2) != null) {
                mImageLoader.displayImage(arrayLists.get(2).getAvatar(), userContributionIcon3, new ImageLoadingListener(userContributionIcon3));
            }
        }
    }

    /**
     * Unlike updateUI and tab taps, this changes the selection without notifying mListener.
     */
    public void setCurrentSelectTab(int tab) {
        mCurrentSelectTab = tab;
        setTabSelectState(tab);
    }

    /**
     * Order matters: anonymity hides the badge outright; otherwise liveStatus 1 shows it, with the
     * animated live image when approve is 1 and the sleeping background when approve has any other
     * value, while any other liveStatus hides it.
     */
    public void updateStatus(boolean anonymousStatus, int liveStatus, int approve) {
        // Calls made before the views are bound are ignored.
        if (rlAnchorState == null) {
            return;
        }
        if (anonymousStatus) {
            rlAnchorState.setVisibility(View.GONE);
            return;
        }
        if (liveStatus == 1) {
            rlAnchorState.setVisibility(View.VISIBLE);
            if (approve == 1) {
                // Setting the animation resource as the image makes getDrawable return an
                // AnimationDrawable; stopping a running one before start makes it replay from the
                // first frame instead of ignoring start.
                ivAnchorState.setVisibility(View.VISIBLE);
                ivAnchorState.setImageResource(R.anim.anim_anchor_live_state);
                AnimationDrawable animationDrawable = (AnimationDrawable) ivAnchorState.getDrawable();
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                animationDrawable.start();
                rlAnchorState.setBackgroundResource(R.drawable.icon_card_anchor_living);
            } else {
                ivAnchorState.setVisibility(View.GONE);
                rlAnchorState.setBackgroundResource(R.drawable.icon_anchor_sleeping);
            }
        } else {
            rlAnchorState.setVisibility(View.GONE);
        }
    }

    /**
     * Light animation of the cloth; captured when the cloth is first shown and cleared when it is
     * hidden, and the start and stop helpers do nothing while it is null.
     */
    private AnimationDrawable animationDrawable;

    /**
     * 用户穿戴
     *
     * @param cloth
     */
    public void showUserCloth(String cloth) {
        if (ivUserCloth == null) {
            return;
        }
        if (!TextUtils.isEmpty(cloth) && !cloth.equals("null")) {
            // Layout is changed only on the transition from hidden to shown, guarded by showCloth.
            if (!showCloth) {
                showCloth = true;
                rlCloth.setVisibility(View.VISIBLE);

                llIdConsumption.setVisibility(View.VISIBLE);
                llIdConsumption1.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llUserInfo.getLayoutParams();
                // A 154 dp right margin leaves room beside the user info for the cloth image.
                layoutParams.rightMargin = DensityUtil.dip2px(mContext, 154);
                llUserInfo.setLayoutParams(layoutParams);

                // The cloth layout reserves 104 + 200 = 304 dp, narrowing the nickname more than
                // the 200 dp used without a cloth.
                int margin = DensityUtil.dip2px(104+200);
                int maxWidth = (screenWidth - margin);
                tvUserNickname.setMaxWidth(maxWidth);

                // Requires the light view's drawable to be an AnimationDrawable, or this cast
                // fails.
                animationDrawable = (AnimationDrawable) ivClothLight.getDrawable();
            }
            // Called on every valid cloth, not only on the first one; startClothLightAnimation
            // does nothing if the animation is already running.
            startClothLightAnimation();
            ImageLoadManager.loadImage(cloth, ivUserCloth);
        } else {
            // Layout is restored only when a cloth was showing, returning to a 20 dp margin and
            // the 200 dp nickname reserve.
            if (showCloth) {
                showCloth = false;
                rlCloth.setVisibility(View.GONE);

                llIdConsumption.setVisibility(View.GONE);
                llIdConsumption1.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llUserInfo.getLayoutParams();
                layoutParams.rightMargin = DensityUtil.dip2px(mContext, 20);
                llUserInfo.setLayoutParams(layoutParams);
                int margin = DensityUtil.dip2px(maxMargin);
                int maxWidth = (screenWidth - margin);
                tvUserNickname.setMaxWidth(maxWidth);

                // Stopped before the reference is dropped, so no running animation is left without
                // a handle to stop it.
                stopClothLightAnimation();
                animationDrawable = null;
            }
        }
    }

    /**
     * 设置卡片Tab选中状态
     *
     * @param tab
     */
    private void setTabSelectState(int tab) {
        if (tab == CardFragment.CARD_ATTENTION_TAB) {
            setTabSelect(R.id.user_card_attention_tab, true);
            setTabSelect(R.id.user_card_photo_tab, false);
            setTabSelect(R.id.user_card_archive_tab, false);
            setTabSelect(R.id.user_card_fans_tab, false);

        } else if (tab == CardFragment.CARD_ALBUM_TAB) {
            setTabSelect(R.id.user_card_attention_tab, false);
            setTabSelect(R.id.user_card_photo_tab, true);
            setTabSelect(R.id.user_card_archive_tab, false);
            setTabSelect(R.id.user_card_fans_tab, false);

        } else if (tab == CardFragment.CARD_ACHIEVEMENT_TAB) {
            setTabSelect(R.id.user_card_attention_tab, false);
            setTabSelect(R.id.user_card_photo_tab, false);
            setTabSelect(R.id.user_card_archive_tab, true);
            setTabSelect(R.id.user_card_fans_tab, false);

        } else {
            setTabSelect(R.id.user_card_attention_tab, false);
            setTabSelect(R.id.user_card_photo_tab, false);
            setTabSelect(R.id.user_card_archive_tab, false);
            setTabSelect(R.id.user_card_fans_tab, true);
        }
    }


    /**
     * Handles the edit icon, contribution area, avatar and both copy-ID buttons, dispatching on
     * the clicked view's id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 跳转到编辑个人页面
                case R.id.iv_user_update_pf:
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", mId);
                    bundle.putSerializable("pageInfo", mPageInfo);
                    intent.putExtras(bundle);
                    // For the user's own profile the host activity starts ProfileActivity with
                    // request code 512, so the result arrives in the activity's onActivityResult
                    // rather than this fragment's; other users' profiles open without a result.
                    if (mId == resultInfo.getUserId()) {
                        baseActivity.startActivityForResult(intent, 512);
                    } else {
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_follow_fans_visitant:
                    Intent intent1 = new Intent();
                    intent1.setClass(mContext, ContributionActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("id", mId);
                    bundle1.putString("hiddenRank", hiddenRank);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                    break;
                // Avatar taps go only to mListener; nothing happens when none is set.
                case R.id.iv_user_head_portrait:
                    if (mListener != null) {
                        mListener.headerViewAvatarClick();
                    }
                    break;
                case R.id.tv_copy_uid:
                case R.id.tv_copy_uid1:
                    if (mPageInfo != null) {
                        // String concatenation turns the show id into text; both copy buttons copy
                        // the same value.
                        copyText("" + mPageInfo.getReferee_showid());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Taps on the already selected tab return early with no callback; any other tab is marked
     * selected, mCurrentSelectTab is updated and mListener is told the new tab.
     */
    private View.OnClickListener mTabClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.user_card_archive_tab:
                    if (mCurrentSelectTab == CardFragment.CARD_ACHIEVEMENT_TAB) {
                        return;
                    }

                    mCurrentSelectTab = CardFragment.CARD_ACHIEVEMENT_TAB;
                    setTabSelect(R.id.user_card_attention_tab, false);
                    setTabSelect(R.id.user_card_photo_tab, false);
                    setTabSelect(R.id.user_card_archive_tab, true);
                    setTabSelect(R.id.user_card_fans_tab, false);
                    break;
                case R.id.user_card_attention_tab:
                    if (mCurrentSelectTab == CardFragment.CARD_ATTENTION_TAB) {
                        return;
                    }

                    mCurrentSelectTab = CardFragment.CARD_ATTENTION_TAB;
                    setTabSelect(R.id.user_card_attention_tab, true);
                    setTabSelect(R.id.user_card_photo_tab, false);
                    setTabSelect(R.id.user_card_archive_tab, false);
                    setTabSelect(R.id.user_card_fans_tab, false);
                    break;
                case R.id.user_card_photo_tab:
                    if (mCurrentSelectTab == CardFragment.CARD_ALBUM_TAB) {
                        return;
                    }

                    mCurrentSelectTab = CardFragment.CARD_ALBUM_TAB;
                    setTabSelect(R.id.user_card_attention_tab, false);
                    setTabSelect(R.id.user_card_photo_tab, true);
                    setTabSelect(R.id.user_card_archive_tab, false);
                    setTabSelect(R.id.user_card_fans_tab, false);
                    break;
                case R.id.user_card_fans_tab:
                    if (mCurrentSelectTab == CardFragment.CARD_FOLLOW_TAB) {
                        return;
                    }

                    mCurrentSelectTab = CardFragment.CARD_FOLLOW_TAB;
                    setTabSelect(R.id.user_card_attention_tab, false);
                    setTabSelect(R.id.user_card_photo_tab, false);
                    setTabSelect(R.id.user_card_archive_tab, false);
                    setTabSelect(R.id.user_card_fans_tab, true);
                    break;
                default:
                    break;
            }

            if (mListener != null) {
                mListener.headerViewSelectTab(mCurrentSelectTab);
            }
        }
    };

    /**
     * Each tab layout must contain the underline, count and title ids looked up here; the tab is
     * also forced visible.
     */
    private void setTabSelect(int id, boolean select) {
        View tabRoot = mContentView.findViewById(id);
        ImageView categoryBottom = tabRoot.findViewById(R.id.iv_tab_category_bottom);
        TextView ShowNum = tabRoot.findViewById(R.id.tv_card_head_show_num);
        TextView textView = tabRoot.findViewById(R.id.tv_user_card_tab_category_title);
        tabRoot.setVisibility(View.VISIBLE);
        int color;
        if (select) {
            // The title and count share one color: the first code for the selected tab and the
            // second for the others, with the underline shown only on the selected tab.
            color = Color.parseColor("#af41cf");
            categoryBottom.setVisibility(View.VISIBLE);
        } else {
            color = Color.parseColor("#505050");
            categoryBottom.setVisibility(View.INVISIBLE);
        }
        textView.setTextColor(color);
        ShowNum.setTextColor(color);
    }

    /**
     * Shows the count only when it is positive: 12 displays "12", while 0 or a negative value
     * hides the number and leaves just the title.
     */
    private void setTabInfo(int id, String name, int count) {
        View tabRoot = mContentView.findViewById(id);
        TextView ShowNum = tabRoot.findViewById(R.id.tv_card_head_show_num);
        TextView textView = tabRoot.findViewById(R.id.tv_user_card_tab_category_title);
        tabRoot.setVisibility(View.VISIBLE);
        if (count > 0) {
            ShowNum.setVisibility(View.VISIBLE);
            ShowNum.setText(count + "");
        } else {
            ShowNum.setVisibility(View.GONE);
        }
        textView.setText(name);
    }

    /**
     * Uses getActivity, so it must run while the fragment is attached; the clip label is "text"
     * and a toast confirms the copy.
     */
    private void copyText(String str) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", str);
        clipboard.setPrimaryClip(clip);
        Utils.onClickTopToast("已复制ID");
    }

    /**
     * Guarded so a repeated start does not interrupt an animation already running.
     */
    private void startClothLightAnimation() {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Public so the host can stop the light animation from outside; it does nothing when no cloth
     * animation was captured.
     */
    public void stopClothLightAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    // 回调接口
    public interface CardHeaderViewFragmentListener {
        void headerViewSelectTab(int selectTab);

        void headerViewAvatarClick();

        void headerViewFollowClick();
    }

    /**
     * The listener only takes effect at the next updateUI, which attaches it to the anchor-state
     * badge.
     */
    public void setOnClickListener(CardFragment.CardClickListerner cardClickListerner) {
        this.cardClickListerner = cardClickListerner;
    }

    /**
     * Replaces any previous listener; onDetach clears it again.
     */
    public void setFragmentListener(CardHeaderViewFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Image callback bound to one ImageView, writing a rounded and scaled copy of each delivered
     * bitmap into it.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {

        private ImageView v;

        public ImageLoadingListener(ImageView v) {
            this.v = v;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Every response is passed through Utils.roundAndScale with a second argument of 0
            // before being set on the view.
            v.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

}
