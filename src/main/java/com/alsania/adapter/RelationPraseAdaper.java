/*
 * Binds a list of FriendInfo records to rows of the relation_lv_prase_item layout. Each row shows
 * the friend's avatar, name, age with a gender symbol and background, intro and praise count; the
 * layout has no views for the constellation and action date, so those stay unset. The constructor stores the list by reference, and nothing here copies or
 * replaces it, so callers change the data by editing that list and calling notifyDataSetChanged.
 * Each row keeps a ListHolder as its view tag, so child views are looked up only once per inflated
 * row.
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
import com.alsania.domain.FriendInfo;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 亲友赞列表的适配器
 */
public class RelationPraseAdaper extends android.widget.BaseAdapter {

	/**
	 * Kept by reference; getCount and getView read it on every call, so it must not be null.
	 */
	private List<FriendInfo> friendInfos;
	private Context context;
	LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
	ImageLoader imageLoader;

	public RelationPraseAdaper(Context context, List<FriendInfo> friendInfos){
		super();
		this.context = context;
		this.friendInfos = friendInfos;
		// The loader and inflater are fetched once here and reused for every row bound afterwards.
		imageLoader = ImageLoader.getInstance(context);
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return friendInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return friendInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay attached to a friend when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ListHolder holder ;
		if (convertView == null){
			holder = new ListHolder();
			convertView = mInflater.inflate(R.layout.relation_lv_prase_item, null);
			holder.iv_relation_avatar =  (ImageView)convertView.findViewById(R.id.iv_relation_prase_avatar);
			holder.tv_relation_nickname = (TextView) convertView.findViewById(R.id.tv_relation_prase_nickname);
			holder.tv_relation_gender_age = (TextView) convertView.findViewById(R.id.tv_relation_prase_gender_age);
			holder.tv_relation_shuoshuo = (TextView) convertView.findViewById(R.id.tv_relation_prase_shuoshuo);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			// Made visible only when a row is first inflated; later binds never hide it, so
			// recycled rows keep it visible.
			holder.tv_num.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		}else {
			holder = (ListHolder)convertView.getTag();
		}
		FriendInfo fi = friendInfos.get(position);

		imageLoader.displayImage(fi.getAvatar(), holder.iv_relation_avatar);

		holder.tv_relation_nickname.setText(fi.getUsername());
		// Gender 1 selects the male background and ♂; any other value, including unset, selects
		// the female style and ♀. The symbol is appended after the age Utils derives from the
		// birthday.
		if (fi.getGender() == 1){
			holder.tv_relation_gender_age.setBackgroundResource(R.drawable.male_age_bg);
			holder.tv_relation_gender_age.setText(Utils.getAge(fi.getBirthday())+"♂");
		}else {
			holder.tv_relation_gender_age.setBackgroundResource(R.drawable.female_age_bg);
			holder.tv_relation_gender_age.setText(Utils.getAge(fi.getBirthday())+"♀");
		}

		if (holder.tv_relation_star != null){
			holder.tv_relation_star.setText(""+Utils.getConstellation(fi.getBirthday()));
		}
		holder.tv_relation_shuoshuo.setText(fi.getIntro());
		if (holder.tv_relation_time != null){
			holder.tv_relation_time.setText(Utils.getDescriptionOfDate(fi.getActionDay()));
		}
		// Wraps the total praise count in the 赞…次 label, for example a count of 5 gives "赞5次".
		holder.tv_num.setText("赞"+fi.getTotalpraisenum()+"次");

		return convertView;
	}

	private class ListHolder{
		ImageView iv_relation_avatar;
		TextView tv_relation_nickname;
		TextView tv_relation_gender_age;
		TextView tv_relation_star;
		TextView tv_relation_shuoshuo;
		TextView tv_relation_time;
		TextView tv_num;
	}

}
