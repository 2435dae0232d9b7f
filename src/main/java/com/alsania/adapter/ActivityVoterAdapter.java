/*
 * Displays voters as a ListView, one row per ActivityUserVotePerson. getView inflates
 * activity_voter_cell only for new rows and caches the cell's views in VoterHolder. It then fills
 * the avatar, the name and an age-and-gender badge. It also fills the text Utils.getConstellation
 * derives from the birthday, the intro and the vote count.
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
import com.alsania.domain.ActivityUserVotePerson;
import com.alsania.utils.PersonalDataUtils;
import com.alsania.utils.Utils;

import java.util.List;

public class ActivityVoterAdapter extends android.widget.BaseAdapter{
	private List<ActivityUserVotePerson> voterArray;
	private Context context;
	LayoutInflater mInflater;
	ImageLoader imageLoader;
	public ActivityVoterAdapter(Context context,List<ActivityUserVotePerson> voterArray) {
		 this.context = context;
		 this.voterArray = voterArray;
		 imageLoader = ImageLoader.getInstance(context);
		 this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	 
	@Override
	public int getCount() {
		if(voterArray!=null)
		{
			return voterArray.size();
		}
		else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the voter.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoterHolder holder = null;
		View view = convertView;
		ActivityUserVotePerson voter; 
		if(convertView==null)
		{
			view = mInflater.inflate(R.layout.activity_voter_cell, null);
			
			holder = new VoterHolder();
			holder.avatar_iv = (ImageView)view.findViewById(R.id.iv_activity_voter_avatar);
			holder.name_tv = (TextView)view.findViewById(R.id.tv_activity_voter_name);
			holder.age_gender_tv = (TextView)view.findViewById(R.id.tv_activity_voter_age_gender);
			holder.constellation_tv = (TextView)view.findViewById(R.id.tv_activity_voter_constellation);
			holder.intro_tv = (TextView)view.findViewById(R.id.tv_activity_voter_intro);
			holder.votenum_tv= (TextView)view.findViewById(R.id.tv_activity_vote_num);
			view.setTag(holder);
		}else {
			holder = (VoterHolder) view.getTag();
		}
		
		// Positions past the end of the list return the row without filling it, instead of
		// throwing.
		if(voterArray!=null&&voterArray.size() > 0&&position <voterArray.size())
		{
			voter = voterArray.get(position);
			imageLoader.displayImage(voter.getAvatar(), holder.avatar_iv);
			holder.name_tv.setText(voter.getUsername());
			int gender = voter.getGender();
			// Only FEMALE_VALUE gets the female badge, and every other gender value falls to the
			// male branch. For age 23 the badge reads "23 " followed by the gender tag.
			if(gender == PersonalDataUtils.FEMALE_VALUE)
			{
				holder.age_gender_tv.setBackgroundResource(R.drawable.female_age_bg);
				holder.age_gender_tv.setText(String.format("%d %s",Utils.getAge(voter.getBirthday()),PersonalDataUtils.FEMALE_TAG));
			}
			else
			{
				holder.age_gender_tv.setBackgroundResource(R.drawable.male_age_bg);
				holder.age_gender_tv.setText(String.format("%d %s",Utils.getAge(voter.getBirthday()),PersonalDataUtils.MALE_TAG));
			}
			
			holder.constellation_tv.setText(Utils.getConstellation(voter.getBirthday()));
			// The same background is used for every voter, whatever the gender.
			holder.constellation_tv.setBackgroundResource(R.drawable.female_star_bg);
			// The count is formatted with %d and the localized vote suffix, so 12 votes shows "12"
			// followed by that string.
			holder.votenum_tv.setText(String.format("%d"+context.getString(R.string.vote),voter.getVoteNum()));
			
			holder.intro_tv.setText(voter.getIntro());
		}
		
		return view;
	}
	
	/**
	 * Holds the cell's views so the lookups happen only on the first inflation.
	 */
	private class VoterHolder{
		private ImageView avatar_iv;
		private TextView name_tv;
		private TextView age_gender_tv;
		private TextView constellation_tv;
		private TextView votenum_tv;
		private TextView intro_tv;
	}

}
