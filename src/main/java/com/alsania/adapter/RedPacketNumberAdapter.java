/*
 * Lists the choices of the red-packet send dialog (packet numbers or amounts), one text row each,
 * in the same rows as the room's gift count popup.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbedex.ui.R;

import java.util.ArrayList;

public class RedPacketNumberAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mList;

    public RedPacketNumberAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.show_room_popup_item, null);
        }
        ((TextView) convertView).setText(mList.get(position));
        return convertView;
    }
}
