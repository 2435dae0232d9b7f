/*
 * Fills each banner page with a room's nickname and its big_avatar cover, loaded with rounded
 * corners through ImageLoadManager.
 */
package com.alsania.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.elbedex.ui.R;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.utils.DensityUtil;
import com.renmezo.ImageLoadManager;

/**
 * The item view must contain iv_banner as an ImageView and tv_banner_nickname as a TextView, or
 * the casts below fail.
 */
public class BGABannerAdapter implements BGABanner.Adapter<RelativeLayout, AttentionRoomInfo> {

	private Context context;

	public BGABannerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The corner radius is 8dp converted to pixels, and defalt_big_image is passed in both
	 * drawable slots.
	 */
	@Override
	public void fillBannerItem(BGABanner banner, RelativeLayout itemView, AttentionRoomInfo model, int position) {
		ImageView layout = (ImageView) itemView.findViewById(R.id.iv_banner);
		TextView tv = (TextView) itemView.findViewById(R.id.tv_banner_nickname);
		tv.setText(model.getNick_name());
		ImageLoadManager.loadImageRoundRect(context, model.getBig_avatar(),DensityUtil.dip2px(8),R.drawable.defalt_big_image,R.drawable.defalt_big_image, layout);
	}
}
