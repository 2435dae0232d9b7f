/*
 * Shows a titled row of up to three privilege entries, each an image, a name and a use icon,
 * filled by setImageArray from PropShallBean items. The three id arrays are parallel: index i of
 * each array addresses the views of slot i.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;

import java.util.List;

/**
 * 用户名片 特权管理显示View
 */
public class CardPrivilegeManageItem extends RelativeLayout {
    private TextView tv_privilege_manager;
    private int[] tags = new int[]{R.id.iv_ward_card_achievement_image1, R.id.iv_ward_card_achievement_image2, R.id.iv_ward_card_achievement_image3};
    private int[] MotoringNames = new int[]{R.id.tv_ward_card_achievement_motoingname1, R.id.tv_ward_card_achievement_motoingname2, R.id.tv_ward_card_achievement_motoingname3};
    private int[] MotoringUse = new int[]{R.id.iv_manage_card_achievement_use1, R.id.iv_manage_card_achievement_use2, R.id.iv_manage_card_achievement_use3};

    /**
     * Inflates the layout and caches only the title; the slot views are looked up on each call to
     * setImageArray.
     */
    public CardPrivilegeManageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.card_manage_layout, this, true);
        tv_privilege_manager = (TextView) findViewById(R.id.tv_privilege_manager);
    }

    public CardPrivilegeManageItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置image
     */
    public void setImageArray(String title, List<PropShallBean> data, boolean isUserCard) {
        tv_privilege_manager.setText(title);
        int count = 0;
        // A null list hides all names and the arrow, and shows the empty hint only when this is
        // not the user card.
        if (data == null) {
            for (int i = 0; i < MotoringNames.length; i++) {
                ((TextView) findViewById(MotoringNames[i])).setVisibility(GONE);
                TextView textView = (TextView) findViewById(R.id.tv_card_no_motoring);
                if (isUserCard) {
                    textView.setVisibility(GONE);
                }else{
                    textView.setVisibility(VISIBLE);
                }
            }
            (findViewById(R.id.iv_right_arrow)).setVisibility(GONE);
        } else {
            // At most three slots are filled. Five items fill all three, while two items fill
            // slots 0 and 1 and clear slot 2. An empty list fills none and leaves the empty hint
            // unchanged.
            count = data.size() < 3 ? data.size() : 3;
            (findViewById(R.id.iv_right_arrow)).setVisibility(VISIBLE);
        }
        for (int i = 0; i < count; i++) {
            // 暂无数据提示
            (findViewById(R.id.tv_card_no_motoring)).setVisibility(GONE);

            // 图片
            ImageView iv = (ImageView) findViewById(tags[i]);
            // use图标
            ImageView iv_user = (ImageView) findViewById(MotoringUse[i]);
            // 用户名
            TextView tv_name = (TextView) findViewById(MotoringNames[i]);
            PropShallBean motoring = data.get(i);
            ImageLoader.getInstance(getContext()).displayImage(motoring.getAvatar(), iv);
            tv_name.setText(motoring.getNickname());
            // Every filled slot gets the same fixed use icon, whatever the item.
            iv_user.setBackgroundResource(R.drawable.card_privilege_manage);
            tv_name.setVisibility(VISIBLE);
            iv_user.setVisibility(VISIBLE);
        }
        for (int i = count; data != null && i < tags.length; i++) {
            ((ImageView) findViewById(tags[i])).setImageDrawable(null);
            findViewById(MotoringNames[i]).setVisibility(GONE);
            findViewById(MotoringUse[i]).setVisibility(GONE);
        }

    }
}
