/*
 * Lays out ClothInfoBean entries two per list row. Each half shows an icon, an optional name, an
 * optional remaining-days line and a single use/cancel button whose look depends on the entry's
 * status. notifyChangeed supplies the list. getCount halves its size, rounding up, and getView
 * fills row n from entries 2n and 2n+1. The button and the whole half-cell share one
 * caller-supplied click listener and both carry their ClothInfoBean as the tag, so the listener
 * must tell them apart by the clicked view. mType, fixed at construction, shows the button and the
 * days line only when it is 1.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ClothInfoBean;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.PublicMessageUtil;

import java.util.List;

public class MyClothAdapter extends BaseAdapter {
	/** Acitivity */
	private Activity mActivity;
	/** ImageLoader */
	private ImageLoader mImageLoader;
	/** 資源 */
	private List<ClothInfoBean> mMedias;
	/** 是否是管理界面 0非管理 1管理 */
	private int mType;
	
	/** ClickListener */
	private OnClickListener clickListener;
	
	public MyClothAdapter(Activity activity, int type,OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.mActivity = activity;
		this.mType = type;
		PreferenceOfLoginInfo.getInstance();
		mImageLoader = ImageLoader.getInstance(activity.getApplicationContext());
	}
	
	/**
	 * Replaces the list reference and redraws. A null list gives zero rows, so getView is never
	 * called against it.
	 */
	public void notifyChangeed(List<ClothInfoBean> videos) {
		this.mMedias = videos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (mMedias == null) {
			return 0;
		}
		// Rounds up: 5 entries give 5/2+1 = 3 rows, and the third row's right half is hidden.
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
			convertView = View.inflate(mActivity.getApplicationContext(), R.layout.card_show_cloth_list_item, null);
			
			holder.rl_motoring1 =(RelativeLayout)convertView.findViewById(R.id.rl_motoring1);
			holder.iv_card_motoring_icon1 = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon1);
			holder.tv_isuser_motoring1 = (TextView) convertView.findViewById(R.id.tv_isuser_motoring1);
			holder.rv_card_motoring_name1 = (TextView) convertView.findViewById(R.id.rv_card_motoring_name1);
			holder.rv_card_motoring_effective1 = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective1);
			holder.user_card_motoring_use1 = (TextView) convertView.findViewById(R.id.user_card_motoring_use1);
			
			holder.rl_motoring2 =(RelativeLayout)convertView.findViewById(R.id.rl_motoring2);
			holder.iv_card_motoring_icon2 = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon2);
			holder.tv_isuser_motoring2 = (TextView) convertView.findViewById(R.id.tv_isuser_motoring2);
			holder.rv_card_motoring_name2 = (TextView) convertView.findViewById(R.id.rv_card_motoring_name2);
			holder.rv_card_motoring_effective2 = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective2);
			holder.user_card_motoring_use2 = (TextView) convertView.findViewById(R.id.user_card_motoring_use2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ClothInfoBean props;
		// The left half is entry 2*position. When that entry is absent the half becomes INVISIBLE,
		// so the row keeps its two-slot spacing.
		if (position*2 < mMedias.size()) {
			holder.rl_motoring1.setVisibility(View.VISIBLE);
			props = mMedias.get(position*2);
			
			// The marker is hidden first and shown again only for status 1. Every path therefore
			// leaves a recycled row's marker matching the current entry.
			holder.tv_isuser_motoring1.setVisibility(View.GONE);
			// Status 1 gets the "取消" (cancel) label, the red drawable and a visible status marker.
			// Any other status gets "使用" (use) and the green drawable. Text colour is parsed from
			// its hex string on every bind.
			if (props.getStatus() == 1) {
				holder.user_card_motoring_use1.setText("取消");
				holder.user_card_motoring_use1.setTextColor(Color.parseColor("#fc3d50"));
				holder.user_card_motoring_use1.setBackgroundResource(R.drawable.user_card_motoring_use_red);
				holder.tv_isuser_motoring1.setVisibility(View.VISIBLE);
			} else {
				holder.tv_isuser_motoring1.setVisibility(View.GONE);
				holder.user_card_motoring_use1.setText("使用");
				holder.user_card_motoring_use1.setTextColor(Color.parseColor("#7bb956"));
				holder.user_card_motoring_use1.setBackgroundResource(R.drawable.user_card_motoring_use_green);
			}
			
			mImageLoader.displayImage(props.getIcon(), holder.iv_card_motoring_icon1);
			
			// TextUtils.isEmpty hides the name view for both a null and an empty name.
			if(!TextUtils.isEmpty(props.getName())) {
				holder.rv_card_motoring_name1.setVisibility(View.VISIBLE);
				holder.rv_card_motoring_name1.setText(props.getName());
			}else {
				holder.rv_card_motoring_name1.setVisibility(View.GONE);
			}
			
			// The days line appears only when the deadline is positive and mType is 1; a zero or
			// negative deadline hides it. It is built from three parts, each with its own colour:
			// the "有效期: " label, the deadline as text, and "天". For a deadline of 7 the middle
			// part is "7".
			if (props.getDeadline() > 0 && mType == 1) {
				holder.rv_card_motoring_effective1.setVisibility(View.VISIBLE);
				SpannableString spm = PublicMessageUtil.makeSpannableExtendedMessage("有效期: ", Color.parseColor("#737373"), "" + props.getDeadline(), Color.parseColor("#af41cf"), "天", Color.parseColor("#737373"));
				holder.rv_card_motoring_effective1.setText(spm);
			} else {
				holder.rv_card_motoring_effective1.setVisibility(View.GONE);
			}
			
			holder.user_card_motoring_use1.setOnClickListener(clickListener);
			holder.user_card_motoring_use1.setTag(props);
			// The whole half-cell also gets the listener, with the same bean as its tag. Taps on
			// the cell reach the listener even when mType hides the button.
			holder.rl_motoring1.setOnClickListener(clickListener);
			holder.rl_motoring1.setTag(props);
			// Set in both branches, so a recycled row always matches the adapter's mode.
			if(mType == 1) {
				holder.user_card_motoring_use1.setVisibility(View.VISIBLE);
			} else {
				holder.user_card_motoring_use1.setVisibility(View.GONE);
			}
		} else {
			holder.rl_motoring1.setVisibility(View.INVISIBLE);
		}
		// The right half is entry 2*position+1 and follows the same status, name, deadline and
		// listener rules as the left half.
		if ((position*2+1) < mMedias.size()) {
			holder.rl_motoring2.setVisibility(View.VISIBLE);
			props = mMedias.get((position*2+1));
			
			holder.tv_isuser_motoring2.setVisibility(View.GONE);
			if (props.getStatus() == 1) {
				holder.user_card_motoring_use2.setText("取消");
				holder.user_card_motoring_use2.setTextColor(Color.parseColor("#fc3d50"));
				holder.user_card_motoring_use2.setBackgroundResource(R.drawable.user_card_motoring_use_red);
				holder.tv_isuser_motoring2.setVisibility(View.VISIBLE);
			} else {
				holder.tv_isuser_motoring2.setVisibility(View.GONE);
				holder.user_card_motoring_use2.setText("使用");
				holder.user_card_motoring_use2.setTextColor(Color.parseColor("#7bb956"));
				holder.user_card_motoring_use2.setBackgroundResource(R.drawable.user_card_motoring_use_green);
			}
			
			mImageLoader.displayImage(props.getIcon(), holder.iv_card_motoring_icon2);
			
			if(!TextUtils.isEmpty(props.getName())) {
				holder.rv_card_motoring_name2.setVisibility(View.VISIBLE);
				holder.rv_card_motoring_name2.setText(props.getName());
			}else {
				holder.rv_card_motoring_name2.setVisibility(View.GONE);
			}
			
			if (props.getDeadline() > 0 && mType == 1) {
				holder.rv_card_motoring_effective2.setVisibility(View.VISIBLE);
				SpannableString spm = PublicMessageUtil.makeSpannableExtendedMessage("有效期: ", Color.parseColor("#737373"), "" + props.getDeadline(), Color.parseColor("#af41cf"), "天", Color.parseColor("#737373"));
				holder.rv_card_motoring_effective2.setText(spm);
			} else {
				holder.rv_card_motoring_effective2.setVisibility(View.GONE);
			}
			
			holder.user_card_motoring_use2.setOnClickListener(clickListener);
			holder.user_card_motoring_use2.setTag(props);
			holder.rl_motoring2.setOnClickListener(clickListener);
			holder.rl_motoring2.setTag(props);
			if(mType == 1) {
				holder.user_card_motoring_use2.setVisibility(View.VISIBLE);
			} else {
				holder.user_card_motoring_use2.setVisibility(View.GONE);
			}
		} else {
			// Hidden rather than removed when the list has an odd size and this is its last row.
			holder.rl_motoring2.setVisibility(View.INVISIBLE);
		}
		
		
		return convertView;
	}
	
	
	/** ViewHolder */
	private class ViewHolder {
		RelativeLayout rl_motoring1;
		ImageView iv_card_motoring_icon1;
		TextView tv_isuser_motoring1;
		TextView rv_card_motoring_name1;
		TextView rv_card_motoring_effective1;
		TextView user_card_motoring_use1;
		
		RelativeLayout rl_motoring2;
		ImageView iv_card_motoring_icon2;
		TextView tv_isuser_motoring2;
		TextView rv_card_motoring_name2;
		TextView rv_card_motoring_effective2;
		TextView user_card_motoring_use2;
	}
}
