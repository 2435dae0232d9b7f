/*
 * Builds the clothing panel for the audio room: a ViewPager of items split into pages of eight, a
 * row of radio dots tracking the page, and the user's coin balance with a recharge button. The
 * constructor inflates the layout, so getView is usable at once. setData then fills the pager and
 * rebuilds the dots, and the page listener maps each selected page to its dot. propUpDialog opens
 * a detail dialog for one item, and its confirm step calls buyCloth, which queues a purchase task
 * through the activity with the handler given at construction.
 */
package com.alsania.show.view;

import android.content.Context;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.service.Task;
import com.alsania.show.adapter.MyShowClothAdapter;
import com.alsania.show.bean.ShowProp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.MyDialog;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RoomClothView {

	/**
	 * Used as the dialog host and for account data; mContext holds the application context and is
	 * used where no window is needed.
	 */
	private AudioShowActivity mActivity;
	private Context mContext;

	private View mView;
	private LinearLayout ll_show_tab;
	private RadioGroup radioGroup;
	private RadioGroup.LayoutParams params4;
	private ViewPager vp_show_gift_scroll;
	private TextView tv_show_prop_money;
	/**
	 * Page count from the last setData call. MyOnPageChangeListener divides by it, so it must be
	 * set before a page is selected.
	 */
	private int size;
	private Handler mHandler;
	
	public RoomClothView(AudioShowActivity mActivity, Handler mHandler) {
		this.mActivity = mActivity;
		this.mContext = mActivity.getApplicationContext();
		this.mHandler = mHandler;
		initView();
	}

	public View getView(){
		return mView;
	}
	
	private void initView(){
		// Reuses a shared dialog layout: the gift-count row and tab strip are hidden and the
		// prop-count row is shown, so only the clothing content remains.
		mView = View.inflate(mActivity, R.layout.show_other_function_dialog, null);
		ll_show_tab = mView.findViewById(R.id.ll_show_tab);
		tv_show_prop_money = (TextView) mView.findViewById(R.id.tv_show_prop_money);
		vp_show_gift_scroll = (ViewPager) mView.findViewById(R.id.vp_show_gift_scroll);
		radioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);
		mView.findViewById(R.id.rl_show_gift_change_count).setVisibility(View.GONE);
		mView.findViewById(R.id.rl_show_prop_change_count).setVisibility(View.VISIBLE);
		// The balance is written only here, so it shows the value held when this view was built.
		tv_show_prop_money.setText(String.valueOf(mActivity.baseInfo.getMoney()));
		ll_show_tab.setVisibility(View.GONE);
		mView.findViewById(R.id.bt_show_prop_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RechargeRedirectManager.enterProductActivity(mActivity);
			}
		});
	}
	
	
	public void setData(LinkedHashMap<String, ArrayList<ShowProp>> showPropMap){
		if (showPropMap != null) {
			// Only the list stored under this fixed category key is shown. A null map or a missing
			// key leaves the pager and dots untouched.
			final ArrayList<ShowProp> clothList = showPropMap.get("时装");
			if(clothList != null){
				// One page per eight items, rounded up. For example, 17 items give 17 / 8 = 2 full
				// pages plus a partial one, so size is 3, while 16 items give exactly 2.
				if (clothList.size() % 8 == 0) {
					size = clothList.size() / 8;
				} else {
					size = clothList.size() / 8 + 1;
				}
				addRadioButton(size);
			
				// A new listener and adapter are installed on every call, replacing the previous
				// ones.
				vp_show_gift_scroll
						.setOnPageChangeListener(new MyOnPageChangeListener());
				vp_show_gift_scroll.setAdapter(new MyShowClothAdapter(mContext, clothList, this));
			}
		}
	}

	/**
	 * A positive deadline switches the button and confirm text to renewal; otherwise the purchase
	 * wording is used.
	 */
	public void propUpDialog(final ShowProp propBean) {
		final MyDialog dialogprop = new MyDialog();
		final View view = View.inflate(mContext, R.layout.show_cloth_detail_layout,
				null);
		ImageView iv_show_prop_pic = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
		ImageLoadManager.loadImage(propBean.pic_url, iv_show_prop_pic);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(propBean.name);
		TextView tv_show_prop_gold = (TextView) view.findViewById(R.id.tv_show_prop_gold);
		TextView tv_show_prop_renewals = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
		TextView tv_show_prop_duration = (TextView) view.findViewById(R.id.tv_show_prop_duration);
		tv_show_prop_gold.setText(propBean.price + mActivity.getString(R.string.showself_coin));
		tv_show_prop_renewals.setText(propBean.renew_price + mActivity.getString(R.string.showself_coin));
		TextView tv_prop_descr = (TextView) view.findViewById(R.id.show_prop_descr);
		tv_show_prop_duration.setText(propBean.duration + "天");
		Button bt_buy = (Button) view.findViewById(R.id.bt_buy);
		tv_prop_descr.setMovementMethod(ScrollingMovementMethod.getInstance());
		if (propBean.deadline > 0) {
			bt_buy.setText(R.string.text_renew);
		}
		bt_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops rapid repeat taps so one press cannot open several confirm dialogs.
				if(Utils.isFastClick()) return;
				Utils.showDialogWithTwoButton(mActivity, null,
						(propBean.deadline > 0) ? mActivity.getString(R.string.dialog_text_ask_renew) : mActivity.getString(R.string.dialog_text_ask_buy),
						mActivity.getString(R.string.negative),
						mActivity.getResources().getColor(R.color.custom_dialog_negative), "确定",
						mActivity.getResources().getColor(R.color.custom_dialog_positive),
						new CustomDialogActionCallBack() {

							@Override
							public void userAction(boolean isPositive) {
								// Either answer closes the detail dialog; only the positive one
								// goes on to the purchase request.
								if (isPositive) {
									if(Utils.isFastClick()) return;
									dialogprop.cancel();
									buyCloth(propBean);
								} else {
									if(Utils.isFastClick()) return;
									dialogprop.cancel();
								}

							}
						}, true);

			}
		});
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogprop.cancel();
			}
		});
		dialogprop.showCustomDialog(mActivity, view, 1.0f, Gravity.CENTER, R.style.anim_sclae_inout_style);
	}

    /**
     * Only the item's admin_pid is sent. The same task code is used for both buying and renewing,
     * since the dialog calls this in both cases.
     */
    private void buyCloth(ShowProp showProp){
	    HashMap<Object, Object> buyClothParams = new HashMap<Object, Object>();
	    buyClothParams.put("adminPropId",showProp.admin_pid);
	    Task buyClothTask = new Task(Task.TASK_BUY_CLOTH,buyClothParams);
	    mActivity.addTask(buyClothTask,mContext,mHandler);
    }
	
	/**
	 * Clears the old dots, then adds one per page only when there are at least two pages and
	 * checks the first. With one page the group stays empty.
	 */
	private void addRadioButton(int size) {
		radioGroup.removeAllViews();

		if (size > 1) {
			for (int i = 0; i < size; i++) {
				RadioButton rbnt = new RadioButton(mContext);
				rbnt.setBackgroundResource(R.drawable.show_gift_radio);
				// Built once and shared by every dot: 6 dp square with a 10 dp left margin.
				if (params4 == null) {
					params4 = new RadioGroup.LayoutParams(DensityUtil.dip2px(mContext, 6),
							DensityUtil.dip2px(mContext, 6));
					params4.leftMargin = DensityUtil.dip2px(mContext, 10);
				}
				rbnt.setLayoutParams(params4);
				radioGroup.addView(rbnt);
			}
			((RadioButton) (radioGroup.getChildAt(0))).setChecked(true);
		}
	}
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// The modulo keeps the index within the dot count. With size pages and size dots it
			// equals position.
			int pos = position % size;
			((RadioButton) radioGroup.getChildAt(pos)).setChecked(true);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int position) {
		}
	}
}
