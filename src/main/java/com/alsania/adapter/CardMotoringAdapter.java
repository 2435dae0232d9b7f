/*
 * Shows prop cards two to a row. Each list row covers items 2*position and 2*position+1 of the
 * bean list, drawn into a left and a right slot of one inflated layout. The list arrives through
 * notifyChangeed, which also refreshes the view; until then the count is zero. mType is fixed at
 * construction: when it is 1, each slot shows the remaining-days text and its two action buttons,
 * and otherwise those stay hidden. Every button feeds one shared click listener and is tagged with
 * its bean.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.PublicMessageUtil;

import java.util.List;

public class CardMotoringAdapter extends android.widget.BaseAdapter {
	
	/**
	 * Flat list of beans viewed as pairs, so the item index is row * 2 + slot, where slot 0 is
	 * left and slot 1 is right.
	 */
	private List<PropShallBean> mMedias;
	
	private ImageLoader mImageLoader;
	private View.OnClickListener clickListener;
	private Activity mActivity;
	/**
	 * Display mode; only the value 1 turns on the remaining-days line and the buttons in each
	 * slot.
	 */
	private int mType;

	public CardMotoringAdapter(Activity mActivity,int mType,View.OnClickListener clickListener){
		this.clickListener = clickListener;
		this.mActivity = mActivity;
		this.mType = mType;
		PreferenceOfLoginInfo.getInstance();
		mImageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());
		
	}
	
	/**
	 * Keeps the given list reference and asks the list view to redraw; passing null makes getCount
	 * return zero.
	 */
	public void notifyChangeed(List<PropShallBean> mMedias){
		this.mMedias = mMedias;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Rounds the pair count up so an odd last item still gets a row: 5 items give 5/2 = 2,
		// plus 1, so 3 rows, while 4 items give exactly 2.
		if(mMedias != null){
			int size = mMedias.size();
			if(size % 2 == 0){
				return size/2;
			}else {
				return (size/2) +1;
			}
		}
		return 0;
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
		ViewHolder holder = null;
		View view = null;
		// A recycled row keeps its holder in the tag, so views are looked up only once per
		// inflated row. Because a reused row still carries another item's state, everything below
		// must reset every visibility and text it may have changed before.
		if(convertView == null){
			holder = new ViewHolder();
			view = View.inflate(mActivity.getApplicationContext(), R.layout.card_show_motoring_list_item, null);
			
			holder.rl_motoring1 = (RelativeLayout)view.findViewById(R.id.rl_motoring1);
			holder.iv_card_motoring_icon1 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon1);
			holder.tv_isuser_motoring1 = (TextView) view.findViewById(R.id.tv_isuser_motoring1);
			holder.rv_card_motoring_name1 = (TextView) view.findViewById(R.id.rv_card_motoring_name1);
			holder.rv_card_motoring_effective1 = (TextView) view.findViewById(R.id.rv_card_motoring_effective1);
			holder.user_card_motoring_use1 = (TextView) view.findViewById(R.id.user_card_motoring_use1);
			holder.user_card_motoring_cancleuser1 = (TextView) view.findViewById(R.id.user_card_motoring_cancleuser1);
			
			holder.rl_motoring2 = (RelativeLayout)view.findViewById(R.id.rl_motoring2);
			holder.iv_card_motoring_icon2 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon2);
			holder.tv_isuser_motoring2 = (TextView) view.findViewById(R.id.tv_isuser_motoring2);
			holder.rv_card_motoring_name2 = (TextView) view.findViewById(R.id.rv_card_motoring_name2);
			holder.rv_card_motoring_effective2 = (TextView) view.findViewById(R.id.rv_card_motoring_effective2);
			holder.user_card_motoring_use2 = (TextView) view.findViewById(R.id.user_card_motoring_use2);
			holder.user_card_motoring_cancleuser2 = (TextView) view.findViewById(R.id.user_card_motoring_cancleuser2);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		
		// The left slot holds the even index; with 5 items, row 2 shows index 4 here.
		if(position * 2 < mMedias.size()){
			holder.rl_motoring1.setVisibility(View.VISIBLE);
			PropShallBean motoringCardInfo = mMedias.get(position * 2);
			holder.tv_isuser_motoring1.setVisibility(View.GONE);
			// Status 1 gives the button the cancel label in red on the red background and shows
			// the in-use marker; any other status gives the use label in green on the green
			// background.
			if(motoringCardInfo.getStatus() ==  1){
				holder.user_card_motoring_use1.setText("取消");
				holder.user_card_motoring_use1.setTextColor(Color.parseColor("#fc3d50"));
				holder.user_card_motoring_use1.setBackgroundResource(R.drawable.user_card_motoring_use_red);
				holder.tv_isuser_motoring1.setVisibility(View.VISIBLE);
			}else{
				holder.tv_isuser_motoring1.setVisibility(View.GONE);
				holder.user_card_motoring_use1.setText("使用");
				holder.user_card_motoring_use1.setTextColor(Color.parseColor("#7bb956"));
				holder.user_card_motoring_use1.setBackgroundResource(R.drawable.user_card_motoring_use_green);
			}
			mImageLoader.displayImage(motoringCardInfo.getPic_url(), holder.iv_card_motoring_icon1);
			
			if(!TextUtils.isEmpty(motoringCardInfo.getName())){
				holder.rv_card_motoring_name1.setVisibility(View.VISIBLE);
				holder.rv_card_motoring_name1.setText(motoringCardInfo.getName());
			}else{
				holder.rv_card_motoring_name1.setVisibility(View.GONE);
			}
			// Remaining days appear only for positive values in mode 1. With remain 7 the text is
			// built from three coloured pieces: the label, "7" in the accent colour, and the day
			// unit.
			if(motoringCardInfo.getRemain() > 0 && mType == 1){
				holder.rv_card_motoring_effective1.setVisibility(View.VISIBLE);
				SpannableString spanStr = PublicMessageUtil.makeSpannableExtendedMessage("有效期: ",Color.parseColor("#737373"),""+motoringCardInfo.getRemain(),Color.parseColor("#af41cf"),"天",Color.parseColor("#737373"));
				holder.rv_card_motoring_effective1.setText(spanStr);
			}else{
				holder.rv_card_motoring_effective1.setVisibility(View.GONE);
			}
			// The bean goes into the button's tag so the shared listener can tell which card was
			// clicked. Since one listener serves both buttons in both slots, it has to tell them
			// apart by the clicked view.
			holder.user_card_motoring_use1.setOnClickListener(clickListener);
			holder.user_card_motoring_use1.setTag(motoringCardInfo);
			
			holder.user_card_motoring_cancleuser1.setOnClickListener(clickListener);
			holder.user_card_motoring_cancleuser1.setTag(motoringCardInfo);
			if(mType == 1){
				holder.user_card_motoring_use1.setVisibility(View.VISIBLE);
				holder.user_card_motoring_cancleuser1.setVisibility(View.VISIBLE);
			}else{
				holder.user_card_motoring_use1.setVisibility(View.GONE);
				holder.user_card_motoring_cancleuser1.setVisibility(View.GONE);
			}
		}else{
			// INVISIBLE rather than GONE keeps the empty slot's space in the row.
			holder.rl_motoring1.setVisibility(View.INVISIBLE);
		}
		
		// The right slot holds the odd index; with 5 items, row 2 maps to index 5, which is past
		// the end, so this slot is hidden.
		if(position * 2 + 1 < mMedias.size()){
			holder.rl_motoring2.setVisibility(View.VISIBLE);
			// Same binding as the left slot, applied to the second set of views, so any change to
			// one slot has to be repeated in the other.
			PropShallBean motoringCardInfo = mMedias.get(position * 2 + 1);
			holder.tv_isuser_motoring2.setVisibility(View.GONE);
			if(motoringCardInfo.getStatus() ==  1){
				holder.user_card_motoring_use2.setText("取消");
				holder.user_card_motoring_use2.setTextColor(Color.parseColor("#fc3d50"));
				holder.user_card_motoring_use2.setBackgroundResource(R.drawable.user_card_motoring_use_red);
				holder.tv_isuser_motoring2.setVisibility(View.VISIBLE);
			}else{
				holder.tv_isuser_motoring2.setVisibility(View.GONE);
				holder.user_card_motoring_use2.setText("使用");
				holder.user_card_motoring_use2.setTextColor(Color.parseColor("#7bb956"));
				holder.user_card_motoring_use2.setBackgroundResource(R.drawable.user_card_motoring_use_green);
			}
			mImageLoader.displayImage(motoringCardInfo.getPic_url(), holder.iv_card_motoring_icon2);
			if(!TextUtils.isEmpty(motoringCardInfo.getName())){
				holder.rv_card_motoring_name2.setVisibility(View.VISIBLE);
				holder.rv_card_motoring_name2.setText(motoringCardInfo.getName());
			}else{
				holder.rv_card_motoring_name2.setVisibility(View.GONE);
			}
			if(motoringCardInfo.getRemain() > 0 && mType == 1){
				holder.rv_card_motoring_effective2.setVisibility(View.VISIBLE);
				SpannableString spanStr = PublicMessageUtil.makeSpannableExtendedMessage("有效期: ",Color.parseColor("#737373"),""+motoringCardInfo.getRemain(),Color.parseColor("#af41cf"),"天",Color.parseColor("#737373"));
				holder.rv_card_motoring_effective2.setText(spanStr);
			}else{
				holder.rv_card_motoring_effective2.setVisibility(View.GONE);
			}
			holder.user_card_motoring_use2.setOnClickListener(clickListener);
			holder.user_card_motoring_use2.setTag(motoringCardInfo);
			
			holder.user_card_motoring_cancleuser2.setOnClickListener(clickListener);
			holder.user_card_motoring_cancleuser2.setTag(motoringCardInfo);
			if(mType == 1){
				holder.user_card_motoring_use2.setVisibility(View.VISIBLE);
				holder.user_card_motoring_cancleuser2.setVisibility(View.VISIBLE);
			}else{
				holder.user_card_motoring_use2.setVisibility(View.GONE);
				holder.user_card_motoring_cancleuser2.setVisibility(View.GONE);
			}
		}else{
			holder.rl_motoring2.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	/**
	 * Caches the views of both slots for one row; suffix 1 marks the left slot and suffix 2 the
	 * right.
	 */
	private class ViewHolder {
		RelativeLayout rl_motoring1;
		ImageView iv_card_motoring_icon1;
		TextView tv_isuser_motoring1;
		TextView rv_card_motoring_name1;
		TextView rv_card_motoring_effective1;
		TextView user_card_motoring_use1;
		TextView user_card_motoring_cancleuser1;
		
		RelativeLayout rl_motoring2;
		ImageView iv_card_motoring_icon2;
		TextView tv_isuser_motoring2;
		TextView rv_card_motoring_name2;
		TextView rv_card_motoring_effective2;
		TextView user_card_motoring_use2;
		TextView user_card_motoring_cancleuser2;
	}

}
