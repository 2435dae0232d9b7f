/*
 * Lists gift notifications in a ListView, reusing rows through a view holder and filling each row
 * with sender avatar, name, gift, price, count and time. One shared click listener serves both the
 * avatar and the action button. Each row stores its GiftNotice as a tag on those views, and the
 * listener reads it back and branches on the view id. The avatar opens the sender's card page
 * unless the gift was anonymous. The action button, shown only when the viewer owns the list,
 * opens a chat with the sender using a thank-you message.
 */
package com.alsania.show.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import chat.base.SJChatManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.GiftNotice;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.CardActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class GiftNoticeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<GiftNotice> giftNotices;
	private Activity mActivity;
	private ImageLoader imageLoader;
	/**
	 * uid is the owner of the listed notices; mID is the logged-in user's id, read once at
	 * construction.
	 */
	private int uid,mID;

	public GiftNoticeAdapter(ArrayList<GiftNotice> giftNotices, Activity activity,int uid) {
		super();
		this.inflater = LayoutInflater.from(activity);
		this.mActivity = activity;
		this.giftNotices = giftNotices;
		this.imageLoader = ImageLoader.getInstance(activity);
		this.uid = uid;
		mID = SharePrenceUtil.getLonginInfo(activity).getUserId();
	}

	@Override
	public int getCount() {
		return giftNotices.size();
	}

	@Override
	public GiftNotice getItem(int position) {
		return giftNotices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftNotificationHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gift_notification_cell,
					null);
			holder = new GiftNotificationHolder();
			holder.send_avatar_iv = (ImageView) convertView
					.findViewById(R.id.iv_gift_notification_send_avatar);
			holder.send_name_tv = (TextView) convertView
					.findViewById(R.id.tv_gift_send_name);
			holder.gift_icon_iv = (ImageView) convertView
					.findViewById(R.id.iv_gift_icon);
			holder.gift_name_tv = (TextView) convertView
					.findViewById(R.id.tv_gift_name_price);
			holder.wealth_tv = (TextView) convertView
					.findViewById(R.id.tv_gift_wealth_change);
			holder.dateline_tv = (TextView) convertView
					.findViewById(R.id.tv_gift_send_dateline);
			holder.btn_action = (Button) convertView.findViewById(R.id.btn_action);
			convertView.setTag(holder);
		} else {
			holder = (GiftNotificationHolder) convertView.getTag();
		}
		GiftNotice giftNotice = getItem(position);
		// The avatar goes through ImageLoadingListener so it is rounded before display; the gift
		// icon below is shown as loaded.
		imageLoader.displayImage(giftNotice.avatar, holder.send_avatar_iv,
				new ImageLoadingListener(holder.send_avatar_iv));
		// The notice is stored under the ann_content key so the shared clickListener can tell
		// which row was tapped.
		holder.send_avatar_iv.setTag(R.id.ann_content,giftNotice);
		holder.send_avatar_iv.setOnClickListener(clickListener);
		holder.send_name_tv.setText(giftNotice.nickname);
		// A preformatted string takes priority. Otherwise dateline goes to Date as milliseconds
		// since the epoch and is described by Utils.
		if (TextUtils.isEmpty(giftNotice.datelineStr)) {
			holder.dateline_tv.setText(Utils.getDescriptionOfDate(new Date(giftNotice.dateline)));
		} else {
			holder.dateline_tv.setText(giftNotice.datelineStr);
		}
		imageLoader.displayImage(giftNotice.pic_url, holder.gift_icon_iv);

		holder.btn_action.setTag(R.id.ann_content,giftNotice);
		holder.btn_action.setOnClickListener(clickListener);
		// The button is set in both directions because rows are recycled; it appears only when the
		// viewer is the owner.
		if (mID == uid) {
			holder.btn_action.setVisibility(View.VISIBLE);
		} else {
			holder.btn_action.setVisibility(View.GONE);
		}
		holder.gift_name_tv.setText(giftNotice.name + mActivity.getString(R.string.gift_price) + giftNotice.price);
		// 拼写数量
		holder.wealth_tv.setText("数量" + "      +" + giftNotice.num);
		return convertView;
	}

	private class GiftNotificationHolder {
		private ImageView send_avatar_iv;
		private TextView send_name_tv;
		private ImageView gift_icon_iv;
		private TextView gift_name_tv;
		private TextView wealth_tv;
		private TextView dateline_tv;
		private Button btn_action;
	}

	/**
	 * Shows the loaded avatar after passing it through Utils.roundAndScale. An error leaves the
	 * image view as it was.
	 */
	public class ImageLoadingListener implements ImageLoader.ImageListener {
		private ImageView iv;

		public ImageLoadingListener(ImageView iv) {
			super();
			this.iv = iv;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0));
		}

    }

	/**
	 * Serves any view that carries a GiftNotice under ann_content. Views with other ids fall
	 * through the switch and do nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GiftNotice giftNotice = (GiftNotice) v.getTag(R.id.ann_content);
			switch (v.getId()){
				case R.id.btn_action:
					SJChatManager.toSJChatActivity(mActivity, giftNotice.fuid, giftNotice.avatar,
							giftNotice.nickname, giftNotice.gender, mActivity.getString(R.string.gift_for_thanks));
					break;
				case R.id.iv_gift_notification_send_avatar:
					// Anonymous senders get no tracking event and no card page.
					if(!giftNotice.anonymous){
						Tracker.getInstance().send(EventBuilder.create().setCategory("TreasureBox").setPage("GiftPage").setAction("User").setType(EventType.Click).build());
						Intent intent = new Intent(mActivity, CardActivity.class);
						// The card page is keyed by the sender's id under the "id" extra.
						intent.putExtra("id",giftNotice.fuid);
						mActivity.startActivity(intent);
					}
					break;
			}

		}
	};
}
