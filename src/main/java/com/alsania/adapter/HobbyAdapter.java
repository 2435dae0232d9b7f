/*
 * Shows TaskInfo items as rows with a title and a checkbox. The checked state lives in each
 * TaskInfo's isClick field, so getView redraws it from the model. A tap on a row flips that field
 * and the row's checkbox together.
 */
package com.alsania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.TaskInfo;

import java.util.ArrayList;

/*
 * 任务
 */
public class HobbyAdapter extends android.widget.BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<TaskInfo> hobbies;

    public HobbyAdapter(ArrayList<TaskInfo> hobbies, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.hobbies = hobbies;
    }

    @Override
    public int getCount() {
        return hobbies == null ? 0 : hobbies.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the TaskInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the title and checkbox and is stored as the tag, so recycled rows skip
        // the lookups.
        ViewHolder holder = null;
        TaskInfo info = hobbies.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hobby_item, null, false);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tv_hobby);
            holder.box = (CheckBox) convertView.findViewById(R.id.ck_hobby);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(info.title);
        // Set on every bind, because a recycled row may still show another item's checked state.
        holder.box.setChecked(info.isClick);
        // A new listener on every bind holds this row's position, so a recycled view toggles the
        // right item.
        convertView.setOnClickListener(new ClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
        public CheckBox box;
    }

    /**
     * Toggles the TaskInfo at its position and mirrors the result onto the checkbox inside the
     * tapped row. The change stays in the shared list, so later getView calls and any other holder
     * of the list see it.
     */
    private class ClickListener implements View.OnClickListener {
        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            TaskInfo task = hobbies.get(position);
            //如果之前是点击状态，则设为否定，否则设置为点击状态
            task.isClick = !task.isClick;
            CheckBox box = (CheckBox) v.findViewById(R.id.ck_hobby);
            box.setChecked(task.isClick);
        }
    }
}
