/*
 * Shows a ranked list of GiftPersonInfo users with a rank badge on the first three rows, plus
 * avatar, name, age with a gender sign, a constellation derived from the birthday, intro and
 * beauty value. Rows are recycled through a ListHolder tag, and every field is rebound for each
 * position, so content from a reused row does not stay behind.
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
import com.alsania.domain.GiftPersonInfo;
import com.alsania.utils.Utils;

import java.util.List;

public class RelationGiftAdaper extends android.widget.BaseAdapter {

	ImageLoader imageLoader;
	/**
	 * Held by reference; its order alone decides the rank shown on each row.
	 */
	private List<GiftPersonInfo> followbeautyInfos;
	private Context context;
	LayoutInflater mInflater;

	public RelationGiftAdaper(Context context, List<GiftPersonInfo> followInfos) {
		this.context = context;
		this.followbeautyInfos = followInfos;
		imageLoader = ImageLoader.getInstance(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return followbeautyInfos.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return followbeautyInfos.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder listHolder = null;
		View view = null;
		// A row is inflated and its children cached in a tag only when there is no recycled view
		// to reuse.
		if (convertView == null) {
			listHolder = new ListHolder();
			view = mInflater.inflate(R.layout.relation_lv_gift_item, null);
			listHolder.iv_relation_top = (TextView) view.findViewById(R.id.tv_relation_gift_top);
			listHolder.iv_relation_avatar = (ImageView) view.findViewById(R.id.iv_relation_gift_avatar);
			listHolder.tv_relation_nickname = (TextView) view.findViewById(R.id.tv_relation_gift_nickname);
			listHolder.tv_relation_gender_age = (TextView) view.findViewById(R.id.tv_relation_gift_gender_age);
			listHolder.tv_relation_star = (TextView) view.findViewById(R.id.tv_relation_gift_star);
			listHolder.tv_relation_shuoshuo = (TextView) view.findViewById(R.id.tv_relation_gift_shuoshuo);
			listHolder.tv_relation_time = (TextView) view.findViewById(R.id.tv_relation_gift_time);
			listHolder.iv_relation_image = (TextView) view.findViewById(R.id.tv_relation_gift_image);
			view.setTag(listHolder);
		} else {
			view = convertView;
			listHolder = (ListHolder) view.getTag();
		}

		// The badge is made visible first because a recycled row may have been hidden at a later
		// position; positions 0, 1 and 2 show ranks 1 to 3, and all others hide the badge while
		// keeping its space, since it is set INVISIBLE rather than GONE.
		listHolder.iv_relation_top.setVisibility(View.VISIBLE);
		switch (position) {
		case 0:
			listHolder.iv_relation_top.setText("1");
			break;
		case 1:
			listHolder.iv_relation_top.setText("2");
			break;
		case 2:
			listHolder.iv_relation_top.setText("3");
			break;

		default:
			listHolder.iv_relation_top.setVisibility(View.INVISIBLE);
			break;
		}
		imageLoader.displayImage(followbeautyInfos.get(position).getAvatar(), listHolder.iv_relation_avatar);
		
		listHolder.tv_relation_nickname.setText(followbeautyInfos.get(position).getUserName());
		// Gender 1 uses the male background and ♂ after the age from Utils.getAge; any other value
		// uses the female background and ♀, so age 22 with gender 2 shows 22♀.
		if(followbeautyInfos.get(position).getGender()==1){
			listHolder.tv_relation_gender_age.setBackgroundResource(R.drawable.male_age_bg);
			listHolder.tv_relation_gender_age.setText(Utils.getAge(followbeautyInfos.get(position).getBirthday())+"♂");
		}else{
			listHolder.tv_relation_gender_age.setBackgroundResource(R.drawable.female_age_bg);
			listHolder.tv_relation_gender_age.setText(Utils.getAge(followbeautyInfos.get(position).getBirthday())+"♀");
		}
		listHolder.tv_relation_star.setBackgroundResource(R.drawable.female_star_bg);;
		// Concatenating with an empty string turns the result of Utils.getConstellation into text
		// for setText.
		listHolder.tv_relation_star.setText(""+Utils.getConstellation(followbeautyInfos.get(position).getBirthday()));;
		listHolder.tv_relation_shuoshuo.setText(followbeautyInfos.get(position).getIntro());
		// The beauty value is shown after the localized beauty_add prefix.
		listHolder.tv_relation_time.setText(context.getString(R.string.beauty_add)+followbeautyInfos.get(position).getBeautyValue());
		// The image slot is always hidden in this list.
		listHolder.iv_relation_image.setVisibility(View.INVISIBLE);
		return view;
	}

	/**
	 * Cached child views of one ranked row; the two fields named iv_ are TextViews in the layout.
	 */
	private class ListHolder {
		ImageView iv_relation_avatar;
		TextView iv_relation_top;
		TextView tv_relation_nickname;
		TextView tv_relation_gender_age;
		TextView tv_relation_star;
		TextView tv_relation_shuoshuo;
		TextView tv_relation_time;
		TextView iv_relation_image;
	}

}
