/*
 * Fills a card row with up to three medal slots from a list of MedalListBean. Each slot is an
 * image, a status text and an in-use badge, found by ID in the inflated card_medal_layout. The
 * caller passes a title, the list and an isFromMyHome flag to setImageArray, which works only
 * because the constructor has already inflated the layout. A null or empty list hides every status
 * text, every badge and the arrow. A non-empty list shows the arrow and fills min(size, 3) slots in
 * list order.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.MedalListBean;

import java.util.List;

/**
 * 循环剩余勋章图片个体
 */
public class CardPrivilegeMedalItem extends RelativeLayout {

    private LinearLayout mLinearLayout;// 底图
    /**
     * The three ID arrays are parallel: index i in tags, MotoringPrices and MotoringUse names the
     * image, status text and badge of slot i, so they must keep the same length and order.
     */
    private int[] tags = {R.id.iv_card_achievement_image1, R.id.iv_card_achievement_image2, R.id.iv_card_achievement_image3};
    private int[] MotoringPrices = new int[]{R.id.tv_card_achievement_price1, R.id.tv_card_achievement_price2, R.id.tv_card_achievement_price3};
    private int[] MotoringUse = new int[]{R.id.iv_card_achievement_use1, R.id.iv_card_achievement_use2, R.id.iv_card_achievement_use3};
    private TextView tv_privilege_medal;
    private Context mContext;

    public CardPrivilegeMedalItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching with true makes this view the parent of the inflated layout, which is why
        // findViewById here and in setImageArray finds the child views.
        LayoutInflater.from(context).inflate(R.layout.card_medal_layout, this, true);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_user_card_achievement_image_item);
        tv_privilege_medal = (TextView) findViewById(R.id.tv_privilege_medal);
        mContext = context;
    }

    public CardPrivilegeMedalItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置图片
     */
    public void setImageArray(String text, List<MedalListBean> list, boolean isFromMyHome) {
        tv_privilege_medal.setText(text);
        int num = 0;
        // With no list or an empty one, the texts and badges are hidden and the slot images are
        // cleared; the empty-state text shows only when isFromMyHome is false.
        if (list == null || list.isEmpty()) {
            for (int i = 0; i < MotoringPrices.length; i++) {
                TextView textPrice = (TextView) findViewById(MotoringPrices[i]);
                textPrice.setVisibility(View.GONE);
                ImageView imageUse = (ImageView) findViewById(MotoringUse[i]);
                imageUse.setVisibility(View.GONE);
                TextView noMotoring = (TextView) findViewById(R.id.tv_card_no_motoring);
                if (isFromMyHome) {
                    noMotoring.setVisibility(View.GONE);
                } else {
                    noMotoring.setVisibility(View.VISIBLE);
                }
            }
            ImageView iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);
            iv_right_arrow.setVisibility(View.GONE);
        } else if (list.size() < 3) {
            num = list.size();
            ImageView iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);
            iv_right_arrow.setVisibility(View.VISIBLE);
        } else if (list.size() >= 3) {
            num = 3;
            ImageView iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);
            iv_right_arrow.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < tags.length; i++) {
            TextView noMotoring = (TextView) findViewById(R.id.tv_card_no_motoring);
            if (i < num) {
                noMotoring.setVisibility(View.GONE);
            }
            ImageView imageViewTag = (ImageView) findViewById(tags[i]);
            TextView textMotoingPrice = (TextView) findViewById(MotoringPrices[i]);
            textMotoingPrice.setVisibility(View.GONE);
            ImageView imageUse = (ImageView) findViewById(MotoringUse[i]);
            imageUse.setVisibility(View.GONE);
            MedalListBean propShallBean = null;
            if (i < num) {
                propShallBean = list.get(i);
                ImageLoader imageLoader = ImageLoader.getInstance(getContext());
                imageLoader.displayImage(propShallBean.getMedal_url(), imageViewTag);
                String privilegeMedalPriceStr = "";
                // Status picks the text: 1 gives the validity days in bold pink, -1 and 0 give the
                // string resources for not obtained and expired, and any other value leaves the
                // string empty so the view shows blank.
                if (propShallBean.getStatus() == 1) {
                    privilegeMedalPriceStr = "有效期：<b><font color=\"#ff3380\">" + propShallBean.getValidity() + "</b>天";
                } else if (propShallBean.getStatus() == -1) {
                    privilegeMedalPriceStr = mContext.getString(R.string.medal_not_get);
                } else if (propShallBean.getStatus() == 0) {
                    privilegeMedalPriceStr = mContext.getString(R.string.medal_have_expired);
                }
                textMotoingPrice.setText(Html.fromHtml(privilegeMedalPriceStr));
                textMotoingPrice.setVisibility(View.VISIBLE);
                // The badge appears only when the medal is in use and the card is the user's own
                // home card; otherwise it stays hidden by the reset above.
                if (propShallBean.getIs_use() == 1) {
                    if (isFromMyHome) {
                        imageUse.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                imageViewTag.setImageDrawable(null);
            }
        }
    }
}
