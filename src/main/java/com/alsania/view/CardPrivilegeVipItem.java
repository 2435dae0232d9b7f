/*
 * Fills a card row with up to three membership card slots from a list of PropShallBean. Each slot
 * has an image, a name and a remaining-days text, found in the inflated card_vip_layout.
 * setImageArray follows the same null, short and long list rules as the other card rows, but hands
 * each image to ImageLoader with a ShowAudienceImageListener. That inner listener reads the outer
 * mContext and resizes the image view to a fixed box only once a bitmap arrives, so a slot's
 * layout changes after loading rather than during setImageArray.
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

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.DensityUtil;

import java.util.List;

/**
 * 循环剩余会员名片图片个体
 */
public class CardPrivilegeVipItem extends RelativeLayout{

	private LinearLayout mLinearLayout;// 底图
	/**
	 * tags, MotoringNames and MotoringRemains are parallel, so index i in each picks the image,
	 * name and days text of slot i.
	 */
	private int[] tags = new int[] { R.id.iv_card_achievement_image1,R.id.iv_card_achievement_image2,R.id.iv_card_achievement_image3 };
	private int[] MotoringNames = new int[] { R.id.tv_card_achievement_motoingname1,R.id.tv_card_achievement_motoingname2,R.id.tv_card_achievement_motoingname3 };
	private int[] MotoringRemains = new int[] { R.id.tv_card_achievement_price1,R.id.tv_card_achievement_price2,R.id.tv_card_achievement_price3 };
	private TextView tv_privilege_vip;
	private Context mContext;

	public CardPrivilegeVipItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// mContext is stored because the image listener below converts its dp sizes with it.
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.card_vip_layout, this, true);
		mLinearLayout = (LinearLayout)findViewById(R.id.ll_user_card_achievement_image_item);
		tv_privilege_vip = (TextView)findViewById(R.id.tv_privilege_vip);
	}

	public CardPrivilegeVipItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 设置图片
	 */
	public void setImageArray(String text,List<PropShallBean> list,boolean isFromMyHome) {
		tv_privilege_vip.setText(text);
		int num = 0;
		// A null list hides the names, the days texts and the arrow; the empty-state text shows
		// only when isFromMyHome is false.
		if (list == null){
			for(int i=0;i<MotoringRemains.length;i++){
				TextView textName = (TextView) findViewById(MotoringNames[i]);
				textName.setVisibility(View.GONE);
				TextView textPrice = (TextView) findViewById(MotoringRemains[i]);
				textPrice.setVisibility(View.GONE);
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
		for(int i=0;i<num;i++){
			TextView noMotoring = (TextView) findViewById(R.id.tv_card_no_motoring);
			noMotoring.setVisibility(View.GONE);
			ImageView imageViewTag = (ImageView) findViewById(tags[i]);
			TextView textMotoingName = (TextView) findViewById(MotoringNames[i]);
			textMotoingName.setVisibility(View.GONE);
			TextView textMotoingRemain = (TextView) findViewById(MotoringRemains[i]);
			textMotoingRemain.setVisibility(View.GONE);
			PropShallBean propShallBean = null;
			if ( i < num){
				propShallBean = list.get(i);
				// A new listener per slot binds it to that slot's image view, so each response
				// resizes the right view.
				ShowAudienceImageListener listener = new ShowAudienceImageListener(imageViewTag);
				ImageLoader imageLoader = ImageLoader.getInstance(getContext());
				imageLoader.displayImage(propShallBean.getV_url(), imageViewTag,listener);

				textMotoingName.setText(propShallBean.getName());
				// Days come from getLeft, shown as a bold pink number between 有效期： and 天.
				textMotoingRemain.setText(Html.fromHtml("有效期：" + "<b><font color=\"#ff3380\">"+propShallBean.getLeft()+"</b>天"));
				textMotoingName.setVisibility(View.VISIBLE);
				textMotoingRemain.setVisibility(View.VISIBLE);
			}
		}
		for(int i=num;i<tags.length;i++){
			((ImageView) findViewById(tags[i])).setImageDrawable(null);
			findViewById(MotoringNames[i]).setVisibility(View.GONE);
			findViewById(MotoringRemains[i]).setVisibility(View.GONE);
		}
	}

	private class ShowAudienceImageListener implements ImageLoader.ImageListener {
		private ImageView mImageView;
		private RelativeLayout.LayoutParams params;

		public ShowAudienceImageListener(ImageView imageView) {
			mImageView = imageView;
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			// The listener can be called with no bitmap, so both the container and its bitmap are
			// checked before the view is touched.
			if (response == null){
				return;
			}
			if (response.getBitmap() != null) {
				// Sets a 47 by 55 dp box with 5 dp on the left and right, centred horizontally.
				// This replaces the view's layout params, so rules given to the view by the
				// inflated layout no longer apply.
				params.height = DensityUtil.dip2px(mContext, 55);
				params.width = DensityUtil.dip2px(mContext, 47);
				params.setMargins(DensityUtil.dip2px(mContext,5), 0, DensityUtil.dip2px(mContext,5), 0);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mImageView.setLayoutParams(params);
				mImageView.setImageBitmap(response.getBitmap());
			}
		}
	}
}
