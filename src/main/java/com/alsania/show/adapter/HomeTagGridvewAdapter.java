/*
 * Feeds a grid of tag cells from a list of BoardTagPerson records. setData hands in the list and
 * fixes the count, and getView binds one record per cell, recycling inflated cells through a
 * ViewHolder kept in the view's tag. Each cell switches between a highlighted and a plain look
 * based on the record's select flag, and shows one or three arrow views depending on its position.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.BoardTagPerson;
import com.alsania.utils.MYConstants;

import java.util.ArrayList;

public class HomeTagGridvewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Reported by getCount. It stays 0 until setData runs, so the grid asks for no cells and
     * getItem and getView never touch the still-null list.
     */
    private int count = 0;

    private ArrayList<BoardTagPerson> mChestBoxArr;
    private BoardTagPerson mChestFragment;
    private LayoutInflater inflater;

    public HomeTagGridvewAdapter(Context context) {
        mContext = context;
        inflater = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Keeps the given list itself and reads its size only here, so arr must be non-null. Items
     * added or removed later are not counted until setData is called again.
     */
    public void setData(
            ArrayList<BoardTagPerson> arr) {
        mChestBoxArr = arr;
        this.count = arr.size();
    }

    @Override
    public Object getItem(int position) {
        return mChestBoxArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_tag_gridview_item, parent, false);
            holder.home_tag_gridview_id = (RelativeLayout) convertView
                    .findViewById(R.id.home_tag_gridview_id);
            holder.iv_chest_item = (ImageView) convertView
                    .findViewById(R.id.iv_chest_item);
            holder.tv_chest_item = (TextView) convertView
                    .findViewById(R.id.tv_chest_item);
            holder.arrowLeft = convertView.findViewById(R.id.home_tag_arrow_left);
            holder.arrowRight = convertView.findViewById(R.id.home_tag_arrow_right);
            holder.arrowBottom = convertView.findViewById(R.id.home_tag_arrow_bottom);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BoardTagPerson bean = mChestBoxArr.get(position);
        // All three arrows are hidden first because a recycled cell may still show the arrows of
        // the position it last held.
        holder.arrowLeft.setVisibility(View.GONE);
        holder.arrowRight.setVisibility(View.GONE);
        holder.arrowBottom.setVisibility(View.GONE);
        // Positions where position % 3 is 1 (1, 4, 7, ...) show the left, right and bottom arrows;
        // every other position, such as 0, 2 or 3, shows only the bottom arrow.
        if (position % 3 == 1) {
            holder.arrowLeft.setVisibility(View.VISIBLE);
            holder.arrowRight.setVisibility(View.VISIBLE);
            holder.arrowBottom.setVisibility(View.VISIBLE);
        } else {
            holder.arrowBottom.setVisibility(View.VISIBLE);

        }

        // A select flag of exactly 1 gives the theme-colored background, the selected image and
        // white text. Any other value gives a transparent background, the unselected image and
        // dark grey text.
        if (bean.getSelect_statc() == 1) {
            holder.home_tag_gridview_id.setBackgroundColor(MYConstants.theme_color);
            holder.iv_chest_item.setBackgroundResource(bean.getSelect_pic());
            holder.tv_chest_item.setTextColor(Color.parseColor("#ffffff"));

        } else {
            holder.home_tag_gridview_id.setBackgroundColor(Color.TRANSPARENT);
            holder.iv_chest_item.setBackgroundResource(bean.getDisselect_pic());
            holder.tv_chest_item.setTextColor(Color.parseColor("#373737"));

        }

        holder.tv_chest_item.setText(bean.getTag_name());
        return convertView;
    }

    class ViewHolder {
        RelativeLayout home_tag_gridview_id;
        ImageView iv_chest_item;
        TextView tv_chest_item;
        View arrowLeft, arrowRight, arrowBottom;
    }
}
