/*
 * Adapts a list of PropShallBean items to a ListView with two cards per row, where row p binds
 * items 2p and 2p+1. Data arrives through notifyChangeed. getView inflates each row once and
 * caches its views in a ViewHolder, then rebinds picture, avatar, nickname, remaining days and two
 * buttons on every call. Avatars load through ImageLoader with an ImageLoadingListener that rounds
 * the bitmap before setting it. The type passed at construction decides whether both buttons are
 * shown, and both send clicks to one shared listener with the bound bean as tag.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.PublicMessageUtil;
import com.alsania.utils.Utils;

import java.util.List;

public class WardMoreAdapter extends android.widget.BaseAdapter {
    private List<PropShallBean> mMedias;
    private ImageLoader mImageLoader;
    private View.OnClickListener clickListener;
    private Activity mActivity;
    /**
     * Fixed at construction; 1 shows the two buttons on every card, and any other value hides
     * them.
     */
    private int mType;

    public WardMoreAdapter(Activity activity, int type, View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        mActivity = activity;
        mType = type;
        mImageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    /**
     * Swaps in the list reference as given and redraws; null makes getCount report zero rows.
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
        // Rounds up so an odd trailing item gets a row of its own: 7 items give 7 / 2 + 1 = 4
        // rows.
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
     * Returns the row index, not a bean; the beans a row shows are reached through the button
     * tags.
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
        final int p = position;
        // Inflated only when no recycled row is offered; the ViewHolder in the tag spares later
        // binds the lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mActivity.getApplicationContext(), R.layout.card_show_ward_list_item, null);
            holder.rl_motoring1 = (RelativeLayout) view.findViewById(R.id.rl_motoring1);
            holder.iv_card_motoring_icon1 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon1);
            holder.tv_isuser_motoring1 = (ImageView) view.findViewById(R.id.tv_isuser_motoring1);
            holder.rv_card_motoring_name1 = (TextView) view.findViewById(R.id.rv_card_motoring_name1);
            holder.rv_card_motoring_effective1 = (TextView) view.findViewById(R.id.rv_card_motoring_effective1);
            holder.user_card_motoring_use1 = (TextView) view.findViewById(R.id.user_card_motoring_use1);
            holder.user_card_motoring_cancleuser1 = (TextView) view.findViewById(R.id.user_card_motoring_cancleuser1);

            holder.rl_motoring2 = (RelativeLayout) view.findViewById(R.id.rl_motoring2);
            holder.iv_card_motoring_icon2 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon2);
            holder.tv_isuser_motoring2 = (ImageView) view.findViewById(R.id.tv_isuser_motoring2);
            holder.rv_card_motoring_name2 = (TextView) view.findViewById(R.id.rv_card_motoring_name2);
            holder.rv_card_motoring_effective2 = (TextView) view.findViewById(R.id.rv_card_motoring_effective2);
            holder.user_card_motoring_use2 = (TextView) view.findViewById(R.id.user_card_motoring_use2);
            holder.user_card_motoring_cancleuser2 = (TextView) view.findViewById(R.id.user_card_motoring_cancleuser2);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // getView runs only for rows below getCount, so mMedias is non-null and the first slot
        // always exists: with 7 items, row 3 gives index 6, which is below 7.
        int realPosition = p * 2;
        if (realPosition < mMedias.size()) {
            holder.rl_motoring1.setVisibility(View.VISIBLE);
            PropShallBean bean = mMedias.get(realPosition);
            // The picture view is hidden, loaded from getPic_url and shown again, so it ends
            // visible on every bind whatever a recycled row left.
            holder.tv_isuser_motoring1.setVisibility(View.GONE);
            // The button label is set again on every bind with a fixed text.
            holder.user_card_motoring_use1.setText("进入房间");
            mImageLoader.displayImage(bean.getPic_url(), holder.tv_isuser_motoring1);
            holder.tv_isuser_motoring1.setVisibility(View.VISIBLE);

            // A fresh listener per bind targets this row's avatar view, so the rounded bitmap
            // lands in whichever card is being bound.
            holder.iv_card_motoring_icon1.setImageDrawable(null);
            mImageLoader.displayImage(bean.getAvatar(), holder.iv_card_motoring_icon1, new ImageLoadingListener(holder.iv_card_motoring_icon1));

            if (!TextUtils.isEmpty(bean.getAnchor_nickname())) {
                holder.rv_card_motoring_name1.setVisibility(View.VISIBLE);
                holder.rv_card_motoring_name1.setText(bean.getAnchor_nickname());
            } else {
                holder.rv_card_motoring_name1.setVisibility(View.GONE);
            }

            // Remaining days show only when positive, built from three text pieces each paired
            // with its own color, with the count in #af41cf between two #737373 parts.
            if (bean.getRemain() > 0) {
                holder.rv_card_motoring_effective1.setVisibility(View.VISIBLE);
                SpannableString sp = PublicMessageUtil.makeSpannableExtendedMessage("有效期: ", Color.parseColor("#737373"), bean.getRemain() + "", Color.parseColor("#af41cf"), "天", Color.parseColor("#737373"));
                holder.rv_card_motoring_effective1.setText(sp);
            } else {
                holder.rv_card_motoring_effective1.setVisibility(View.GONE);
            }

            // Both buttons carry the same bean and the same listener, so only the clicked view
            // itself tells a use click from a cancel click.
            holder.user_card_motoring_use1.setOnClickListener(clickListener);
            holder.user_card_motoring_use1.setTag(bean);

            holder.user_card_motoring_cancleuser1.setOnClickListener(clickListener);
            holder.user_card_motoring_cancleuser1.setTag(bean);

            // Buttons are hidden together for any type but 1, so other types show cards without
            // either button.
            if (mType == 1) {
                holder.user_card_motoring_use1.setVisibility(View.VISIBLE);
                holder.user_card_motoring_cancleuser1.setVisibility(View.VISIBLE);
            } else {
                holder.user_card_motoring_use1.setVisibility(View.GONE);
                holder.user_card_motoring_cancleuser1.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE keeps the slot's space; this branch is never reached for the first slot
            // while position stays below getCount.
            holder.rl_motoring1.setVisibility(View.INVISIBLE);
        }

        // Empty only on the last row of an odd list: with 7 items, row 3 asks for index 7, which
        // is not below 7.
        if (realPosition + 1 < mMedias.size()) {
            holder.rl_motoring2.setVisibility(View.VISIBLE);
            PropShallBean bean = mMedias.get(realPosition + 1);
            holder.tv_isuser_motoring2.setVisibility(View.GONE);
            holder.user_card_motoring_use2.setText("进入房间");
            mImageLoader.displayImage(bean.getPic_url(), holder.tv_isuser_motoring2);
            holder.tv_isuser_motoring2.setVisibility(View.VISIBLE);

            holder.iv_card_motoring_icon2.setImageDrawable(null);
            mImageLoader.displayImage(bean.getAvatar(), holder.iv_card_motoring_icon2, new ImageLoadingListener(holder.iv_card_motoring_icon2));

            if (!TextUtils.isEmpty(bean.getAnchor_nickname())) {
                holder.rv_card_motoring_name2.setVisibility(View.VISIBLE);
                holder.rv_card_motoring_name2.setText(bean.getAnchor_nickname());
            } else {
                holder.rv_card_motoring_name2.setVisibility(View.GONE);
            }

            if (bean.getRemain() > 0) {
                holder.rv_card_motoring_effective2.setVisibility(View.VISIBLE);
                SpannableString sp = PublicMessageUtil.makeSpannableExtendedMessage("有效期: ", Color.parseColor("#737373"), bean.getRemain() + "", Color.parseColor("#af41cf"), "天", Color.parseColor("#737373"));
                holder.rv_card_motoring_effective2.setText(sp);
            } else {
                holder.rv_card_motoring_effective2.setVisibility(View.GONE);
            }

            holder.user_card_motoring_use2.setOnClickListener(clickListener);
            holder.user_card_motoring_use2.setTag(bean);

            holder.user_card_motoring_cancleuser2.setOnClickListener(clickListener);
            holder.user_card_motoring_cancleuser2.setTag(bean);

            if (mType == 1) {
                holder.user_card_motoring_use2.setVisibility(View.VISIBLE);
                holder.user_card_motoring_cancleuser2.setVisibility(View.VISIBLE);
            } else {
                holder.user_card_motoring_use2.setVisibility(View.GONE);
                holder.user_card_motoring_cancleuser2.setVisibility(View.GONE);
            }
        } else {
            holder.rl_motoring2.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Shows the loaded avatar as a rounded bitmap.
     */
    public class ImageLoadingListener implements ImageListener {
        /**
         * The view the result is written to, fixed per listener; each bind makes a new listener
         * for its own card.
         */
        private ImageView iv;

        public ImageLoadingListener(ImageView imageView) {
            iv = imageView;
        }

        /**
         * Nothing is set on failure, so the view keeps what it showed before.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

        }

        /**
         * Passes the loaded bitmap to Utils.roundAndScale with 0 as the second argument and shows
         * the result, whether the call is immediate or later.
         */
        @Override
        public void onResponse(ImageContainer imageContainer, boolean isImmediate) {
            Bitmap bitmap = Utils.roundAndScale(imageContainer.getBitmap(), 0);
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Views of both cards, with suffix 1 for item 2p and suffix 2 for item 2p+1;
     * tv_isuser_motoring holds the picture loaded from getPic_url.
     */
    private class ViewHolder {
        RelativeLayout rl_motoring1;
        ImageView iv_card_motoring_icon1;
        ImageView tv_isuser_motoring1;
        TextView rv_card_motoring_name1;
        TextView rv_card_motoring_effective1;
        TextView user_card_motoring_use1;
        TextView user_card_motoring_cancleuser1;

        RelativeLayout rl_motoring2;
        ImageView iv_card_motoring_icon2;
        ImageView tv_isuser_motoring2;
        TextView rv_card_motoring_name2;
        TextView rv_card_motoring_effective2;
        TextView user_card_motoring_use2;
        TextView user_card_motoring_cancleuser2;

    }
}
