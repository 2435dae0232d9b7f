/*
 * Binds a list of chat MessageInfo items to rows of one shared layout, showing per row either the
 * incoming bubble, the outgoing bubble, or a full-width card such as a gift, an ice-breaking
 * prompt, a prop guide or an image/video link card. The choice depends on whether the sender
 * equals the logged-in user and on the message type. getView resets the shared sections and click
 * listeners, then fills one branch; avatar clicks go through ClickLiserner and media clicks
 * through MyClickLiserner. Voice playback goes through the shared AudioPlayUtil and the
 * adapter-wide audioUrl, with each message's isProgress flag recording loading (1), idle (2) or
 * playing (3) so that getView can redraw the state later.
 */
package com.alsania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import chat.Emoji.SJEmoji.util.EmojiFlyScreenParser;
import chat.Emoji.SJEmoji.util.EmojiTalkParser;
import chat.entity.MessageInfo;
import chat.utils.span.GifTextUtil;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.provider.FoxMessageDao;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.resource.ResourceManager;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.GiftActivity;
import com.alsania.ui.fragments.BigAvatarFragment;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PersonalDataUtils;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.AudioPlayUtil;
import com.alsania.utils.talent.show.AudioPlayUtil.IPlayListener;
import com.renmezo.ImageLoadManager;

import evsalix.ui.VideoPlayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 聊天信息的适配器
 */
public class ChatAdapter extends BaseAdapter {

	/**
	 * Login info read once in the constructor; uid and avatar are copied from it, and the VIP
	 * dialog reads the user id and gender from it.
	 */
	private LoginResultInfo resultInfo;
	/**
	 * Compared with each message's sender id: any other sender makes the row an incoming message.
	 */
	private int uid;//当前用户id
	/**
	 * Current user's avatar URL, shown beside own messages and as the receiving side of incoming
	 * gift cards.
	 */
	private String avatar;
	/**
	 * May be null; each call site checks it before use.
	 */
	private CallBack mCallBack;

	/**
	 * Actions the adapter hands back to its host instead of doing them itself.
	 */
	public interface CallBack {
		/**
		 * Called after the thanks reply to an ice-breaking message, with that message's id and
		 * dateline.
		 */
		void deleteMsg(String id, long dateline);

		/**
		 * Called with the thanks text, dynamicType 1 and adminSay false when the thanks button is
		 * pressed.
		 */
		void sendCustomMessage(String message, int dynamicType, boolean adminSay);

		/**
		 * Called with the prop id read from the message's latitude field when the prop status is
		 * 1.
		 */
		void buyProp(int prop_id);

	}

	/**
	 * Views of one inflated row, stored in the row's tag. Every message type uses the same layout,
	 * so a recycled row may hold views left visible or wired by a different type, which is why
	 * getView resets visibility and listeners on every bind.
	 */
	private class ListHolder {// 控件绑定
		LinearLayout ll_gift;
		ImageView iv_gift_uid;
		ImageView iv_gift_fuid;
		ImageView iv_gift_id;
		TextView tv_gift_num;
		TextView tv_gift_nickname;
		RelativeLayout rl_prize;
		TextView tv_prize;
		RelativeLayout ll_chat_you;
		TextView tv_chat_time;
		ImageView iv_chat_you_avatar;
		TextView tv_you_nickname;
		TextView tv_chat_you_context;
		ImageView iv_chat_you_bitmap;
		RelativeLayout ll_chat_me;
		RelativeLayout rl_chat_you_bitmap;
		TextView btn_chat_send;
		LinearLayout ll_linearLayout1;
		LinearLayout ll_chat_me_auido_player;
		LinearLayout fl_me_content_tv;
		LinearLayout fl_me_content_img;
		ImageView btn_chat_state_tv;
		ImageView btn_chat_state_img;
		ImageView btn_chat_state_tv_sending;
		ImageView btn_chat_state_img_sending;
		ImageView im_chat_me_audio;
		ProgressBar im_chat_me_bar;
		ImageView im_chat_you_audio;
		ProgressBar im_chat_you_bar;
		TextView tv_chat_me_context;
		ImageView iv_play_me;
		ImageView iv_play_other;
		ImageView iv_chat_me_bitmap;
		ImageView iv_chat_me_avatar;
		ImageView iv_icebreaking_avatar;
		LinearLayout ll_icebreaking;
		TextView tv_message;
		Button btn_thanks;
		RelativeLayout rl_propguide;
		ImageView iv_chat_state_failed;
		ImageView iv_message_state_failed;
		CardView cv_chat;
		ImageView iv_cv_chat;
		TextView tv_cv_chat;
		/**
		 * Default text colors of the incoming text view, captured right after inflation so they
		 * can be restored after the grey VIP prompt color was applied.
		 */
		ColorStateList you_context_colors;
	}

	/**
	 * Same object as mContext; both are set from the constructor argument.
	 */
	private BaseActivity context;
	/**
	 * Used only when playing own voice messages, to switch between earpiece-style and normal audio
	 * routing.
	 */
	private AudioManager m_amAudioManager;
	LayoutInflater mInflater;
	ImageLoader imageLoader;

	/**
	 * URL of the last voice message started, shared by all rows; a click on the same URL toggles
	 * play/stop, a different URL starts fresh playback.
	 */
	private String audioUrl;
	/**
	 * When equal to "1", avatar clicks do not open the card page; the value is also passed to
	 * Utils.textHtmlClick for incoming HTML text.
	 */
	private String isOficial;
	/**
	 * One looping animation for own voice rows and one for incoming voice rows, each shared by all
	 * rows and attached to whichever row's playback was last prepared.
	 */
	private AnimationDrawable mDrawable;
	private AnimationDrawable yourMDrawable;
	private AudioPlayUtil playUtil;
	private BaseActivity mContext;
	/**
	 * Chat partner's avatar URL, shown as the receiving side of own gift cards.
	 */
	private String mFvatar;
	FoxMessageDao foxMessageDao;
	PreferenceOfLoginInfo ofLoginInfo;
	/**
	 * Held by reference; notifiyChanged replaces it, and the play handlers write isProgress into
	 * its items.
	 */
	private List<MessageInfo> messageInfos;
	/**
	 * True when the chat partner is the service center; only then are delivery-state icons shown
	 * on own messages.
	 */
	private boolean isServiceCenter = false;
	private int fuid;

	/**
	 * Reads the stored login info immediately, so it must exist before the adapter is built.
	 * Builds two looping three-frame animations at 300 ms per frame, so one full cycle lasts 900
	 * ms.
	 */
	public ChatAdapter(BaseActivity context, int id, List<MessageInfo> messageInfos, String fvatar, ChatAdapter.CallBack callBack) {
		this.mCallBack = callBack;
		this.fuid = id;
		isServiceCenter = ServiceCenterUtil.isServiceCenter(id);
		resultInfo = SharePrenceUtil.getLonginInfo(context);
		uid = resultInfo.getUserId();
		avatar = resultInfo.getAvatar();
		mContext = context;
		mFvatar = fvatar;
		this.context = context;
		this.messageInfos = messageInfos;
		this.imageLoader = ImageLoader.getInstance(context);
		m_amAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		foxMessageDao = FoxMessageDao.getInstance();
		ofLoginInfo = PreferenceOfLoginInfo.getInstance();
		playUtil = AudioPlayUtil.getInstance();
		// Frames are added in order one, two, three; the third frame is also used as the static
		// idle icon elsewhere.
		mDrawable = new AnimationDrawable();
		yourMDrawable = new AnimationDrawable();
		mDrawable.addFrame(context.getResources().getDrawable(R.drawable.chat_me_auido_one), 300);
		mDrawable.addFrame(context.getResources().getDrawable(R.drawable.chat_me_auido_two), 300);
		mDrawable.addFrame(context.getResources().getDrawable(R.drawable.chat_me_auido_three), 300);
		mDrawable.setOneShot(false);
		yourMDrawable.addFrame(context.getResources().getDrawable(R.drawable.chat_you_auido_one), 300);
		yourMDrawable.addFrame(context.getResources().getDrawable(R.drawable.chat_you_auido_two), 300);
		yourMDrawable.addFrame(context.getResources().getDrawable(R.drawable.chat_you_auido_three), 300);
		yourMDrawable.setOneShot(false);
	}

