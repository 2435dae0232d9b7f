/*
 * Adapts a list of PropShallBean items to a ListView that shows two cards per row, so row p binds
 * list items 2p and 2p+1. The list arrives later through notifyChangeed, which swaps the reference
 * and redraws; until then getCount reports zero rows. getView inflates a two-card row once and
 * caches its views in a ViewHolder. On every call it then rebinds each card's icon, name,
 * remaining-days label and button. The type passed at construction fixes the card height and
 * whether the button is shown, and every button sends clicks to one shared listener with the bound
 * bean as its tag.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;

import java.util.List;

public class VipMoreAdapter extends android.widget.BaseAdapter {
    private List<PropShallBean> mMedias;
    private ImageLoader mImageLoader;
    private PreferenceOfLoginInfo logInfo;
    private View.OnClickListener clickListener;
    private Activity mActivity;
    private int display_width;
    /**
     * Layout mode chosen once at construction; 1 gives taller cards with the button visible, and
     * any other value gives shorter cards with the button hidden.
     */
    private int mType;

    public VipMoreAdapter(Activity activity, int type, View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        mActivity = activity;
        mType = type;
        logInfo = PreferenceOfLoginInfo.getInstance();
        display_width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        mImageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    /**
     * Replaces the list reference without copying it and redraws; passing null empties the view,
     * because getCount then returns 0.
     */
    public void notifyChangeed(List<PropShallBean> medias) {
        mMedias = medias;
        notifyDataSetChanged();
    }

    /**
     * Each row shows two items side by side.
     */
    @Override
    public int getCount() {
        // Rounds up so an odd last item still gets its own row: 5 items give 5 / 2 + 1 = 3 rows,
        // and 4 items give 2.
        if (mMedias != null) {
            int count = mMedias.size();
            if (count % 2 == 0)
                return count / 2;
            else
                return count / 2 + 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns the row index itself, not a PropShallBean; the beans a row shows are reached through
     * the tags set in getView.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Inflates only when no recycled row is offered; the ViewHolder stored as the tag spares
        // later calls the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mActivity.getApplicationContext(), R.layout.card_show_vip_list_item, null);
            holder.rl_motoring1 = (RelativeLayout) view.findViewById(R.id.rl_motoring1);
            holder.iv_card_motoring_icon1 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon1);
            holder.rv_card_motoring_name1 = (TextView) view.findViewById(R.id.rv_card_motoring_name1);
            holder.rv_card_motoring_effective1 = (TextView) view.findViewById(R.id.rv_card_motoring_effective1);
            holder.user_card_motoring_cancleuser1 = (TextView) view.findViewById(R.id.user_card_motoring_cancleuser1);

            holder.rl_motoring2 = (RelativeLayout) view.findViewById(R.id.rl_motoring2);
            holder.iv_card_motoring_icon2 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon2);
            holder.rv_card_motoring_name2 = (TextView) view.findViewById(R.id.rv_card_motoring_name2);
            holder.rv_card_motoring_effective2 = (TextView) view.findViewById(R.id.rv_card_motoring_effective2);
            holder.user_card_motoring_cancleuser2 = (TextView) view.findViewById(R.id.user_card_motoring_cancleuser2);

            // Heights are set only at inflation, which is enough because mType never changes after
            // construction.
            if (mType == 1) {
                holder.rl_motoring1.getLayoutParams().height = DensityUtil.dip2px(mActivity, 155);
                holder.rl_motoring2.getLayoutParams().height = DensityUtil.dip2px(mActivity, 155);
            } else {
                holder.rl_motoring1.getLayoutParams().height = DensityUtil.dip2px(mActivity, 115);
                holder.rl_motoring2.getLayoutParams().height = DensityUtil.dip2px(mActivity, 115);
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final int p = position;
        // getView runs only for rows below getCount, so mMedias is non-null here and the first
        // slot always exists: with 5 items, row 2 gives realPosition 4, which is below 5.
        int realPosition = p * 2;
        if (realPosition < mMedias.size()) {
            // Visibility is reset on every bind because a recycled row may have had this card or
            // its parts hidden by an earlier item.
            holder.rl_motoring1.setVisibility(View.VISIBLE);
            PropShallBean bean = mMedias.get(realPosition);
            mImageLoader.displayImage(bean.getV_url(), holder.iv_card_motoring_icon1);
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.rv_card_motoring_name1.setVisibility(View.VISIBLE);
                holder.rv_card_motoring_name1.setText(bean.getName());
            } else {
                holder.rv_card_motoring_name1.setVisibility(View.GONE);
            }

            // Days left are shown only when positive; the count is wrapped in a font tag with
            // color #af41cf, so Html.fromHtml colors it apart from the label.
            if (bean.getLeft() > 0) {
                holder.rv_card_motoring_effective1.setVisibility(View.VISIBLE);
                CharSequence text = Html.fromHtml("有效期：" + "<font color = \"#af41cf\">"
                        + bean.getLeft() + "<font color = \"#616161\">" + "天");
                holder.rv_card_motoring_effective1.setText(text);
            } else {
                holder.rv_card_motoring_effective1.setVisibility(View.GONE);
            }

            // The bean rides on the button as its tag, so the shared listener can tell which item
            // was clicked.
            holder.user_card_motoring_cancleuser1.setOnClickListener(clickListener);
            holder.user_card_motoring_cancleuser1.setTag(bean);

            if (mType == 1) {
                holder.user_card_motoring_cancleuser1.setVisibility(View.VISIBLE);
            } else {
                holder.user_card_motoring_cancleuser1.setVisibility(View.GONE);
            }
        } else {
            holder.rl_motoring1.setVisibility(View.GONE);
        }

        // The second slot is empty on the last row of an odd list: with 5 items, row 2 asks for
        // index 5, which is not below 5.
        if (realPosition + 1 < mMedias.size()) {
            holder.rl_motoring2.setVisibility(View.VISIBLE);
            PropShallBean bean = mMedias.get(realPosition + 1);
            mImageLoader.displayImage(bean.getV_url(), holder.iv_card_motoring_icon2);
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.rv_card_motoring_name2.setVisibility(View.VISIBLE);
                holder.rv_card_motoring_name2.setText(bean.getName());
            } else {
                holder.rv_card_motoring_name2.setVisibility(View.GONE);
            }

            if (bean.getLeft() > 0) {
                holder.rv_card_motoring_effective2.setVisibility(View.VISIBLE);
                CharSequence text = Html.fromHtml("有效期：" + "<font color = \"#af41cf\">"
                        + bean.getLeft() + "<font color = \"#616161\">" + "天");
                holder.rv_card_motoring_effective2.setText(text);
            } else {
                holder.rv_card_motoring_effective2.setVisibility(View.GONE);
            }

            holder.user_card_motoring_cancleuser2.setOnClickListener(clickListener);
            holder.user_card_motoring_cancleuser2.setTag(bean);

            if (mType == 1) {
                holder.user_card_motoring_cancleuser2.setVisibility(View.VISIBLE);
            } else {
                holder.user_card_motoring_cancleuser2.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the row layout.
            holder.rl_motoring2.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Views of both cards, found once per inflated row; suffix 1 is for item 2p and suffix 2 for
     * item 2p+1.
     */
    private class ViewHolder {
        RelativeLayout rl_motoring1;
        ImageView iv_card_motoring_icon1;
        TextView rv_card_motoring_name1;
        TextView rv_card_motoring_effective1;
        TextView user_card_motoring_cancleuser1;

        RelativeLayout rl_motoring2;
        ImageView iv_card_motoring_icon2;
        TextView rv_card_motoring_name2;
        TextView rv_card_motoring_effective2;
        TextView user_card_motoring_cancleuser2;

    }
}
