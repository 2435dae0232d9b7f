/*
 * Shows a flat list of GloryInfo items, one row per item, with its image loaded through Volley's
 * ImageLoader and its title as text. Rows are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GloryInfo;

import java.util.List;

public class StarsListAdapter extends BaseAdapter {


	private Context context;
	private List<GloryInfo> gloryInfos;
    ImageLoader imageLoader;

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setGloryInfos(List<GloryInfo> gloryInfos) {
		this.gloryInfos = gloryInfos;
	}


	public StarsListAdapter(Context context, List<GloryInfo> gloryInfos) {
		this.context = context;
		// The list is kept by reference, not copied, so it must be non-null, and changes to it
		// show on the next refresh.
		this.gloryInfos = gloryInfos;
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return gloryInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return gloryInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			// Inflation and view lookups happen only for new rows; recycled rows reuse their
			// holder.
			convertView = View.inflate(context, R.layout.avenue_of_stars_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_stars_image);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_stars_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(gloryInfos.get(position).getImage(),holder.iv);
		holder.tv.setText(gloryInfos.get(position).getTitle());
		return convertView;
	}

	private class ViewHolder{
		private ImageView iv;
		private TextView tv;
	}
}
