/*
 * Feeds a list view that shows PrettyBean items two per row, as a left and a right card. Callers
 * hand in a list through notifyChangeed. getCount turns the list size into a row count, and
 * getView maps row position p to items 2p and 2p+1, hiding a card that has no item. The
 * constructor computes one pair of card layout params from the display width, and every inflated
 * row reuses that pair. Each use and cancel button carries its bean as a view tag and reports to
 * the single listener given at construction, while mType decides whether those buttons show at
 * all.
 */
package com.alsania.my.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.PrettyBean;
import com.alsania.utils.DensityUtil;

import java.util.List;

public class PrettySignAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<PrettyBean> mMedias;
    /**
     * Shared by all four buttons of every row; the listener tells items apart through the
     * PrettyBean each button carries as its tag.
     */
    private View.OnClickListener clickListener;
    /**
     * params1 sizes the left card and params2 the right; the same two instances are set on every
     * row that gets inflated.
     */
    private LinearLayout.LayoutParams params1,params2;
    private int display_width;
    /**
     * Only the value 1 makes the use and cancel buttons visible; any other value hides them on
     * both cards.
     */
    private int mType;
    private ImageLoader imageLoader;

    public PrettySignAdapter(Activity activity, int Type,View.OnClickListener l) {
        this.clickListener = l;
        mActivity = activity;
        mType = Type;
        display_width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each card takes half of the display width left after an 18dp allowance, and its height
        // keeps a 153:172 ratio. For a display 1080 wide and dip2px returning 54, width is (1080 -
        // 54) / 2 = 513 and height is 513 * 153 / 172 = 456 after integer division.
        params1.width = (display_width -  DensityUtil.dip2px(activity, 18)) / 2;
        params1.height = params1.width * 153 / 172;
        // The left card has a 4dp right margin and the right card a 4dp left margin, which leaves
        // a gap between the pair; both cards get a 3dp top margin.
        params1.setMargins(0, DensityUtil.dip2px(activity, 3), DensityUtil.dip2px(activity,4), 0);
        params2.width = params1.width;
        params2.height = params1.height ;
        params2.setMargins(DensityUtil.dip2px(activity,4), DensityUtil.dip2px(activity, 3),0,0);
        imageLoader = ImageLoader.getInstance(activity);
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up on the next
     * redraw; passing null makes getCount return 0.
     */
    public void notifyChangeed(List<PrettyBean> mMedias) {
        this.mMedias = mMedias ;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != mMedias) {
            // Rows are the item count divided by two, rounded up: 5 items give 2 + 1 = 3 rows, and
            // 4 items give 2.
            if ((mMedias.size()%2)==0) {
                return mMedias.size()/2;
            } else {
                return mMedias.size()/2+1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position, not a PrettyBean; the beans are reached through the list
        // passed to notifyChangeed.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once, then cached in a ViewHolder set
        // as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity.getApplicationContext(), R.layout.card_show_luck_num_list_item, null);
            holder.rl_motoring1 = (RelativeLayout)convertView.findViewById(R.id.rl_motoring1);
            holder.rv_card_motoring_effective1 = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective1);
            holder.user_card_motoring_use1 = (TextView) convertView.findViewById(R.id.user_card_motoring_use1);
            holder.user_card_motoring_cancleuser1 = (TextView) convertView.findViewById(R.id.user_card_motoring_cancleuser1);
            holder.tv_pretty_price1 = (TextView) convertView.findViewById(R.id.tv_pretty_price1);
            holder.iv_card_motoring_icon1=(ImageView)convertView.findViewById(R.id.iv_card_motoring_icon1);
            holder.iv_left_pretty_use_state = (ImageView) convertView.findViewById(R.id.iv_left_pretty_use_state);

            holder.rl_motoring2 = (RelativeLayout)convertView.findViewById(R.id.rl_motoring2);
            holder.rv_card_motoring_effective2 = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective2);
            holder.user_card_motoring_use2 = (TextView) convertView.findViewById(R.id.user_card_motoring_use2);
            holder.user_card_motoring_cancleuser2 = (TextView) convertView.findViewById(R.id.user_card_motoring_cancleuser2);
            holder.tv_pretty_price2 = (TextView) convertView.findViewById(R.id.tv_pretty_price2);
            holder.iv_card_motoring_icon2=(ImageView)convertView.findViewById(R.id.iv_card_motoring_icon2);
            holder.iv_right_pretty_use_state = (ImageView) convertView.findViewById(R.id.iv_right_pretty_use_state);
            // The computed sizes are applied only at inflation; recycled rows keep the params
            // already set on them.
            holder.rl_motoring1.setLayoutParams(params1);
            holder.rl_motoring2.setLayoutParams(params2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row p shows items 2p and 2p+1. With 5 items, row 2 shows item 4 on the left and hides
        // the right card, because 5 is not below the size.
        int real_index = position*2;
        // Every branch sets text, colour, background and visibility explicitly, because a recycled
        // row still holds the previous item's state.
        if (real_index<mMedias.size()) {
            holder.rl_motoring1.setVisibility(View.VISIBLE);
            PrettyBean data = mMedias.get(real_index);
            imageLoader.displayImage(data.getIcon(), holder.iv_card_motoring_icon1);
            holder.tv_pretty_price1.setText("蜜钻："+data.getPrice());
            // Status 1 draws the button as cancel with gray text and shows the in-use marker; any
            // other status draws it as use with white text and hides the marker.
            if (data.getStatus()==1) {
                holder.user_card_motoring_use1.setText("取消使用");
                holder.user_card_motoring_use1.setBackgroundResource(R.drawable.user_card_motoring_cancle_use);
                holder.user_card_motoring_use1.setTextColor(mActivity.getResources().getColor(R.color.bottom_tab_gray));
                holder.iv_left_pretty_use_state.setVisibility(View.VISIBLE);
            } else {
                holder.user_card_motoring_use1.setText("使用");
                holder.user_card_motoring_use1.setTextColor(Color.WHITE);
                holder.user_card_motoring_use1.setBackgroundResource(R.drawable.user_card_motoring_use);
                holder.iv_left_pretty_use_state.setVisibility(View.GONE);
            }
            // A deadline of zero or more is shown as a day count, for example " 7天" for 7; a
            // negative deadline hides the field.
            if (data.getDeadline()>=0) {
                holder.rv_card_motoring_effective1.setVisibility(View.VISIBLE);
                holder.rv_card_motoring_effective1.setText(" "+data.getDeadline()+"天");
            } else {
                holder.rv_card_motoring_effective1.setVisibility(View.GONE);
            }
            holder.user_card_motoring_use1.setOnClickListener(clickListener);
            // The bean is set as the tag so that the shared listener can tell which item was
            // clicked.
            holder.user_card_motoring_use1.setTag(data);
            holder.user_card_motoring_cancleuser1.setOnClickListener(clickListener);
            holder.user_card_motoring_cancleuser1.setTag(data);
            if (mType==1) {
                holder.user_card_motoring_use1.setVisibility(View.VISIBLE);
                holder.user_card_motoring_cancleuser1.setVisibility(View.VISIBLE);
            } else {
                holder.user_card_motoring_use1.setVisibility(View.GONE);
                holder.user_card_motoring_cancleuser1.setVisibility(View.GONE);
            }
        } else {
            // For any position from 0 to getCount() - 1, 2p is below the size, so this branch runs
            // only for positions outside that range.
            holder.rl_motoring1.setVisibility(View.GONE);
        }


        int right_index = real_index +1;
        // The right card repeats the left card's binding for item 2p+1 and is hidden on the last
        // row when the item count is odd.
        if (right_index<mMedias.size()) {
            holder.rl_motoring2.setVisibility(View.VISIBLE);
            PrettyBean data = mMedias.get(right_index);
            imageLoader.displayImage(data.getIcon(), holder.iv_card_motoring_icon2);
            holder.tv_pretty_price2.setText("蜜钻：" + data.getPrice());
            if (data.getStatus()==1) {
                holder.user_card_motoring_use2.setText("取消使用");
                holder.user_card_motoring_use2.setBackgroundResource(R.drawable.user_card_motoring_cancle_use);
                holder.user_card_motoring_use2.setTextColor(mActivity.getResources().getColor(R.color.bottom_tab_gray));
                holder.iv_right_pretty_use_state.setVisibility(View.VISIBLE);
            } else {
                holder.user_card_motoring_use2.setTextColor(Color.WHITE);
                holder.user_card_motoring_use2.setText("使用");
                holder.user_card_motoring_use2.setBackgroundResource(R.drawable.user_card_motoring_use);
                holder.iv_right_pretty_use_state.setVisibility(View.GONE);
            }
            if (data.getDeadline() >= 0) {
                holder.rv_card_motoring_effective2.setVisibility(View.VISIBLE);
                holder.rv_card_motoring_effective2.setText(" " + data.getDeadline() + "天");
            } else {
                holder.rv_card_motoring_effective2.setVisibility(View.GONE);
            }

            holder.user_card_motoring_use2.setOnClickListener(clickListener);
            holder.user_card_motoring_use2.setTag(data);
            holder.user_card_motoring_cancleuser2.setOnClickListener(clickListener);
            holder.user_card_motoring_cancleuser2.setTag(data);
            if (mType == 1) {
                holder.user_card_motoring_use2.setVisibility(View.VISIBLE);
                holder.user_card_motoring_cancleuser2.setVisibility(View.VISIBLE);
            } else {
                holder.user_card_motoring_use2.setVisibility(View.GONE);
                holder.user_card_motoring_cancleuser2.setVisibility(View.GONE);
            }
        } else {
            holder.rl_motoring2.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the views of one row; fields ending in 1 or named left belong to the left card, and
     * those ending in 2 or named right belong to the right card.
     */
    private class ViewHolder {
        RelativeLayout rl_motoring1;
        RelativeLayout rl_motoring2;
        TextView rv_card_motoring_effective1;
        TextView user_card_motoring_use1;
        TextView user_card_motoring_cancleuser1;
        TextView tv_pretty_price1;
        ImageView iv_card_motoring_icon1;
        ImageView iv_left_pretty_use_state;
        TextView rv_card_motoring_effective2;
        TextView user_card_motoring_use2;
        TextView user_card_motoring_cancleuser2;
        TextView tv_pretty_price2;
        ImageView iv_card_motoring_icon2;
        ImageView iv_right_pretty_use_state;
    }
}