	/**
	 * Stores the new list; a redraw is requested only when isClear is true, otherwise the caller
	 * must trigger notifyDataSetChanged itself.
	 */
	public void notifiyChanged(List<MessageInfo> messageInfos, boolean isClear) {

		this.messageInfos = messageInfos;
		if (isClear)
			this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return messageInfos == null ? 0 : messageInfos.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly; the position must be within getCount.
		return messageInfos.get(position);
	}


	/**
	 * Reuses or inflates a row, hides every optional section, clears click listeners, then decides
	 * the time header, the incoming or outgoing side, and the per-type content. Listeners created
	 * here capture the row's message and holder, so clicks act on the message bound at that
	 * moment.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder holder = null;
		if (convertView == null) {
			holder = new ListHolder();
			// Lookups happen only on first inflation; later binds read them back from the tag.
			convertView = mInflater.inflate(R.layout.chat_lv_item, null);
			holder.ll_gift = (LinearLayout) convertView.findViewById(R.id.ll_gift);
			holder.iv_gift_uid = (ImageView) convertView.findViewById(R.id.iv_gift_uid);
			holder.iv_gift_fuid = (ImageView) convertView.findViewById(R.id.iv_gift_fuid);
			holder.iv_gift_id = (ImageView) convertView.findViewById(R.id.iv_gift_id);
			holder.tv_gift_num = (TextView) convertView.findViewById(R.id.tv_gift_num);
			holder.tv_gift_nickname = (TextView) convertView.findViewById(R.id.tv_gift_nickname);
			holder.rl_prize= (RelativeLayout)convertView.findViewById(R.id.rl_prize);
			holder.tv_prize=(TextView)convertView.findViewById(R.id.tv_prize);
			holder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.ll_chat_you = (RelativeLayout) convertView.findViewById(R.id.ll_chat_you);
			holder.iv_chat_you_avatar = (ImageView) convertView.findViewById(R.id.iv_chat_you_avatar);
			holder.tv_you_nickname = (TextView) convertView.findViewById(R.id.tv_you_nickname);
			holder.tv_chat_you_context = (TextView) convertView.findViewById(R.id.tv_chat_you_context);
			// Captured before any branch changes the color, so it holds the layout's default.
			holder.you_context_colors = holder.tv_chat_you_context.getTextColors();
			holder.iv_chat_you_bitmap = (ImageView) convertView.findViewById(R.id.tv_chat_you_bitmap);
			holder.rl_chat_you_bitmap = (RelativeLayout) convertView.findViewById(R.id.rl_chat_you_bitmap);
			holder.btn_chat_send = (TextView) convertView.findViewById(R.id.btn_chat_you_send);
			holder.ll_linearLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_chat_linearLayout1);
			holder.im_chat_you_audio = (ImageView) convertView.findViewById(R.id.im_chat_you_audio);
			holder.im_chat_you_bar = (ProgressBar) convertView.findViewById(R.id.im_chat_you_bar);
			holder.ll_chat_me_auido_player = (LinearLayout) convertView.findViewById(R.id.ll_chat_me_auido_player);
			holder.ll_chat_me = (RelativeLayout) convertView.findViewById(R.id.ll_chat_me);
			holder.fl_me_content_tv = (LinearLayout) convertView.findViewById(R.id.fl_me_content_text);
			holder.fl_me_content_img = (LinearLayout) convertView.findViewById(R.id.fl_me_content_img);
			holder.btn_chat_state_tv = (ImageView) convertView.findViewById(R.id.btn_chat_state_tv);
			holder.btn_chat_state_img = (ImageView) convertView.findViewById(R.id.btn_chat_state_img);
			holder.btn_chat_state_tv_sending = (ImageView) convertView.findViewById(R.id.btn_chat_state_tv_sending);
			holder.btn_chat_state_img_sending = (ImageView) convertView.findViewById(R.id.btn_chat_state_img_sending);
			holder.im_chat_me_audio = (ImageView) convertView.findViewById(R.id.im_chat_me_audio);
			holder.im_chat_me_bar = (ProgressBar) convertView.findViewById(R.id.im_chat_me_bar);
			holder.tv_chat_me_context = (TextView) convertView.findViewById(R.id.tv_chat_me_context);
			holder.iv_chat_me_bitmap = (ImageView) convertView.findViewById(R.id.tv_chat_me_bitmap);
			holder.iv_play_me = (ImageView) convertView.findViewById(R.id.iv_play_me);
			holder.iv_play_other = (ImageView) convertView.findViewById(R.id.iv_play_other);
			holder.iv_chat_me_avatar = (ImageView) convertView.findViewById(R.id.iv_chat_me_avatar);
			holder.ll_icebreaking=(LinearLayout) convertView.findViewById(R.id.ll_icebreaking);
			holder.iv_icebreaking_avatar=(ImageView) convertView.findViewById(R.id.iv_icebreaking_avatar);
			holder.tv_message=(TextView)convertView.findViewById(R.id.tv_message);
			holder.btn_thanks=(Button)convertView.findViewById(R.id.btn_thanks);
			holder.rl_propguide=(RelativeLayout)convertView.findViewById(R.id.rl_propguide);
			holder.iv_chat_state_failed = (ImageView) convertView.findViewById(R.id.iv_chat_state_failed);
			holder.iv_message_state_failed = (ImageView) convertView.findViewById(R.id.iv_message_state_failed);
			holder.cv_chat = (CardView)convertView.findViewById(R.id.cv_chat);
			holder.iv_cv_chat = (ImageView)convertView.findViewById(R.id.iv_cv_chat);
			holder.tv_cv_chat = (TextView)convertView.findViewById(R.id.tv_cv_chat);
			// Card image height is 47% of the real video width minus 32dp; e.g. width 1080 px and
			// 32dp = 96 px gives (1080 - 96) * 47 / 100 = 462 px after integer division.
			// Multiplying before dividing keeps the fraction from truncating to zero.
			ViewGroup.LayoutParams layoutParams = holder.iv_cv_chat.getLayoutParams();
			layoutParams.height = (Utils.getRealVideoWidth() - DensityUtil.dip2px(32)) * 47/100;
			holder.iv_cv_chat.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}

		// Sections shown only by specific types start hidden, so a recycled row never keeps
		// another message's card.
		holder.ll_icebreaking.setVisibility(View.GONE);
		holder.rl_propguide.setVisibility(View.GONE);
		holder.im_chat_me_bar.setVisibility(View.GONE);
		holder.im_chat_you_bar.setVisibility(View.GONE);
		holder.ll_gift.setVisibility(View.GONE);
		holder.iv_chat_state_failed.setVisibility(View.GONE);
		holder.iv_message_state_failed.setVisibility(View.GONE);
		holder.cv_chat.setVisibility(View.GONE);

		// Final because the anonymous listeners below capture it.
		final MessageInfo msgInfo = messageInfos.get(position);
		// Clears listeners from a previous bind; branches that need one set it again.
		holder.iv_chat_you_avatar.setOnClickListener(null);
		holder.btn_chat_send.setOnClickListener(null);
		holder.btn_thanks.setOnClickListener(null);
		holder.iv_chat_me_avatar.setOnClickListener(null);
		holder.iv_chat_you_bitmap.setOnClickListener(null);
		holder.ll_linearLayout1.setOnClickListener(null);
		holder.iv_chat_me_bitmap.setOnClickListener(null);
		holder.ll_chat_me_auido_player.setOnClickListener(null);
		if (msgInfo != null) {
			// The time header is hidden when this message is at most 300 seconds after the
			// previous one; datelines are in seconds. E.g. previous 1000, current 1250: gap 250,
			// header hidden; current 1400: gap 400, header shown. The first row always shows it.
			if (position != 0 && messageInfos.get(position).getDateline() - messageInfos.get(position - 1).getDateline() <= 5 * 60) {
				holder.tv_chat_time.setVisibility(View.GONE);
			} else {
				holder.tv_chat_time.setVisibility(View.VISIBLE);
				// Seconds are converted to milliseconds for Date, then formatted in the device's
				// default time zone.
				Date d1 = new Date(msgInfo.getDateline() * 1000);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String time = sdf.format(d1);
				holder.tv_chat_time.setText(time);
			}
			// Incoming message: reset the incoming bubble to its plain text state before the type
			// branches adjust it.
			if (uid != msgInfo.getFrom()) {
				holder.ll_chat_you.setVisibility(View.VISIBLE);
				holder.ll_chat_me.setVisibility(View.GONE);
				holder.rl_prize.setVisibility(View.GONE);
				holder.ll_linearLayout1.setVisibility(View.VISIBLE);
				holder.rl_chat_you_bitmap.setVisibility(View.GONE);
				holder.im_chat_you_audio.setVisibility(View.GONE);
				holder.tv_chat_you_context.setTextColor(holder.you_context_colors);
				// Service-center senders get the fixed service avatar and a visible nickname with
				// a fixed fallback when empty; other senders show no nickname.
				if (ServiceCenterUtil.isServiceCenter(msgInfo.getFrom())) {
					imageLoader.displayImage(ResourceManager.getServiceCenterAvatar(), holder.iv_chat_you_avatar, new ImageLoadingListener(holder
							.iv_chat_you_avatar));
					String nickName = msgInfo.getNickname();
					holder.tv_you_nickname.setVisibility(View.VISIBLE);
					holder.tv_you_nickname.setText(StringUtils.isEmpty(nickName) ? "星河官方客服" : nickName);
				} else {
					holder.tv_you_nickname.setVisibility(View.GONE);
					imageLoader.displayImage(msgInfo.getAvatar(), holder.iv_chat_you_avatar,
							new ImageLoadingListener(holder.iv_chat_you_avatar));
				}
				// Avatar opens the sender's card, unless the chat is marked official.
				holder.iv_chat_you_avatar.setOnClickListener(new ClickLiserner(msgInfo.getFrom()));
				// Only types 20 and 21 make the send button visible again.
				holder.btn_chat_send.setVisibility(View.GONE);

				// Button opens GiftActivity for the sender with status 1; type 21 below opens it
				// without a status extra.
				if (msgInfo.getType() == 20) {// 发送礼物
					holder.btn_chat_send.setVisibility(View.VISIBLE);
					holder.tv_chat_you_context.setText(msgInfo.getMessage());
					holder.btn_chat_send.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, GiftActivity.class);
							intent.putExtra("fuid", msgInfo.getFrom());
							intent.putExtra("status", 1);
							context.startActivity(intent);
						}
					});
				} else if (msgInfo.getType() == 21) {
					holder.btn_chat_send.setVisibility(View.VISIBLE);
					holder.tv_chat_you_context.setText(msgInfo.getMessage());
					holder.btn_chat_send.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, GiftActivity.class);
							intent.putExtra("fuid", msgInfo.getFrom());
							context.startActivity(intent);
						}
					});
				}else if(msgInfo.getType() == 22){//破冰消息
					// Type 22 replaces both bubbles with the ice-breaking card.
					holder.ll_chat_you.setVisibility(View.GONE);
					holder.ll_chat_me.setVisibility(View.GONE);
					holder.ll_icebreaking.setVisibility(View.VISIBLE);
					imageLoader.displayImage(msgInfo.getAvatar(), holder.iv_icebreaking_avatar);
					holder.tv_message.setText(msgInfo.getMessage());
					holder.btn_thanks.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The thanks reply is sent first and the prompt message deleted
							// afterwards.
							if (mCallBack != null) {
								//发送客户端自定义消息"感谢礼物"
								mCallBack.sendCustomMessage(context.getString(R.string.chat_thanks_gift), 1, false);
								//删除这条消息
								mCallBack.deleteMsg(msgInfo.getId(), msgInfo.getDateline());
							}
						}
					});
				}else if(msgInfo.getType() == 101){

					// Type 101 shows the prop guide card; its views are not in the holder, so they
					// are looked up on every bind.
					holder.ll_chat_you.setVisibility(View.GONE);
					holder.ll_chat_me.setVisibility(View.GONE);
					holder.ll_icebreaking.setVisibility(View.GONE);
					holder.rl_propguide.setVisibility(View.VISIBLE);
					TextView tv=(TextView)convertView.findViewById(R.id.tv_propguide_msg);
					Button btn=(Button)convertView.findViewById(R.id.btn_propguide_useorbuy);
					tv.setText(msgInfo.getMessage());
					// The button label comes from the message's url field.
					btn.setText(msgInfo.getUrl());
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Prop id and status travel in the latitude and longitude fields; only
							// status 1 calls buyProp, any other status does nothing on click.
							int prop_id= (int) msgInfo.getLatitude();
							int prop_status= (int) msgInfo.getLongitude();
							if(prop_status==1){//去购买
								if(mCallBack != null){
									mCallBack.buyProp(prop_id);
								}
							}
						}
					});

				}else if(msgInfo.getType() == 24){
					// Type 24 shows the same prop guide card as text only, with its button hidden.
					holder.ll_chat_you.setVisibility(View.GONE);
					holder.ll_chat_me.setVisibility(View.GONE);
					holder.ll_icebreaking.setVisibility(View.GONE);
					holder.rl_propguide.setVisibility(View.VISIBLE);
					TextView tv=(TextView)convertView.findViewById(R.id.tv_propguide_msg);
					Button btn=(Button)convertView.findViewById(R.id.btn_propguide_useorbuy);
					btn.setVisibility(View.GONE);
					tv.setText(msgInfo.getMessage());

				}else if (messageInfos.get(position).getType() == MessageInfo.TYPE_IMAGE) {// 图片消息
					// Image message: text bubble hidden, thumbnail shown with a placeholder until
					// loaded; ImageLoadingListener then sizes it to a quarter of the screen width.
					holder.ll_linearLayout1.setVisibility(View.GONE);
					holder.rl_chat_you_bitmap.setVisibility(View.VISIBLE);
					holder.iv_play_other.setVisibility(View.GONE);
					imageLoader.displayImage(msgInfo.getThumburl(), holder.iv_chat_you_bitmap, R.drawable.chat_image_cell_placeholder,
							new ImageLoadingListener(holder.iv_chat_you_bitmap));

					holder.iv_chat_me_avatar.setOnClickListener( new ClickLiserner(msgInfo.getUid()));

					holder.iv_chat_you_bitmap.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));

					// Long-press on the image offers only delete; the intent carries id, time and
					// content for the host's menu handling.
					holder.iv_chat_you_bitmap.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
						@Override
						public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
							Intent intent = new Intent();
							intent.putExtra("id", msgInfo.getId());
							intent.putExtra("time", msgInfo.getDateline());
							intent.putExtra("content", msgInfo.getMessage());
							menu.add(0, 1, 0, context.getString(R.string.menu_delete)).setIntent(intent);
						}
					});
				} else if (messageInfos.get(position).getType() == MessageInfo.TYPE_AUDIO) {// 语音消息
					// isProgress restores the indicator after a redraw: 1 shows the spinner, 2
					// shows the static third frame, 3 leaves the icon as it is.
					holder.ll_linearLayout1.setVisibility(View.VISIBLE);
					holder.fl_me_content_img.setVisibility(View.GONE);
					holder.rl_chat_you_bitmap.setVisibility(View.GONE);
					holder.im_chat_you_audio.setVisibility(View.VISIBLE);
					if (msgInfo.isProgress == 1) {
						holder.im_chat_you_bar.setVisibility(View.VISIBLE);
						holder.im_chat_you_audio.setVisibility(View.GONE);
					} else if (msgInfo.isProgress == 2) {
						holder.im_chat_you_bar.setVisibility(View.GONE);
						holder.im_chat_you_audio.setImageResource(R.drawable.chat_you_auido_three);
					} else if (msgInfo.isProgress == 3) {
					}
					holder.btn_chat_send.setVisibility(View.GONE);

					// Left margin is 30 px for clips longer than 10 seconds and 20 px otherwise;
					// the text is the duration followed by two quotes, e.g. 12''.
					if (msgInfo.getDuration() > 10) {
						LayoutParams layoutParams = (LayoutParams) holder.tv_chat_you_context.getLayoutParams();
						layoutParams.setMargins(30, 0, 10, 0);
					} else {
						LayoutParams layoutParams = (LayoutParams) holder.tv_chat_you_context.getLayoutParams();
						layoutParams.setMargins(20, 0, 10, 0);
					}
					holder.tv_chat_you_context.setText(msgInfo.getDuration() + "''");

					// Tapping the bubble goes to MyClickLiserner, which starts or stops playback.
					holder.ll_linearLayout1.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));
				} else if (msgInfo.getType() == MessageInfo.TYPE_VIDEO) {// 视频
					// Video message: thumbnail forced to a 100dp square with the play overlay
					// visible.
					holder.ll_linearLayout1.setVisibility(View.GONE);
					holder.rl_chat_you_bitmap.setVisibility(View.VISIBLE);
					holder.iv_play_other.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams layoutParams = holder.iv_chat_you_bitmap.getLayoutParams();
					layoutParams.width = DensityUtil.dip2px(100);
					layoutParams.height = layoutParams.width;
					holder.iv_chat_you_bitmap.setLayoutParams(layoutParams);
					ImageLoadManager.loadImage(mContext, msgInfo.getUrl(),
							R.drawable.chat_image_cell_placeholder, R.drawable.chat_image_cell_placeholder, holder.iv_chat_you_bitmap);

					holder.iv_chat_me_avatar.setOnClickListener( new ClickLiserner(msgInfo.getUid()));

					holder.iv_chat_you_bitmap.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));

					holder.iv_chat_you_bitmap.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
						@Override
						public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
							Intent intent = new Intent();
							intent.putExtra("id", msgInfo.getId());
							intent.putExtra("time", msgInfo.getDateline());
							intent.putExtra("content", msgInfo.getMessage());
							menu.add(0, 1, 0, context.getString(R.string.menu_delete)).setIntent(intent);
						}
					});
				} else if (msgInfo.getType() == MessageInfo.TYPE_SEND_GIFT_MSG) {
					// Gift card from the partner: the sender's avatar on one side and the current
					// user's avatar on the other.
					holder.ll_chat_you.setVisibility(View.GONE);
					holder.ll_chat_me.setVisibility(View.GONE);
					holder.rl_prize.setVisibility(View.GONE);
					holder.ll_gift.setVisibility(View.VISIBLE);
					imageLoader.displayImage(msgInfo.getAvatar(), holder.iv_gift_uid);
					imageLoader.displayImage(avatar, holder.iv_gift_fuid);
					// The gift note is split on the literal "||" (the bars are escaped because
					// split takes a regex). Fields used: 0 gift image URL, 1 nickname, 3 count;
					// e.g. "u||Bob||x||5" gives "u", "Bob" and "5". The note must have at least
					// four fields.
					imageLoader.displayImage(msgInfo.getmGiftNote().split("\\|\\|")[0], holder.iv_gift_id);
					holder.tv_gift_nickname.setText(msgInfo.getmGiftNote().split("\\|\\|")[1]);
					holder.tv_gift_num.setText(msgInfo.getmGiftNote().split("\\|\\|")[3]);
					holder.iv_gift_uid.setOnClickListener(new ClickLiserner(msgInfo.getFrom()));
					holder.iv_gift_fuid.setOnClickListener(new ClickLiserner(msgInfo.getUid()));
				} else if (msgInfo.getType() == 26) {
					// Type 26 hides both bubbles and the gift card, so only the time header can
					// remain visible.
					holder.ll_chat_you.setVisibility(View.GONE);
					holder.ll_chat_me.setVisibility(View.GONE);
					holder.ll_gift.setVisibility(View.GONE);
				} else if (msgInfo.getType() == MessageInfo.TYPE_TEXT) {
					// Makes links in the text tappable; the movement method stays set on the view
					// for later binds.
					holder.tv_chat_you_context.setMovementMethod(LinkMovementMethod.getInstance());
					boolean hasfly = EmojiTalkParser.hasEmoji(msgInfo.getMessage());
					// Messages with emoji are rendered through the emoji parser and GifTextUtil;
					// others are parsed as HTML and wired for link clicks.
					if (hasfly) { // 防止gif复用
						SpannableStringBuilder showText = EmojiFlyScreenParser.replace(msgInfo.getMessage());
						GifTextUtil.setTextWithReuseDrawable(holder.tv_chat_you_context, showText);
					} else {
						holder.tv_chat_you_context.setText(Html.fromHtml(msgInfo.getMessage()));
						Utils.textHtmlClick(mContext, holder.tv_chat_you_context, isOficial, 1, msgInfo);
					}
				} else if (msgInfo.getType() == MessageInfo.TYPE_IMAGE_TEXT_MSG) {
					// Image-text card: the image comes from url, and a tap opens the parsed
					// redirect URL only when url is non-empty. Any exception while parsing or
					// starting is printed and ignored.
					holder.ll_chat_you.setVisibility(View.GONE);
					holder.ll_linearLayout1.setVisibility(View.GONE);
					holder.cv_chat.setVisibility(View.VISIBLE);
					ImageLoadManager.loadImageNoCrop(mContext, msgInfo.getUrl(), holder.iv_cv_chat);
					holder.tv_cv_chat.setText(msgInfo.getMessage());
					holder.cv_chat.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//跳转到链接页面
							try {
								if (!TextUtils.isEmpty(msgInfo.getUrl())) {
									CustomUrlUtil.startActivity(mContext, CustomUrlUtil.parseUrl(msgInfo.getRedirectUrl(), mContext));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else if (msgInfo.getType() == MessageInfo.TYPE_VIDEO_TEXT_MSG) {
					// Video-text card: a tap logs a click event, then plays the redirect URL, only
					// when url is non-empty.
					holder.ll_chat_you.setVisibility(View.GONE);
					holder.ll_linearLayout1.setVisibility(View.GONE);
					holder.cv_chat.setVisibility(View.VISIBLE);
					ImageLoadManager.loadImageNoCrop(mContext, msgInfo.getUrl(), holder.iv_cv_chat);
					holder.tv_cv_chat.setText(msgInfo.getMessage());

					holder.cv_chat.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//跳转到小视频播放页面
							if (!TextUtils.isEmpty(msgInfo.getUrl())) {
								Tracker.getInstance().send(EventBuilder.create()
										.setCategory("Chat")
										.setPage("PrivateChat")
										.setAction("ShowSmallVideo")
										.setType(EventType.Click)
										.build());
								VideoPlayActivity.openVideo(mContext, msgInfo.getRedirectUrl());
							}
						}
					});
				}

				// Runs after the type branch, so for non-service senders with state 6 it
				// overwrites the text with the VIP prompt in grey.
				if (!ServiceCenterUtil.isServiceCenter(msgInfo.getFrom()))
					if (msgInfo.getState() == 6) {
						holder.btn_chat_send.setVisibility(View.GONE);
						holder.tv_chat_you_context.setText(context.getString(R.string.chat_get_vip));
						holder.tv_chat_you_context.setTextColor(Color.parseColor("#919191"));

						holder.ll_linearLayout1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								//弹框处理
								if (!foxMessageDao.selectVipRuleInfo("5", resultInfo.getUserId(), msgInfo.getUid())) {
									Utils.showVipDialog(context, foxMessageDao.privilegePrompt(117, msgInfo.getGender(), resultInfo.getGender(), ofLoginInfo.getVipLevel() + ""), PersonalDataUtils.BOTTON_TEXT, context.getString(R.string.negative));
								}
							}
						});
					}

				// Long-press menu: item 0 copy, 1 delete; voice messages offer delete only.
				holder.ll_linearLayout1.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
						Intent intent = new Intent();
						intent.putExtra("id", msgInfo.getId());
						intent.putExtra("time", msgInfo.getDateline());
						intent.putExtra("content", msgInfo.getMessage());
						if (msgInfo.getType() == MessageInfo.TYPE_AUDIO) {
							menu.add(0, 1, 0, context.getString(R.string.menu_delete)).setIntent(intent);
						} else {
							menu.add(0, 0, 0, context.getString(R.string.menu_copy)).setIntent(intent);
							menu.add(0, 1, 0, context.getString(R.string.menu_delete)).setIntent(intent);
						}
					}
				});

			} else {//自己发出的消息状态显示
				// Outgoing message: delivery icons depend on state, and read, delivered and
				// sending icons are only shown in service-center chats.
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.ll_chat_me.setVisibility(View.VISIBLE);
				holder.rl_prize.setVisibility(View.GONE);
				if (isServiceCenter) {
					// 如果是客服,显示送达状态
					holder.btn_chat_state_tv.setVisibility(View.VISIBLE);
				} else {
					holder.btn_chat_state_tv.setVisibility(View.GONE);
				}
				switch (msgInfo.getState()) {
					case MessageInfo.STATE_READ:
						// Read: green indicators in service chats; all other state icons hidden.
						if(isServiceCenter) {
							holder.btn_chat_state_tv.setBackgroundResource(R.drawable.chat_message_state_green_bg_image);
							holder.btn_chat_state_tv.setVisibility(View.VISIBLE);
							holder.btn_chat_state_img.setBackgroundResource(R.drawable.chat_message_state_green_bg_image);
							holder.btn_chat_state_img.setVisibility(View.VISIBLE);
						} else {
							holder.btn_chat_state_tv.setVisibility(View.GONE);
							holder.btn_chat_state_img.setVisibility(View.GONE);
						}
						holder.iv_chat_state_failed.setVisibility(View.GONE);
						holder.iv_message_state_failed.setVisibility(View.GONE);
						holder.btn_chat_state_tv_sending.setVisibility(View.GONE);
						holder.btn_chat_state_img_sending.setVisibility(View.GONE);
						break;
					case MessageInfo.STATE_SUCCESS:
						// 消息未读
						if (isServiceCenter) {
							holder.btn_chat_state_tv.setVisibility(View.VISIBLE);
							holder.btn_chat_state_img.setVisibility(View.VISIBLE);
							holder.btn_chat_state_tv.setBackgroundResource(R.drawable.chat_message_state_orange_bg_image);
							holder.btn_chat_state_img.setBackgroundResource(R.drawable.chat_message_state_orange_bg_image);
						} else {
							holder.btn_chat_state_tv.setVisibility(View.GONE);
							holder.btn_chat_state_img.setVisibility(View.GONE);
						}
						holder.iv_chat_state_failed.setVisibility(View.GONE);
						holder.iv_message_state_failed.setVisibility(View.GONE);
						holder.btn_chat_state_tv_sending.setVisibility(View.GONE);
						holder.btn_chat_state_img_sending.setVisibility(View.GONE);
						break;
					case MessageInfo.STATE_SENDING:
						//动画loading
						if(isServiceCenter) {
							holder.btn_chat_state_tv_sending.setVisibility(View.VISIBLE);
							holder.btn_chat_state_tv_sending.setImageResource(R.anim.chat_message_state_sending);
							AnimationDrawable tvAnimationDrawable = (AnimationDrawable) holder.btn_chat_state_tv_sending.getDrawable();
							if (tvAnimationDrawable.isRunning()) {
								tvAnimationDrawable.stop();
							}
							tvAnimationDrawable.start();
							holder.btn_chat_state_img_sending.setVisibility(View.VISIBLE);
							holder.btn_chat_state_img_sending.setImageResource(R.anim.chat_message_state_sending);
							AnimationDrawable imageAnimationDrawable = (AnimationDrawable) holder.btn_chat_state_img_sending.getDrawable();
							if (imageAnimationDrawable.isRunning()) {
								imageAnimationDrawable.stop();
							}
							imageAnimationDrawable.start();
						} else {
							holder.btn_chat_state_tv_sending.setVisibility(View.GONE);
							holder.btn_chat_state_img_sending.setVisibility(View.GONE);
						}
						holder.btn_chat_state_tv.setVisibility(View.GONE);
						holder.btn_chat_state_img.setVisibility(View.GONE);
						holder.iv_chat_state_failed.setVisibility(View.GONE);
						holder.iv_message_state_failed.setVisibility(View.GONE);
						break;
					case MessageInfo.STATE_FAIL:
						//显示失败图标
						holder.iv_chat_state_failed.setVisibility(View.VISIBLE);
						holder.iv_message_state_failed.setVisibility(View.VISIBLE);
						holder.btn_chat_state_tv_sending.setVisibility(View.GONE);
						holder.btn_chat_state_img_sending.setVisibility(View.GONE);
						holder.btn_chat_state_tv.setVisibility(View.GONE);
						holder.btn_chat_state_img.setVisibility(View.GONE);
						break;
				}

				// Own image: the old bitmap is cleared first so a recycled row does not show
				// another message's image while the new one loads; the remeasure and requestLayout
				// let the size set by ImageLoadingListener take effect.
				if (msgInfo.getType() == MessageInfo.TYPE_IMAGE) {// 图片消息
					holder.fl_me_content_tv.setVisibility(View.GONE);
					holder.im_chat_me_audio.setVisibility(View.GONE);
					holder.fl_me_content_img.setVisibility(View.VISIBLE);
					holder.iv_play_me.setVisibility(View.GONE);
					holder.iv_chat_me_bitmap.setImageResource(0);
					holder.iv_chat_me_bitmap.measure(0, 0);
					imageLoader.displayImage(msgInfo.getThumburl(), holder.iv_chat_me_bitmap,
							R.drawable.chat_image_cell_placeholder, new ImageLoadingListener(holder.iv_chat_me_bitmap));
					holder.iv_chat_me_bitmap.requestLayout();
					imageLoader.displayImage(avatar, holder.iv_chat_me_avatar, new ImageLoadingListener(
							holder.iv_chat_me_avatar));
					holder.iv_chat_me_avatar.setOnClickListener(new ClickLiserner(msgInfo.getUid()));

					holder.iv_chat_me_bitmap.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));

					holder.iv_chat_me_bitmap.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
						@Override
						public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
							Intent intent = new Intent();
							intent.putExtra("id", msgInfo.getId());
							intent.putExtra("time", msgInfo.getDateline());
							intent.putExtra("content", msgInfo.getMessage());
							menu.add(0, 1, 0, context.getString(R.string.menu_delete)).setIntent(intent);
						}
					});
				} else if (msgInfo.getType() == MessageInfo.TYPE_AUDIO) {// 语音消息
					// Own voice message, drawn the same way as incoming voice but with the
					// outgoing frames and views.
					holder.fl_me_content_tv.setVisibility(View.VISIBLE);
					holder.fl_me_content_img.setVisibility(View.GONE);
					holder.im_chat_me_audio.setVisibility(View.VISIBLE);
					if (msgInfo.isProgress == 1) {
						holder.im_chat_me_bar.setVisibility(View.VISIBLE);
						holder.im_chat_me_audio.setVisibility(View.GONE);
					} else if (msgInfo.isProgress == 2) {
						holder.im_chat_me_bar.setVisibility(View.GONE);
						holder.im_chat_me_audio.setImageResource(R.drawable.chat_me_auido_three);
					} else if (msgInfo.isProgress == 3) {
					}

					if (msgInfo.getDuration() > 10) {
						LayoutParams layoutParams = (LayoutParams) holder.tv_chat_me_context.getLayoutParams();
						layoutParams.setMargins(30, 0, 10, 0);
					} else {
						LayoutParams layoutParams = (LayoutParams) holder.tv_chat_me_context.getLayoutParams();
						layoutParams.setMargins(20, 0, 10, 0);
					}

					holder.tv_chat_me_context.setText(msgInfo.getDuration() + "''");

					imageLoader.displayImage(avatar, holder.iv_chat_me_avatar, new ImageLoadingListener(
							holder.iv_chat_me_avatar));

					holder.iv_chat_me_avatar.setOnClickListener( new ClickLiserner(msgInfo.getUid()));

					// The player area goes to MyClickLiserner, which also sets the audio routing
					// before playing.
					holder.ll_chat_me_auido_player.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));

					holder.ll_chat_me_auido_player.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
						@Override
						public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
							Intent intent = new Intent();
							intent.putExtra("id", msgInfo.getId());
							intent.putExtra("time", msgInfo.getDateline());
							intent.putExtra("content", msgInfo.getMessage());
							menu.add(0, 1, 0, context.getString(R.string.menu_delete)).setIntent(intent);
						}
					});
				} else if (msgInfo.getType() == MessageInfo.TYPE_VIDEO) {// 视频
					// Own video: 100dp square thumbnail with the play overlay; a tap plays the url
					// or shows a toast while it is empty.
					holder.fl_me_content_tv.setVisibility(View.GONE);
					holder.im_chat_me_audio.setVisibility(View.GONE);
					holder.fl_me_content_img.setVisibility(View.VISIBLE);
					holder.iv_play_me.setVisibility(View.VISIBLE);
					holder.iv_chat_me_bitmap.setImageResource(0);
					ViewGroup.LayoutParams layoutParams = holder.iv_chat_me_bitmap.getLayoutParams();
					layoutParams.width = DensityUtil.dip2px(100);
					layoutParams.height = layoutParams.width;
					holder.iv_chat_me_bitmap.setLayoutParams(layoutParams);
					ImageLoadManager.loadImage(mContext, msgInfo.getUrl(),
							R.drawable.chat_image_cell_placeholder, R.drawable.chat_image_cell_placeholder, holder.iv_chat_me_bitmap);
					imageLoader.displayImage(avatar, holder.iv_chat_me_avatar, new ImageLoadingListener(
							holder.iv_chat_me_avatar));
					holder.iv_chat_me_avatar.setOnClickListener( new ClickLiserner(msgInfo.getUid()));

					holder.iv_chat_me_bitmap.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));

					holder.iv_chat_me_bitmap.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
						@Override
						public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
							Intent intent = new Intent();
							intent.putExtra("id", msgInfo.getId());
							intent.putExtra("time", msgInfo.getDateline());
							intent.putExtra("content", msgInfo.getMessage());
							menu.add(0, 1, 0, context.getString(R.string.menu_delete)).setIntent(intent);
						}
					});
				} else if (msgInfo.getType() == 24) {
					// Type 24 is drawn the same as for incoming messages.
					holder.ll_chat_you.setVisibility(View.GONE);
					holder.ll_chat_me.setVisibility(View.GONE);
					holder.ll_icebreaking.setVisibility(View.GONE);
					holder.rl_propguide.setVisibility(View.VISIBLE);
					TextView tv=(TextView)convertView.findViewById(R.id.tv_propguide_msg);
					Button btn=(Button)convertView.findViewById(R.id.btn_propguide_useorbuy);
					btn.setVisibility(View.GONE);
					tv.setText(msgInfo.getMessage());
				}else if (msgInfo.getType() == MessageInfo.TYPE_SEND_GIFT_MSG) { // 礼物消息

					// Own gift card: message avatar on one side, the partner avatar on the other;
					// clicks open the cards of the message's uid and to ids.
					holder.ll_chat_you.setVisibility(View.GONE);
					holder.ll_chat_me.setVisibility(View.GONE);
					holder.rl_prize.setVisibility(View.GONE);
					holder.ll_gift.setVisibility(View.VISIBLE);
					imageLoader.displayImage(msgInfo.getAvatar(), holder.iv_gift_uid);
					imageLoader.displayImage(mFvatar, holder.iv_gift_fuid);
					imageLoader.displayImage(msgInfo.getmGiftNote().split("\\|\\|")[0], holder.iv_gift_id);
					holder.tv_gift_nickname.setText(msgInfo.getmGiftNote().split("\\|\\|")[1]);
					holder.tv_gift_num.setText(msgInfo.getmGiftNote().split("\\|\\|")[3]);
					holder.iv_gift_uid.setOnClickListener(new ClickLiserner(msgInfo.getUid()));
					holder.iv_gift_fuid.setOnClickListener(new ClickLiserner(msgInfo.getTo()));
				} else if (msgInfo.getType() == 26) {
					// Type 26 hides both bubbles and the gift card.
					holder.ll_chat_you.setVisibility(View.GONE);
					holder.ll_chat_me.setVisibility(View.GONE);
					holder.ll_gift.setVisibility(View.GONE);
				} else {
					// Any other type is drawn as own text; a null parse result is shown as an
					// empty string.
					holder.fl_me_content_tv.setVisibility(View.VISIBLE);
					holder.im_chat_me_audio.setVisibility(View.GONE);
					holder.fl_me_content_img.setVisibility(View.GONE);
					SpannableStringBuilder showText = EmojiFlyScreenParser.replace(msgInfo.getMessage());
					holder.tv_chat_me_context.setText(showText != null ? showText : "");
					GifTextUtil.setTextWithReuseDrawable(holder.tv_chat_me_context,showText);
					imageLoader.displayImage(avatar, holder.iv_chat_me_avatar, new ImageLoadingListener(
							holder.iv_chat_me_avatar));
					holder.iv_chat_me_avatar.setOnClickListener( new ClickLiserner(msgInfo.getUid()));

					// Own text gets copy (0), delete (1) and resend (2) in its long-press menu.
					holder.tv_chat_me_context.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
						@Override
						public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
							Intent intent = new Intent();
							intent.putExtra("id", msgInfo.getId());
							intent.putExtra("time", msgInfo.getDateline());
							intent.putExtra("content", msgInfo.getMessage());
							menu.add(0, 0, 0, context.getString(R.string.menu_copy)).setIntent(intent);
							menu.add(0, 1, 0, context.getString(R.string.menu_delete)).setIntent(intent);
							menu.add(0, 2, 0, context.getString(R.string.menu_resend)).setIntent(intent);
						}
					});
				}
			}
		}
		return convertView;
	}

	// 中奖消息图文混排
	class ChatImageListener implements ImageListener {
		private ListHolder holder;
		private MessageInfo msgInfo;

		public ChatImageListener(MessageInfo info, ListHolder holder) {
			this.msgInfo = info;
			this.holder = holder;
		}

		public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
			Bitmap bitmap = response.getBitmap();
			String username=msgInfo.getmGiftNote().split("\\|\\|")[0];
			String times=msgInfo.getmGiftNote().split("\\|\\|")[1];
			String giftname=msgInfo.getmGiftNote().split("\\|\\|")[2];
			String honey=msgInfo.getmGiftNote().split("\\|\\|")[4];
			SpannableStringBuilder builder=combineLotteryInfo(username,times,giftname,honey,bitmap);
			holder.rl_prize.setVisibility(View.VISIBLE);
			holder.tv_prize.setText(builder);

		}

		public void onErrorResponse(VolleyError error) {

		}
	}

	/**
	 * Joins ten colored pieces into one line; fixed words are black, the username blue, the values
	 * pink. E.g. "user1", "3", "Rose", "100" give "恭喜 user1 喜中 3 倍 Rose[image] 大奖，获得 100 蜜钻！",
	 * where [image] replaces the text "图片".
	 */
	private SpannableStringBuilder combineLotteryInfo(String username, String times, String giftname, String honey, Bitmap bitMap) {
		SpannableStringBuilder s1=new SpannableStringBuilder();
		SpannableString ss1=new SpannableString("恭喜 ");
		ss1.setSpan(new ForegroundColorSpan(Color.BLACK),0,ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.append(ss1);
		SpannableString ss2=new SpannableString(username);
		ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#3E8BF5")),0,ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.append(ss2);
		SpannableString ss3=new SpannableString(" 喜中 ");
		ss3.setSpan(new ForegroundColorSpan(Color.BLACK),0,ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.append(ss3);
		SpannableString ss4=new SpannableString(times);
		ss4.setSpan(new ForegroundColorSpan(Color.parseColor("#FB92D0")),0,ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.append(ss4);
		SpannableString ss5=new SpannableString(" 倍 ");
		ss5.setSpan(new ForegroundColorSpan(Color.BLACK),0,ss5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.append(ss5);
		SpannableString ss6=new SpannableString(giftname);
		ss6.setSpan(new ForegroundColorSpan(Color.parseColor("#FB92D0")),0,ss6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.append(ss6);
		SpannableString ss7=new SpannableString("图片");
		// Alignment 0 is bottom alignment; the bitmap is drawn at 40 by 40 dp in place of the
		// placeholder text.
		ss7.setSpan(new DynamicDrawableSpan(0) {
			@Override
			public Drawable getDrawable() {
				BitmapDrawable drawable=new BitmapDrawable(mContext.getResources(),bitMap);
				drawable.setBounds(0,0, DensityUtil.dip2px(mContext,40), DensityUtil.dip2px(mContext,40));
				return drawable;
			}
		}, 0, ss7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.append(ss7);
		SpannableString ss8=new SpannableString(" 大奖，获得 ");
		ss8.setSpan(new ForegroundColorSpan(Color.BLACK),0,ss8.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.append(ss8);
		SpannableString ss9=new SpannableString(honey);
		ss9.setSpan(new ForegroundColorSpan(Color.parseColor("#FB92D0")),0,ss9.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.append(ss9);
		SpannableString ss10=new SpannableString(" 蜜钻！");
		ss10.setSpan(new ForegroundColorSpan(Color.BLACK),0,ss10.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.append(ss10);
		return s1;
	}

	// 头像点击事件，跳转到名片
	private class ClickLiserner implements OnClickListener {
		private int fuid;
		public ClickLiserner(int fuid){
			this.fuid = fuid;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_chat_you_avatar:
				skipToCard(fuid);
				break;
			case R.id.iv_chat_me_avatar:
				skipToCard(fuid);
				break;
				case R.id.iv_gift_fuid:
					skipToCard(fuid);
					break;
				case R.id.iv_gift_uid:
					skipToCard(fuid);
					break;
			default:
				break;
			}
		}
	}

	/**
	 * ListView中的Item的控件的监听事件
	 */
	private class MyClickLiserner implements OnClickListener {
		private MessageInfo myMessageinfo;
		private ListHolder mHolder;

		public MyClickLiserner(MessageInfo msgInfo, ListHolder holder, int positon) {
			myMessageinfo = msgInfo;
			mHolder = holder;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Incoming voice. The listener is registered before playback starts, so its callbacks
			// update this row. The bubble stays disabled from the start of loading until
			// onPrepared or onPlayError enables it again.
			case R.id.ll_chat_linearLayout1:
				playUtil.setPlayListener(new IPlayListener() {
					@Override
					public void onPrepared() {
						mHolder.im_chat_you_bar.setVisibility(View.GONE);
						mHolder.im_chat_you_audio.setVisibility(View.VISIBLE);
						mHolder.im_chat_you_audio.setImageDrawable(yourMDrawable);
						if(yourMDrawable.isRunning()){
							yourMDrawable.stop();
						}
						yourMDrawable.start();
						playUtil.startPlay();
						myMessageinfo.isProgress =3;
						mHolder.ll_linearLayout1.setEnabled(true);
					}

					@Override
					public void onPlayError(Exception e) {
						myMessageinfo.isProgress = 2;
						mHolder.im_chat_you_bar.setVisibility(View.GONE);
						mHolder.im_chat_you_audio.setVisibility(View.VISIBLE);
						mHolder.im_chat_you_audio.setImageResource(R.drawable.chat_you_auido_three);
						mHolder.ll_linearLayout1.setEnabled(true);
					}

					@Override
					public void onCompletion() {
						// Completion stops the shared animation and restores the idle frame.
						if (yourMDrawable != null) {
							yourMDrawable.stop();
						}
						myMessageinfo.isProgress = 2;
						mHolder.im_chat_you_audio.setImageResource(R.drawable.chat_you_auido_three);
					}
				});

				// 如果url相同
				if (myMessageinfo.getUrl().equals(audioUrl)) {
					// 正在播放
					if (playUtil.isPlaying()) {
						// Same URL while playing: stop and show the idle frame.
						if (yourMDrawable.isRunning()) {
							yourMDrawable.stop();
						}
						mHolder.ll_linearLayout1.setEnabled(true);
						mHolder.im_chat_you_bar.setVisibility(View.GONE);
						mHolder.im_chat_you_audio.setVisibility(View.VISIBLE);
						mHolder.im_chat_you_audio.setImageResource(R.drawable.chat_you_auido_three);
						myMessageinfo.isProgress = 2;
						playUtil.stopPlay();
					} else {// 未在播放
						// Same URL while stopped: play it again from the loading state.
						audioUrl = myMessageinfo.getUrl();
						myMessageinfo.isProgress = 1;
						mHolder.im_chat_you_bar.setVisibility(View.VISIBLE);
						mHolder.im_chat_you_audio.setVisibility(View.GONE);
						mHolder.ll_linearLayout1.setEnabled(false);
						playUtil.play(audioUrl, context);
					}
				} else {
					// 如果url改变了
					for (int i = 0; i < messageInfos.size(); i++) {
						MessageInfo mi = messageInfos.get(i);
						mi.isProgress = 2;
					}
					// 开始播放
					myMessageinfo.isProgress = 1;
					yourMDrawable.stop();
					audioUrl = myMessageinfo.getUrl();
					mHolder.im_chat_you_bar.setVisibility(View.VISIBLE);
					mHolder.im_chat_you_audio.setVisibility(View.GONE);
					mHolder.ll_linearLayout1.setEnabled(false);
					playUtil.play(audioUrl, context);
				}
				break;
			case R.id.ll_chat_me_auido_player:
				// With the sound preference set, audio goes to the earpiece in call mode and music
				// volume is raised to its maximum; otherwise normal mode is restored.
				if (ofLoginInfo.getSoundTele()) {
					m_amAudioManager.setSpeakerphoneOn(false);
					context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
					m_amAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					m_amAudioManager.setMode(AudioManager.MODE_IN_CALL);
					m_amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							m_amAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
							AudioManager.FLAG_PLAY_SOUND);
				} else {
					m_amAudioManager.setMode(AudioManager.MODE_NORMAL);
				}

				playUtil.setPlayListener(new IPlayListener() {
					@Override
					public void onPrepared() {
						mHolder.im_chat_me_bar.setVisibility(View.GONE);
						mHolder.im_chat_me_audio.setVisibility(View.VISIBLE);
						mHolder.im_chat_me_audio.setImageDrawable(mDrawable);
						if(mDrawable.isRunning()){
							mDrawable.stop();
						}
						mDrawable.start();
						playUtil.startPlay();
						myMessageinfo.isProgress = 3;
						mHolder.ll_chat_me_auido_player.setEnabled(true);
					}

					@Override
					public void onCompletion() {
						if (mDrawable != null) {
							mDrawable.stop();
						}
						myMessageinfo.isProgress  = 2;
						mHolder.im_chat_me_audio.setImageResource(R.drawable.chat_me_auido_three);
					}

					@Override
					public void onPlayError(Exception e) {
						myMessageinfo.isProgress = 2;
						mHolder.im_chat_me_bar.setVisibility(View.GONE);
						mHolder.im_chat_me_audio.setVisibility(View.VISIBLE);
						mHolder.im_chat_me_audio.setImageResource(R.drawable.chat_me_auido_three);
						mHolder.ll_chat_me_auido_player.setEnabled(true);
					}

				});
				// Same toggle logic as for incoming voice, using the outgoing animation and views.
				if (myMessageinfo.getUrl().equals(audioUrl)) {
					if (playUtil.isPlaying()) {
						if(mDrawable.isRunning()){
							mDrawable.stop();
						}
						mHolder.ll_chat_me_auido_player.setEnabled(true);
						mHolder.im_chat_me_bar.setVisibility(View.GONE);
						mHolder.im_chat_me_audio.setVisibility(View.VISIBLE);
						mHolder.im_chat_me_audio.setImageResource(R.drawable.chat_me_auido_three);
						myMessageinfo.isProgress = 2;
						playUtil.stopPlay();
					} else {
						audioUrl = myMessageinfo.getUrl();
						if(mDrawable.isRunning()){
							mDrawable.stop();
						}
						myMessageinfo.isProgress = 1;
						mHolder.im_chat_me_audio.setImageResource(R.drawable.chat_me_auido_three);
						mHolder.im_chat_me_bar.setVisibility(View.VISIBLE);
						mHolder.im_chat_me_audio.setVisibility(View.GONE);
						playUtil.play(audioUrl, context);
					}
				} else {
					for (int i = 0; i < messageInfos.size(); i++) {
						MessageInfo mi = messageInfos.get(i);
						mi.isProgress = 2;
					}
					myMessageinfo.isProgress = 1;
					if(mDrawable.isRunning()){
						mDrawable.stop();
					}
					audioUrl = myMessageinfo.getUrl();
					mHolder.im_chat_me_audio.setImageResource(R.drawable.chat_me_auido_three);
					mHolder.im_chat_me_bar.setVisibility(View.VISIBLE);
					mHolder.im_chat_me_audio.setVisibility(View.GONE);
					playUtil.play(audioUrl, context);

					// Redraws the list so rows reset to idle above show their static icon at once.
					notifyDataSetChanged();
				}
				break;
			case R.id.tv_chat_you_bitmap:
			case R.id.tv_chat_me_bitmap:
				// Video thumbnails play the url; while it is empty, a toast appears for the
				// sending and failed states and nothing happens for other states.
				if (myMessageinfo.getType() == MessageInfo.TYPE_VIDEO) {
					if (TextUtils.isEmpty(myMessageinfo.getUrl())) {
						if (myMessageinfo.getState() == MessageInfo.STATE_SENDING) {
							Utils.showToast(R.string.video_sending);
						} else if (myMessageinfo.getState() == MessageInfo.STATE_FAIL) {
							Utils.showToast(R.string.error_video_path);
						}
						return;
					}
					//播放视频
					VideoPlayActivity.openVideo(mContext, myMessageinfo.getUrl());
				} else {
					// Images open the big-picture dialog with the message text as the small URL
					// and url as the large one.
					createDialogForAvatar(myMessageinfo.getMessage(), myMessageinfo.getUrl());
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Wraps both URLs in a PhotoInfo and shows BigAvatarFragment through the activity's fragment
	 * manager with the tag "dialog".
	 */
	private void createDialogForAvatar(String imageUrl, String bigUrl) {

		PhotoInfo info = new PhotoInfo();
		info.setUrl(imageUrl);
		info.setBigUrl(bigUrl);
		BigAvatarFragment fragment = BigAvatarFragment.getInstance(info);
		fragment.show(context.getSupportFragmentManager(), "dialog");
	}

	/**
	 * 停止播放音频
	 */
	public void stopAduio() {
		playUtil.stopPlay();
	}

	/**
	 * 是否是官方聊天对象
	 */
	public void setIsOfficial(String isOficial) {
		this.isOficial = isOficial;
	}

	/**
	 * 跳转到名片
	 */
	private void skipToCard(int uid){

		// When the chat is marked official, no card page is opened.
		if (!TextUtils.isEmpty(isOficial) && isOficial.equals("1")) {
		} else {
			// Started for result with request code 100, so the host activity receives the result.
			Intent intent = new Intent(context,CardActivity.class);
			intent.putExtra("id",uid);
			context.startActivityForResult(intent,100);
		}
	}



	/**
	 * ImageLoader的加载方法回调
	 */
	public class ImageLoadingListener implements ImageListener {

		private ImageView iv;

		public ImageLoadingListener(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void onResponse(ImageContainer imageContainer, boolean b) {
			Bitmap bitmap = imageContainer.getBitmap();
			if (iv.getId() == R.id.tv_chat_me_bitmap || iv.getId() == R.id.tv_chat_you_bitmap) {
				ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
				layoutParams.width = DensityUtil.getScreenWidth() / 4;
				// Evaluated left to right in integers; e.g. screen 1080 and bitmap 400 by 300
				// gives width 270 and height 270 * 300 / 400 = 202.
				layoutParams.height = DensityUtil.getScreenWidth() / 4 * bitmap.getHeight() / bitmap.getWidth();
				iv.setImageBitmap(bitmap);
			} else
				iv.setImageBitmap(Utils.roundAndScale(bitmap, 0));
		}

		@Override
		public void onErrorResponse(VolleyError volleyError) {
		}
	}
}
