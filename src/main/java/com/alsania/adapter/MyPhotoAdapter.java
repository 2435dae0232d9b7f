/*
 * Shows the user's photos as a three-column grid of square cells, each with a like counter. The
 * constructor computes the cell side once from the screen width, and onCreateHolder applies that
 * size to each inflated cell. onBindData fills in the image, the like count and the like state,
 * and sends taps on the counter to the listener given at construction.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.elbedex.ui.R;
import com.alsania.adapter.vh.MyPhotoViewHolder;
import com.alsania.domain.PhotoInfo;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.MyOnClickListener;
import com.renmezo.ImageLoadManager;

import java.util.List;

public class MyPhotoAdapter extends BaseAdapter<PhotoInfo, MyPhotoViewHolder> {

    private MyOnClickListener clickListener;
    /**
     * Side of each square cell in pixels. For example, with a 1080-pixel screen and dip2px(6)
     * returning 18, the side is (1080 - 108) / 3 = 324.
     */
    private int imageWidth;

    public MyPhotoAdapter(Context mContext, List<PhotoInfo> mList, MyOnClickListener clickListener) {
        super(mContext, mList);
        this.clickListener = clickListener;
        imageWidth = (ScreenUtils.getScreenWidth() - DensityUtil.dip2px(6) * 6) / 3;
    }

    @Override
    protected int onBindLayout() {
        return R.layout.layout_my_photo;
    }

    @Override
    protected MyPhotoViewHolder onCreateHolder(View view) {
        RelativeLayout rl_my_photo = (RelativeLayout) view.findViewById(R.id.rl_my_photo);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        // Each cell gets 3dp on every side, so neighbouring cells sit 6dp apart.
        params.setMargins(DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3));
        rl_my_photo.setLayoutParams(params);

        return new MyPhotoViewHolder(view);
    }

    @Override
    protected void onBindData(MyPhotoViewHolder holder, final PhotoInfo item, final int position) {
        // An item whose uid is -100 shows the upload placeholder drawable and hides the like
        // counter instead of loading a picture.
        if (item.getUid() == -100) {
            holder.iv_my_photo.setImageResource(R.drawable.icon_default_upload_photo);
            holder.tv_photo_like.setVisibility(View.GONE);
        } else {
            ImageLoadManager.loadImageRoundRect(mContext, item.getUrl(), DensityUtil.dip2px(10), holder.iv_my_photo);
            holder.tv_photo_like.setVisibility(View.VISIBLE);
        }
        holder.itemView.findViewById(R.id.tv_my_photo_upload).setVisibility(item.getUid() == -100 ? View.VISIBLE : View.GONE);
        holder.tv_photo_like.setText("" + item.getPraiseNum());
        if (item.getActionid() == 0) {//未点赞
            holder.tv_photo_like.setBackgroundResource(R.drawable.icon_photo_unlike);
        } else {
            holder.tv_photo_like.setBackgroundResource(R.drawable.icon_photo_like);
        }
        // Only the like counter is clickable, and it passes the item and its position back so the
        // listener knows which photo was tapped.
        holder.tv_photo_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, item, position);
            }
        });
    }
}
