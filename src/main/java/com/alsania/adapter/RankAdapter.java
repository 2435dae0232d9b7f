/*
 * Shows a list of rank entries, each with a description and an image, and highlights the entry
 * whose lid equals the current level. setInfos and setLevel only replace fields, so the list
 * redraws only after the caller notifies the adapter.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.RankInfo;

import java.util.List;

public class RankAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<RankInfo> infos;
	ImageLoader imageLoader;
	/**
	 * Stays 0 until setLevel is called and is compared by value against each entry's lid.
	 */
	private int level;

	public void setLevel(int level) {
		this.level = level;
	}

	public void setInfos(List<RankInfo> infos) {
		this.infos = infos;
	}

	public RankAdapter(Context context, List<RankInfo> infos) {
		this.context = context;
		this.infos = infos;
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, but getItem and getView still read the list
		// directly, so it must be non-null when they run.
		if (infos != null && infos.size() > 0) {
			return infos.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.rank_item, parent, false);
			
			holder.ll = (LinearLayout) view.findViewById(R.id.ll_level);
			holder.iv = (ImageView) view.findViewById(R.id.iv_rank);
			holder.tv = (TextView) view.findViewById(R.id.tv_rank_desc);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		RankInfo info = infos.get(position);
		
		holder.tv.setText(info.getDsc());
		// Hands the image URL and target view to the shared loader obtained in the constructor.
		imageLoader.displayImage(info.getImage(), holder.iv);
		
		// Resource 0 clears the background, so a recycled row that showed the highlight loses it
		// when bound to another entry.
		if (info.getLid() == level) {
			holder.ll.setBackgroundResource(R.drawable.my_level);
		} else {
			holder.ll.setBackgroundResource(0);
		}
		return view;
	}
	
	private class ViewHolder {
		ImageView iv;
		TextView tv;
		LinearLayout ll;
	}
}
