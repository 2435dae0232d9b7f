/*
 * Holds the image and like-count text of one photo grid cell, resolved once from the item view so
 * that each bind reuses them.
 */
package com.alsania.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

public class MyPhotoViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_my_photo;
    public TextView tv_photo_like;
    public MyPhotoViewHolder(View itemView) {
        super(itemView);
        iv_my_photo = itemView.findViewById(R.id.iv_my_photo);
        tv_photo_like = itemView.findViewById(R.id.tv_photo_like);
    }
}
