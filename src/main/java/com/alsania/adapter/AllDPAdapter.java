/*
 * Binds a list of DancerPartner records to list rows, showing avatar, name, age with a gender
 * mark, constellation, intimacy and relation text. notifChanged swaps in a whole new list, and
 * getCount and getView read from it. Tapping an avatar opens CardActivity for that partner:
 * getView stores the partner's fuid on each avatar view, and one shared click listener reads it
 * back.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.DancerPartner;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;

import java.util.List;

public class AllDPAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	/**
	 * May be null; getCount then reports zero rows, so getView is never asked for a position.
	 */
	private List<DancerPartner> mDancerPartners;
	private ImageLoader imageLoader ;
	
	public AllDPAdapter(Context context,
			List<DancerPartner> mDancerPartners) {
		super();
		this.mContext = context;
		this.mDancerPartners = mDancerPartners;
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Keeps the caller's list reference rather than copying it, so later edits to that list show
	 * on the next redraw.
	 */
	public void notifChanged(List<DancerPartner> dancerPartners) {
		this.mDancerPartners = dancerPartners;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDancerPartners == null ? 0 : mDancerPartners.size();
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is first inflated; recycled rows get their
		// views back from the holder in the tag.
		if (converView == null) {
			holder = new ViewHolder();
			converView = View.inflate(mContext, R.layout.friend_all_dp_list_item, null);
			holder.iv_avatar = (ImageView) converView.findViewById(R.id.iv_avatar);
			holder.tv_age_gender = (TextView) converView.findViewById(R.id.tv_age_gender);
			holder.tv_xingzuo = (TextView) converView.findViewById(R.id.tv_xingzuo);
			holder.tv_intimate = (TextView) converView.findViewById(R.id.tv_intimate);
			holder.tv_relation = (TextView) converView.findViewById(R.id.tv_relation);
			holder.tv_name = (TextView) converView.findViewById(R.id.tv_name);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		DancerPartner item = mDancerPartners.get(position);
		imageLoader.displayImage(item.getAvatar(), holder.iv_avatar);
		// The fuid is rewritten on every bind, so a recycled avatar view never keeps the id of the
		// row it showed before. The single shared clickListener needs this tag to know which
		// partner was tapped.
		holder.iv_avatar.setTag(R.id.iv_avatar, item.getFuid());
		holder.iv_avatar.setOnClickListener(clickListener);
		holder.tv_name.setText(item.getNickname());
		// Any gender value other than 1 falls into the second branch.
		if (item.getGender() == 1) {// 男
			holder.tv_age_gender.setText(Utils.getAge(item.getBirthday()) + " "
					+ "♂");
			holder.tv_age_gender.setBackgroundResource(R.drawable.male_age_bg);
		} else {// 女
			holder.tv_age_gender.setText(Utils.getAge(item.getBirthday())
					+ " " + "♀");
			holder.tv_age_gender.setBackgroundResource(R.drawable.female_age_bg);
		}
		holder.tv_xingzuo.setText(Utils.getConstellation(item.getBirthday()));
		// The intimacy label string is joined directly to the value, so an intimacy of 12 shows as
		// the label followed by 12.
		holder.tv_intimate.setText( converView.getResources().getString(R.string.intimacy)+item.getIntimate());
		holder.tv_relation.setText(item.getCategory_desc());
		return converView;
	}

	private class ViewHolder {
		ImageView iv_avatar;
		TextView tv_age_gender;
		TextView tv_xingzuo;
		TextView tv_name;
		TextView tv_intimate;
		TextView tv_relation;
	}

	/**
	 * Always returns null, and getItemId always returns 0, so callers must read rows through the
	 * list itself.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// A missing tag gives id 0, and CardActivity is still started with that id. The cast
			// expects the tag stored in getView to be an Integer.
			int id = view.getTag(R.id.iv_avatar) == null ? 0 :(Integer) view
					.getTag(R.id.iv_avatar);
			Intent intent = new Intent(mContext, CardActivity.class);
			intent.putExtra("id", id);
			mContext.startActivity(intent);
		}
	};
}
