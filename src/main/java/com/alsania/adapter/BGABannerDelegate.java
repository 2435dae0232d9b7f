/*
 * Handles taps on banner pages by opening the tapped room through AudioShowActivityUtil.startPull.
 */
package com.alsania.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.show.AudioShowActivityUtil;

public class BGABannerDelegate implements BGABanner.Delegate<RelativeLayout, AttentionRoomInfo>{

	private Context context;

	public BGABannerDelegate(Context context) {
		this.context = context;
	}

	@Override
	public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, AttentionRoomInfo model, int position) {
        // Uses the startPull call that takes only roomid and big_avatar, unlike the list rows,
        // which also pass a replay id and a context map.
        AudioShowActivityUtil.startPull(context,model.roomid ,model.big_avatar);
	}

}
