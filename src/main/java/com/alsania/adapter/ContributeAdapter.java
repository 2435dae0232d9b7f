/*
 * Lists fans ranked by contribution while leaving out the first three entries of the list. Each
 * row shows a rank starting at NO.4, a gender badge, an avatar rounded by ImageLoadingListener
 * once Volley delivers it, a level image, the nickname and the contribution amount. Tapping a row
 * whose fan is not anonymous sends a tracking event chosen by type and then opens CardActivity
 * with the fan's uid. notifityChange swaps in a new list and redraws.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FansConsumInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;

import java.util.List;

public class ContributeAdapter extends android.widget.BaseAdapter {

	private Context context;
	ImageLoader imageLoader;
	private  List<FansConsumInfo> attentionInfos;
	 private int type;
	LayoutInflater mLayoutInflater;

	public ContributeAdapter(Context con, List<FansConsumInfo> attentionInfos2,
			int ty) {
		context = con;
		attentionInfos = attentionInfos2;
		type = ty;
		imageLoader  =ImageLoader.getInstance(context);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void notifityChange(List<FansConsumInfo> list) {
		attentionInfos = list;
		notifyDataSetChanged();
	}

	// the first three entries are not listed here
	@Override
	public int getCount() {
		// Example: with 10 entries the count is 7, so positions 0 to 6 show entries 3 to 9; with 3
		// or fewer entries no rows are shown.
		int size = 0;
		if (attentionInfos.size() > 3)
			size = attentionInfos.size() - 3;

		return size;
	}

	@Override
	public Object getItem(int position) {
		return attentionInfos.get(position + 3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder listholder;
		if (convertView == null) {
			listholder = new ListHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.contributeadapter_layout, null);
			listholder.iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_anchor_rank_img);
			listholder.iv_anchor_gender = (TextView) convertView
					.findViewById(R.id.iv_anchor_gender);
			listholder.tv_rank = (TextView) convertView
					.findViewById(R.id.iv_anchor_rank_ranking);
			listholder.tv_nickname = (TextView) convertView
					.findViewById(R.id.iv_anchor_rank_name);
			listholder.iv_lev = (ImageView) convertView
					.findViewById(R.id.iv_anchor_rank_lev);
			listholder.tv_room = (TextView) convertView
					.findViewById(R.id.iv_anchor_room_info);
			convertView.setTag(listholder);
		} else {
			listholder = (ListHolder) convertView.getTag();
		}
	   // The three skipped entries are stepped over here: position 0 reads entry 3 and is labelled
	   // NO.4 below.
	   FansConsumInfo mai=attentionInfos.get(position+3);
        // A gender of 2 gets the female badge; any other value gets the male one.
        if(mai.getGender()==2){
			listholder.iv_anchor_gender.setBackgroundResource(R.drawable.female_age);
		}
		else{

			listholder.iv_anchor_gender.setBackgroundResource(R.drawable.male_age);
		}
		// Every rank here is 4 or more, so it always shows as grey text with no background
		// drawable.
		listholder.tv_rank.setBackgroundDrawable(null);
		listholder.tv_rank.setText("NO."+(position+4));
		listholder.tv_rank.setTextColor(Color.parseColor("#999999"));
		imageLoader.displayImage(
				mai.getAvatar(), listholder.iv_avatar,
				new ImageLoadingListener(listholder.iv_avatar));
		imageLoader.displayImage(mai.getCredit_url(),
				listholder.iv_lev);
		listholder.tv_nickname.setText(mai.getNickName());
		// Html.fromHtml turns the font tag into a purple span, so the label stays in the default
		// color and the amount after it is purple.
		listholder.tv_room.setText(Html.fromHtml("贡献"+"<font color=\"#af41cf\">"  + mai.getContribute()));

		// A new listener is set on each bind so it captures this row's entry rather than the entry
		// that last used the recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!mai.isAnonymous())
				{
					// A type of 0 logs a following-page click; any other value logs a treasure-box
					// click and is also sent as the roomId parameter.
					if (type == 0) {
						Tracker.getInstance().send(EventBuilder.create().setCategory("Me").setPage("FollowingPage")
								.setAction("User").setType(EventType.Click).build());
					} else {
						Tracker.getInstance().send(EventBuilder.create().setCategory("Fans").setPage("TreasureBoxPage")
								.setAction("User").setType(EventType.Click).addParam("uid", mai.getUid())
								.addParam("roomId", type).build());
					}



					Intent intent = new Intent(context, CardActivity.class);
					intent.putExtra("id", mai.getUid());
					context.startActivity(intent);
				}
			}


		});
		return convertView;
	}

	private class ListHolder {
		ImageView iv_avatar;
		ImageView iv_lev;
		TextView tv_rank;
		TextView tv_nickname;
		TextView tv_room;
		TextView iv_anchor_gender;
	}

	/**
	 * Volley image listener that puts the loaded bitmap into the given view after passing it
	 * through Utils.roundAndScale; on an error the view is left as it was.
	 */
	public class ImageLoadingListener implements
			com.android.volley.toolbox.ImageLoader.ImageListener {
		private ImageView iv;

		public ImageLoadingListener(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			iv.setImageBitmap(Utils.roundAndScale(container.getBitmap(), 0.0F));
		}

	}
}
