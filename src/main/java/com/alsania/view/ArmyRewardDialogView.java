/*
 * Builds the content view of a dialog where the user picks one reward gift from a list and sends
 * it to another user over HTTP. The list is split into pages of eight, and a ViewPager shows one
 * grid per page above a row of radio buttons that mark the current page. Tapping a grid cell
 * stores the gift's id, type and expire time in this object's fields. The send button then posts
 * those values with the sender, receiver and army group ids. getView must run before paging
 * starts, because the page listener reads the radio group it creates.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.ArmyRewardBean;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArmyRewardDialogView implements View.OnClickListener {
	private Context mContext;
	private ArrayList<ArmyRewardBean> mRewardList;
	private View mView;
	private TextView mTvSendTo;
	private Button mBtnSend;
	private ImageView mBtnClose;
	/**
	 * Zero means nothing is picked yet, and onClick refuses to send until a grid click stores a
	 * gift id here.
	 */
	private int mCurrentSelectedGiftId;
	private ArmyRewardPagerAdapter mPagerAdapter;
	private ViewPager mRewardPager;
	private RadioGroup mRadioGroup;
	private String mToName;
	private int mSelfArmyId;
	private int mSelfUid;
	private int mToUid;
	private MyDialog mDialog;
	/**
	 * Set while a send request is in flight so repeated taps do nothing. It is cleared only in
	 * handleSendRewardResponse.
	 */
	private boolean isloading = false;
	/**
	 * mGiftType and mGiftDate are written together with mCurrentSelectedGiftId by the grid click
	 * listener and sent unchanged.
	 */
	private int mGiftType;
	private int mGiftDate;

	public ArmyRewardDialogView(Context context,MyDialog dialog, ArrayList<ArmyRewardBean> RewardList,String toName,int toUid,int selfUid,int selfArmyId){
		mContext = context;
		mDialog = dialog;
		mRewardList = RewardList;
		mToName = toName;
		mSelfArmyId = selfArmyId;
		mSelfUid = selfUid;
		mToUid = toUid;
		// Pages are cut once here as subList views of the given list, so that list must not change
		// size afterwards.
		mPagerAdapter = new ArmyRewardPagerAdapter(context, RewardList);
		mCurrentSelectedGiftId = 0;
	}

	public View getView() {
		// Each call inflates a fresh layout and rebinds every view field, so listeners and paging
		// refer to the latest returned view.
		mView = View.inflate(mContext, R.layout.army_reward_dialog, null);
		mTvSendTo = (TextView) mView.findViewById(R.id.tv_army_reward_send_to);
		mTvSendTo.setText(mToName);
		mBtnSend = (Button) mView.findViewById(R.id.btn_army_reward_send);
		mBtnClose = (ImageView) mView.findViewById(R.id.iv_army_reward_close);
		mRewardPager = (ViewPager) mView.findViewById(R.id.vp_army_reward);
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);
		mBtnClose.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		int size = 0;
		// Page count is the ceiling of size / 8. For example, 16 items give 2 pages, 17 give 3,
		// and a null or empty list gives 0.
		if (mRewardList!=null) {
			if (mRewardList.size() % 8 == 0) {
				size = mRewardList.size() / 8;
			} else {
				size = mRewardList.size() / 8 + 1;
			}
		}
		// This count must equal the adapter's page count, because onPageSelected indexes radio
		// buttons by page position.
		addRadioButton(size);
		mRewardPager.setAdapter(mPagerAdapter);
		ViewPager.OnPageChangeListener listener = new ArmyRewardPageChangeListener();
		mRewardPager.setOnPageChangeListener(listener);
		return mView;
	}

	/**
	 * Adds one page indicator per page. The same LayoutParams object is reused for every button.
	 */
	private void addRadioButton(int size) {
		// 设置RadioButton的宽和高
		android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(DensityUtil.dip2px(
				mContext, 8), DensityUtil.dip2px(mContext, 5));
		// 设置RadioButton 之间的间隔距离
		params.leftMargin = DensityUtil.dip2px(mContext, 8);

		// With zero or one page no indicator is added and none is checked.
		if (size > 1) {
			for (int j = 0; j < size; j++) {
				RadioButton tempButton = new RadioButton(mContext);
				tempButton.setButtonDrawable(new BitmapDrawable());// 设置RadioButton不显示默认图片
				// 添加RadioButton的背景选择器
				tempButton.setBackgroundResource(R.drawable.show_gift_radio);
				// 设置RadioButton的宽和高
				tempButton.setLayoutParams(params);
				mRadioGroup.addView(tempButton);
			}
			// 添加完所有的RadioButton之后，默认第一个RadioButton选中
			((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_army_reward_close:
			mDialog.dismiss();
			break;
		case R.id.btn_army_reward_send:
			// Zero means no gift was chosen, so the user gets a toast and nothing is sent.
			if (mCurrentSelectedGiftId==0) {
				Toast.makeText(mContext, R.string.gift_unselected, Toast.LENGTH_SHORT).show();
				return;
			}
			sendReward();
			break;
		}
	}

	private void sendReward() {
		// The flag is set before the request starts, so a second tap while waiting sends nothing.
		if (!isloading) {
			isloading = true;
			EnBaseHttpParams params = new EnBaseHttpParams();
			params.addJsonBodyParams("armyGroupId", mSelfArmyId);
			params.addJsonBodyParams("grantUid", mSelfUid);
			params.addJsonBodyParams("reciveUid", mToUid);
			params.addJsonBodyParams("giftId", mCurrentSelectedGiftId);
			params.addJsonBodyParams("giftType", mGiftType);
			params.addJsonBodyParams("giftDate", mGiftDate);
			String url = EnBaseHttpRequest.getUrlWithPath("armyservice11/custarmygroupreward/updatecustarmyrewardsentgift.do", 1);
			EnBaseHttpParser parser = new EnBaseHttpParser(2);
			EnBaseHttpRequest updateRequest = new EnBaseHttpRequest(url, params, parser, mContext);
			updateRequest.startRequest(new HttpCallback() {

				@SuppressWarnings("unchecked")
				public void onRequestFinish(EnBaseHttpRequest httpRequest, Object result) {
					// The parser's result is treated as a map of status code and message. A null
					// result only clears isloading.
					HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
					handleSendRewardResponse(hashMap);
				}

			});
		}

	}

	protected void handleSendRewardResponse(HashMap<Object, Object> result) {
		isloading = false;
		if (result != null) {
			String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			int code = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			// On success the dialog closes. On any other code the server's message is shown and
			// the dialog stays open for another try.
			if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				mDialog.dismiss();
				Utils.showToast(mContext, R.string.army_reward_send_succeed);
			} else {
				Utils.showToast(mContext, message);
			}
		}
	}

	/**
	 * Shows one page's beans, at most eight, in a grid. Its click handler writes the selection
	 * into the enclosing dialog object's fields.
	 */
	public class GrideAdapter extends BaseAdapter {
		private List<ArmyRewardBean> mRewardList;
		private Context mContext;
		private LayoutInflater mInflater;
		private ImageLoader imageload;
		private GridView mGridView;

		public GrideAdapter(List<ArmyRewardBean> RewardList, Context context, GridView gridView) {
			mRewardList = RewardList;
			mContext = context;
			mGridView = gridView;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageload = ImageLoader.getInstance(mContext);
		}

		@Override
		public int getCount() {
			return mRewardList == null ? 0 : mRewardList.size();
		}

		@Override
		public Object getItem(int position) {
			return mRewardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are recycled through a ViewHolder stored as the convertView tag, so inflation
			// and lookups happen only for new cells.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.show_gift_item, null);
				holder.iv_gift_item = (ImageView) convertView.findViewById(R.id.iv_gift_item);
				holder.tv_gift_item_name = (TextView) convertView.findViewById(R.id.tv_gift_item_name);
				holder.tv_show_gift_count = (TextView) convertView.findViewById(R.id.tv_show_gift_count);
				holder.tv_gift_item_remain = (TextView) convertView.findViewById(R.id.tv_prop_item_remain);
				holder.tv_gift_item_price = (TextView) convertView.findViewById(R.id.tv_gift_item_price);
				holder.ll_show_gift = (LinearLayout) convertView.findViewById(R.id.ll_show_gift);
				holder.ll_show_gift.setBackgroundDrawable(Utils.createSelector(R.drawable.show_gift_selected,
						R.color.transparent));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ArmyRewardBean bean = mRewardList.get(position);
			imageload.displayImage(bean.getPic_url(), holder.iv_gift_item);
			holder.tv_gift_item_name.setText(bean.getName());
			// The price is hidden and the remaining time is shown instead, formatted from the
			// bean's expire time.
			holder.tv_gift_item_price.setVisibility(View.GONE);
			holder.tv_gift_item_remain.setVisibility(View.VISIBLE);
			holder.tv_gift_item_price = (TextView) convertView.findViewById(R.id.tv_gift_item_price);
			holder.tv_gift_item_remain.setText(String.format(mContext.getString(R.string.gift_remain),bean.getExpireTime()));
			// The count badge is set visible only when the gift number is positive.
			if (bean.getGiftNum() > 0) {
				holder.tv_show_gift_count.setVisibility(View.VISIBLE);
				holder.tv_show_gift_count.setText("" + bean.getGiftNum());
			} else {
				holder.tv_show_gift_count.setVisibility(View.GONE);
			}
			// The bean is stored as the cell's tag, so the click handler reads the bean of the
			// current position even after the view is recycled.
			holder.ll_show_gift.setOnClickListener(new MyonClick());
			holder.ll_show_gift.setTag(bean);
			return convertView;
		}

		/**
		 * 点击速度过滤 点击选中之后的工作
		 * 
		 */
		class MyonClick implements View.OnClickListener {

			public MyonClick() {

			}

			@Override
			public void onClick(View paramView) {
				// Rapid repeated taps are ignored.
				if (Utils.isFastClick()) {
					return;
				}
				// Clears the selected state on every cell currently attached to this page's grid,
				// then marks only the tapped cell.
				for (int i = 0; i < mGridView.getChildCount(); i++) {
					View gridItem1 = mGridView.getChildAt(i).findViewById(R.id.ll_show_gift);
					gridItem1.setSelected(false);
				}
				paramView.setSelected(true);
				ArmyRewardBean bean = (ArmyRewardBean) paramView.getTag();
				// These three values are what sendReward posts, and the last click wins.
				mCurrentSelectedGiftId = bean.getId();
				mGiftType = bean.getGiftType();
				mGiftDate = bean.getExpireTime();
			}
		}

		private class ViewHolder {
			ImageView iv_gift_item;
			TextView tv_gift_item_name;
			TextView tv_show_gift_count;
			TextView tv_gift_item_remain;
			TextView tv_gift_item_price;
			LinearLayout ll_show_gift;
		}
	}

	public class ArmyRewardPagerAdapter extends PagerAdapter {
		/**
		 * Maps a page index to the sublist of beans shown on that page.
		 */
		private SparseArray<List<ArmyRewardBean>> mSparseArray = new SparseArray<List<ArmyRewardBean>>();
		private ArrayList<ArmyRewardBean> mPropBean;
		private int size = 0;
		private LayoutInflater infalter;
		private Context mContext;

		public ArmyRewardPagerAdapter(Context context,ArrayList<ArmyRewardBean> list) {
			this.mPropBean = list;
			this.mContext = context;
			this.infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mPropBean != null) {
				if (mPropBean.size() % 8 == 0) {
					size = mPropBean.size() / 8;
				} else {
					size = mPropBean.size() / 8 + 1;
				}
			}
			// Page i covers positions i*8 up to (i+1)*8, and the last page ends at the list size.
			// For example, 17 items give [0,8), [8,16) and [16,17).
			for (int i = 0, count = size; i < count; i++) {
				int step = (i + 1) * 8;
				if (i == count - 1) {
					step = mPropBean.size();
				}
				mSparseArray.put(i, mPropBean.subList(i * 8, step));
			}

		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View propgroupview = infalter.inflate(R.layout.show_gift_grid, null);
			// The inflated layout's root is itself the GridView, so it is cast directly.
			GridView gridView = (GridView) propgroupview;
			GrideAdapter adapter = new GrideAdapter(mSparseArray.get(position), mContext, gridView);
			gridView.setAdapter(adapter);
			// The grid is both added to the pager and returned as the page key, so
			// isViewFromObject can match by identity.
			container.addView(gridView);
			return gridView;
		}

		@Override
		public boolean isViewFromObject(View paramView, Object paramObject) {
			return paramView == paramObject;
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so nothing is restored for the pages.
			return null;
		}
	}


	class ArmyRewardPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Checks the indicator matching the newly shown page. This relies on one radio button
			// existing per page.
			RadioButton radioBtn = (RadioButton) mRadioGroup.getChildAt(position);
			radioBtn.setChecked(true);
		}

	}

}
