/*
 * Supplies the vertically paged room list, one page per RoomVerticalVewPagerBean, with a blurred
 * avatar as each page's background. Views released by destroyItem go into a pool and are reused by
 * instantiateItem. The listener is told once, when position 0 is first created, so it can set up
 * that room inside the page's root view.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.elbedex.ui.R;
import com.alsania.show.bean.RoomVerticalVewPagerBean;
import com.renmezo.glide.transform.BlurTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VerticalPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<RoomVerticalVewPagerBean> mRoomIdList;
    private boolean mFirst = true;
    private ArrayList<View> mRecycledViews = new ArrayList<View>();
    private OnInitRoomListener mOnInitRoomListener;

    public VerticalPagerAdapter(Context context, List<RoomVerticalVewPagerBean> roomIdList, OnInitRoomListener onInitRoomListener) {
        this.mContext = context;
        this.mRoomIdList = roomIdList;
        this.mOnInitRoomListener = onInitRoomListener;
        // A null listener makes the constructor throw, even though the field has already been
        // assigned.
        Objects.requireNonNull(onInitRoomListener);
    }

    @Override
    public int getCount() {
        return mRoomIdList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View v;
        // Pooled views are reused first-in, and a new page is inflated only when the pool is
        // empty.
        if (mRecycledViews.size() > 0) {
            v = mRecycledViews.remove(0);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.room_vertical_view_pager_item, null);
        }
        container.addView(v);
        // mFirst limits onInitRoom to the first time position 0 is created; creating it again
        // later does not call the listener.
        if (mFirst && position == 0) {
            mFirst = false;
            mOnInitRoomListener.onInitRoom((ViewGroup) v);
        }
        Glide.with(mContext)
                .load(mRoomIdList.get(position).getAvatar())
                .fallback(R.drawable.normal_room_load_bg)
                .error(R.drawable.normal_room_load_bg)
                .transform(new BlurTransformation(5, 8))
                .into((ImageView) v.findViewById(R.id.iv_avatar));
        // The position and bean are written onto the view on every bind, replacing the values a
        // recycled view carried.
        v.setId(position);
        v.setTag(mRoomIdList.get(position));
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The detached view is kept for the next instantiateItem call instead of being discarded.
        mRecycledViews.add(view);
    }

    public interface OnInitRoomListener {
        void onInitRoom(ViewGroup root);
    }

}
