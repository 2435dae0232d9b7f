/*
 * Fills a card row with up to three mount slots from a list of PropShallBean. Each slot has an
 * image, a name, a remaining-days text and an in-use badge, located by ID in the inflated
 * card_motoing_layout. setImageArray takes a title, the list and an isFromMyHome flag. A null list
 * hides the texts, the badges and the arrow, while a non-null list shows the arrow and fills
 * min(size, 3) slots in order.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;

import java.util.List;

/**
 * 循环剩余坐骑图片个体
 */
public class CardPrivilegeMotoringItem extends RelativeLayout{

	private LinearLayout mLinearLayout;// 底图
	/**
	 * Parallel ID arrays: index i across tags, MotoringNames, MotoringPrices and MotoringUse
	 * addresses the four views of slot i.
	 */
	private int[] tags = new int[] { R.id.iv_card_achievement_image1,R.id.iv_card_achievement_image2,R.id.iv_card_achievement_image3 };
	private int[] MotoringNames = new int[] { R.id.tv_card_achievement_motoingname1,R.id.tv_card_achievement_motoingname2,R.id.tv_card_achievement_motoingname3 };
	private int[] MotoringPrices = new int[] { R.id.tv_card_achievement_price1,R.id.tv_card_achievement_price2,R.id.tv_card_achievement_price3 };
	private int[] MotoringUse = new int[] { R.id.iv_card_achievement_use1,R.id.iv_card_achievement_use2,R.id.iv_card_achievement_use3 };
	private TextView tv_privilege_motoring;

	public CardPrivilegeMotoringItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.card_motoing_layout, this, true);
		mLinearLayout = (LinearLayout)findViewById(R.id.ll_user_card_achievement_image_item);
		tv_privilege_motoring = (TextView)findViewById(R.id.tv_privilege_motoring);
	}

	public CardPrivilegeMotoringItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 设置图片
	 */
	public void setImageArray(String text,List<PropShallBean> list,boolean isFromMyHome) {
		tv_privilege_motoring.setText(text);
		int num = 0;
		// Without a list, slot images are left as they were; isFromMyHome only decides whether the
		// empty-state text shows, and it is visible when the flag is false.
		if (list == null){
			for(int i=0;i<MotoringNames.length;i++){
				TextView textName = (TextView) findViewById(MotoringNames[i]);
				textName.setVisibility(View.GONE);
				TextView textPrice = (TextView) findViewById(MotoringPrices[i]);
				textPrice.setVisibility(View.GONE);
				ImageView imageUse = (ImageView) findViewById(MotoringUse[i]);
				imageUse.setVisibility(View.GONE);
				TextView noMotoring = (TextView) findViewById(R.id.tv_card_no_motoring);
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
		// Each filled slot is first reset to hidden and then made visible with fresh data, so a
		// slot filled again by a later call does not keep an old badge.
		for(int i=0;i<num;i++){
			TextView noMotoring = (TextView) findViewById(R.id.tv_card_no_motoring);
			noMotoring.setVisibility(View.GONE);
			ImageView imageViewTag = (ImageView) findViewById(tags[i]);
			TextView textMotoingName = (TextView) findViewById(MotoringNames[i]);
			textMotoingName.setVisibility(View.GONE);
			TextView textMotoingPrice = (TextView) findViewById(MotoringPrices[i]);
			textMotoingPrice.setVisibility(View.GONE);
			ImageView imageUse = (ImageView) findViewById(MotoringUse[i]);
			imageUse.setVisibility(View.GONE);
			PropShallBean propShallBean = null;
			if ( i < num){
				propShallBean = list.get(i);
				ImageLoader imageLoader = ImageLoader.getInstance(getContext());
				imageLoader.displayImage(propShallBean.getPic_url(), imageViewTag);
				textMotoingName.setText(propShallBean.getName());
				// The remaining days come from getRemain; for example, a remain of 7 renders as
				// 有效期： followed by a bold pink 7 and then 天.
				textMotoingPrice.setText(Html.fromHtml("有效期："+"<b><font color=\"#ff3380\">" + propShallBean.getRemain() + "</b>天"));
				textMotoingName.setVisibility(View.VISIBLE);
				textMotoingPrice.setVisibility(View.VISIBLE);
				// Unlike the medal row, the badge here depends only on status 1 and shows whether
				// or not the card is the user's own.
				if(propShallBean.getStatus() == 1){
					imageUse.setVisibility(View.VISIBLE);
				}
			}
		}
		for(int i=num;list != null && i<tags.length;i++){
			ImageView imageViewTag = (ImageView) findViewById(tags[i]);
			imageViewTag.setImageDrawable(null);
			findViewById(MotoringNames[i]).setVisibility(View.GONE);
			findViewById(MotoringPrices[i]).setVisibility(View.GONE);
			findViewById(MotoringUse[i]).setVisibility(View.GONE);
		}
	}
}
