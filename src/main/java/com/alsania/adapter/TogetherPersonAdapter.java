/*
 * Fills a grid with square avatar cells, one per UserInfo, using plain ImageViews created in code
 * instead of an inflated layout. The constructor computes the cell size once, as a third of the
 * screen width minus a 40dp margin, and stores it in a single LayoutParams shared by every cell.
 * getView then only hands each avatar URL to the shared ImageLoader.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.UserInfo;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;

/**
 * 在线头像adapter
 */
public class TogetherPersonAdapter extends android.widget.BaseAdapter {

    private ArrayList<UserInfo> userInfos;
    private Context context;
    private AbsListView.LayoutParams params;
    private ImageLoader imageLoader;

    public TogetherPersonAdapter(ArrayList<UserInfo> userInfos, Context context) {
        this.userInfos = userInfos;
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Subtracts the 40dp margin, converted by DensityUtil.dip2px, from the display width; for
        // example, a 1080px screen where 40dp comes to 120px leaves 960px, which gives cells of
        // 320px by 320px.
        int width = wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(context, 40f);
        int itemwh = width / 3;
        // One params object is shared by every cell, so all cells stay the same square size.
        params = new AbsListView.LayoutParams(itemwh, itemwh);
        imageLoader = ImageLoader.getInstance(context);

    }

    @Override
    public int getCount() {
        return userInfos.size();
    }

    @Override
    public UserInfo getItem(int i) {
        return userInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        // New cells get center-crop scaling and the shared size, while recycled cells already have
        // both and are only cast back.
        if (view == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
        } else {
            imageView = (ImageView) view;
        }
        UserInfo userInfo = getItem(i);
        String url = userInfo.getAvatar();
        imageLoader.displayImage(url, imageView);
        return imageView;
    }
}
