/*
 * Lays out medals two per row, so adapter position p shows the list entries at 2p and 2p + 1.
 * setData supplies both the list and a mode. Mode 1 shows an action button and a remaining-time
 * field. Mode 2 shows only a status badge and sets the row height to one fifth of the screen
 * height. For each medal, status, indate and isShow choose the text, colour and background. In
 * mode 1, owned medals route button taps to the caller's listener, which finds the medal through
 * the clicked view's tag. getCount is 0 until setData provides a list, so getView never runs
 * without data.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.AnchorMedal;

import java.util.List;

public class CardAnchorMedalAdapter extends android.widget.BaseAdapter {
	private Activity mActivity;
	private List<AnchorMedal> mMedias;
	private final ImageLoader mImageLoader;
	private final LinearLayout.LayoutParams params1;
	private final LinearLayout.LayoutParams params2;
	private final int display_width;
	/**
	 * Only 1 and 2 select a rendering. Any other value leaves just the description and the icon
	 * set.
	 */
	private int mType;
	/**
	 * Receives the button view whose tag holds the AnchorMedal to act on.
	 */
	private View.OnClickListener clickListener;

	public CardAnchorMedalAdapter(Activity activity, int type, View.OnClickListener listener) {
		mActivity = activity;
		mType = type;
		clickListener = listener;
		display_width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		mImageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());
		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The two halves differ by 6 px. For example, a 1080 px wide display gives 534 px for the
		// left cell and 540 px for the right one.
		params1.width = display_width / 2 - 6 * 1;
		params2.width = display_width / 2;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Replaces both values that getView reads, then notifies so the visible rows rebind with the
	 * new list and mode.
	 */
	public void setData(List<AnchorMedal> medias, int type) {
		mType = type;
		mMedias = medias;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mMedias != null) {
			int size = mMedias.size();
			// Rounds up to whole pairs. For example, 5 medals give 2 + 1 = 3 rows, and the last
			// row has one cell.
			return size % 2 == 0 ? size / 2 : size / 2 + 1;
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// The half-width params are applied only when a row is inflated. Recycled rows keep them.
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(mActivity.getApplicationContext(), R.layout.card_show_medal_list_item, null);
			holder.rl_motoring1 = (RelativeLayout) view.findViewById(R.id.rl_motoring1);
			holder.iv_card_motoring_icon1 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon1);
			holder.rv_card_motoring_effective1 = (TextView) view.findViewById(R.id.rv_card_motoring_effective1);
			holder.user_card_motoring_use1 = (TextView) view.findViewById(R.id.user_card_motoring_use1);
			holder.tv_medal_gift_desc1 = (TextView) view.findViewById(R.id.tv_medal_gift_desc1);
			holder.iv_medal_adorn1 = (TextView) view.findViewById(R.id.iv_medal_adorn1);
			holder.tv_medal_gift_time1 = (TextView) view.findViewById(R.id.tv_medal_gift_time1);
			holder.rl_medal_time1 = (RelativeLayout) view.findViewById(R.id.rl_medal_time1);

			holder.rl_motoring2 = (RelativeLayout) view.findViewById(R.id.rl_motoring2);
			holder.iv_card_motoring_icon2 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon2);
			holder.iv_card_motoring_icon2 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon2);
			holder.user_card_motoring_use2 = (TextView) view.findViewById(R.id.user_card_motoring_use2);
			holder.tv_medal_gift_desc2 = (TextView) view.findViewById(R.id.tv_medal_gift_desc2);
			holder.iv_medal_adorn2 = (TextView) view.findViewById(R.id.iv_medal_adorn2);
			holder.tv_medal_gift_time2 = (TextView) view.findViewById(R.id.tv_medal_gift_time2);
			holder.rl_medal_time2 = (RelativeLayout) view.findViewById(R.id.rl_medal_time2);
			holder.rl_motoring1.setLayoutParams(params1);
			holder.rl_motoring2.setLayoutParams(params2);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Row 3 shows entries 6 and 7. For any position below getCount, the first index is always
		// within the list, so only the second cell needs a hidden branch.
		int pos = position * 2;
		if (pos < mMedias.size()) {
			holder.rl_motoring1.setVisibility(View.VISIBLE);
			AnchorMedal media = mMedias.get(pos);
			holder.tv_medal_gift_desc1.setText(media.getDesc());

			// The time field and button are made visible again because a recycled row may have had
			// them hidden by the expired or not-obtained branch.
			if (this.mType == 1) {
				holder.rl_medal_time1.setVisibility(View.VISIBLE);
				holder.user_card_motoring_use1.setVisibility(View.VISIBLE);

				// Status 1 means owned. A positive indate means still valid, and isShow then tells
				// worn (1) from not worn (0). A status or isShow value outside these cases leaves
				// the views as a recycled row last set them.
				if (media.getStatus() == 1) {
					if (media.getIndate() > 0) {

						if (media.getIsShow() == 1) {
							holder.user_card_motoring_use1.setText(mActivity.getString(R.string.medal_cancel_adorn));
							holder.user_card_motoring_use1.setTextColor(mActivity.getResources().getColor(R.color.medal_adorn));
							holder.user_card_motoring_use1.setBackgroundResource(R.drawable.dotted_line_red);
							// The remaining indate is shown as a bare number.
							holder.tv_medal_gift_time1.setText(media.getIndate() + "");
							holder.tv_medal_gift_time1.setTextColor(mActivity.getResources().getColor(R.color.medal_have_time));
							holder.iv_medal_adorn1.setVisibility(View.VISIBLE);
							holder.iv_medal_adorn1.setBackgroundResource(R.drawable.privilege_medal_adorn_icon);
							holder.iv_medal_adorn1.setText("佩戴中");

						} else if (media.getIsShow() == 0) {
							holder.user_card_motoring_use1.setText(mActivity.getString(R.string.medal_adorn));
							holder.user_card_motoring_use1.setTextColor(mActivity.getResources().getColor(R.color.color_purple_af));
							holder.user_card_motoring_use1.setBackgroundResource(R.drawable.dotted_line_orange);
							holder.tv_medal_gift_time1.setText(media.getIndate() + "");
							holder.tv_medal_gift_time1.setTextColor(mActivity.getResources().getColor(R.color.medal_have_time));
							holder.iv_medal_adorn1.setVisibility(View.INVISIBLE);
						}
					} else {
						// 已过期 勋章
						holder.iv_medal_adorn1.setVisibility(View.INVISIBLE);
						holder.user_card_motoring_use1.setText(mActivity.getString(R.string.medal_have_expired));
						holder.user_card_motoring_use1.setTextColor(mActivity.getResources().getColor(R.color.no_medal));
						holder.user_card_motoring_use1.setBackgroundResource(R.drawable.dotted_line_gray);
						holder.rl_medal_time1.setVisibility(View.INVISIBLE);
					}
				} else if (media.getStatus() == 0) {// 未获得 勋章
					// Medals not obtained get the same grey styling as expired ones, with the
					// not-obtained text.
					holder.user_card_motoring_use1.setText(mActivity.getString(R.string.medal_not_get));
					holder.rl_medal_time1.setVisibility(View.INVISIBLE);
					holder.user_card_motoring_use1.setTextColor(mActivity.getResources().getColor(R.color.no_medal));
					holder.user_card_motoring_use1.setBackgroundResource(R.drawable.dotted_line_gray);
					holder.iv_medal_adorn1.setVisibility(View.INVISIBLE);
				}
			} else if (this.mType == 2) {
				// This returns the params1 object shared by every row's first cell, so the new
				// height applies to all of them.
				ViewGroup.LayoutParams params = holder.rl_motoring1.getLayoutParams();
				// For example, a 1920 px tall display gives rows 384 px high.
				params.height = mActivity.getResources().getDisplayMetrics().heightPixels / 5;
				holder.rl_motoring1.setLayoutParams(params);

				// Mode 2 shows state only through the badge text and background, so the button and
				// time field are removed from the layout.
				holder.user_card_motoring_use1.setVisibility(View.GONE);
				holder.rl_medal_time1.setVisibility(View.GONE);

				if (media.getStatus() == 1) {
					if (media.getIndate() > 0) {
						if (media.getIsShow() == 1) {
							holder.iv_medal_adorn1.setBackgroundResource(R.drawable.privilege_medal_adorn_icon);
							holder.iv_medal_adorn1.setText("佩戴中");
						} else if (media.getIsShow() == 0) {
							holder.iv_medal_adorn1.setBackgroundResource(R.drawable.privilege_medal_adorn_haved_icon);
							holder.iv_medal_adorn1.setText("已获得");
						}
					} else {
						holder.iv_medal_adorn1.setBackgroundResource(R.drawable.privilege_medal_adorn_over_icon);
						holder.iv_medal_adorn1.setText("已过期");
					}
				} else if (media.getStatus() == 0) {
					holder.iv_medal_adorn1.setBackgroundResource(R.drawable.privilege_medal_adorn_no_have_icon);
					holder.iv_medal_adorn1.setText("未获得");
					holder.rl_medal_time1.setVisibility(View.GONE);
				}
			}

			// The icon is loaded in every mode and state, after the text styling.
			mImageLoader.displayImage(media.getMedalUrl(), holder.iv_card_motoring_icon1);
			// Only owned medals in mode 1 get the listener. The tag tells the shared listener
			// which medal the tapped button belongs to.
			if (this.mType == 1 && media.getStatus() == 1) {
				holder.user_card_motoring_use1.setOnClickListener(clickListener);
				holder.user_card_motoring_use1.setTag(media);
			} else {
				holder.user_card_motoring_use1.setOnClickListener(null);
				holder.user_card_motoring_use1.setTag(null);
			}
		}

		pos = pos + 1;
		if (pos < mMedias.size()) {
			holder.rl_motoring2.setVisibility(View.VISIBLE);
			AnchorMedal media = mMedias.get(pos);
			holder.tv_medal_gift_desc2.setText(media.getDesc());

			// Mirrors the first cell's rules for the entry at 2p + 1.
			if (this.mType == 1) {
				holder.user_card_motoring_use2.setVisibility(View.VISIBLE);

				holder.rl_medal_time2.setVisibility(View.VISIBLE);
				if (media.getStatus() == 1) {
					if (media.getIndate() > 0) {

						if (media.getIsShow() == 1) {
							holder.user_card_motoring_use2.setText(mActivity.getString(R.string.medal_cancel_adorn));
							holder.user_card_motoring_use2.setTextColor(mActivity.getResources().getColor(R.color.medal_adorn));
							holder.user_card_motoring_use2.setBackgroundResource(R.drawable.dotted_line_red);
							holder.tv_medal_gift_time2.setText(media.getIndate() + "");
							holder.tv_medal_gift_time2.setTextColor(mActivity.getResources().getColor(R.color.medal_have_time));
							holder.iv_medal_adorn2.setVisibility(View.VISIBLE);
							holder.iv_medal_adorn2.setBackgroundResource(R.drawable.privilege_medal_adorn_icon);
							holder.iv_medal_adorn2.setText("佩戴中");

						} else if (media.getIsShow() == 0) {
							holder.user_card_motoring_use2.setText(mActivity.getString(R.string.medal_adorn));
							holder.user_card_motoring_use2.setTextColor(mActivity.getResources().getColor(R.color.color_purple_af));
							holder.user_card_motoring_use2.setBackgroundResource(R.drawable.dotted_line_orange);
							holder.tv_medal_gift_time2.setText(media.getIndate() + "");
							holder.tv_medal_gift_time2.setTextColor(mActivity.getResources().getColor(R.color.medal_have_time));
							holder.iv_medal_adorn2.setVisibility(View.INVISIBLE);
						}

					} else {
						holder.iv_medal_adorn2.setVisibility(View.INVISIBLE);
						holder.user_card_motoring_use2.setText(mActivity.getString(R.string.medal_have_expired));
						holder.user_card_motoring_use2.setTextColor(mActivity.getResources().getColor(R.color.no_medal));
						holder.user_card_motoring_use2.setBackgroundResource(R.drawable.dotted_line_gray);
						holder.rl_medal_time2.setVisibility(View.INVISIBLE);
					}
				} else if (media.getStatus() == 0) {
					holder.user_card_motoring_use2.setText(mActivity.getString(R.string.medal_not_get));
					holder.rl_medal_time2.setVisibility(View.INVISIBLE);
					holder.user_card_motoring_use2.setTextColor(mActivity.getResources().getColor(R.color.no_medal));
					holder.user_card_motoring_use2.setBackgroundResource(R.drawable.dotted_line_gray);
					holder.iv_medal_adorn2.setVisibility(View.INVISIBLE);
				}

			} else if (this.mType == 2) {

				// As with the first cell, this is the shared params2 object, so the height change
				// reaches every second cell.
				ViewGroup.LayoutParams params = holder.rl_motoring2.getLayoutParams();
				params.height = mActivity.getResources().getDisplayMetrics().heightPixels / 5;
				holder.rl_motoring2.setLayoutParams(params);

				holder.user_card_motoring_use2.setVisibility(View.GONE);
				holder.rl_medal_time2.setVisibility(View.GONE);

				if (media.getStatus() == 1) {
					if (media.getIndate() > 0) {
						if (media.getIsShow() == 1) {
							holder.iv_medal_adorn2.setBackgroundResource(R.drawable.privilege_medal_adorn_icon);
							holder.iv_medal_adorn2.setText("佩戴中");
						} else if (media.getIsShow() == 0) {
							holder.iv_medal_adorn2.setBackgroundResource(R.drawable.privilege_medal_adorn_haved_icon);
							holder.iv_medal_adorn2.setText("已获得");
						}
					} else {
						holder.iv_medal_adorn2.setBackgroundResource(R.drawable.privilege_medal_adorn_over_icon);
						holder.iv_medal_adorn2.setText("已过期");
					}
				} else if (media.getStatus() == 0) {
					holder.iv_medal_adorn2.setBackgroundResource(R.drawable.privilege_medal_adorn_no_have_icon);
					holder.iv_medal_adorn2.setText("未获得");
					holder.rl_medal_time2.setVisibility(View.GONE);
				}
			}

			mImageLoader.displayImage(media.getMedalUrl(), holder.iv_card_motoring_icon2);
			// Same rule as the first cell: only owned medals in mode 1 are clickable, with the
			// medal carried in the tag.
			if (this.mType == 1 && media.getStatus() == 1) {
				holder.user_card_motoring_use2.setOnClickListener(clickListener);
				holder.user_card_motoring_use2.setTag(media);
			} else {
				holder.user_card_motoring_use2.setOnClickListener(null);
				holder.user_card_motoring_use2.setTag(null);
			}
		} else {
			// With an odd count, the last row has no second medal. For example, with 5 medals, row
			// 2 shows only entry 4 and hides this cell.
			holder.rl_motoring2.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Caches both cells' views for one row. The field names follow the layout ids they were looked
	 * up with.
	 */
	private class ViewHolder {
		RelativeLayout rl_motoring1;
		ImageView iv_card_motoring_icon1;
		TextView rv_card_motoring_effective1;
		TextView user_card_motoring_use1;
		TextView tv_medal_gift_desc1;
		TextView iv_medal_adorn1;
		TextView tv_medal_gift_time1;
		RelativeLayout rl_medal_time1;

		RelativeLayout rl_motoring2;
		ImageView iv_card_motoring_icon2;
		TextView user_card_motoring_use2;
		TextView tv_medal_gift_desc2;
		TextView iv_medal_adorn2;
		TextView tv_medal_gift_time2;
		RelativeLayout rl_medal_time2;
	}
}
