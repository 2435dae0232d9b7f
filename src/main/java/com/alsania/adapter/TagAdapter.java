/*
 * Adapts a list of TagInfo to label rows, each showing the tag name with its container's selected
 * state following the tag's isSelected flag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.TagInfo;

import java.util.ArrayList;

public class TagAdapter extends android.widget.BaseAdapter {

    private ArrayList<TagInfo> infos;
    private LayoutInflater inflater;

    public TagAdapter(Context context, ArrayList<TagInfo> list) {
        inflater = LayoutInflater.from(context);
        infos = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since the count is read straight from it.
        return infos.size();
    }

    @Override
    public TagInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagInfo info = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.label_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.text1);
            // The text view's parent is the view whose selected state and tag are set, so the
            // layout must wrap the text in that container.
            holder.layout = (View) holder.textView.getParent();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.layout.setSelected(info.isSelected);
        holder.textView.setText(info.name);
        // Storing the TagInfo on the container lets click handling on that view find its tag.
        // isSelected is read again on every bind, so a toggled flag appears after the next rebind.
        holder.layout.setTag(info);
        return convertView;
    }

    private class ViewHolder {
        public View layout;
        public TextView textView;
    }
}
