package com.alsania.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.ActivityUtils;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.domain.GetRoomProfileParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.YJUserInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.CardActivity;
import com.alsania.ui.ImageDragActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import gift.bean.SJUserBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description:显示个人信息dialog
 */
public class UserProfileManager implements View.OnClickListener {
    /**
     * Context used for inflating layouts, loading images and showing toasts. The constructor takes
     * it apart from the activity that holds the room state.
     */
    private Context mContext;
    private AudioShowActivity mActivity;
    /**
     * Profile currently shown. It is set by setData and read by the click handlers, changeRelation
     * and refreshNickname, so it stays null until the first load succeeds.
     */
    private YJUserInfo mAuctionData;
    /**
     * Only one profile dialog is kept. showDialogInternal dismisses the old one before replacing
     * this reference.
     */
    private MyDialog mDialog;
    private TextView mTvNickname, mIvReport, mTvInfo, mTvAddress, tv_user_homepage,
            tv_profile_fans_num, tv_profile_follow_num,tv_profile_star_num,
            tv_profile_star_text, tv_profile_diamond_text, tv_profile_diamond_num,tv_profile_uid;
    private ImageView mIvHeadAvatar, mIvSex, mIvLevel, mIvClost;
    private ImageView iv_profile_follow;
    /**
     * Set before the GET starts and cleared in its callback, so showDialog calls made while a
     * request is in flight send no request of their own.
     */
    private boolean mIsLoading;
    private View mView;
    /**
     * Viewer role given through setUserRole; the value 2 switches the two stat columns to manager
     * and guard counts.
     */
    private int role;
    /**
     * Uid of the room's current anchor, or 0 when there is none. It is captured in showDialog and
     * compared with mFuid to pick the layout and the level image source.
     */
    private int anchorUid;
    /**
     * View ids of the four medal slots. mIvMedals holds the matching views in the same order and
     * is refilled on every non-anonymous inflate.
     */
    private int[] mIdMedals = {R.id.iv_profile_medal1, R.id.iv_profile_medal2,
            R.id.iv_profile_medal3,
            R.id.iv_profile_medal4};
    private ImageView[] mIvMedals = new ImageView[mIdMedals.length];
    private ImageView iv_cloth, ivClothLight;
    private RelativeLayout rlCloth;
    private AssetManager mgr;
    private Typeface boldTf;
    /**
     * Logged-in user's id, read once in the constructor and compared with mFuid and the shown uid
     * to detect one's own card.
     */
    private int id;
    public LoginResultInfo resultInfo;

    private AnimationDrawable animationDrawable;
    /**
     * Uid whose profile was requested. It is used in the request path and passed to the follow,
     * chat and card screens.
     */
    private int mFuid;
    private int roomId;
    private LinearLayout ll_othercard;
    private TextView tvSetRemark;

    /**
     * Reads the login info and loads the bold font from assets once; both are reused for every
     * dialog this instance shows.
     */
    public UserProfileManager(Context context, AudioShowActivity activity) {
        this.mContext = context;
        this.mActivity = activity;
        resultInfo = SharePrenceUtil.getLonginInfo(activity);
        id = resultInfo.getUserId();
        mgr = context.getAssets();
        boldTf = Typeface.createFromAsset(mgr, "fonts/OSWALDBOLD.TTF");
    }

    /**
     * Call this before showDialog, because setData reads the role while building the view.
     */
    public void setUserRole(int role) {
        this.role = role;
    }

    /**
     * Captures the room id and anchor uid at call time, then starts the async load. The dialog
     * only appears from the network callback, on status 0 with user info present.
     */
    public void showDialog(int uid, boolean isOpenCard) {
        mFuid = uid;
        roomId = mActivity.getRoomId();
        anchorUid = mActivity.currentAnchor != null ? mActivity.currentAnchor.getAnchor_uid() : 0;
        getUserProfileInfo(isOpenCard);
    }

