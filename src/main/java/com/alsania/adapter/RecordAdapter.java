/*
 * Binds anchor records in a BaseQuickAdapter list: avatar, nickname, intro, gender, level badge, a
 * follow button whose wording depends on relation, and a live animation. A tap on the button goes
 * through clickListener. It turns the item's relation into a follow type and posts a
 * HistoryRecordEvent on the default EventBus with the uid and the item's indices. parentPosition
 * identifies which outer list this adapter belongs to and is set before clicks arrive.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.event.HistoryRecordEvent;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.utils.MyOnClickListener;
import com.renmezo.ImageLoadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordAdapter extends BaseQuickAdapter<RecommendAnchorInfo, BaseViewHolder> {
    private Context mContext;
    /**
     * The index of this list within its container. It stays 0 until setParentPosition is called
     * and is read at click time.
     */
    private int parentPosition;

    private MyOnClickListener clickListener = new MyOnClickListener() {

        @Override
        public void onItemClick(View v, Object data, int parentIndex, int position) {
            // If either index is -1 the click cannot be located, so no event is posted.
            if (parentIndex != -1 && position != -1) {
                RecommendAnchorInfo item = (RecommendAnchorInfo) data;
                int type;
                // Relation 0 or 1 maps to type 1; relation 2 and every other value map to type 2.
                if (item.getRelation() == 0 || item.getRelation() == 1) {
                    type = 1;
                } else {
                    type = 2;
                }
                EventBus.getDefault().post(new HistoryRecordEvent(HistoryRecordEvent.Type.FOLLOW, type, item.getUid(), parentIndex, position));
            }
        }

        @Override
        public void onItemClick(View v, Object data, int position) {

        }
    };

    public RecordAdapter(int layoutResId, List<RecommendAnchorInfo> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendAnchorInfo item) {
        ImageView iv_avatar = helper.getView(R.id.iv_search_avatar);
        TextView tv_nickname = helper.getView(R.id.tv_search_nickname);
        ImageView iv_gender = helper.getView(R.id.iv_gender);
        ImageView iv_level = helper.getView(R.id.iv_search_level);
        TextView tv_followed = helper.getView(R.id.tv_search_followed);
        TextView tv_intro = helper.getView(R.id.tv_search_intro);
        ImageView iv_more = helper.getView(R.id.iv_more);
        SVGAImageView svga_living = helper.getView(R.id.svga_living);
        // The more button is always hidden in this list.
        iv_more.setVisibility(View.GONE);

        ImageLoadManager.loadImageCircle(mContext, item.getAvatar(), iv_avatar);
        tv_nickname.setText(item.getNickname());
        tv_intro.setText(item.getIntro());
        // getGender must be non-null. "1" shows the boy icon and any other value shows the girl
        // icon.
        if (item.getGender().equals("1")) {
            iv_gender.setImageResource(R.drawable.icon_gender_boy);
        } else {
            iv_gender.setImageResource(R.drawable.icon_gender_girl);
        }
        ImageLoadManager.loadImage(mContext, item.getLevel_url(), iv_level);
        // Relation picks the button. 0 shows "关注" and 1 shows "回关", both in the accent colour on
        // the search background. 2 shows "已关注" and any other value shows "互粉", both in grey. Every
        // branch stores the item in the tag and sets a fresh click listener, replacing the one
        // left on a recycled row.
        if (item.getRelation() == 0) {
            tv_followed.setBackgroundResource(R.drawable.icon_search_followed);
            tv_followed.setText("关注");
            tv_followed.setTextColor(Color.parseColor("#E686E7"));
            tv_followed.setTag(R.id.iv_search_avatar, item);
            tv_followed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getItemPosition is looked up at tap time, so the index reflects the list as
                    // it is then rather than at bind time.
                    clickListener.onItemClick(v, item, parentPosition, getItemPosition(item));
                }
            });
        } else if (item.getRelation() == 1) {
            tv_followed.setBackgroundResource(R.drawable.icon_search_followed);
            tv_followed.setText("回关");
            tv_followed.setTextColor(Color.parseColor("#E686E7"));
            tv_followed.setTag(R.id.iv_search_avatar, item);
            tv_followed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, item, parentPosition, getItemPosition(item));
                }
            });
        } else if (item.getRelation() == 2) {
            tv_followed.setBackgroundResource(R.drawable.icon_home_followed);
            tv_followed.setText("已关注");
            tv_followed.setTextColor(Color.parseColor("#acabab"));
            tv_followed.setTag(R.id.iv_search_avatar, item);
            tv_followed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, item, parentPosition, getItemPosition(item));
                }
            });
        } else {
            tv_followed.setBackgroundResource(R.drawable.icon_home_followed);
            tv_followed.setText("互粉");
            tv_followed.setTextColor(Color.parseColor("#acabab"));
            tv_followed.setTag(R.id.iv_search_avatar, item);
            tv_followed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, item, parentPosition, getItemPosition(item));
                }
            });
        }
        // On rows that are not live the animation is stopped as well as hidden, so a recycled row
        // does not keep playing it.
        if (item.getLive_status() == 1) {
            svga_living.setVisibility(View.VISIBLE);
            ImageLoadManager.loadSVGAAssetImage(mContext, "living.svga", svga_living);
        } else {
            svga_living.setVisibility(View.GONE);
            ImageLoadManager.stopSVGAImage(svga_living);
        }
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }
}
