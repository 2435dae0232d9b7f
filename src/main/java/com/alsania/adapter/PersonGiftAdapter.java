/*
 * Shows a person's gifts as a list in which each row holds up to four gift cells, and tapping a
 * cell opens a detail dialog for that gift. getCount turns the gift total into a row count.
 * getView maps row position p to gift indexes 4p through 4p+3 and hides any cell whose index is
 * past the end of the list. Each visible cell gets a ClickListener bound to its gift, which calls
 * propUpDialog. The gift list and the cached row count are shared state that setlistInfo replaces.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GiftInfo;
import com.alsania.view.MyDialog;

import java.util.ArrayList;

public class PersonGiftAdapter extends android.widget.BaseAdapter {

	private ArrayList<GiftInfo> giftInfos;
	private LayoutInflater inflater; // 视图容器
	private Context context;
	private ImageLoader loader;
	/**
	 * Row count last computed by getCount or setlistInfo; each row stands for four gifts.
	 */
	private int mItemCount;  //listview 条目数

	public PersonGiftAdapter(Context context, ArrayList<GiftInfo> giftInfos) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// One ImageLoader serves both the row cells and the dialog picture.
		this.loader = ImageLoader.getInstance(context);
		this.giftInfos = giftInfos;
	}

	@Override
	public int getCount() {

		// A null list is swapped for an empty one, so later size checks in getView see a list, and
		// no rows are reported.
		if (giftInfos == null) {
			giftInfos = new ArrayList<GiftInfo>();
			return 0;
		}
		if (giftInfos != null) {
			// Fewer than four gifts still need one row, so 3 gifts give 1. From four on, the count
			// is rounded up to whole rows, so 5 gifts give 2. An empty, non-null list also lands here
			// and yields 1 row with all four cells hidden.
			if (giftInfos.size() < 4) {
				mItemCount = 1;
			} else {
				mItemCount = (giftInfos.size() + 3) / 4;
			}
		}
		return mItemCount;
	}

	public void setlistInfo(ArrayList<GiftInfo> giftInfos) {
		this.giftInfos = giftInfos;
		if (giftInfos != null) {
			// Unlike getCount, an empty list falls to the division here and gives 0. A null list
			// leaves mItemCount unchanged. getCount recomputes the value whenever the list view
			// asks for it.
			if (giftInfos.size() > 0 && giftInfos.size() < 4) {
				mItemCount = 1;
			} else {
				mItemCount= giftInfos.size() / 4;
			}
		}
	}

	@Override
	public GiftInfo getItem(int position) {

		return giftInfos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;

		// Cell views are looked up once per inflated row and cached in the ViewHolder tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {

			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.person_gift_item, parent, false);

			holder.rank_bg = (LinearLayout) view.findViewById(R.id.pserson_gift_bg);

			holder.rl1 = (RelativeLayout) view.findViewById(R.id.rank_itme_layout1);
			holder.iv1 = (ImageView) view.findViewById(R.id.rank_itme_image1);
			holder.tv1 = (TextView) view.findViewById(R.id.rank_itme_num1);
			holder.rl2 = (RelativeLayout) view.findViewById(R.id.rank_itme_layout2);
			holder.iv2 = (ImageView) view.findViewById(R.id.rank_itme_image2);
			holder.tv2 = (TextView) view.findViewById(R.id.rank_itme_num2);
			holder.rl3 = (RelativeLayout) view.findViewById(R.id.rank_itme_layout3);
			holder.iv3 = (ImageView) view.findViewById(R.id.rank_itme_image3);
			holder.tv3 = (TextView) view.findViewById(R.id.rank_itme_num3);
			holder.rl4 = (RelativeLayout) view.findViewById(R.id.rank_itme_layout4);
			holder.iv4 = (ImageView) view.findViewById(R.id.rank_itme_image4);
			holder.tv4 = (TextView) view.findViewById(R.id.rank_itme_num4);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}


		GiftInfo giftInfo1;
		GiftInfo giftInfo2;
		GiftInfo giftInfo3;
		GiftInfo giftInfo4;

		// Cell n of row p shows gift 4p+n, so row 1 shows gifts 4 to 7. Every cell sets its
		// visibility in both branches because a recycled row may carry a cell that was shown or
		// hidden for an earlier position.
		if ((position * 4) < giftInfos.size()) {
			giftInfo1  = giftInfos.get(4 * position);
			holder.rl1.setVisibility(View.VISIBLE);
			loader.displayImage(giftInfo1.getImage(), holder.iv1);
			// The label is the consumer count followed by a unit suffix; a count of zero shows as
			// 0.
			if((giftInfo1.getConsumerNum()) == 0){
			holder.tv1.setText("0" + "次");
			}else{
			holder.tv1.setText((giftInfo1.getConsumerNum()) + "次");
			}
			// A new listener is attached on every bind, so a recycled cell opens the dialog for
			// the gift it shows now.
			holder.rl1.setOnClickListener(new ClickListener(giftInfo1));

		} else {
			holder.rl1.setVisibility(View.GONE);

		}
		if ((1 + 4 * position) < giftInfos.size()) {

			giftInfo2 = giftInfos.get(1 + 4 * position);
			holder.rl2.setVisibility(View.VISIBLE);
			loader.displayImage(giftInfo2.getImage(), holder.iv2);
			if((giftInfo2.getConsumerNum()) == 0){
				holder.tv2.setText("0" + "次");
			}else{
				holder.tv2.setText((giftInfo2.getConsumerNum()) + "次");
					}
			holder.rl2.setOnClickListener(new ClickListener(giftInfo2));
		} else {
			holder.rl2.setVisibility(View.GONE);
		}

		if ((2 + 4 * position) < giftInfos.size()) {

			giftInfo3 = giftInfos.get(2 + 4 * position);
			holder.rl3.setVisibility(View.VISIBLE);
			loader.displayImage(giftInfo3.getImage(), holder.iv3);
			if((giftInfo3.getConsumerNum()) == 0){
				holder.tv3.setText("0" + "次");
			}else{
			holder.tv3.setText((giftInfo3.getConsumerNum()) + "次");
			}
			holder.rl3.setOnClickListener(new ClickListener(giftInfo3));
		} else {
			holder.rl3.setVisibility(View.GONE);

		}

		if ((3 + 4 * position) < giftInfos.size()) {

			giftInfo4 = giftInfos.get(3 + 4 * position);
			holder.rl4.setVisibility(View.VISIBLE);
			loader.displayImage(giftInfo4.getImage(), holder.iv4);
			if((giftInfo4.getConsumerNum()) == 0){
				holder.tv4.setText("0" + "次");
			}else{
			holder.tv4.setText((giftInfo4.getConsumerNum()) + "次");
			}
			holder.rl4.setOnClickListener(new ClickListener(giftInfo4));
		} else {
			holder.rl4.setVisibility(View.GONE);

		}

		return view;
	}

	/**
	 * Binds one gift to a cell's click, so the dialog shows the gift captured when the cell was
	 * last bound.
	 */
	private class ClickListener implements View.OnClickListener{
		private GiftInfo giftInfo;
		public ClickListener(GiftInfo giftInfo){
			this.giftInfo = giftInfo;
		}

		@Override
		public void onClick(View v) {
			propUpDialog(giftInfo);
		}
	}


	// 背包弹出框
	public void propUpDialog(GiftInfo giftInfo) {
		// Builds a fresh dialog view on every call. It hides the gold, renewal and buy controls,
		// then fills in the picture, the name, and a three-line description of price, beauty value
		// and wealth value.
		MyDialog dialogprop = new MyDialog();
		View view = View.inflate(context, R.layout.show_prop_dialog, null);


		ImageView iv_show_prop_pic = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
		loader.displayImage(giftInfo.getImage(), iv_show_prop_pic);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(giftInfo.getName());
		TextView show_prop_gold = (TextView) view.findViewById(R.id.tv_show_prop_gold);
		show_prop_gold.setVisibility(View.GONE);
		TextView show_prop_renewals = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
		show_prop_renewals.setVisibility(View.GONE);
		TextView show_prop_descr = (TextView) view.findViewById(R.id.show_prop_descr);
		show_prop_descr.setText("价格" + giftInfo.getMoney() + "\n"+context.getString(R.string.beauty_add)+"" + giftInfo.getBeautyValue()+"\n蜜金:"+giftInfo.getWealthValue());
		show_prop_descr.setGravity(Gravity.CENTER_HORIZONTAL);
		Button bt_buy = (Button) view.findViewById(R.id.bt_buy);
		bt_buy.setVisibility(View.GONE);

		// The close icon cancels the dialog instance created in this call.
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogprop.cancel();
			}
		});

		// The dialog is shown centred with the scale in/out animation style.
		dialogprop.showCustomDialog(context, view, 1f, Gravity.CENTER, R.style.anim_sclae_inout_style);
	}

	/**
	 * Caches the layout, image and count label of each of a row's four cells.
	 */
	private class ViewHolder {

		RelativeLayout rl1, rl2, rl3, rl4;
		ImageView iv1, iv2, iv3, iv4;
		TextView tv1, tv2, tv3, tv4;
		LinearLayout rank_bg;
	}


}
