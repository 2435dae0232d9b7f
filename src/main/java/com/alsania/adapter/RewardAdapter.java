/*
 * Backs an adapter view of Reward cards, each drawing the reward bitmap, an optional value label
 * and a dark overlay that is hidden once the reward has been clicked. The constructor rejects a
 * null or empty list. reSetData swaps in freshly supplied rewards for the unclicked slots in
 * random order, keeps every clicked reward at its old index, and then refreshes the view. getView
 * reads only the current list, so the shuffle becomes visible only through that refresh.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.Reward;
import com.alsania.utils.DLog;

import java.util.ArrayList;
import java.util.Random;

public class RewardAdapter extends android.widget.BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Reward> rewards;

	public RewardAdapter(ArrayList<Reward> rewards, Context context) {
		// Fails fast with IllegalArgumentException, so getCount and getItem can rely on a non-null
		// list.
		if (rewards == null || rewards.isEmpty())
			throw new IllegalArgumentException("the data of Adapter can't be Empty !");
		this.inflater = LayoutInflater.from(context);
		this.rewards = rewards;
	}

	@Override
	public int getCount() {
		return rewards.size();
	}

	/**
	 * Unclicked slots are refilled from the new rewards in a random order; clicked rewards go back
	 * to their old indexes. Example: with four current items where only index 1 is clicked, the
	 * unclicked indexes are 0, 2 and 3, so n is 3. A permutation such as [2,0,1] picks new[2],
	 * new[0] and new[1]. Inserting old item 1 at index 1 then gives [new[2], old[1], new[0],
	 * new[1]].
	 */
	public void reSetData(ArrayList<Reward> rewards) {
		ArrayList<Reward> rewardsNewBlackList = new ArrayList<>(9);
		ArrayList<Reward> rewardsOld = new ArrayList<>();
		ArrayList<Integer> rewardsClickedIndex = new ArrayList<>();
		ArrayList<Integer> rewardsNoClickedIndex = new ArrayList<>();
		for (int i = 0; i < this.rewards.size(); i++) {
			if (this.rewards.get(i).isClicked) {
				rewardsClickedIndex.add(i);
			} else {
				rewardsNoClickedIndex.add(i);
			}
		}
		// New rewards come first and the current unclicked ones are appended after them. Picks use
		// indexes below the unclicked count, so they reach the appended items only when fewer new
		// rewards than unclicked slots are supplied.
		rewardsOld.addAll(rewards);
		for (int i = 0; i < rewardsNoClickedIndex.size(); i++) {
			rewardsOld.add(this.rewards.get(rewardsNoClickedIndex.get(i)));
		}
		ArrayList<Integer> list = new ArrayList<>();
		Random r = new Random();
		// Builds a random permutation of 0..n-1 by redrawing any number already taken; i advances
		// only on a fresh draw. With no unclicked items, n is 0 and the loop never runs.
		for (int i = 0; i < rewardsNoClickedIndex.size();) {
			int num = r.nextInt(rewardsNoClickedIndex.size());
			if (list.contains(num)) {
				continue;
			}
			i++;
			list.add(num);
		}
		for (int i = 0; i < list.size(); i++) {
			rewardsNewBlackList.add(rewardsOld.get(list.get(i)));
		}
		// Clicked indexes were collected in ascending order, so each insert position is at most
		// the list's current size, and every clicked reward lands back on its original index.
		for (int i = 0; i < rewardsClickedIndex.size(); i++) {
			rewardsNewBlackList.add(rewardsClickedIndex.get(i), this.rewards.get(rewardsClickedIndex.get(i)));
		}
		this.rewards = rewardsNewBlackList;
		notifyDataSetChanged();
	}

	@Override
	public Reward getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.reward_item, null, false);
			viewHolder.iv_front = (ImageView) convertView.findViewById(R.id.iv_front);
			viewHolder.rl_gift = (RelativeLayout) convertView.findViewById(R.id.rlv_gift_bottom_contain);
			viewHolder.iv_gift = (ImageView) viewHolder.rl_gift.findViewById(R.id.iv_gift);
			viewHolder.tv_value = (TextView) viewHolder.rl_gift.findViewById(R.id.tv_value);
			viewHolder.iv_black = (ImageView) viewHolder.rl_gift.findViewById(R.id.iv_black);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Reward reward = getItem(position);
		// Every Reward bound here needs a non-null bitmap, since its size is logged and it is
		// drawn below.
		DLog.i("Bitmap", "w " + reward.bitmap.getWidth() + "; h " + reward.bitmap.getHeight());
		if (reward.isClicked) {
			// The dark overlay marks rewards not yet clicked and is hidden once isClicked is set.
			viewHolder.iv_black.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.iv_black.setVisibility(View.VISIBLE);
		}
		// The label is shown only for a positive vlaue; zero or negative hides it with GONE.
		if (reward.vlaue > 0) {
			viewHolder.tv_value.setVisibility(View.VISIBLE);
			viewHolder.tv_value.setText(reward.vlaue + reward.getType());
		} else {
			viewHolder.tv_value.setVisibility(View.GONE);
		}
		viewHolder.iv_gift.setImageBitmap(reward.bitmap);
		return convertView;
	}

	private class ViewHolder {
		public RelativeLayout rl_gift;
		public ImageView iv_gift;
		public TextView tv_value;
		public ImageView iv_front;
		public ImageView iv_black;
	}

}