    public void dismiss(){
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns early if the activity is no longer alive, since a dialog cannot be shown on it. The
     * dismiss listener stops the pendant light animation so it does not keep running after close.
     */
    private void showDialogInternal(YJUserInfo userInfo, ArrayList<String> medals, String clothes) {
        if (!ActivityUtils.isActivityAlive(mActivity)) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new MyDialog();
        mDialog.showCustomDialog(mActivity, getView(userInfo, medals, clothes), 1.0f, Gravity.BOTTOM, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 0);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                stopAnimation();
            }
        });
    }

    /**
     * Builds a fresh view on each call. Anonymous users get a reduced layout with avatar, nickname
     * and report only. The view fields are rebound every time, so they always point at the latest
     * dialog's widgets.
     */
    public View getView(YJUserInfo data, ArrayList<String> medals, String clothes) {
        if (data.isAnonymousUser()) {
            mView = View.inflate(mContext, R.layout.layout_profile_anonymous, null);
        } else {
            mView = View.inflate(mContext, R.layout.layout_user_profile, null);
        }
        if (!data.isAnonymousUser()) {
            mIvHeadAvatar = (ImageView) mView
                    .findViewById(R.id.iv_profile_avatar);
            mIvReport = (TextView) mView.findViewById(R.id.tv_profile_report);
            mTvNickname = (TextView) mView.findViewById(R.id.tv_profile_nickname);
            mIvReport.setOnClickListener(this);
            // The remark button appears only when the card belongs to someone other than the
            // viewer.
            if (mFuid != resultInfo.getUserId()) {
                tvSetRemark = (TextView) mView.findViewById(R.id.tvSetRemark);
                tvSetRemark.setVisibility(View.VISIBLE);
                tvSetRemark.setOnClickListener(this);
            }
            mIvSex = (ImageView) mView.findViewById(R.id.iv_profile_sex);
            iv_profile_follow = (ImageView) mView
                    .findViewById(R.id.iv_profile_follow);
            mIvLevel = (ImageView) mView.findViewById(R.id.iv_profile_level);
            tv_profile_uid = (TextView) mView.findViewById(R.id.tv_profile_id);
            iv_cloth = (ImageView) mView.findViewById(R.id.iv_cloth);
            ivClothLight = (ImageView) mView.findViewById(R.id.iv_cloth_light);
            rlCloth = (RelativeLayout) mView.findViewById(R.id.rl_cloth);
            mTvAddress = (TextView) mView
                    .findViewById(R.id.tv_profile_loca);
            tv_user_homepage = (TextView) mView.findViewById(R.id.tv_user_homepage);
            tv_profile_diamond_text = (TextView) mView
                    .findViewById(R.id.tv_profile_diamond_text);
            tv_profile_diamond_num = (TextView) mView
                    .findViewById(R.id.tv_profile_diamond_num);
            tv_profile_star_text = (TextView) mView
                    .findViewById(R.id.tv_profile_star_text);
            tv_profile_star_num = (TextView) mView
                    .findViewById(R.id.tv_profile_star_num);
            tv_profile_fans_num = (TextView) mView
                    .findViewById(R.id.tv_profile_fans_num);
            tv_profile_follow_num = (TextView) mView
                    .findViewById(R.id.tv_profile_follow_num);
            ll_othercard = (LinearLayout) mView.findViewById(R.id.ll_profile_other_card);
            mTvInfo = (TextView) mView.findViewById(R.id.tv_profile_intro);
            tv_profile_fans_num.setTypeface(boldTf);
            tv_profile_follow_num.setTypeface(boldTf);
            tv_profile_diamond_num.setTypeface(boldTf);
            tv_profile_star_num.setTypeface(boldTf);
            for (int i = 0; i < mIdMedals.length; i++) {
                mIvMedals[i] = (ImageView) mView.findViewById(mIdMedals[i]);
            }
            // The anchor's card hides the other-card actions and shows homepage only if the viewer
            // is that anchor. One's own card hides the actions and shows homepage. Anyone else
            // sees the actions without homepage.
            if (mFuid == anchorUid) {
                ll_othercard.setVisibility(View.GONE);
                if (resultInfo.getUserId() == mFuid){
                    tv_user_homepage.setVisibility(View.VISIBLE);
                }else {
                    tv_user_homepage.setVisibility(View.GONE);
                }
            } else if (mFuid == id) {
                ll_othercard.setVisibility(View.GONE);
                tv_user_homepage.setVisibility(View.VISIBLE);
            } else {
                ll_othercard.setVisibility(View.VISIBLE);
                tv_user_homepage.setVisibility(View.GONE);
            }
            iv_profile_follow.setOnClickListener(this);
            mIvHeadAvatar.setOnClickListener(this);
            tv_user_homepage.setOnClickListener(this);
            mView.findViewById(R.id.tv_profile_chat).setOnClickListener(this);
            mView.findViewById(R.id.tv_profile_ta).setOnClickListener(this);
            mView.findViewById(R.id.tv_profile_homepage).setOnClickListener(this);
            mView.findViewById(R.id.tv_profile_gift).setOnClickListener(this);
            initMedal(medals);
            showCloth(clothes);
            // The nickname is capped at 4 characters when showCloth has made the pendant visible,
            // and at 6 otherwise, so this must run after showCloth. The filters also apply to
            // setText: a 7-character name shows as its first 4 when the pendant is shown.
            InputFilter[] filters;
            if (rlCloth.getVisibility() == View.VISIBLE) {
                filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(4);
                mTvNickname.setFilters(filters);
            } else {
                filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(6);
                mTvNickname.setFilters(filters);
            }
        } else {
            mIvHeadAvatar = (ImageView) mView
                    .findViewById(R.id.iv_anonymous_avatar);
            mIvReport = (TextView) mView.findViewById(R.id.tv_anonymous_report);
            mTvNickname = (TextView) mView.findViewById(R.id.tv_anonymous_nickname);
            mIvReport.setOnClickListener(this);
        }
        // setData runs last because it writes into the views bound above.
        setData(data);
        return mView;
    }

    /**
     * 设置数据
     *
     * @param auctionData
     */
    private void setData(YJUserInfo auctionData) {
        // Stored even when null; in that case the views keep their layout defaults.
        mAuctionData = auctionData;
        if (null != mAuctionData) {
            if (!mAuctionData.isAnonymousUser()) {
                ImageLoadManager.loadImageCircle(mAuctionData.getAvatar(),
                        mIvHeadAvatar);
            }
            mTvNickname.setText(mAuctionData.getNickname());
            // The report entry is hidden only on one's own card.
            if (id != mAuctionData.uid) {
                mIvReport.setVisibility(View.VISIBLE);
            } else {
                mIvReport.setVisibility(View.GONE);
            }
            // The anonymous layout binds none of the later views, so filling stops here.
            if (mAuctionData.isAnonymousUser()) {
                return;
            }
            iv_profile_follow.setVisibility(View.VISIBLE);
            tv_profile_uid.setText("ID:" + mAuctionData.getShowid());
            // Labels must match the values chosen at the end of this method: role 2 shows manager
            // and guard counts, other roles show diamonds sent and star value.
            if (role == 2) {
                tv_profile_diamond_text.setText("场控");
                tv_profile_star_text.setText("守护");
            } else {
                tv_profile_diamond_text.setText("送出钻石");
                tv_profile_star_text.setText("明星值");
            }
            if (id != mAuctionData.uid) {
                ll_othercard.setVisibility(View.VISIBLE);
            } else {
                iv_profile_follow.setVisibility(View.GONE);
                if (role == 2) {
                    ll_othercard.setVisibility(View.GONE);
                } else {
                    ll_othercard.setVisibility(View.GONE);
                }
            }
            // The anchor's level URL is loaded as is. Other users' URLs pass through
            // Utils.getWealthUrl and a listener that resizes the view to the bitmap's aspect
            // ratio.
            if (mFuid == anchorUid) {
                ImageLoadManager.loadImage(mAuctionData
                        .getLevelUrl(), mIvLevel);
            } else {
                ImageLoader.getInstance(mContext).displayImage(
                        Utils.getWealthUrl(mAuctionData
                                .getLevelUrl()), mIvLevel, new ShowWealthUrlListener(mIvLevel));
            }
            if (TextUtils.isEmpty(mAuctionData.getIntro())) {
                mTvInfo.setVisibility(View.GONE);
            } else {
                mTvInfo.setVisibility(View.VISIBLE);
                mTvInfo.setText(mAuctionData.getIntro());
            }
            // An empty province or "0" falls back to the fixed placeholder text instead of a
            // parsed location.
            if (!TextUtils.isEmpty(mAuctionData.getProvince())
                    && !mAuctionData.getProvince().equals("0")) {
                mTvAddress.setText(Utils.parseCityLocation(mAuctionData
                        .getProvince()));
            } else {
                mTvAddress.setText("天仙星球");
            }
            // Maps relation to the follow icon: 0, 1 and 2 each have their own drawable, and any
            // other value uses the follow_each one.
            if (mAuctionData.relation == 0) {
                iv_profile_follow.setImageResource(R.drawable.icon_profile_follow);
            } else if (mAuctionData.relation == 1) {
                iv_profile_follow.setImageResource(R.drawable.icon_sj_chat_followback);
            } else if (mAuctionData.relation == 2) {
                iv_profile_follow.setImageResource(R.drawable.icon_profile_followed);
            } else {
                iv_profile_follow.setImageResource(R.drawable.icon_profile_follow_each);
            }
            // Gender 1 shows the boy icon; every other value shows the girl icon.
            if (mAuctionData.getGender() == 1) {
                mIvSex.setImageResource(R.drawable.icon_profile_boy);
            } else {
                mIvSex.setImageResource(R.drawable.icon_profile_girl);
            }

            setProfileValue(tv_profile_follow_num, mAuctionData.getFollowings());
            setProfileValue(tv_profile_fans_num, mAuctionData.getFollowers());
            // Counts pass through setProfileValue, which abbreviates large numbers to the 万 form.
            if (role == 2) {
                setProfileValue(tv_profile_diamond_num, mAuctionData.getManagers());
                setProfileValue(tv_profile_star_num, mAuctionData.getWards());
            } else {
                setProfileValue(tv_profile_diamond_num, mAuctionData.getWealthValue());
                setProfileValue(tv_profile_star_num, mAuctionData.getOldRankBeauty());
            }
        }
    }

    /**
     * Updates only while the dialog is showing, so calls after close do nothing. The icon mapping
     * repeats setData's and must stay in step with it.
     */
    public void changeRelation(int relation) {
        if (mDialog != null && mDialog.isShowing()) {
            mAuctionData.relation = relation;
            if (mAuctionData.relation == 0) {
                iv_profile_follow.setImageResource(R.drawable.icon_profile_follow);
            } else if (mAuctionData.relation == 1) {
                iv_profile_follow.setImageResource(R.drawable.icon_sj_chat_followback);
            } else if (mAuctionData.relation == 2) {
                iv_profile_follow.setImageResource(R.drawable.icon_profile_followed);
            } else {
                iv_profile_follow.setImageResource(R.drawable.icon_profile_follow_each);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before anything else, and every accepted click first
        // closes the audience list dialog.
        if (Utils.isFastClick()) {
            return;
        }
        mActivity.dismissAudienceListDialog();
        switch (v.getId()) {
            case R.id.iv_auction_close:
                mDialog.dismiss();
                break;
            case R.id.iv_profile_avatar:
                if (mAuctionData == null
                        || TextUtils.isEmpty(mAuctionData.getThumbAvatar()))
                    return;
                Intent intent = new Intent(mActivity, ImageDragActivity.class);
                intent.putExtra("url", mAuctionData.getThumbAvatar());
                mActivity.startActivity(intent);
                break;
            case R.id.iv_profile_follow:
                if (mAuctionData == null)
                    return;
                // Relation 0 or 1 sends action 1 to the activity's follow, and any other relation
                // sends action 2. The icon is updated later through changeRelation.
                if (mAuctionData.relation == 0 || mAuctionData.relation == 1) {
                    mActivity.follow(1, mFuid);
                } else {
                    mActivity.follow(2,  mFuid);
                }
                break;
            case R.id.tv_anonymous_report:
            case R.id.tv_profile_report:
                if (mAuctionData == null)
                    return;
                Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("ActionToUserPage").setAction("Report").setType(EventType.Click).build());
                // Opens the role-management sheet with both the viewer's role and the shown user's
                // role.
                createMangeDailog();
                break;
            case R.id.tv_profile_chat:
                mActivity.showChatView(mFuid, mAuctionData.nickname, mAuctionData.avatar);
                mDialog.dismiss();
                break;
            // Dismisses first, then calls talkTo with the special name after 500 ms. The runnable
            // reads mAuctionData when it runs, not when the click happened.
            case R.id.tv_profile_ta:
                mDialog.dismiss();
                Tracker.getInstance().send(EventBuilder.create().setCategory("Chat").setPage("ActionToUserPage").setAction("Chat").setType(EventType.Click).build());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.talkTo(mAuctionData.getSpecialName());
                    }
                }, 500);
                break;
            case R.id.tv_profile_homepage:
                Tracker.getInstance().send(EventBuilder.create().setCategory("UserDetail").setPage("ActionToUserPage").setAction("User").setType(EventType.Click).build());
                Intent intent1 = new Intent(mActivity, CardActivity.class);
                intent1.putExtra("id", mFuid);
                // Opens the card for result with request code 100 and forwards pushOrPull. The
                // self-homepage case below opens the card without a result.
                intent1.putExtra("pushOrPull", mActivity.pushOrPull);
                mActivity.startActivityForResult(intent1, 100);
                mDialog.dismiss();
                break;
            case R.id.tv_user_homepage:
                Intent intent2 = new Intent(mActivity, CardActivity.class);
                intent2.putExtra("id", mFuid);
                mActivity.startActivity(intent2);
                mDialog.dismiss();
                break;
            case R.id.tv_profile_gift:
                // Needs the activity's input fragment. SJUserBean carries uid, nickname, role and
                // thumbnail avatar over to the gift list.
                if (mAuctionData != null && mActivity != null && mActivity.inputFragment != null){
                    mDialog.dismiss();
                    SJUserBean userBean = new SJUserBean();
                    userBean.setUid(mAuctionData.uid);
                    userBean.setNickname(mAuctionData.getNickname());
                    userBean.setRole(mAuctionData.role);
                    userBean.setAvatar(mAuctionData.thumbAvatar);
                    mActivity.inputFragment.showGiftList(userBean);
                }
                break;
            case R.id.tvSetRemark:
                if (mAuctionData != null && mActivity != null) {
                    // Remarks are allowed only for relation 2 or 3; otherwise a toast explains
                    // that following comes first. On failure the server message is shown, or a
                    // default text when it is empty.
                    if (mAuctionData.relation == 2
                            || mAuctionData.relation == 3) {
                        SetRemarkDialog setRemarkDialog = new SetRemarkDialog(mContext, "Room", "Profile", mAuctionData.uid, mAuctionData.getNickname(), ((success, message, remarkName) -> {
                            if (success) {
                                refreshNickname(remarkName);
                            } else {
                                Utils.showToast(TextUtils.isEmpty(message) ? "修改备注名失败" : message);
                            }
                        }));
                        setRemarkDialog.show();
                    } else {
                        Utils.showToast("关注后才能给Ta设置备注名哦~");
                    }
                }
                break;
            default:
                break;
        }
    }

    //刷新昵称
    private void refreshNickname(String nickname) {
        // Empty remark names are ignored. Otherwise setData rebinds every field, and the nickname
        // length filter set in getView still applies.
        if (mAuctionData != null && !TextUtils.isEmpty(nickname)) {
            mAuctionData.setNickname(nickname);
            setData(mAuctionData);
        }
    }

    /**
     * A separate MyDialog stacked over the profile sheet. RoleManageDialogView gets the dialog
     * reference so it can close it.
     */
    private void createMangeDailog() {
        MyDialog myDialog = new MyDialog();
        RoleManageDialogView managerDialog = new RoleManageDialogView(mContext, mActivity, myDialog, role, mAuctionData.role, roomId, mAuctionData);
        View managerView = managerDialog.getView();
        myDialog.showCustomDialog(mContext, managerView, 1.0f, Gravity.BOTTOM, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 0);

    }

    private void getUserProfileInfo(boolean isOpenCard) {
        if (!mIsLoading) {
            mIsLoading = true;

            // The path holds the room id and target uid: room 12 and uid 345 give
            // v2/yrooms/12/user/345, with needAnonymous set to true or false appended.
            String url = EnBaseHttpRequest.getUrlWithPath(String.format("v2/yrooms/%d/user/%d",mActivity.getRoomId(),mFuid), 1) + "&needAnonymous=" + isOpenCard;
            EnBaseHttpRequest request = new EnBaseHttpRequest(url, null, new GetRoomProfileParser(), mContext);
            request.startGetRequest((enBaseHttpRequest, result) -> {
                // The flag is cleared before handling, so later loads are allowed whatever
                // handleRequest does.
                mIsLoading = false;
                handleRequest((HashMap<Object, Object>) result);
            });
        }
    }

    /**
     * A null result is ignored silently. Status 0 reads the userInfo, medals and CLOTHES entries,
     * and any other status toasts the server message.
     */
    private void handleRequest(HashMap<Object, Object> result) {
        if (result == null){
            return;
        }
        int status_code = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String status_code_msg = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        switch (status_code){
            case 0:
                YJUserInfo userInfo = (YJUserInfo) result.get("userInfo");
                ArrayList<String> medals = (ArrayList<String>) result.get("medals");
                String clothes = (String) result.get("CLOTHES");
                if (userInfo != null){
                    showDialogInternal(userInfo,medals,clothes);
                }
                break;
            default:
                Utils.showToast(mContext, status_code_msg);
                break;
        }

    }

    /**
     * 获取个人信息评分等级图片
     */
    private class ShowWealthUrlListener implements ImageLoader.ImageListener {
        private ImageView mImageView;
        /**
         * Cast from the view's current params, so the level view must sit inside a LinearLayout.
         */
        private LinearLayout.LayoutParams params;

        public ShowWealthUrlListener(ImageView view) {
            mImageView = view;
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
            if (null == container || null == container.getBitmap())
                return;
            // Height is fixed at 15dp and width keeps the aspect ratio with integer math. A 60×20
            // bitmap gives 60*15/20 = 45dp, and a 50×20 bitmap gives 37dp after truncation.
            params.height = DensityUtil.dip2px(mActivity,15);
            params.width = DensityUtil.dip2px(mActivity,container.getBitmap().getWidth() * 15/container.getBitmap().getHeight());
            mImageView.setLayoutParams(params);
            mImageView.setImageBitmap(container.getBitmap());
        }

        /**
         * Errors leave the level view unchanged.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }

    }

    /**
     * 显示头像挂件
     */
    private void showCloth(String headUrl) {
        // A non-empty pendant URL shows the container, loads the image and starts the light's
        // frame animation. The light's drawable must be an AnimationDrawable, and the reference is
        // kept so stopAnimation can stop it.
        if (!TextUtils.isEmpty(headUrl)) {
            rlCloth.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(headUrl, iv_cloth);
            animationDrawable = (AnimationDrawable) ivClothLight.getDrawable();
            animationDrawable.start();
        } else {
            rlCloth.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化勋章墙
     *
     * @param medals
     */
    private void initMedal(ArrayList<String> medals) {
        // Slots beyond the list, or all of them when medals is null, become INVISIBLE rather than
        // GONE so the row keeps its spacing. Medals past the fourth are not shown.
        for (int i = 0; i < mIvMedals.length; i++) {
            if (medals != null && i < medals.size()) {
                mIvMedals[i].setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(medals.get(i), mIvMedals[i]);
            } else {
                mIvMedals[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Up to 9999 the value prints as is. 12345 gives 1.2345, then round(12.345)/10 = 1.2万. 100000
     * gives 10万, and 1234567 gives 123万 by integer division. 99999999 gives 1亿, and larger values
     * give whole 亿 by integer division.
     */
    private void setProfileValue(TextView text, long num) {
        String strValue;
        if (num <= 9999) {
            strValue = num + "";
        } else if (num < 100000) {
            float value = num / 10000.0f;
            strValue = Math.round(value * 10) / 10.0f + "万";
        } else if (num < 99999999) {
            strValue = (num / 10000) + "万";
        } else {
            strValue = Math.max(1, num / 100000000) + "亿";
        }
        text.setText(strValue);
    }

    /**
     * Clears the reference after stopping, so repeat calls do nothing until showCloth starts a new
     * animation.
     */
    public void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

}
