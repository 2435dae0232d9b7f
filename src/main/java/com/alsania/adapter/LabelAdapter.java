/*
 * Binds tags to label_item views and enforces single selection. The selected flag is kept on each
 * TagInfo and mirrored onto the children of the given TagsViewGroup.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.TagInfo;
import com.alsania.view.TagsViewGroup;

import java.util.ArrayList;

public class LabelAdapter extends android.widget.BaseAdapter implements
		android.view.View.OnClickListener {

	private LayoutInflater inflater;
	private ArrayList<TagInfo> infos;
	private TagsViewGroup mTags;

	public LabelAdapter(Context context, ArrayList<TagInfo> infos,
			TagsViewGroup mTags) {
		this.inflater = LayoutInflater.from(context);
		this.infos = infos;
		this.mTags = mTags;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		TagInfo info = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.label_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.text1);
			// The clickable area is the text view's parent, which carries both the selected state
			// and the item as its tag.
			holder.layout = (View) holder.textView.getParent();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.layout.setSelected(info.isSelected);
		holder.textView.setText(info.name);
		holder.layout.setTag(info);
		holder.layout.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		TagInfo info = (TagInfo) v.getTag();
		// Tapping the tag that is already selected does nothing, so once a tag has been picked,
		// one tag always stays selected.
		if (info.isSelected)
			return;
		// Tags are matched by id: the clicked one flips to selected and all others are cleared.
		// Child i of mTags is updated from entry i, so the group's children must be in the same
		// order as infos.
		for (int i = 0; i < infos.size(); i++) {
			TagInfo tagInfo = infos.get(i);
			if (info.id != tagInfo.id) {
				tagInfo.isSelected = false;
			} else {
				info.isSelected = !info.isSelected;
			}
			mTags.getChildAt(i).setSelected(tagInfo.isSelected);
		}
	}

	private class ViewHolder {
		public TextView textView;
		public View layout;
	}
}
