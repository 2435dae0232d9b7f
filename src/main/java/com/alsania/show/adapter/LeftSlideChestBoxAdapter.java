/*
 * Binds each chest box item to a row, taking the text and icon from one of the item's appearance
 * entries according to its display state. A local icon path is decoded straight into a bitmap;
 * otherwise the icon URL goes through the ImageLoader.
 */
package com.alsania.show.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.show.bean.box.BoxBean;
import com.alsania.show.bean.box.BoxItemBean;

import java.util.List;

/**
 * 左滑列表的寶箱適配器
 *
 */
public class LeftSlideChestBoxAdapter extends BaseQuickAdapter<BoxItemBean, BaseViewHolder> {
	/**
	 * Fetched lazily on the first bind, using the adapter's mContext, and reused for every later
	 * row.
	 */
	private ImageLoader mImageLoader;

	public LeftSlideChestBoxAdapter(int layoutResId, List<BoxItemBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, BoxItemBean item) {
		if (mImageLoader == null) {
			mImageLoader = ImageLoader.getInstance(mContext);
		}
		ImageView mIconIv = (ImageView) helper.getView(R.id.iv_chest_item);
		TextView mContentTv = (TextView) helper.getView(R.id.tv_chest_item);
		//寶箱顯示狀態為1或2時，取對應的外觀顯示
		int displayState = item.displayState;
		mContentTv.setText(null);
		mIconIv.setImageDrawable(null);

		if (displayState == 1 || displayState == 2) {
			// State 1 reads appearances[0] and state 2 reads appearances[1]. The entry is used
			// only if the list is long enough and the entry's own state equals the display state;
			// otherwise, and for any other display state, the row's views are left empty.
			int index = displayState-1;
			if (item.appearances.size() > index) {
				BoxBean boxBean = item.appearances.get(index);
				if (boxBean.state == displayState) {
					mContentTv.setText(boxBean.text);
					if (!TextUtils.isEmpty(boxBean.iconPath)) {//有本地圖片時優先使用本地文件
						Bitmap bitmap = BitmapFactory.decodeFile(boxBean.iconPath);
						mIconIv.setImageBitmap(bitmap);
					} else {
						mImageLoader.displayImage(boxBean.icon, mIconIv);
					}
				}
			}
		}
	}
}
