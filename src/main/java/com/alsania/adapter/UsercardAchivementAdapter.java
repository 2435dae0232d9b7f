/*
 * Shows a user's achievement card as a single list row: level, wealth and noble-level progress,
 * currency balances, vehicle, room, medal, VIP, guard, clothing and army badges. The owning screen
 * pushes data in through updateDataPrivilege and updateGuardRoomToDisplay, which store it in
 * fields and call notifyDataSetChanged. getView then rebuilds the whole row from those fields. One
 * click listener, supplied by the caller, is attached to every tappable section, so the caller
 * tells sections apart by view id. The mIsMyCard flag chosen at construction decides whether
 * sections are relabelled and hidden for another user's card.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.CardFragment;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;
import com.alsania.view.hall.setting.ProgressTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成就
 */

public class UsercardAchivementAdapter extends android.widget.BaseAdapter {
    /**
     * Used for inflating the row, reading strings and preferences, and converting dp to pixels in
     * the wealth-icon listener.
     */
    private Activity mActivity;
    /**
     * Fixed for the adapter's lifetime; when false, getView relabels sections and hides the
     * owner-only ones.
     */
    private boolean mIsMyCard;
    private ImageLoader imageLoader;
    /**
     * Holds the most recently inflated row; the view fields below always point into this row,
     * because getView reassigns them on every call.
     */
    private View mView;
    private ImageView iv_current_user_level, iv_next_user_level, iv_current_wealth_level,
            iv_next_wealth_level, iv_current_start_level, iv_next_start_level, iv_my_pretty;
    /**
     * Each bar is fed a ratio by the matching setValue method.
     */
    private ProgressTextView tv_start_progress, tv_user_progress, tv_wealth_progress;
    private TextView tv_upgrade_user_value, tv_upgrade_wealth_value, tv_upgrade_start_value,
            tv_identification, tv_mouth_showtime_status;

    /**
     * Shared by every clickable section and by the other-profile entry, so the handler must branch
     * on the clicked view's id.
     */
    private View.OnClickListener mListener;
    /**
     * Set only after the first updateDataPrivilege; until then the guard, VIP, clothing and
     * pretty-number updates store their values without redrawing.
     */
    private boolean mInitialized;
    /**
     * Only the first element of each list is drawn, so a non-null list must hold at least one
     * item.
     */
    private ArrayList<PropShallBean> vehiclePropsBean;
    private ArrayList<PropShallBean> manageRoomsBean;
    private ArrayList<PropShallBean> manageMedalBean;
    private String money;
    private String diamond;
    /**
     * Raw JSON text for each level section, parsed on every getView by setLevelser; null or empty
     * skips that section.
     */
    private String userInfo;
    private String wealthInfo;
    private String startInfo;
    /**
     * Written by setValueWealthInfo during getView and read right after for the customer-service
     * check, so the parse must come first.
     */
    private int wealth_grade;
    private boolean isOwn;
    private String guardRoomAvatar;
    private String vip;
    private boolean isHasPretty;
    private String cloth;
    /**
     * Read only on the user's own card, as the identification label's text and colour.
     */
    private String pass_step;
    private String pass_color;
    /**
     * Seconds as a decimal string, parsed with Integer.parseInt, so a non-numeric value throws
     * inside getView.
     */
    private String time_total;
    /**
     * Zero means no army: the badge is hidden and the no-army label is shown.
     */
    private int army_id;
    private int army_level;
    private int levelNumShow;
    private String appLevelBgImage;
    private String army_name;

    /**
     * Keeps the activity, the card mode and the shared click listener; the image loader is taken
     * from the application context, so it does not hold the activity.
     */
    public UsercardAchivementAdapter(Activity activity, CardFragment fragment, boolean is_my_card, View.OnClickListener listener, Handler handler) {
        mActivity = activity;
        imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
        mIsMyCard = is_my_card;
        mListener = listener;
    }

