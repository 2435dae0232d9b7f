/*
 * Lays out PropShallBean entries two per list row. Each half shows an avatar rounded by
 * Utils.roundAndScale, an optional nickname and a pair of action buttons. The list starts empty
 * and is filled by notifyChangeed, which swaps in a new list and refreshes the view. getCount
 * halves the entry count, rounding up, and getView maps row n to entries 2n and 2n+1. All buttons
 * share one caller-supplied click listener and carry their PropShallBean as the view tag, so the
 * listener identifies the tapped entry from that tag. mType, set at construction, decides whether
 * the buttons appear.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.Utils;

import java.util.List;

public class ManageMoreAdapter extends BaseAdapter {
	/** Acitivity */
	private Activity mActivity;
	/** ImageLoader */
	private ImageLoader mImageLoader;
	/** 資源 */
	private List<PropShallBean> mMedias;
	/** 是否是管理界面 0非管理 1管理 */
	private int mType;

	/** ClickListener */
	private OnClickListener clickListener;

	/**
	 * The type stays fixed for the adapter's life. Only the value 1 shows the use and cancel
	 * buttons; any other value hides them.
	 */
	public ManageMoreAdapter(Activity activity, int type,OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.mActivity = activity;
		this.mType = type;
		mImageLoader = ImageLoader.getInstance(activity.getApplicationContext());
	}

	/**
	 * Replaces the list reference and redraws. Passing null empties the view, because getCount
	 * then returns 0 and getView is never asked for a row.
	 */
	public void notifyChangeed(List<PropShallBean> videos) {
		this.mMedias = videos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mMedias == null) {
			return 0;
		}
		// Two entries per row, rounded up. Five entries give 5/2+1 = 3 rows and four give 2. The
		// last row of an odd-sized list has only its left half filled.
		if (mMedias.size() % 2 == 0) {
			return mMedias.size()/2;
		}else {
			return mMedias.size()/2+1;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity.getApplicationContext(), R.layout.card_show_manage_list_item, null);
			
			holder.rl_motoring1 =(RelativeLayout)convertView.findViewById(R.id.rl_motoring1);
			holder.iv_card_motoring_icon1 = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon1);
			holder.tv_isuser_motoring1 = (ImageView) convertView.findViewById(R.id.tv_isuser_motoring1);
			holder.rv_card_motoring_name1 = (TextView) convertView.findViewById(R.id.rv_card_motoring_name1);
			holder.user_card_motoring_use1 = (TextView) convertView.findViewById(R.id.user_card_motoring_use1);
			holder.user_card_motoring_cancleuser1 = (TextView) convertView.findViewById(R.id.user_card_motoring_cancleuser1);
			
			holder.rl_motoring2 =(RelativeLayout)convertView.findViewById(R.id.rl_motoring2);
			holder.iv_card_motoring_icon2 = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon2);
			holder.tv_isuser_motoring2 = (ImageView) convertView.findViewById(R.id.tv_isuser_motoring2);
			holder.rv_card_motoring_name2 = (TextView) convertView.findViewById(R.id.rv_card_motoring_name2);
			holder.user_card_motoring_use2 = (TextView) convertView.findViewById(R.id.user_card_motoring_use2);
			holder.user_card_motoring_cancleuser2 = (TextView) convertView.findViewById(R.id.user_card_motoring_cancleuser2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PropShallBean props;
		// The left half shows entry 2*position, so position 2 shows entry 4. When no such entry
		// exists the half is made INVISIBLE rather than GONE, so it keeps its space in the row.
		if (position*2 < mMedias.size()) {
			holder.rl_motoring1.setVisibility(View.VISIBLE);
			props = mMedias.get(position*2);
			// The label, tags, listeners and visibilities are all set again on every bind. This
			// keeps a recycled row from carrying over anything from the entry it showed before.
			holder.user_card_motoring_use1.setText("进入房间");
			holder.tv_isuser_motoring1.setVisibility(View.VISIBLE);
			// The custom listener rounds the bitmap before setting it. Its error callback clears
			// the view, so a failed load shows no image.
			mImageLoader.displayImage(props.getAvatar(),
					holder.iv_card_motoring_icon1,
					new ImageLoadingListener(holder.iv_card_motoring_icon1));
			
			// TextUtils.isEmpty treats a null nickname and an empty one alike; both hide the name
			// view.
			if(!TextUtils.isEmpty(props.getNickname())) {
				holder.rv_card_motoring_name1.setVisibility(View.VISIBLE);
				holder.rv_card_motoring_name1.setText(props.getNickname());
			}else {
				holder.rv_card_motoring_name1.setVisibility(View.GONE);
			}
			holder.user_card_motoring_use1.setOnClickListener(clickListener);
			// The shared listener learns which entry was tapped from this tag. The use and cancel
			// buttons carry the same bean, so the listener must tell them apart by the clicked
			// view.
			holder.user_card_motoring_use1.setTag(props);
			holder.user_card_motoring_cancleuser1.setOnClickListener(clickListener);
			holder.user_card_motoring_cancleuser1.setTag(props);
			// Visibility is set in both branches, so a recycled row always ends up matching the
			// mode.
			if(mType == 1) {
				holder.user_card_motoring_use1.setVisibility(View.VISIBLE);
				holder.user_card_motoring_cancleuser1.setVisibility(View.VISIBLE);
			} else {
				holder.user_card_motoring_use1.setVisibility(View.GONE);
				holder.user_card_motoring_cancleuser1.setVisibility(View.GONE);
			}
			
		} else {
			holder.rl_motoring1.setVisibility(View.INVISIBLE);
		}
		// The right half uses entry 2*position+1. With 5 entries, row 2 asks for entry 5, which
		// fails this check, so the right half is hidden.
		if ((position*2+1) < mMedias.size()) {
			holder.rl_motoring2.setVisibility(View.VISIBLE);
			props = mMedias.get((position*2+1));
			holder.user_card_motoring_use2.setText("进入房间");
			holder.tv_isuser_motoring2.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(props.getAvatar(),
					holder.iv_card_motoring_icon2,
					new ImageLoadingListener(holder.iv_card_motoring_icon2));
			
			if(!TextUtils.isEmpty(props.getNickname())) {
				holder.rv_card_motoring_name2.setVisibility(View.VISIBLE);
				holder.rv_card_motoring_name2.setText(props.getNickname());
			}else {
				holder.rv_card_motoring_name2.setVisibility(View.GONE);
			}
			holder.user_card_motoring_use2.setOnClickListener(clickListener);
			holder.user_card_motoring_use2.setTag(props);
			holder.user_card_motoring_cancleuser2.setOnClickListener(clickListener);
			holder.user_card_motoring_cancleuser2.setTag(props);
			if(mType == 1) {
				holder.user_card_motoring_use2.setVisibility(View.VISIBLE);
				holder.user_card_motoring_cancleuser2.setVisibility(View.VISIBLE);
			} else {
				holder.user_card_motoring_use2.setVisibility(View.GONE);
				holder.user_card_motoring_cancleuser2.setVisibility(View.GONE);
			}
		} else {
			holder.rl_motoring2.setVisibility(View.INVISIBLE);
		}
		

		return convertView;
	}

	/** ViewHolder */
	private class ViewHolder {
		RelativeLayout rl_motoring1;
		ImageView iv_card_motoring_icon1;
		ImageView tv_isuser_motoring1;
		TextView rv_card_motoring_name1;
		TextView user_card_motoring_use1;
		TextView user_card_motoring_cancleuser1;
		
		RelativeLayout rl_motoring2;
		ImageView iv_card_motoring_icon2;
		ImageView tv_isuser_motoring2;
		TextView rv_card_motoring_name2;
		TextView user_card_motoring_use2;
		TextView user_card_motoring_cancleuser2;
		
		
	}
	
	/**
	 * Tied to the single ImageView it was created for. Every successful response is rounded into
	 * that view, and an error clears it.
	 */
	private class ImageLoadingListener implements ImageListener {
		
		private ImageView iv;

		public ImageLoadingListener(ImageView imageView) {
			this.iv = imageView;
		}

		@Override
		public void onErrorResponse(VolleyError arg0) {
			iv.setImageDrawable(null);
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			// isImmediate is not checked. Every response passes whatever getBitmap returns to
			// roundAndScale, with 0 as the second argument.
			iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0));
		}
	};
}
