/*
 * Shows integral wall entries as rows with an icon and description, reusing row views through a
 * ListHolder cached in each view's tag. notifyDataSet swaps in a new list and refreshes, and only
 * entries whose stat is 1 have their data bound.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.IntegralWall;

import java.util.List;

public class GetfreeGold extends android.widget.BaseAdapter {
	private LayoutInflater inFlater;
	private ImageLoader imLoader;
	private Context mContext;
	private List<IntegralWall> mWalls;
	public GetfreeGold(Context context,List<IntegralWall> walls){
		this.mContext = context;
		this.mWalls = walls;
		this.inFlater = LayoutInflater.from(context);
		this.imLoader = ImageLoader.getInstance(context);
	}
	public void notifyDataSet(List<IntegralWall> walls){
		this.mWalls = walls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Dereferences the list directly, so both the constructor and notifyDataSet must be given
		// a non-null list.
		return mWalls.size();
	}

	@Override
	public Object getItem(int position) {
		return mWalls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder holder;
		if (convertView == null) {
			// The holder is built once per inflated view and read back from the tag when the view
			// is recycled.
			convertView = inFlater.inflate(R.layout.free_get_gold, null);
			holder = new ListHolder();
			holder.iv_product_download=(ImageView)convertView.findViewById(R.id.iv_product_download);
			holder.tv_free_title=(TextView) convertView.findViewById(R.id.tv_free_title);
			convertView.setTag(holder);
		}else {
			holder=(ListHolder) convertView.getTag();
		}
		if (mWalls.size() > 0) {
			IntegralWall wall = mWalls.get(position);
			// Entries with any other stat are not bound; their row is cleared so a recycled view
			// shows nothing from its previous entry.
			if (wall.getStat()==1) {
				imLoader.displayImage(wall.getIcon(),holder.iv_product_download);
				holder.tv_free_title.setText(wall.getDescrip());
			} else {
				holder.iv_product_download.setImageDrawable(null);
				holder.tv_free_title.setText("");
			}
		}
		return convertView;
	}
	class ListHolder{
		ImageView iv_product_download;
		TextView tv_free_title;
	}
}