    @Override
    public Object getItem(int position) {
        // The row has no backing item, so the position stands in for it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The whole card is a single row.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh layout on every call and ignores convertView. This keeps the field
        // references in step with the row actually shown, at the cost of rebuilding it each time.
        mView = View.inflate(mActivity, R.layout.fragment_usercard_chieve, null);
        iv_current_user_level = (ImageView) mView.findViewById(R.id.iv_current_user_level);
        iv_next_user_level = (ImageView) mView.findViewById(R.id.iv_next_user_level);
        tv_upgrade_user_value = (TextView) mView.findViewById(R.id.tv_upgrade_user_value);
        tv_user_progress = (ProgressTextView) mView.findViewById(R.id.tv_user_progress);
        iv_current_wealth_level = (ImageView) mView.findViewById(R.id.iv_current_wealth_level);
        iv_next_wealth_level = (ImageView) mView.findViewById(R.id.iv_next_wealth_level);
        tv_upgrade_wealth_value = (TextView) mView.findViewById(R.id.tv_upgrade_wealth_value);
        tv_wealth_progress = (ProgressTextView) mView.findViewById(R.id.tv_wealth_progress);
        iv_current_start_level = (ImageView) mView.findViewById(R.id.iv_current_start_level);
        iv_next_start_level = (ImageView) mView.findViewById(R.id.iv_next_start_level);
        tv_upgrade_start_value = (TextView) mView.findViewById(R.id.tv_upgrade_start_value);
        tv_start_progress = (ProgressTextView) mView.findViewById(R.id.tv_start_progress);
        iv_my_pretty = (ImageView) mView.findViewById(R.id.iv_my_pretty);
        TextView tv_achieve_myarmy = (TextView) mView.findViewById(R.id.tv_achieve_myarmy);
        ArmyBadgeView iv_achieve_myarmy = (ArmyBadgeView) mView.findViewById(R.id.iv_achieve_myarmy);
        ImageView iv_army_rightarrow = (ImageView) mView.findViewById(R.id.iv_army_rightarrow);
        tv_identification = (TextView) mView.findViewById(R.id.tv_identification_status);
        tv_mouth_showtime_status = (TextView) mView.findViewById(R.id.tv_mouth_showtime_status);
        TextView tv_achieve_show_money = (TextView) mView.findViewById(R.id.tv_achieve_show_money);
        TextView tv_achieve_show_jewel = (TextView) mView.findViewById(R.id.tv_achieve_show_jewel);
        ImageView iv_achieve_motoring_icon = (ImageView) mView.findViewById(R.id.iv_achieve_motoring_icon);
        ImageView iv_achieve_room_icon = (ImageView) mView.findViewById(R.id.iv_achieve_room_icon);
        ImageView iv_achieve_ward_icon = (ImageView) mView.findViewById(R.id.iv_achieve_ward_icon);
        ImageView iv_achieve_vip_icon = (ImageView) mView.findViewById(R.id.iv_achieve_vip_icon);
        ImageView iv_achieve_medal_icon = (ImageView) mView.findViewById(R.id.iv_achieve_medal_icon);

        // Each of these three icons draws only when its list was supplied; the listener replaces
        // the loaded bitmap with a rounded, scaled copy.
        if (vehiclePropsBean != null)
            imageLoader.displayImage(vehiclePropsBean.get(0).getPic_url(), iv_achieve_motoring_icon, new ImageLoadingListener(iv_achieve_motoring_icon));
        // A null or failed guard-room or VIP URL leaves the given default drawable in place.
        imageLoader.displayImage(guardRoomAvatar, iv_achieve_ward_icon, R.drawable.icon_usercard_show_roomward_default, new ImageLoadingListener(iv_achieve_ward_icon));
        imageLoader.displayImage(vip, iv_achieve_vip_icon, R.drawable.icon_usercard_show_vip_default);
        if (manageRoomsBean != null)
            imageLoader.displayImage(manageRoomsBean.get(0).getAvatar(), iv_achieve_room_icon, new ImageLoadingListener(iv_achieve_room_icon));
        if (manageMedalBean != null)
            imageLoader.displayImage(manageMedalBean.get(0).getMedal_url(), iv_achieve_medal_icon, new ImageLoadingListener(iv_achieve_medal_icon));

        // These sections respond to taps on both own and other cards; the ones hidden below for
        // other cards keep their listener but cannot be tapped.
        mView.findViewById(R.id.ll_achieve_motoring).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_pretty).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_vip).setOnClickListener(mListener);//vip
        mView.findViewById(R.id.ll_achieve_ward).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_room).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_user_medal).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_user_gift).setOnClickListener(mListener);

        //用户信息
        if (mIsMyCard) {
        } else {
            // The other-profile entry and its divider are made visible and clickable only on
            // another user's card.
            mView.findViewById(R.id.other_profile).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.tv_profile_line).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.other_profile).setOnClickListener(mListener);
            ((TextView) mView.findViewById(R.id.tv_achieve_motoring)).setText("TA的座驾");

            ((TextView) mView.findViewById(R.id.tv_achieve_vip)).setText("TA的会员");

            // Shows the bottom area for another user's card, then hides every owner-only section
            // and its separators.
            mView.findViewById(R.id.buttom_view).setVisibility(View.VISIBLE);
            //陌生人隐藏他的蜜币，砖石按钮，隐藏房管第一行，隐藏房管，隐藏客服，隐藏认证
            mView.findViewById(R.id.ll_achieve_show_money).setVisibility(View.GONE);
            mView.findViewById(R.id.ll_achieve_show_jewel).setVisibility(View.GONE);
            mView.findViewById(R.id.ll_achieve_ward).setVisibility(View.GONE);
            mView.findViewById(R.id.ll_achieve_room).setVisibility(View.GONE);
            mView.findViewById(R.id.ll_achieve_identification).setVisibility(View.GONE);
            //隐藏客服
            mView.findViewById(R.id.ll_customer_service).setVisibility(View.GONE);
            mView.findViewById(R.id.line_customer_service).setVisibility(View.GONE);
            mView.findViewById(R.id.tv_customer_service_line).setVisibility(View.GONE);

            //隐藏公会
            mView.findViewById(R.id.tv_army_line).setVisibility(View.GONE);
            //隐藏分割线
            mView.findViewById(R.id.tv_show_money_line).setVisibility(View.GONE);
            //隐藏间隔
            mView.findViewById(R.id.view_space).setVisibility(View.GONE);
            //小粉钻
            mView.findViewById(R.id.ll_achieve_pretty).setVisibility(View.GONE);
            //口播
            mView.findViewById(R.id.ll_achieve_mouth_showtime_num).setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.tv_achieve_user_medal)).setText("TA的勋章");
            mView.findViewById(R.id.ll_achieve_user_gift).setVisibility(View.GONE);
            mView.findViewById(R.id.view_mygift_line).setVisibility(View.GONE);
            tv_achieve_myarmy.setText(mActivity.getString(R.string.other_army_usercard));
            ((TextView) mView.findViewById(R.id.tv_achieve_cloth)).setText("TA的时装");
        }
        // Pretty-number, identification and voice-time values are drawn only on the user's own
        // card; on another card those sections were hidden above.
        if (mIsMyCard) {
            if (isHasPretty) {
                iv_my_pretty.setImageResource(R.drawable.icon_usercard_has_pretty);
            } else {
                iv_my_pretty.setImageResource(R.drawable.icon_usercard_no_pretty);
            }
            tv_identification.setText(pass_step);
            if (pass_color != null) {
                // The stored colour is prefixed with "#" before parsing, so it must be bare hex
                // digits such as "ff8800"; an invalid value makes Color.parseColor throw.
                int color_str = Color.parseColor("#" + pass_color);
                tv_identification.setTextColor(color_str);
            }
            if (!TextUtils.isEmpty(time_total)) {
                String status = "";
                // Zero shows an empty label, 1 to 59 shows seconds alone, and 60 or more splits
                // into minutes and remainder. For example, 125 gives 2 minutes and 5 seconds.
                // Negative values leave the label as inflated.
                int time = Integer.parseInt(time_total);
                if (time == 0)
                    tv_mouth_showtime_status.setText(status);
                if (time > 0 && time < 60)
                    tv_mouth_showtime_status.setText(time + "秒");
                else if (time >= 60) {
                    int tempTime = time / 60;
                    int tempTime2 = time % 60;
                    status = tempTime + "分钟" + tempTime2 + "秒";
                    tv_mouth_showtime_status.setText(status);

                }
            } else {
                String status = "";
                tv_mouth_showtime_status.setText(status);
            }
        }
        // Listeners are attached even when the section is hidden, so a later visibility change
        // needs no extra wiring.
        mView.findViewById(R.id.ll_achieve_identification).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_mouth_showtime_num).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_show_money).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_show_jewel).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_user_level).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_wealth_level).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_start_level).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_myarmy).setOnClickListener(mListener);
        mView.findViewById(R.id.ll_achieve_cloth).setOnClickListener(mListener);
        // String concatenation turns a null balance into the text "null" rather than throwing.
        tv_achieve_show_money.setText(new StringBuilder().append("" + money).toString());
        tv_achieve_show_jewel.setText("" + diamond);
        // Must run after the findViewById calls above, because the setValue methods write into the
        // level views just bound. It also sets wealth_grade, which the next check reads.
        setLevelser(userInfo, wealthInfo, startInfo);

        // The customer-service entry needs all three: the card belongs to the user, the stored
        // switch is on, and the wealth grade reaches the level held in the saved login info.
        LoginResultInfo longinInfo = SharePrenceUtil.getLonginInfo(mActivity);
        if (isOwn && SharePrenceUtil.getShowselfOtherSwitch(mActivity, "customer_service_switch") && wealth_grade >= longinInfo.getCustomerLevel()) {
            mView.findViewById(R.id.ll_customer_service).setOnClickListener(mListener);
            mView.findViewById(R.id.ll_customer_service).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.line_customer_service).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.ll_customer_service).setVisibility(View.GONE);
            mView.findViewById(R.id.line_customer_service).setVisibility(View.GONE);
        }
        // A non-zero army id draws the badge from level, shown number and background image.
        // Otherwise the badge is hidden and, on another user's card, the arrow is made invisible
        // so the row no longer looks navigable.
        if (army_id != 0) {
            iv_achieve_myarmy.setData(army_level, levelNumShow, appLevelBgImage);
        } else {
            if (!mIsMyCard) {
                iv_army_rightarrow.setVisibility(View.INVISIBLE);
            }
            iv_achieve_myarmy.setVisibility(View.GONE);
            mView.findViewById(R.id.tv_achieve_no_army).setVisibility(View.VISIBLE);
        }

        //时装
        ImageView iv_achieve_cloth_icon = (ImageView) mView.findViewById(R.id.iv_achieve_cloth_icon);
        // A null clothing URL falls back to the default drawable.
        imageLoader.displayImage(cloth, iv_achieve_cloth_icon, R.drawable.card_achievement_cloth_default);
        return mView;
    }


    /**
     * 显示用户等级
     */
    private void setValueUserInfo(JSONObject object) {
        // The progress is (score_up - score - short_score) / (score_up - score). For example, with
        // score 1000, score_up 2000 and short_score 400, the range is 1000 and the bar shows 0.6.
        // Zero or negative remainders show an empty bar.
        long score = object.optLong("score");
        long score_up = object.optLong("score_up");
        long short_score = object.optLong("short_score");
        String shot_score_format = formattingScore(short_score);
        imageLoader.displayImage(object.optString("image"), iv_current_user_level);
        imageLoader.displayImage(object.optString("next_image"), iv_next_user_level);
        // setAlpha on ImageView needs API 11, so older devices show the next-level icon fully
        // opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            iv_next_user_level.setAlpha(0.6f);
        }
        // formattingScore on a long never yields an empty string, so the shortfall label is always
        // set here.
        if (!TextUtils.isEmpty(shot_score_format))
            tv_upgrade_user_value.setText("还差" + shot_score_format + "蜜金");
        long high_limit_score = score_up - score;
        long mine = short_score;
        if (high_limit_score - mine > 0) {
            float tempRatio = (high_limit_score - mine) / (float) (high_limit_score);
            tv_user_progress.setPercent(tempRatio);
        } else {
            tv_user_progress.setPercent(0.0f);
        }
    }

    /**
     * 显示财富等级
     */
    private void setValueWealthInfo(JSONObject object) {
        // Uses the same progress arithmetic as setValueUserInfo, plus reading grade into the
        // shared wealth_grade field.
        long score = object.optLong("score");
        long score_up = object.optLong("score_up");
        long short_score = object.optLong("short_score");
        wealth_grade = object.optInt("grade");
        String shot_score_format = formattingScore(short_score);
        // From grade 28 upward the image URL is rewritten by Utils.getBigWealthUrl, and the next
        // icon checks grade + 1. So at grade 27 only the next icon uses the large form. The
        // listener resizes the view to the bitmap's aspect ratio.
        imageLoader.displayImage(wealth_grade >= 28 ? Utils.getBigWealthUrl(object.optString("image")) : object.optString("image"), iv_current_wealth_level, new ShowWealthUrlListener(iv_current_wealth_level));
        imageLoader.displayImage((wealth_grade + 1) >= 28 ? Utils.getBigWealthUrl(object.optString("next_image")) : object.optString("next_image"), iv_next_wealth_level, new ShowWealthUrlListener(iv_next_wealth_level));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            iv_next_wealth_level.setAlpha(0.6f);
        }
        if (!TextUtils.isEmpty(shot_score_format))
            tv_upgrade_wealth_value.setText("还差" + shot_score_format + "蜜钻");
        long high_limit_score = score_up - score;
        long mine = short_score;
        if (high_limit_score - mine > 0) {
            float tempRatio = (high_limit_score - mine) / (float) (high_limit_score);
            tv_wealth_progress.setPercent(tempRatio);
        } else {
            tv_wealth_progress.setPercent(0.0f);
        }
    }

    /**
     * 贵族等级
     */
    private void setValueStartInfo(JSONObject object) {
        // Same score arithmetic and shortfall label as the user level, drawn into the noble-level
        // views.
        long score = object.optLong("score");
        long score_up = object.optLong("score_up");
        long short_score = object.optLong("short_score");
        String shot_score_format = formattingScore(short_score);
        imageLoader.displayImage(object.optString("image"), iv_current_start_level);
        imageLoader.displayImage(object.optString("next_image"), iv_next_start_level);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            iv_next_start_level.setAlpha(0.6f);
        }
        if (!TextUtils.isEmpty(shot_score_format))
            tv_upgrade_start_value.setText("还差" + shot_score_format + "蜜金");
        long high_limit_score = score_up - score;
        long mine = short_score;
        if (high_limit_score - mine > 0) {
            float tempRatio = (high_limit_score - mine) / (float) (high_limit_score);
            tv_start_progress.setPercent(tempRatio);
        } else {
            tv_start_progress.setPercent(0.0f);
        }
    }

    //给经验财富字符串加逗号
    private String formattingScore(long score_long) {
        // The digits are reversed, cut into groups of three separated by commas, and reversed
        // back. For example, 1234567 becomes "7654321", then "765,432,1", then "1,234,567". With
        // six digits, 123456 gives two full groups and "123,456".
        String score = String.valueOf(score_long);
        if (TextUtils.isEmpty(score)) {
            return null;
        }
        StringBuffer sBuffer_reser = new StringBuffer(score);
        String str_reser = sBuffer_reser.reverse().toString();
        int groupNumber;
        // Number of three-character groups, rounding up: a length of 7 gives 3 groups and a length
        // of 6 gives 2.
        if (str_reser.length() % 3 == 0) {
            groupNumber = str_reser.length() / 3;
        } else {
            groupNumber = str_reser.length() / 3 + 1;
        }
        if (str_reser.length() >= 3) {
            int i;
            String result = "";
            String sianlResult;
            // Every group but the last is a full three characters followed by a comma.
            for (i = 0; i < groupNumber - 1; i++) {
                result = result + str_reser.substring(i * 3, i * 3 + 3) + ",";
            }
            // This loop runs exactly once and appends the last, possibly short, group without a
            // trailing comma.
            for (i = groupNumber - 1; i < groupNumber; i++) {
                result = result + str_reser.substring(i * 3, str_reser.length());
            }
            sianlResult = result;
            StringBuffer sBuffer = new StringBuffer(sianlResult);
            return sBuffer.reverse().toString();
        }
        // Strings shorter than three characters need no separator and come back unchanged after
        // the double reversal.
        StringBuffer sBuffer = new StringBuffer(str_reser);
        return sBuffer.reverse().toString();
    }

    /**
     * Each non-empty section is parsed independently, but a JSONException in one stops the
     * remaining sections from being drawn. The error is only printed.
     */
    private void setLevelser(String userInfo, String wealthInfo, String startInfo) {
        try {
            if (userInfo != null && !userInfo.equals("")) {
                JSONObject userObject = new JSONObject(userInfo);
                setValueUserInfo(userObject);
            }
            if (wealthInfo != null && !wealthInfo.equals("")) {
                JSONObject wealthObject = new JSONObject(wealthInfo);
                setValueWealthInfo(wealthObject);
            }
            if (startInfo != null && !startInfo.equals("")) {
                JSONObject startObject = new JSONObject(startInfo);
                setValueStartInfo(startObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores every value and redraws at once, then marks the adapter initialised so later partial
     * updates may redraw too. The notify call comes before the flag is set, but the redraw is not
     * affected, because getView does not read mInitialized.
     */
    public void updateDataPrivilege(boolean own, ArrayList<PropShallBean> vehiclePropsBean, ArrayList<PropShallBean> manageRoomsBean, ArrayList<PropShallBean> manageMedalBean, String userLevel, String wealtherLevel, String startLevel, String money, String jewel, String pass_step, String pass_color, String time_total, int army_id, int army_level, int levelNumShow, String army_name, String appLevelBgImage) {
        isOwn = own;
        diamond = jewel;
        this.money = money;
        this.manageRoomsBean = manageRoomsBean;
        this.vehiclePropsBean = vehiclePropsBean;
        this.manageMedalBean = manageMedalBean;
        this.userInfo = userLevel;
        this.wealthInfo = wealtherLevel;
        this.startInfo = startLevel;
        this.pass_step = pass_step;
        this.pass_color = pass_color;
        this.time_total = time_total;
        this.army_id = army_id;
        this.army_level = army_level;
        this.levelNumShow = levelNumShow;
        this.army_name = army_name;
        this.appLevelBgImage = appLevelBgImage;
        notifyDataSetChanged();
        mInitialized = true;
    }

    /**
     * Redraws with whatever values are stored; it has no effect before the first
     * updateDataPrivilege.
     */
    public void updatePrettyNumberAndCloth() {
        if (mInitialized)
            notifyDataSetChanged();
    }

    /**
     * Values stored before initialisation are not lost; they appear at the first redraw triggered
     * by updateDataPrivilege.
     */
    public void updateGuardRoomToDisplay(String room, String vip, String cloth, boolean isHasPretty) {
        guardRoomAvatar = room;
        this.isHasPretty = isHasPretty;
        this.cloth = cloth;
        this.vip = vip;
        if (mInitialized)
            notifyDataSetChanged();
    }

    /**
     * The message count is not stored; the call only forces a redraw with the current fields.
     */
    public void updateMessageNum(String message_num) {
        notifyDataSetChanged();
    }

    /**
     * Resizes a wealth-level icon to a fixed height while keeping the bitmap's proportions. It
     * assumes the view sits in a LinearLayout, since the constructor casts its layout params.
     */
    private class ShowWealthUrlListener implements ImageLoader.ImageListener {
        private ImageView mImageView;
        private LinearLayout.LayoutParams params;

        public ShowWealthUrlListener(ImageView view) {
            mImageView = view;
            params = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley may call back first with an empty container while the request is in flight,
            // so sizing waits until a bitmap exists.
            if (response != null && response.getBitmap() != null) {
                params.height = DensityUtil.dip2px(mActivity, 15);
                // The width is 15 scaled by width over height in integer dp before conversion. For
                // example, a 60 by 20 bitmap gives 45 dp, and a 50 by 20 bitmap gives 37 dp
                // because the fraction is truncated.
                params.width = DensityUtil.dip2px(mActivity, (15 * response.getBitmap().getWidth()) / response.getBitmap().getHeight());
                mImageView.setLayoutParams(params);
                mImageView.setImageBitmap(response.getBitmap());
            }
        }
    }

    /**
     * Replaces each loaded bitmap with the result of Utils.roundAndScale using a zero argument.
     * Load errors are ignored, so the view keeps its earlier image.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        private ImageView iv;

        public ImageLoadingListener(ImageView image) {
            iv = image;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // The bitmap is passed through even on the immediate callback, so roundAndScale
            // receives whatever the container holds at that moment.
            iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0));
        }
    }

}
