/*
 * Shows a user's medals two per list row, filling each row's left and right slot from consecutive
 * entries of one medal list. setData sets the list and the display mode. getCount turns the medal
 * count into a row count, and getView maps row r to medals 2r and 2r+1. In mode 1 each owned medal
 * gets an action button and a remaining-time area, and the shared click listener is attached with
 * the medal as the button's tag. In mode 2 only a status badge is shown. Both slot widths come
 * from the screen width read once in the constructor.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.UserMedal;
import com.alsania.utils.PreferenceOfLoginInfo;

import java.util.List;

public class CardUserMedalAdapter extends android.widget.BaseAdapter {
    private final ImageLoader mImageLoader;
    private PreferenceOfLoginInfo logInfo;
    private Activity mActivity;
    /**
     * Medal list from setData, kept by reference and not copied. It is null until setData runs,
     * and then getCount reports zero rows.
     */
    private List<UserMedal> mMedias;
    /**
     * Listener attached to the action button of owned medals in mode 1. It receives the clicked
     * button, whose tag carries the UserMedal shown in that slot.
     */
    private View.OnClickListener clickListener;

    /**
     * Screen width in pixels, read once at construction and never re-read, so both slot widths
     * stay fixed for the adapter's lifetime.
     */
    private final int display_width;
    /**
     * One params object for every row's left slot: half the width minus 6 pixels, so a 1080-pixel
     * screen gives 534. The same instance is set on all left slots, so any change to it reaches
     * all of them.
     */
    private final LinearLayout.LayoutParams params1;
    /**
     * One params object for every row's right slot: exactly half the width, so a 1080-pixel screen
     * gives 540. Like params1, it is shared by every right slot.
     */
    private final LinearLayout.LayoutParams params2;

    private int mType; //1 -是个人则显示徽章key,2-是其他用户则不显示

    /**
     * The mode given here holds only until the first setData call, which overwrites mType.
     */
    public CardUserMedalAdapter(Activity activity, int type, View.OnClickListener listener) {
        this.clickListener = listener;
        this.mActivity = activity;
        this.mType = type;
        logInfo = PreferenceOfLoginInfo.getInstance();
        WindowManager wm = this.mActivity.getWindowManager();
        display_width = wm.getDefaultDisplay().getWidth();

        // The image loader is obtained with the application context, so it does not hold this
        // Activity.
        mImageLoader = ImageLoader.getInstance(activity.getApplicationContext());
        params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.width = display_width / 2 - 6;
        params2.width = display_width / 2;
    }

    /**
     * Replaces the list and the mode together, then notifies observers so visible rows are rebuilt
     * with both new values.
     */
    public void setData(List<UserMedal> media,int type) {
        mType = type;
        mMedias = media;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Two medals share a row, so the row count is the size divided by two and rounded up: 4
        // medals give 2 rows, 5 give 3, and an empty list gives 0.
        if (mMedias != null) {
            int j = 0;
            j = mMedias.size();
            if (j % 2 == 0)
                return j / 2;
            else
                return j / 2 + 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself rather than a medal. Row contents are read from mMedias
        // inside getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int groupPosition, View v, ViewGroup parent) {
        ViewHolder holder;
        UserMedal userMedal = null;
        // A new row is inflated and its child views are cached in a ViewHolder stored as the row's
        // tag. Recycled rows reuse that holder and keep whatever state the previous binding left,
        // so each branch below sets text, colors and visibility explicitly.
        if (v == null) {
            holder = new ViewHolder();
            v = View.inflate(mActivity.getApplicationContext(), R.layout.card_show_medal_list_item, null);
            holder.rl_motoring1 = (RelativeLayout) v.findViewById(R.id.rl_motoring1);
            holder.iv_card_motoring_icon1 = (ImageView) v.findViewById(R.id.iv_card_motoring_icon1);
            holder.user_card_motoring_use1 = (TextView) v.findViewById(R.id.user_card_motoring_use1);
            holder.tv_medal_gift_desc1 = (TextView) v.findViewById(R.id.tv_medal_gift_desc1);
            holder.iv_medal_adorn1 = (TextView) v.findViewById(R.id.iv_medal_adorn1);
            holder.tv_medal_gift_time1 = (TextView) v.findViewById(R.id.tv_medal_gift_time1);
            holder.rl_medal_time1 = (RelativeLayout) v.findViewById(R.id.rl_medal_time1);

            holder.rl_motoring2 = (RelativeLayout) v.findViewById(R.id.rl_motoring2);
            holder.iv_card_motoring_icon2 = (ImageView) v.findViewById(R.id.iv_card_motoring_icon2);
            holder.iv_card_motoring_icon2 = (ImageView) v.findViewById(R.id.iv_card_motoring_icon2);
            holder.user_card_motoring_use2 = (TextView) v.findViewById(R.id.user_card_motoring_use2);
            holder.tv_medal_gift_desc2 = (TextView) v.findViewById(R.id.tv_medal_gift_desc2);
            holder.iv_medal_adorn2 = (TextView) v.findViewById(R.id.iv_medal_adorn2);
            holder.tv_medal_gift_time2 = (TextView) v.findViewById(R.id.tv_medal_gift_time2);
            holder.rl_medal_time2 = (RelativeLayout) v.findViewById(R.id.rl_medal_time2);

            // The shared width params are applied only when a row is first built; recycled rows
            // already carry them.
            holder.rl_motoring1.setLayoutParams(this.params1);
            holder.rl_motoring2.setLayoutParams(this.params2);
            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Row r covers medal indices 2r and 2r+1, so row 2 uses medals 4 and 5. Because getCount
        // rounds up, 2r is always below the size, so the left slot always has a medal.
        int first = groupPosition * 2;
        if (first < mMedias.size()) {
            holder.rl_motoring1.setVisibility(View.VISIBLE);
            userMedal = mMedias.get(first);//设置item信息
            holder.tv_medal_gift_desc1.setText(userMedal.getDesc());
            // Mode 1 shows the action button and the time area. The nested checks on status,
            // indate and isShow then choose the button label, text color, dotted background and
            // badge.
            if (mType == 1) {
                holder.rl_medal_time1.setVisibility(View.VISIBLE);
                holder.user_card_motoring_use1.setVisibility(View.VISIBLE);
                if (userMedal.getStatus() == 1) {//1-已经领取；0-未获得
                    if (userMedal.getIndate() > 0) {//时间大于0没有过期
                        // A worn medal gets the medal_cancel_adorn label on a red dotted
                        // background, the remaining time, and a visible badge with the wearing
                        // text.
                        if (userMedal.getIsShow() == 1) {//1:佩戴中；0:未佩戴
                            holder.user_card_motoring_use1.setText(mActivity.getString(R.string.medal_cancel_adorn));
                            holder.user_card_motoring_use1.setTextColor(mActivity.getResources().getColor(R.color.medal_adorn));
                            holder.user_card_motoring_use1.setBackgroundResource(R.drawable.dotted_line_red);

                            // The time text is the raw indate number turned into a string, so an
                            // indate of 7 is shown as 7.
                            holder.tv_medal_gift_time1.setText("" + userMedal.getIndate());
                            holder.tv_medal_gift_time1.setTextColor(mActivity.getResources().getColor(R.color.medal_have_time));
                            holder.iv_medal_adorn1.setVisibility(View.VISIBLE);
                            holder.iv_medal_adorn1.setBackgroundResource(R.drawable.privilege_medal_adorn_icon);
                            holder.iv_medal_adorn1.setText("佩戴中");
                        } else if (userMedal.getIsShow() == 0) {
                            holder.user_card_motoring_use1.setText(mActivity.getString(R.string.medal_adorn));
                            holder.user_card_motoring_use1.setTextColor(mActivity.getResources().getColor(R.color.color_purple_af));
                            holder.user_card_motoring_use1.setBackgroundResource(R.drawable.dotted_line_orange);

                            holder.tv_medal_gift_time1.setText("" + userMedal.getIndate());
                            holder.tv_medal_gift_time1.setTextColor(mActivity.getResources().getColor(R.color.medal_have_time));
                            holder.iv_medal_adorn1.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // An indate of zero or below counts as expired: the button gets the
                        // medal_have_expired label on a gray background, and the time area and
                        // badge are hidden.
                        holder.iv_medal_adorn1.setVisibility(View.INVISIBLE);
                        holder.user_card_motoring_use1.setText(mActivity.getString(R.string.medal_have_expired));
                        holder.user_card_motoring_use1.setTextColor(mActivity.getResources().getColor(R.color.no_medal));
                        holder.user_card_motoring_use1.setBackgroundResource(R.drawable.dotted_line_gray);
                        holder.rl_medal_time1.setVisibility(View.INVISIBLE);
                    }
                } else if (userMedal.getStatus() == 0) {
                    // A medal not yet obtained gets the medal_not_get label on a gray background,
                    // with the time area and badge hidden.
                    holder.user_card_motoring_use1.setText(mActivity.getString(R.string.medal_not_get));
                    holder.rl_medal_time1.setVisibility(View.INVISIBLE);
                    holder.user_card_motoring_use1.setTextColor(mActivity.getResources().getColor(R.color.no_medal));
                    holder.user_card_motoring_use1.setBackgroundResource(R.drawable.dotted_line_gray);
                    holder.iv_medal_adorn1.setVisibility(View.INVISIBLE);
                }
            } else if (mType == 2) {//其他人不能取消徽章佩戴
                // In mode 2 the left slot's height becomes a fifth of the screen height, so a
                // 1920-pixel screen gives 384. The params returned here are the shared params1
                // object, so every left slot gets this height.
                ViewGroup.LayoutParams layoutParams = holder.rl_motoring1.getLayoutParams();
                int screen_height = mActivity.getResources().getDisplayMetrics().heightPixels;
                layoutParams.height = (screen_height / 5);
                holder.rl_motoring1.setLayoutParams(layoutParams);

                // Mode 2 removes the action button and time area from layout and shows the status
                // only through the badge's background and text.
                holder.user_card_motoring_use1.setVisibility(View.GONE);
                holder.rl_medal_time1.setVisibility(View.GONE);
                if (userMedal.getStatus() == 1) {//1-已经领取；0-未获得
                    if (userMedal.getIndate() > 0) {//时间大于0没有过期
                        if (userMedal.getIsShow() == 1) {//1:佩戴中；0:未佩戴
                            // The badge follows the same status, indate and isShow tree as mode 1,
                            // with four outcomes: wearing, obtained, expired and not obtained.
                            holder.iv_medal_adorn1.setBackgroundResource(R.drawable.privilege_medal_adorn_icon);
                            holder.iv_medal_adorn1.setText("佩戴中");
                        } else if (userMedal.getIsShow() == 0) {
                            holder.iv_medal_adorn1.setBackgroundResource(R.drawable.privilege_medal_adorn_haved_icon);
                            holder.iv_medal_adorn1.setText("已获得");
                        }
                    } else {
                        holder.iv_medal_adorn1.setBackgroundResource(R.drawable.privilege_medal_adorn_over_icon);
                        holder.iv_medal_adorn1.setText("已过期");
                    }
                } else if (userMedal.getStatus() == 0) {
                    holder.iv_medal_adorn1.setBackgroundResource(R.drawable.privilege_medal_adorn_no_have_icon);
                    holder.iv_medal_adorn1.setText("未获得");
                    holder.rl_medal_time1.setVisibility(View.GONE);
                }
            }

            // The medal icon is loaded in every mode and for every status, including medals not
            // yet obtained.
            mImageLoader.displayImage(userMedal.getMedalUrl(), holder.iv_card_motoring_icon1);
            if (mType == 1) {//只有用户自己操作徽章
                holder.user_card_motoring_use1.setOnClickListener(null);
                holder.user_card_motoring_use1.setTag(null);
                if (userMedal.getStatus() == 1) {//1-已经领取；0-未获得
                    // Only owned medals (status 1) in mode 1 are given the listener. The UserMedal
                    // is stored as the button's tag so the shared listener can tell which medal
                    // was tapped.
                    holder.user_card_motoring_use1.setOnClickListener(clickListener);
                    holder.user_card_motoring_use1.setTag(userMedal);
                }
            }
        }

        // The right slot takes the next index, which does not exist in the last row when the list
        // size is odd.
        int last = first + 1;
        if (last < mMedias.size()) {
            holder.rl_motoring2.setVisibility(View.VISIBLE);
            userMedal = mMedias.get(last);
            holder.tv_medal_gift_desc2.setText(userMedal.getDesc());

            // Mode 1 for the right slot follows the same status, indate and isShow rules as the
            // left slot, applied to the second set of views.
            if (mType == 1) {

                holder.user_card_motoring_use2.setVisibility(View.VISIBLE);
                holder.rl_medal_time2.setVisibility(View.VISIBLE);
                if (userMedal.getStatus() == 1) {
                    if (userMedal.getIndate() > 0) {
                        if (userMedal.getIsShow() == 1) {
                            holder.user_card_motoring_use2.setText(mActivity.getString(R.string.medal_cancel_adorn));
                            holder.user_card_motoring_use2.setTextColor(mActivity.getResources().getColor(R.color.medal_adorn));
                            holder.user_card_motoring_use2.setBackgroundResource(R.drawable.dotted_line_red);

                            holder.tv_medal_gift_time2.setText("" + userMedal.getIndate());
                            holder.tv_medal_gift_time2.setTextColor(mActivity.getResources().getColor(R.color.medal_have_time));
                            holder.iv_medal_adorn2.setVisibility(View.VISIBLE);
                            holder.iv_medal_adorn2.setBackgroundResource(R.drawable.privilege_medal_adorn_icon);
                            holder.iv_medal_adorn2.setText("佩戴中");
                        } else if (userMedal.getIsShow() == 0) {
                            holder.user_card_motoring_use2.setText(mActivity.getString(R.string.medal_adorn));
                            holder.user_card_motoring_use2.setTextColor(mActivity.getResources().getColor(R.color.color_purple_af));
                            holder.user_card_motoring_use2.setBackgroundResource(R.drawable.dotted_line_orange);

                            holder.tv_medal_gift_time2.setText("" + userMedal.getIndate());
                            holder.tv_medal_gift_time2.setTextColor(mActivity.getResources().getColor(R.color.medal_have_time));
                            holder.iv_medal_adorn2.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.iv_medal_adorn2.setVisibility(View.INVISIBLE);
                        holder.user_card_motoring_use2.setText(mActivity.getString(R.string.medal_have_expired));
                        holder.user_card_motoring_use2.setTextColor(mActivity.getResources().getColor(R.color.no_medal));
                        holder.user_card_motoring_use2.setBackgroundResource(R.drawable.dotted_line_gray);
                        holder.rl_medal_time2.setVisibility(View.INVISIBLE);
                    }
                } else if (userMedal.getStatus() == 0) {
                    holder.user_card_motoring_use2.setText(mActivity.getString(R.string.medal_not_get));
                    holder.rl_medal_time2.setVisibility(View.INVISIBLE);
                    holder.user_card_motoring_use2.setTextColor(mActivity.getResources().getColor(R.color.no_medal));
                    holder.user_card_motoring_use2.setBackgroundResource(R.drawable.dotted_line_gray);
                    holder.iv_medal_adorn2.setVisibility(View.INVISIBLE);
                }
            } else if (mType == 2) {

                // This changes the shared params2 object, so every right slot gets the same
                // fifth-of-screen height.
                ViewGroup.LayoutParams layoutParams = holder.rl_motoring2.getLayoutParams();
                int screen_height = mActivity.getResources().getDisplayMetrics().heightPixels;
                layoutParams.height = (screen_height / 5);
                holder.rl_motoring2.setLayoutParams(layoutParams);

                holder.user_card_motoring_use2.setVisibility(View.GONE);
                holder.rl_medal_time2.setVisibility(View.GONE);
                if (userMedal.getStatus() == 1) {//1-已经领取；0-未获得
                    if (userMedal.getIndate() > 0) {//时间大于0没有过期
                        if (userMedal.getIsShow() == 1) {//1:佩戴中；0:未佩戴
                            holder.iv_medal_adorn2.setBackgroundResource(R.drawable.privilege_medal_adorn_icon);
                            holder.iv_medal_adorn2.setText("佩戴中");
                        } else if (userMedal.getIsShow() == 0) {
                            holder.iv_medal_adorn2.setBackgroundResource(R.drawable.privilege_medal_adorn_haved_icon);
                            holder.iv_medal_adorn2.setText("已获得");
                        }
                    } else {
                        holder.iv_medal_adorn2.setBackgroundResource(R.drawable.privilege_medal_adorn_over_icon);
                        holder.iv_medal_adorn2.setText("已过期");
                    }
                } else if (userMedal.getStatus() == 0) {
                    holder.iv_medal_adorn2.setBackgroundResource(R.drawable.privilege_medal_adorn_no_have_icon);
                    holder.iv_medal_adorn2.setText("未获得");
                    holder.rl_medal_time2.setVisibility(View.GONE);
                }
            }

            // The right slot's icon and click wiring mirror the left slot: the icon always loads,
            // and the listener and tag are set only for owned medals in mode 1.
            mImageLoader.displayImage(userMedal.getMedalUrl(), holder.iv_card_motoring_icon2);
            if (mType == 1) {
                holder.user_card_motoring_use2.setOnClickListener(null);
                holder.user_card_motoring_use2.setTag(null);
                if (userMedal.getStatus() == 1) {//1-已经领取；0-未获得
                    holder.user_card_motoring_use2.setOnClickListener(clickListener);
                    holder.user_card_motoring_use2.setTag(userMedal);
                }
            }
        } else {
            // In the last row of an odd-sized list the right slot is removed from layout, so 5
            // medals leave row 2 with only a left slot. When this row is recycled, the VISIBLE
            // call above turns the slot back on.
            holder.rl_motoring2.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Caches one row's views for both slots: container, icon, action button, description, badge,
     * time text and time area for each side. The iv_medal_adorn fields are TextViews whose text
     * and background are both set.
     */
    private class ViewHolder {
        RelativeLayout rl_motoring1;
        ImageView iv_card_motoring_icon1;
        TextView user_card_motoring_use1;

        TextView tv_medal_gift_desc1;
        TextView iv_medal_adorn1;
        TextView tv_medal_gift_time1;
        RelativeLayout rl_medal_time1;

        RelativeLayout rl_motoring2;
        ImageView iv_card_motoring_icon2;
        TextView user_card_motoring_use2;

        TextView tv_medal_gift_desc2;
        TextView iv_medal_adorn2;
        TextView tv_medal_gift_time2;
        RelativeLayout rl_medal_time2;
    }
}
