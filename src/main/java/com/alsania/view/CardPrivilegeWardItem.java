/*
 * Fills a card row with up to three guard slots from a list of PropShallBean, using the
 * ward-prefixed IDs of the inflated card_ward_layout. Each filled slot shows the anchor's avatar
 * in the main image, the anchor's nickname, the remaining days, and a second image loaded from the
 * item's picture URL. setImageArray applies the same null, empty and capped-at-three rules as the
 * other card rows.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;

import java.util.List;

/**
 * 循环剩余守护图片个体
 */
public class CardPrivilegeWardItem extends RelativeLayout{

	/**
	 * Parallel ID arrays: index i picks the avatar image, the name, the days text and the picture
	 * view of slot i.
	 */
	private int[] tags = new int[] { R.id.iv_ward_card_achievement_image1,R.id.iv_ward_card_achievement_image2,R.id.iv_ward_card_achievement_image3 };
	private int[] MotoringNames = new int[] { R.id.tv_ward_card_achievement_motoingname1,R.id.tv_ward_card_achievement_motoingname2,R.id.tv_ward_card_achievement_motoingname3 };
	private int[] MotoringPrices = new int[] { R.id.tv_ward_card_achievement_price1,R.id.tv_ward_card_achievement_price2,R.id.tv_ward_card_achievement_price3 };
	private int[] MotoringUse = new int[] { R.id.iv_ward_card_achievement_use1,R.id.iv_ward_card_achievement_use2,R.id.iv_ward_card_achievement_use3 };
	private TextView tv_privilege_ward;

	public CardPrivilegeWardItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.card_ward_layout, this, true);
		tv_privilege_ward = (TextView)findViewById(R.id.tv_privilege_ward);
	}

	public CardPrivilegeWardItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 设置图片
	 */
	public void setImageArray(String text,List<PropShallBean> list,boolean isFromMyHome) {
		tv_privilege_ward.setText(text);
		int num = 0;
		// A null list hides only the days texts and the arrow, leaving names and images as they
		// were; the empty-state text shows unless isFromMyHome is true.
		if (list == null){
			for(int i=0;i<MotoringPrices.length;i++){
				TextView textPrice = (TextView) findViewById(MotoringPrices[i]);
				textPrice.setVisibility(View.GONE);
				TextView noMotoring = (TextView) findViewById(R.id.tv_ward_card_no_motoring);
				if(isFromMyHome){
					noMotoring.setVisibility(View.GONE);
				}else {
					noMotoring.setVisibility(View.VISIBLE);
				}
			}
			ImageView iv_right_arrow  = (ImageView)findViewById(R.id.iv_right_arrow);
			iv_right_arrow.setVisibility(View.GONE);
		}else if (list.size()< 3){
			num = list.size();
			ImageView iv_right_arrow  = (ImageView)findViewById(R.id.iv_right_arrow);
			iv_right_arrow.setVisibility(View.VISIBLE);
		}else if (list.size()>= 3){
			num = 3;
			ImageView iv_right_arrow  = (ImageView)findViewById(R.id.iv_right_arrow);
			iv_right_arrow.setVisibility(View.VISIBLE);
		}
		for(int i = 0; i < num; i++) {
			TextView noMotoring = (TextView) findViewById(R.id.tv_ward_card_no_motoring);
			noMotoring.setVisibility(View.GONE);
			// These lookups use the generic findViewById, so the result type comes from the
			// variable instead of a cast.
			ImageView imageViewTag = findViewById(tags[i]);
			TextView textMotoingName = findViewById(MotoringNames[i]);
			TextView textMotoingPrice = findViewById(MotoringPrices[i]);
			textMotoingPrice.setVisibility(View.GONE);
			ImageView imageUse = findViewById(MotoringUse[i]);
			PropShallBean propShallBean = null;
			if (i < num) {
				propShallBean = list.get(i);
				ImageLoader imageLoader = ImageLoader.getInstance(getContext());
				// The view named by MotoringUse receives the item's picture, not a fixed in-use
				// mark, and it is always made visible for a filled slot below.
				imageLoader.displayImage(propShallBean.getPic_url(), imageUse);
				imageLoader.displayImage(propShallBean.getAnchor_avatar(), imageViewTag);

				textMotoingName.setText(propShallBean.getAnchor_nickname());
				// Days come from getRemain, framed by 有效期： and 天, with the number in bold pink.
				textMotoingPrice.setText(Html.fromHtml("有效期："+"<b><font color=\"#ff3380\">" + propShallBean.getRemain() + "</b>天"));
				textMotoingName.setVisibility(View.VISIBLE);
				textMotoingPrice.setVisibility(View.VISIBLE);
				imageUse.setVisibility(View.VISIBLE);
			}
		}
		for(int i=num;list != null && i<tags.length;i++){
			((ImageView) findViewById(tags[i])).setImageDrawable(null);
			findViewById(MotoringNames[i]).setVisibility(View.GONE);
			findViewById(MotoringPrices[i]).setVisibility(View.GONE);
			findViewById(MotoringUse[i]).setVisibility(View.GONE);
		}
	}
}
