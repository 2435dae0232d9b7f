/*
 * Shows a list of description strings, one text row each; getCount follows the size of the list
 * passed to the constructor and each row shows the string at its position.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.ui.R;

import java.util.ArrayList;

class DescVipHongRenAdapter extends android.widget.BaseAdapter {

    /**
     * The empty list here is replaced by the constructor's argument before any row is drawn.
     */
    ArrayList<String> descList = new ArrayList<String>();
    Context context;

    public DescVipHongRenAdapter(Context context, ArrayList<String> descList) {
        this.descList = descList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return descList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call rather than reusing convertView, so each row looks
        // up its text view fresh.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_store_dialog_vip_desc, null);
        TextView textView_store_vip_dialog_descr = (TextView) convertView.findViewById(R.id.textView_store_vip_dialog_descr);
        textView_store_vip_dialog_descr.setText(descList.get(position));

        return convertView;
    }
}
