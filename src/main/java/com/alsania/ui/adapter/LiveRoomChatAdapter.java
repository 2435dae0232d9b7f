/*
 * Renders a chat conversation in a ListView: getView inflates one row layout, caches its views in
 * a ListHolder tag, and for each MessageInfo shows either the incoming or the outgoing side, then
 * a block chosen by message type and delivery state. Taps and long presses on parts of a row go to
 * nested listeners. These open profile cards, gift screens, media viewers, or context menus whose
 * choices are passed to the BaseChatView. Audio goes through one AudioPlayUtil instance: the last
 * played URL and each message's isProgress flag decide whether a tap stops, replays or switches
 * playback. Host screens reach back through CallBack, replace the list with notifiyChanged, and
 * stop audio with stopAduio.
 */
package com.alsania.ui.adapter;

import android.app.Activity;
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.provider.ChatDao;
import com.alsania.provider.FoxMessageDao;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.CardActivity;
import com.alsania.ui.GiftActivity;
import com.alsania.ui.fragments.BigAvatarFragment;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.view.BaseChatView;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PersonalDataUtils;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.AudioPlayUtil;
import com.renmezo.ImageLoadManager;

import evsalix.ui.VideoPlayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LiveRoomChatAdapter extends BaseAdapter {

	/**
	 * Backing list, kept by reference. Audio taps write isProgress into its elements and getView
	 * reads it back, so the caller's list carries playback state between redraws.
	 */
	private List<MessageInfo> messageInfos;
	/**
	 * The activity passed to the constructor is also held as mContext and mActivity; this field is
	 * used for intents, strings and playback calls.
	 */
	private Activity context;
	/**
	 * Logged-in user's avatar URL, read once in the constructor. It is drawn on outgoing bubbles
	 * and as the right-hand picture in incoming gift rows.
	 */
	private String avatar;
	/**
	 * Logged-in user's id; any message whose getFrom differs is laid out on the incoming side.
	 */
	private int uid;
	/**
	 * Looping frame animations for the outgoing (m) and incoming (yourM) audio icons. Each is one
	 * instance for all rows, and onPrepared puts it on the tapped row's icon before starting it.
	 */
	private AnimationDrawable mDrawable;
	private AnimationDrawable yourMDrawable;
    /**
     * URL of the most recently started audio message on either side, null until the first tap. A
     * tap on the same URL stops or replays it; a different URL resets every message and starts
     * fresh.
     */
    private String audioUrl;
	private BaseChatView mChatView;
    private CallBack mCallBack;
    private AudioManager m_amAudioManager;
    private Activity mContext;
    private ChatDao mChatDao;
	private String mFvatar;	//进入房间用户的头像
	/**
	 * Null until setIsOfficial is called. The value "1" makes skipToCard ignore avatar taps, and
	 * the value is also handed to Utils.textHtmlClick for incoming HTML text.
	 */
	private String isOficial; //是否是官方

	ImageLoader imageLoader;

	LayoutInflater mInflater;
	FoxMessageDao foxMessageDao;
	PreferenceOfLoginInfo ofLoginInfo;
	private LoginResultInfo resultInfo;
	/**
	 * When true, outgoing rows show read, received and sending indicators; when false, only the
	 * failure icons can appear.
	 */
	private boolean isServiceCenter;
	/**
	 * Player singleton shared across rows; every audio tap sets a new listener on it before
	 * starting or stopping playback.
	 */
	private  AudioPlayUtil playUtil;
	private AudioShowActivity mActivity;

	public LiveRoomChatAdapter(AudioShowActivity context, BaseChatView chatView,
							   CallBack callBack, List<MessageInfo> messageinfos,String faocatar,ChatDao chatDao,boolean isServiceCenter) {
		super();
		this.mChatView =chatView;
		this.mCallBack=callBack;
		resultInfo = SharePrenceUtil.getLonginInfo(context);

		// The stored login info must be present here. Its user id and avatar are read once and not
		// refreshed if the login changes later.
		uid=resultInfo.getUserId();
		avatar = resultInfo.getAvatar();//获取登入用户个人头像
		this.mActivity=context;
		this.mContext = context;
		this.mFvatar =faocatar;
		this.mChatDao=chatDao;
		this.context = context;
		this.messageInfos = messageinfos;
		imageLoader=ImageLoader.getInstance(context);
		this.isServiceCenter = isServiceCenter;
		m_amAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		foxMessageDao= FoxMessageDao.getInstance();
		ofLoginInfo = PreferenceOfLoginInfo.getInstance();
		playUtil = AudioPlayUtil.getInstance();

		// Three frames of 300 ms each give a 900 ms cycle. setOneShot(false) repeats it until stop
		// is called in a completion, error or toggle path.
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
	 * Swaps in a new backing list. With reNew false the list is replaced silently, so rows redraw
	 * from it only on a later notify or layout pass; with true the ListView is told at once.
	 */
	public void notifiyChanged(List<MessageInfo> messageInfos,boolean reNew) {
		this.messageInfos = messageInfos;
		if (reNew) {
			this.notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		// An unset list counts as empty, so the ListView shows no rows instead of failing.
		return messageInfos == null ? 0 : messageInfos.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the live element, so position must lie below getCount().
		return messageInfos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions only, so inserting a message shifts the id of every row after it.
		return position;
	}

	/**
	 * Builds or refreshes one row. Because rows are recycled, every optional view is hidden and
	 * every click listener cleared first. The time header, side, type branch and state branch are
	 * then applied in that order. Later branches may hide what earlier ones showed, as the gift
	 * and prompt types do with both chat sides.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListHolder holder;
		// A new row is inflated without a parent and its child views are looked up once; later
		// calls reuse them from the tag.
		if (convertView == null) {
			holder = new ListHolder();
			convertView = mInflater.inflate(R.layout.chat_lv_item, null);
			holder.ll_gift = (LinearLayout) convertView.findViewById(R.id.ll_gift);
			holder.iv_gift_uid = (ImageView) convertView.findViewById(R.id.iv_gift_uid);
			holder.iv_gift_fuid = (ImageView) convertView.findViewById(R.id.iv_gift_fuid);
			holder.iv_gift_id = (ImageView) convertView.findViewById(R.id.iv_gift_id);
			holder.tv_gift_num = (TextView) convertView.findViewById(R.id.tv_gift_num);
			holder.tv_gift_nickname = (TextView) convertView.findViewById(R.id.tv_gift_nickname);
			holder.rl_prize = (RelativeLayout) convertView.findViewById(R.id.rl_prize);
			holder.tv_prize = (TextView) convertView.findViewById(R.id.tv_prize);
			holder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.ll_chat_you = (RelativeLayout) convertView.findViewById(R.id.ll_chat_you);
			holder.iv_chat_you_avatar = (ImageView) convertView.findViewById(R.id.iv_chat_you_avatar);
			holder.tv_you_nickname=(TextView)convertView.findViewById(R.id.tv_you_nickname);
			holder.tv_chat_you_context = (TextView) convertView.findViewById(R.id.tv_chat_you_context);
			// Keeps the layout's original text colors, so each redraw can undo the gray set for
			// state-6 messages on a recycled row.
			holder.you_context_colors = holder.tv_chat_you_context.getTextColors();
			holder.rl_chat_you_bitmap=(RelativeLayout)convertView.findViewById(R.id.rl_chat_you_bitmap);
			holder.iv_chat_you_bitmap = (ImageView) convertView.findViewById(R.id.tv_chat_you_bitmap);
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
			holder.iv_chat_me_avatar = (ImageView) convertView.findViewById(R.id.iv_chat_me_avatar);
			holder.ll_icebreaking = (LinearLayout)convertView.findViewById(R.id.ll_icebreaking);
			holder.iv_icebreaking_avatar = (ImageView)convertView.findViewById(R.id.iv_icebreaking_avatar);
			holder.tv_message = (TextView)convertView.findViewById(R.id.tv_message);
			holder.btn_thanks =(Button)convertView.findViewById(R.id.btn_thanks);
			holder.rl_propguide = (RelativeLayout) convertView.findViewById(R.id.rl_propguide);
			holder.iv_chat_state_failed = (ImageView) convertView.findViewById(R.id.iv_chat_state_failed);
			holder.iv_message_state_failed =
					(ImageView) convertView.findViewById(R.id.iv_message_state_failed);
			holder.iv_play_me=(ImageView)convertView.findViewById(R.id.iv_play_me);	//我的视频播放icon
			holder.iv_play_other=(ImageView)convertView.findViewById(R.id.iv_play_other); //对方的视频播放icon

			holder.cv_chat=(CardView)convertView.findViewById(R.id.cv_chat);
			holder.iv_cv_chat=(ImageView)convertView.findViewById(R.id.iv_cv_chat);
			holder.tv_cv_chat=(TextView)convertView.findViewById(R.id.tv_cv_chat);
			// The card image height is 47% of the video width minus 32 dp. With a width of 1080 px
			// and dip2px(32) returning 96, the height is (1080 - 96) * 47 / 100 = 46248 / 100 =
			// 462 px after integer division. It is set once per inflated row.
			ViewGroup.LayoutParams params=holder.iv_cv_chat.getLayoutParams();
			params.height=(Utils.getRealVideoWidth()-DensityUtil.dip2px(32))*47/100;
			holder.iv_cv_chat.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}
		// Views that only some types show are hidden on every call; without this, a recycled row
		// would keep a gift, card or prompt from the message it showed before.
		holder.ll_icebreaking.setVisibility(View.GONE);//小技巧，在这里置为GONE
		holder.rl_propguide.setVisibility(View.GONE); //好友个数不足，请升级或开通白名单
		holder.im_chat_me_bar.setVisibility(View.GONE); //自己的进度条
		holder.im_chat_you_bar.setVisibility(View.GONE);
		holder.ll_gift.setVisibility(View.GONE);
		holder.cv_chat.setVisibility(View.GONE);
		holder.iv_chat_state_failed.setVisibility(View.GONE);
		holder.iv_message_state_failed.setVisibility(View.GONE);
		final MessageInfo msgInfo = messageInfos.get(position);
		// Listeners are cleared for the same reason. Each branch below sets only the ones its type
		// needs, and a stale listener would act on an older message.
		holder.iv_chat_you_avatar.setOnClickListener(null);
		holder.btn_chat_send.setOnClickListener(null);
		holder.btn_thanks.setOnClickListener(null);
		holder.iv_chat_me_avatar.setOnClickListener(null);
		holder.iv_chat_you_bitmap.setOnClickListener(null);
		holder.ll_linearLayout1.setOnClickListener(null);
		holder.iv_chat_me_bitmap.setOnClickListener(null);
		holder.ll_chat_me_auido_player.setOnClickListener(null);

		// A null entry returns after the resets, leaving the recycled row's other views as they
		// were.
		if(msgInfo==null) {
			return convertView;
		}


		// The time header is hidden when this message is at most 300 seconds after the previous
		// one. Datelines 1000 and 1250 differ by 250, so there is no header; 1000 and 1301 differ
		// by 301, so it shows. The first row always shows it.
		if (position != 0 && (messageInfos.get(position).getDateline() - messageInfos.get(position - 1).getDateline() <= 300)) {
			holder.tv_chat_time.setVisibility(View.GONE);
		} else {
			holder.tv_chat_time.setVisibility(View.VISIBLE);
			// Datelines are seconds, and multiplying by 1000L gives the long milliseconds that
			// Date needs. The pattern formats in the device's default time zone.
			Date d1 = new Date(msgInfo.getDateline() * 1000L);
			String t2 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d1);
			holder.tv_chat_time.setText(t2);
		}

		// Anything not sent by the logged-in user goes to the incoming side. The branch first
		// resets the incoming views it may change and hides the outgoing side.
		if (uid != msgInfo.getFrom()) {// 判断是谁发的消息

			holder.ll_chat_you.setVisibility(View.VISIBLE);
			holder.ll_chat_me.setVisibility(View.GONE);
			holder.rl_prize.setVisibility(View.GONE);
			holder.ll_linearLayout1.setVisibility(View.VISIBLE);
			holder.rl_chat_you_bitmap.setVisibility(View.GONE);
			holder.im_chat_you_audio.setVisibility(View.GONE);
			holder.tv_chat_you_context.setTextColor(holder.you_context_colors);
			// Service-center senders get a fixed avatar and a visible nickname, with a built-in
			// fallback name when the message has none. Other senders show their own avatar and no
			// name.
			if (ServiceCenterUtil.isServiceCenter(msgInfo.getFrom())) {
				imageLoader.displayImage(ResourceManager.getServiceCenterAvatar(),holder
						.iv_chat_you_avatar, new ImageLoadingListener(holder.iv_chat_you_avatar));
				String nickName = msgInfo.getNickname();
				holder.tv_you_nickname.setVisibility(View.VISIBLE);
				holder.tv_you_nickname.setText(StringUtils.isEmpty(nickName)?"天仙官方客服":nickName);
			}else{
				holder.tv_you_nickname.setVisibility(View.GONE);
				imageLoader.displayImage(msgInfo.getAvatar(), holder.iv_chat_you_avatar,
						new ImageLoadingListener(holder.iv_chat_you_avatar));
			}
			holder.iv_chat_you_avatar.setOnClickListener(new ClickLiserner(msgInfo.getFrom()));
			//两种礼物提示红点
			// fuid 送礼物的人的Id status 1是有气泡的，0是没有气泡的
			holder.btn_chat_send.setVisibility(View.GONE);
			// Types 20 and 21 show the text with a visible send button that opens GiftActivity for
			// the sender; only type 20 adds the status extra of 1.
			if (msgInfo.getType() == 20) {
				holder.btn_chat_send.setVisibility(View.VISIBLE);
				holder.tv_chat_you_context.setText(msgInfo.getMessage());
				holder.btn_chat_send.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GiftActivity.class);
						intent.putExtra("fuid", msgInfo.getFrom());
						intent.putExtra("status", 1);
						context.startActivity(intent);
					}
				});
			} else if (msgInfo.getType() == 21){
				holder.btn_chat_send.setVisibility(View.VISIBLE);
				holder.tv_chat_you_context.setText(msgInfo.getMessage());
				holder.btn_chat_send.setOnClickListener(new OnClickListener() {//跳转到送礼物的页面
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GiftActivity.class);
						intent.putExtra("fuid", msgInfo.getFrom());
						context.startActivity(intent);
					}
				});
			} else if (msgInfo.getType()==22){	//破冰消息
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.ll_chat_me.setVisibility(View.GONE);
				holder.ll_icebreaking.setVisibility(View.VISIBLE);
				imageLoader.displayImage(msgInfo.getAvatar(),holder.iv_icebreaking_avatar);
				holder.tv_message.setText(msgInfo.getMessage());
				holder.btn_thanks.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Thanks sends a custom message with code 1, removes the entry from the
						// database by id and dateline, then asks the host to drop it with
						// deleteMsg. The row itself changes only when the host refreshes.
						mCallBack.sendCustomMessage(context.getString(R.string.chat_thanks_gift),1);
						mChatDao.deleteChatMainMsg(msgInfo.getId(),msgInfo.getDateline());
						mCallBack.deleteMsg(msgInfo.getId());
					}
				});
			} else if (msgInfo.getType() == 101) { //道具引导提示
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.ll_chat_me.setVisibility(View.GONE);
				holder.ll_icebreaking.setVisibility(View.GONE);
				holder.rl_propguide.setVisibility(View.VISIBLE);
				// The prompt's text and button are not in ListHolder, so they are looked up on
				// each call.
				TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_propguide_msg);
				Button btn_useorbuy = (Button) convertView.findViewById(R.id.btn_propguide_useorbuy);
				tv_msg.setText(msgInfo.getMessage());
				btn_useorbuy.setText(msgInfo.getUrl());
				btn_useorbuy.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Latitude and longitude carry the prop id and a flag here. buyProp runs
						// only when the flag casts to 1; otherwise the tap does nothing. For
						// example, latitude 12.0 and longitude 1.0 call buyProp(12).
						int propId = (int) msgInfo.getLatitude();
						int enough = (int) msgInfo.getLongitude();
						if (enough == 1) {
							mCallBack.buyProp(propId);
						}
					}
				});
			} else  if (msgInfo.getType() == 24) { //资料不完整
                           // Type 24 reuses the prompt block but hides its button, leaving only
                           // the message text.
                           holder.ll_chat_you.setVisibility(View.GONE);
                           holder.ll_chat_me.setVisibility(View.GONE);
                          holder.ll_icebreaking.setVisibility(View.GONE);
                        holder.rl_propguide.setVisibility(View.VISIBLE);
                      TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_propguide_msg);
			Button btn_useorbuy =(Button) convertView.findViewById(R.id.btn_propguide_useorbuy);
			btn_useorbuy.setVisibility(View.GONE);
			tv_msg.setText(msgInfo.getMessage());
			} else if (messageInfos.get(position).getType() == MessageInfo.TYPE_IMAGE) {
				// Incoming images hide the text bubble and load the thumbnail with a placeholder;
				// ImageLoadingListener then sizes the view from the bitmap's aspect ratio. A tap
				// opens the picture viewer, and a long press offers delete only.
				holder.ll_linearLayout1.setVisibility(View.GONE);
				holder.rl_chat_you_bitmap.setVisibility(View.VISIBLE);
				holder.iv_play_other.setVisibility(View.GONE);
				imageLoader.displayImage(msgInfo.getThumburl(), holder.iv_chat_you_bitmap, R.drawable
						.chat_image_cell_placeholder, new ImageLoadingListener(holder.iv_chat_you_bitmap));
				imageLoader.displayImage(msgInfo.getAvatar(),holder
						.iv_chat_you_avatar, new ImageLoadingListener(holder.iv_chat_you_avatar));

				holder.iv_chat_me_avatar.setOnClickListener(new ClickLiserner(msgInfo.getUid()));
				holder.iv_chat_you_bitmap.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));
				holder.iv_chat_you_bitmap.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
						addContextMenuItem(menu, 1, 0,msgInfo);
					}
				});
			} else if (messageInfos.get(position).getType() == MessageInfo.TYPE_AUDIO) {
				// Incoming audio shows its duration in the bubble. isProgress 1 means loading and
				// swaps the icon for a progress bar, and 2 means idle with the last frame. 3, set
				// in onPrepared, leaves the icon as it is.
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
				// Messages longer than 10 seconds get a left margin of 30 px instead of 20, in raw
				// pixels; the existing params object is changed in place.
				if (msgInfo.getDuration() > 10) {
					((LinearLayout.LayoutParams) holder.tv_chat_you_context.getLayoutParams()).setMargins(30, 0,
							10, 0);
				} else {
					((LinearLayout.LayoutParams) holder.tv_chat_you_context.getLayoutParams()).setMargins(20, 0,
							10, 0);
				}
				holder.tv_chat_you_context.setText(msgInfo.getDuration() + "''");
				imageLoader.displayImage(msgInfo.getAvatar(),holder
						.iv_chat_you_avatar, new ImageLoadingListener(holder.iv_chat_you_avatar));
				holder.ll_linearLayout1.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));
			} else if (messageInfos.get(position).getType() == MessageInfo.TYPE_VIDEO) { //视频点击
				holder.ll_linearLayout1.setVisibility(View.GONE);
				holder.rl_chat_you_bitmap.setVisibility(View.VISIBLE);
				holder.iv_play_other.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = holder.iv_chat_you_bitmap.getLayoutParams();
				params.width = DensityUtil.dip2px(100);
				params.height = params.width;
				holder.iv_chat_you_bitmap.setLayoutParams(params);
				ImageLoadManager.loadImage(mContext, msgInfo.getUrl(), R.drawable.chat_image_cell_placeholder,
						R.drawable.chat_image_cell_placeholder, holder.iv_chat_you_bitmap);
				imageLoader.displayImage(msgInfo.getAvatar(),holder
						.iv_chat_you_avatar, new ImageLoadingListener(holder.iv_chat_you_avatar));
				holder.iv_chat_me_avatar.setOnClickListener(new ClickLiserner(msgInfo.getUid()));
				holder.iv_chat_you_bitmap.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));
				holder.iv_chat_you_bitmap.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
						addContextMenuItem(menu, 1, 0,msgInfo);
					}
				});
			} else if (msgInfo.getType() == MessageInfo.TYPE_SEND_GIFT_MSG) { //收到礼物
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.ll_chat_me.setVisibility(View.GONE);
				holder.rl_prize.setVisibility(View.GONE);
				holder.ll_gift.setVisibility(View.VISIBLE);
				imageLoader.displayImage(msgInfo.getAvatar(),holder
						.iv_gift_uid);
				imageLoader.displayImage(avatar,holder .iv_gift_fuid);
				// The gift note must hold at least four parts separated by "||": part 0 is the
				// picture URL, part 1 the name text and part 3 the count, while part 2 is not read
				// here. For "u||n||x||5" the count shows 5; fewer parts throw
				// ArrayIndexOutOfBoundsException.
				imageLoader.displayImage(msgInfo.getmGiftNote().split("\\|\\|")[0],
						holder.iv_gift_id);
				holder.tv_gift_nickname.setText(msgInfo.getmGiftNote().split("\\|\\|")[1]);
				holder.tv_gift_num.setText(msgInfo.getmGiftNote().split("\\|\\|")[3]);
				holder.iv_gift_uid.setOnClickListener(new ClickLiserner(msgInfo.getFrom()));
				holder.iv_gift_fuid.setOnClickListener(new ClickLiserner(msgInfo.getUid()));
			} else if (msgInfo.getType() == 26) { //抽中大奖
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.ll_chat_me.setVisibility(View.GONE);
				holder.ll_gift.setVisibility(View.GONE);
			} else if (msgInfo.getType() == MessageInfo.TYPE_TEXT) {
				// Incoming text gets LinkMovementMethod so that link spans in it respond to taps.
				holder.tv_chat_you_context.setMovementMethod(LinkMovementMethod.getInstance());
				// Text with emoji codes is drawn as emoji spans through GifTextUtil. Other text is
				// parsed as HTML and then passed to Utils.textHtmlClick with the official flag.
				if(EmojiTalkParser.hasEmoji(msgInfo.getMessage())){
					GifTextUtil.setTextWithReuseDrawable(holder.tv_chat_you_context, EmojiFlyScreenParser.replace(msgInfo.getMessage()));
				}else{
					holder.tv_chat_you_context.setText(Html.fromHtml(msgInfo.getMessage()));
					Utils.textHtmlClick(mContext,holder.tv_chat_you_context,isOficial,0,msgInfo);
				}
			} else if (msgInfo.getType() == MessageInfo.TYPE_IMAGE_TEXT_MSG) {
				// Image-text cards hide the chat bubble and show a card whose image is loaded with
				// loadImageNoCrop. A tap opens the redirect URL, but only when the message's image
				// URL is non-empty.
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.ll_linearLayout1.setVisibility(View.GONE);
				holder.cv_chat.setVisibility(View.VISIBLE);
				ImageLoadManager.loadImageNoCrop(mContext,msgInfo.getUrl(),holder
						.iv_cv_chat);
				holder.tv_cv_chat.setText(msgInfo.getMessage());
				holder.cv_chat.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any exception while parsing or launching the redirect is printed and
						// swallowed, so the tap then does nothing.
						try {
							if(!TextUtils.isEmpty(msgInfo.getUrl())){
								CustomUrlUtil.startActivity(mContext,CustomUrlUtil.parseUrl(msgInfo.getRedirectUrl(),mContext));
							}
						}
						catch(Exception e){
                            e.printStackTrace();
						}
					}
				});
			} else if (msgInfo.getType() == MessageInfo.TYPE_VIDEO_TEXT_MSG) {
				// Video-text cards look the same; a tap plays the redirect URL, again only when
				// the image URL is non-empty.
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.ll_linearLayout1.setVisibility(View.GONE);
				holder.cv_chat.setVisibility(View.VISIBLE);
				ImageLoadManager.loadImageNoCrop(mContext,msgInfo.getUrl(),holder
						.iv_cv_chat);
				holder.tv_cv_chat.setText(msgInfo.getMessage());
				holder.cv_chat.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(msgInfo.getUrl())){
							VideoPlayActivity.openVideo(mContext,msgInfo.getRedirectUrl());
						}
					}
				});
			}
			// For senders other than the service center, state 6 overrides whatever the type
			// branch wrote: the bubble gets a fixed string in gray and a tap shows a dialog. It
			// runs after the type branches so the override wins, and it replaces an audio tap
			// listener set above.
			if(!ServiceCenterUtil.isServiceCenter(msgInfo.getFrom()) && msgInfo.getState() == 6) {
				// 没权限的提示，点击时提示
				holder.btn_chat_send.setVisibility(View.GONE);
				holder.tv_chat_you_context.setText(context.getString(R.string.chat_get_vip));
				holder.tv_chat_you_context.setTextColor(Color.parseColor("#919191"));
				holder.ll_linearLayout1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 黄钻提示
						String isMonth = "5"; //自己是否是月付
						// The dialog appears only when selectVipRuleInfo returns false for the
						// value "5", the user's id and the message uid. Its text comes from
						// privilegePrompt with code 117, both genders and the user's VIP level as
						// a string.
						if (!foxMessageDao.selectVipRuleInfo(isMonth, resultInfo.getUserId(),msgInfo.getUid())) { // 点击弹框提示黄钻，钻石，月付
							Utils.showVipDialog(context,foxMessageDao.privilegePrompt(117,msgInfo.getGender()
									, resultInfo.getGender(),ofLoginInfo.getVipLevel() + ""), PersonalDataUtils
									.BOTTON_TEXT,  context.getString(R.string.negative));
						}
					}
				});
			}
			// Long press on the bubble: audio gets delete only, at menu index 0; every other type
			// gets copy at index 0 and delete at index 1. The indices must match the order in
			// which items are added.
			holder.ll_linearLayout1.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
					Intent intent = new Intent();
					intent.putExtra("id", msgInfo.getId());
					intent.putExtra("time", msgInfo.getDateline());
					intent.putExtra("content", msgInfo.getMessage());
					if (msgInfo.getType() == MessageInfo.TYPE_AUDIO) {
						addContextMenuItem(menu, 1, 0, msgInfo);
						return;
					}
					addContextMenuItem(menu, 0, 0, msgInfo);
					addContextMenuItem(menu, 1, 1, msgInfo);
				}
			});
			
		} else {
			// Outgoing side. The state branch sets the delivery indicators first, then the type
			// branch fills in the content.
			holder.ll_chat_you.setVisibility(View.GONE);
			holder.ll_chat_me.setVisibility(View.VISIBLE);
			holder.rl_prize.setVisibility(View.GONE);
			// Unknown states keep this default, which shows the text-state icon only in
			// service-center chats.
			if (isServiceCenter) {
				holder.btn_chat_state_tv.setVisibility(View.VISIBLE);
			} else {
				holder.btn_chat_state_tv.setVisibility(View.GONE);
			}
			// Read: green indicators in service-center chats and none otherwise. Failure and
			// sending icons are hidden so a recycled row does not show them.
			if (msgInfo.getState() == MessageInfo.STATE_READ) {
				//已发送
				if (isServiceCenter) {
					holder.btn_chat_state_tv.setBackgroundResource(R
							.drawable.chat_message_state_green_bg_image);
					holder.btn_chat_state_tv.setVisibility(View.VISIBLE);
					holder.btn_chat_state_img.setBackgroundResource(R
							.drawable.chat_message_state_green_bg_image);
					holder.btn_chat_state_img.setVisibility(View.VISIBLE);
				}else{
					holder.btn_chat_state_tv.setVisibility(View.GONE);
					holder.btn_chat_state_img.setVisibility(View.GONE);
				}
				holder.iv_chat_state_failed.setVisibility(View.GONE);
				holder.iv_message_state_failed.setVisibility(View.GONE);
				holder.btn_chat_state_tv_sending.setVisibility(View.GONE);
				holder.btn_chat_state_img_sending.setVisibility(View.GONE);
			} else if (msgInfo.getState() == MessageInfo.STATE_SENDING) {
				//发送中
				if (isServiceCenter) {
					// Sending: the animation-list resource becomes an AnimationDrawable on each
					// icon. start alone does nothing while the animation runs, so stopping first
					// makes each redraw restart it from the first frame.
					holder.btn_chat_state_tv_sending.setVisibility(View.VISIBLE);
					holder.btn_chat_state_tv_sending.setImageResource(R.anim.chat_message_state_sending);
					AnimationDrawable ad1 = (AnimationDrawable) holder.btn_chat_state_tv_sending.getDrawable();
					if (ad1.isRunning()) {
						ad1.stop();
					}
					ad1.start();
					holder.btn_chat_state_img_sending.setVisibility(View.VISIBLE);
					holder.btn_chat_state_img_sending.setImageResource(R.anim.chat_message_state_sending);
					AnimationDrawable ad2 = (AnimationDrawable) holder.btn_chat_state_img_sending.getDrawable();
					if (ad2.isRunning()) {
						ad2.stop();
					}
					ad2.start();
				} else {
					holder.btn_chat_state_tv_sending.setVisibility(View.GONE);
					holder.btn_chat_state_img_sending.setVisibility(View.GONE);
				}
				holder.btn_chat_state_tv.setVisibility(View.GONE);
				holder.btn_chat_state_img.setVisibility(View.GONE);
				holder.iv_chat_state_failed.setVisibility(View.GONE);
				holder.iv_message_state_failed.setVisibility(View.GONE);
			}  else if (msgInfo.getState() == MessageInfo.STATE_SUCCESS) {
				//已接收
				if (isServiceCenter) {
					// Received: orange indicators in service-center chats only, with the failure
					// and sending icons hidden.
					holder.btn_chat_state_tv.setVisibility(View.VISIBLE);
					holder.btn_chat_state_tv.setBackgroundResource(R.drawable.chat_message_state_orange_bg_image);
					holder.btn_chat_state_img.setVisibility(View.VISIBLE);
					holder.btn_chat_state_img.setBackgroundResource(R.drawable.chat_message_state_orange_bg_image);
				}else{
					holder.btn_chat_state_tv.setVisibility(View.GONE);
					holder.btn_chat_state_img.setVisibility(View.GONE);
				}
				holder.iv_chat_state_failed.setVisibility(View.GONE);
				holder.iv_message_state_failed.setVisibility(View.GONE);
				holder.btn_chat_state_tv_sending.setVisibility(View.GONE);
				holder.btn_chat_state_img_sending.setVisibility(View.GONE);
			} else if (msgInfo.getState() == MessageInfo.STATE_FAIL) {
				//发送失败
				holder.iv_chat_state_failed.setVisibility(View.VISIBLE);
				// Failed: both failure icons show in every chat, and all other indicators are
				// hidden.
				holder.iv_message_state_failed.setVisibility(View.VISIBLE);
				holder.btn_chat_state_tv_sending.setVisibility(View.GONE);
				holder.btn_chat_state_img_sending.setVisibility(View.GONE);
				holder.btn_chat_state_tv.setVisibility(View.GONE);
				holder.btn_chat_state_img.setVisibility(View.GONE);
			}
			// Outgoing image: the content switches from text to image, and the thumbnail is loaded
			// with a placeholder and sized by ImageLoadingListener. A long press offers delete
			// only.
			if (msgInfo.getType() == MessageInfo.TYPE_IMAGE) {
				holder.fl_me_content_tv.setVisibility(View.GONE);
				holder.im_chat_me_audio.setVisibility(View.GONE);
				holder.fl_me_content_img.setVisibility(View.VISIBLE);
				holder.iv_play_me.setVisibility(View.GONE);
				imageLoader.displayImage(msgInfo.getThumburl(), holder.iv_chat_me_bitmap, R.drawable
						.chat_image_cell_placeholder, new ImageLoadingListener(holder.iv_chat_me_bitmap));
				imageLoader.displayImage(avatar,holder
						.iv_chat_me_avatar, new ImageLoadingListener(holder.iv_chat_me_avatar));
				holder.iv_chat_me_avatar.setOnClickListener(new ClickLiserner(msgInfo.getUid()));
				holder.iv_chat_me_bitmap.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));
				holder.iv_chat_me_bitmap.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
						addContextMenuItem(menu, 1, 0,msgInfo);
					}
				});
			} else if (msgInfo.getType() == MessageInfo.TYPE_AUDIO) {
				// Outgoing audio uses the same isProgress states and margin rule as the incoming
				// side. Its player area starts playback on tap and offers delete on long press.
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
					((LinearLayout.LayoutParams) holder.tv_chat_me_context.getLayoutParams()).setMargins(30, 0,
							10, 0);
				} else {
					((LinearLayout.LayoutParams) holder.tv_chat_me_context.getLayoutParams()).setMargins(20, 0,
							10, 0);
				}
				holder.tv_chat_me_context.setText(msgInfo.getDuration() + "''");
				imageLoader.displayImage(avatar,holder
						.iv_chat_me_avatar, new ImageLoadingListener(holder.iv_chat_me_avatar));
				holder.iv_chat_me_avatar.setOnClickListener(new ClickLiserner(msgInfo.getUid()));
				holder.ll_chat_me_auido_player.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));
				holder.ll_chat_me_auido_player.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
						addContextMenuItem(menu, 1, 0,msgInfo);
					}
				});
			} else if (msgInfo.getType() == MessageInfo.TYPE_VIDEO) { //视频点击
				// Outgoing video loads the thumbnail URL, not the video URL, into a 100 dp square
				// with a play icon.
				holder.fl_me_content_tv.setVisibility(View.GONE);
				holder.im_chat_me_audio.setVisibility(View.GONE);
				holder.fl_me_content_img.setVisibility(View.VISIBLE);
				holder.iv_play_me.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = holder.iv_chat_me_bitmap.getLayoutParams();
				params.width = DensityUtil.dip2px(100);
				params.height = params.width;
				holder.iv_chat_me_bitmap.setLayoutParams(params);
				ImageLoadManager.loadImage(mContext, msgInfo.getThumburl(), R.drawable.chat_image_cell_placeholder,
						R.drawable.chat_image_cell_placeholder, holder.iv_chat_me_bitmap);
				imageLoader.displayImage(avatar,holder
						.iv_chat_me_avatar, new ImageLoadingListener(holder.iv_chat_me_avatar));
				holder.iv_chat_me_avatar.setOnClickListener(new ClickLiserner(msgInfo.getUid()));
				holder.iv_chat_me_bitmap.setOnClickListener(new MyClickLiserner(msgInfo, holder, position));
				holder.iv_chat_me_bitmap.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
						addContextMenuItem(menu, 1, 0, msgInfo);
					}
				});
			} else if (msgInfo.getType() == 24) { //资料不完整
				// Type 24 on the outgoing side hides both chat sides and shows the prompt text
				// without its button.
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.ll_chat_me.setVisibility(View.GONE);
				holder.ll_icebreaking.setVisibility(View.GONE);
				holder.rl_propguide.setVisibility(View.VISIBLE);
				TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_propguide_msg);
				Button btn_useorbuy = (Button) convertView.findViewById(R.id.btn_propguide_useorbuy);
				btn_useorbuy.setVisibility(View.GONE);
				tv_msg.setText(msgInfo.getMessage());
			} else if (msgInfo.getType() == MessageInfo.TYPE_SEND_GIFT_MSG) { //收到礼物
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.ll_chat_me.setVisibility(View.GONE);
				holder.rl_prize.setVisibility(View.GONE);
				holder.ll_gift.setVisibility(View.VISIBLE);
				imageLoader.displayImage(msgInfo.getAvatar(),holder
						.iv_gift_uid);
				imageLoader.displayImage(mFvatar,holder .iv_gift_fuid);
				imageLoader.displayImage(msgInfo.getmGiftNote().split("\\|\\|")[0],
						holder.iv_gift_id);
				holder.tv_gift_nickname.setText(msgInfo.getmGiftNote().split("\\|\\|")[1]);
				holder.tv_gift_num.setText(msgInfo.getmGiftNote().split("\\|\\|")[3]);
				holder.iv_gift_uid.setOnClickListener(new ClickLiserner(msgInfo.getUid()));
				holder.iv_gift_fuid.setOnClickListener(new ClickLiserner(msgInfo.getTo()));
			} else if (msgInfo.getType() == 26) { //抽中大奖
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.ll_chat_me.setVisibility(View.GONE);
				holder.ll_gift.setVisibility(View.GONE);
			} else {
				// Every other outgoing type, text included, is drawn as text with emoji
				// replacement.
				holder.fl_me_content_tv.setVisibility(View.VISIBLE);
				holder.im_chat_me_audio.setVisibility(View.GONE);
				holder.fl_me_content_img.setVisibility(View.GONE);
				SpannableStringBuilder builder = EmojiFlyScreenParser.replace(msgInfo.getMessage());
				// setText first clears the old content, using an empty string when replace returns
				// null. GifTextUtil then sets the emoji-spanned text.
				holder.tv_chat_me_context.setText(builder == null ? "" : builder);
				GifTextUtil.setTextWithReuseDrawable(holder.tv_chat_me_context, builder);
				imageLoader.displayImage(avatar,holder
						.iv_chat_me_avatar, new ImageLoadingListener(holder.iv_chat_me_avatar));
				holder.iv_chat_me_avatar.setOnClickListener(new ClickLiserner(msgInfo.getUid()));
				// Outgoing text offers copy, delete and resend, at indices 0, 1 and 2 in that
				// order.
				holder.tv_chat_me_context.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
						addContextMenuItem(menu, 0, 0,msgInfo);
						addContextMenuItem(menu, 1, 1,msgInfo);
						addContextMenuItem(menu, 2, 2,msgInfo);
					}
				});
			}
		}

		return convertView;
	}

	/**
	 * Host actions the adapter cannot perform itself: sending a thanks message, buying a prop, and
	 * removing a prompt message from the list.
	 */
	public interface CallBack { //发送自定义信息的回调
		void sendCustomMessage(String message, int code); //发送自定义信息包装后要发送的文字,和type（感谢大家送的礼物type:1）
		void buyProp(int propId); //购买道具id
		void deleteMsg(String messageId); //删除互动提示
	}

	/**
	 * 创建长按文本相应的菜单
	 * @param menu
	 * @param itemId
	 */
	private void addContextMenuItem(ContextMenu menu, final int itemId, int menuItemIndex,
									final MessageInfo msgInfo) {
		// itemId 0, 1 or 2 selects copy, delete or resend, and any other id adds nothing. The item
		// carries an intent with the message id, dateline and text for the handler to read.
		int string;
		switch (itemId) {
			case 0:
				string = R.string.menu_copy;
				break;
			case 1:
				string = R.string.menu_delete;
				break;
			case 2:
				string = R.string.menu_resend;
				break;
			default:
				return;
		}
		Intent intent = new Intent();
		intent.putExtra("id", msgInfo.getId());
		intent.putExtra("time", msgInfo.getDateline());
		intent.putExtra("content", msgInfo.getMessage());
		menu.add(0, itemId, 0, context.getString(string)).setIntent(intent);
		// menuItemIndex is a position in the menu, not an id, so it must be the index of the item
		// just added. Callers pass 0, 1, 2 in adding order; a different index would put the
		// listener on another item.
		menu.getItem(menuItemIndex).setOnMenuItemClickListener(mOnMenuItemClickListener);

	}

	/**
	 * 子菜单单击整合事件
	 */
	private MenuItem.OnMenuItemClickListener mOnMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
		// Every context item from this adapter is forwarded to the chat view, which can read the
		// item's id and intent.
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			mChatView.onContextItemSelected(item);
			// Returning false leaves the click unconsumed, so Android's normal menu handling
			// continues after this.
			return false;
		}
	};

	/**
	 * 点击头像跳转到个人名片页面
	 */
	private class ClickLiserner implements OnClickListener {
		/**
		 * User id whose profile card a tap opens.
		 */
		private int fuid;

		public ClickLiserner(int uid) {
			super();
			this.fuid = uid;
		}

		@Override
		public void onClick(View v) {
			// Only the two chat avatars and the two gift pictures react; any other view id is
			// ignored.
			switch (v.getId()) {
				case R.id.iv_chat_you_avatar:
				case R.id.iv_chat_me_avatar:
				case R.id.iv_gift_uid:
				case R.id.iv_gift_fuid:
					skipToCard(fuid);
					break;
			}
		}
	}

	/**
	 * 图片、视频以及音频的点击，点击后播放录音或查看图片与视频
	 */
	private class MyClickLiserner implements OnClickListener { //自己或他人，音频图片视频

		/**
		 * Message and row holder of the tapped row, captured when the listener is created;
		 * playback callbacks update this holder directly.
		 */
		private MessageInfo myMessageinfo;
		private ListHolder mHolder;

		public MyClickLiserner(MessageInfo msgInfo, ListHolder holder, int position) {
			super();
			this.myMessageinfo = msgInfo;
			this.mHolder = holder;
		}

		@Override
		public void onClick(View v) {
			// The tapped view's id picks the action: the bitmap views open media, while the
			// outgoing player area and the incoming bubble drive audio.
			switch (v.getId()) {
				case R.id.tv_chat_you_bitmap:
				case R.id.tv_chat_me_bitmap:
					// Videos open only after sending: the sending and failed states show a toast
					// instead of playing.
					if (myMessageinfo.getType() == MessageInfo.TYPE_VIDEO) {
						if(myMessageinfo.getState() == MessageInfo.STATE_SENDING){
							Utils.showToast(R.string.video_sending);
						}else if(myMessageinfo.getState() == MessageInfo.STATE_FAIL){
							Utils.showToast(R.string.error_video_path);
						}else{
							VideoPlayActivity.openVideo(mContext,myMessageinfo.getUrl());
						}
						break;
					}
					// Images open the large-photo dialog, with the message text as the small URL
					// and the message URL as the big one.
					createDialogForAvatar(myMessageinfo.getMessage(), myMessageinfo.getUrl());
					break;
				case R.id.ll_chat_me_auido_player: //自己的音频播放
					// With the stored sound setting on, output switches to call mode with the
					// speakerphone off, the voice-call stream bound to the volume keys and the
					// music stream at maximum. Otherwise normal mode is restored before play.
					if(ofLoginInfo.getSoundTele()) {
						m_amAudioManager.setSpeakerphoneOn(false); // 关闭扬声器
						context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
						m_amAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						m_amAudioManager.setMode(AudioManager.MODE_IN_CALL);
						m_amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_amAudioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 4);
					}else{
						m_amAudioManager.setMode(AudioManager.MODE_NORMAL); // 恢复到正常模式
					}
					// The listener is set before play so that preparation, completion and errors
					// update this row. onPrepared starts the animation and sets state 3;
					// completion and errors return to state 2 and normal audio mode.
					playUtil.setPlayListener(new AudioPlayUtil.IPlayListener() {
						@Override
						public void onPrepared() {
							mHolder.im_chat_me_bar.setVisibility(View.GONE);
							mHolder.im_chat_me_audio.setVisibility(View.VISIBLE);
							mHolder.im_chat_me_audio.setImageDrawable(mDrawable);
							if (mDrawable.isRunning()) {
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
							m_amAudioManager.setMode(AudioManager.MODE_NORMAL);
							myMessageinfo.isProgress = 2;
							mHolder.im_chat_me_audio.setImageResource(R.drawable.chat_me_auido_three);
						}

						@Override
						public void onPlayError(Exception e) {
							m_amAudioManager.setMode(AudioManager.MODE_NORMAL);
							myMessageinfo.isProgress = 2;
							mHolder.im_chat_me_bar.setVisibility(View.GONE);
							mHolder.im_chat_me_audio.setVisibility(View.VISIBLE);
							mHolder.im_chat_me_audio.setImageResource(R.drawable.chat_me_auido_three);
						}
					});
					// Same URL as the last tap: if it is playing, the tap stops it and returns to
					// idle. If not, it replays the same file in the loading state without touching
					// other messages.
					if (myMessageinfo.getUrl().equals(audioUrl)) {
						if (playUtil.isPlaying()) {
							if (mDrawable.isRunning()) {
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
							if (mDrawable.isRunning()) {
								mDrawable.stop();
							}
							myMessageinfo.isProgress = 1;
							mHolder.im_chat_me_audio.setImageResource(R.drawable.chat_me_auido_three);
							mHolder.im_chat_me_bar.setVisibility(View.VISIBLE);
							mHolder.im_chat_me_audio.setVisibility(View.GONE);
							playUtil.play(audioUrl, context);
						}
					}else {
						// New URL: every message is marked idle and this one loading.
						// notifyDataSetChanged then redraws all rows, so an earlier playing row
						// shows the idle icon again.
						for (int i = 0; i < messageInfos.size(); i++) {
							messageInfos.get(i).isProgress = 2;
						}
						myMessageinfo.isProgress = 1;
						if (mDrawable.isRunning()) {
							mDrawable.stop();
						}
						audioUrl = myMessageinfo.getUrl();
						mHolder.im_chat_me_audio.setImageResource(R.drawable.chat_me_auido_three);
						mHolder.im_chat_me_bar.setVisibility(View.VISIBLE);
						mHolder.im_chat_me_audio.setVisibility(View.GONE);
						playUtil.play(audioUrl, context);
						notifyDataSetChanged();
					}
					break;

				// Incoming audio follows the same stop, replay and switch rules with its own
				// animation and icons. The bubble is disabled while loading and re-enabled in
				// onPrepared or onPlayError.
				case R.id.ll_chat_linearLayout1: // 对方音频播放点击
					playUtil.setPlayListener(new AudioPlayUtil.IPlayListener() {
						@Override
						public void onPrepared() {
							mHolder.im_chat_you_bar.setVisibility(View.GONE);
							mHolder.im_chat_you_audio.setVisibility(View.VISIBLE);
							mHolder.im_chat_you_audio.setImageDrawable(yourMDrawable);
							if (yourMDrawable.isRunning()) {
								yourMDrawable.stop();
							}
							yourMDrawable.start();
							playUtil.startPlay();
							myMessageinfo.isProgress = 3;
							mHolder.ll_linearLayout1.setEnabled(true);
						}

						@Override
						public void onCompletion() {
							if (yourMDrawable != null) {
								yourMDrawable.stop();
							}
							myMessageinfo.isProgress = 2;
							mHolder.im_chat_you_audio.setImageResource(R.drawable.chat_you_auido_three);
						}

						@Override
						public void onPlayError(Exception e) {
							myMessageinfo.isProgress = 2;
							mHolder.im_chat_you_bar.setVisibility(View.GONE);
							mHolder.im_chat_you_audio.setVisibility(View.VISIBLE);
							mHolder.im_chat_you_audio.setImageResource(R.drawable.chat_you_auido_three);
							mHolder.ll_linearLayout1.setEnabled(true);
						}
					});
					if (myMessageinfo.getUrl().equals(audioUrl)) {
						if (playUtil.isPlaying()) {
							if (yourMDrawable.isRunning()) {
								yourMDrawable.stop();
							}
							mHolder.ll_linearLayout1.setEnabled(true);
							mHolder.im_chat_you_bar.setVisibility(View.GONE);
							mHolder.im_chat_you_audio.setVisibility(View.VISIBLE);
							mHolder.im_chat_you_audio.setImageResource(R.drawable.chat_you_auido_three);
							myMessageinfo.isProgress = 2;
							playUtil.stopPlay();
						} else {
							audioUrl = myMessageinfo.getUrl();
							myMessageinfo.isProgress = 1;
							mHolder.im_chat_you_bar.setVisibility(View.VISIBLE);
							mHolder.im_chat_you_audio.setVisibility(View.GONE);
							mHolder.ll_linearLayout1.setEnabled(false);
							playUtil.play(audioUrl, context);
						}
					} else {
						// When switching on this side, the flags are reset without
						// notifyDataSetChanged, so other rows show the reset only when the list
						// next redraws.
						for (int i = 0; i < messageInfos.size(); i++) {
							messageInfos.get(i).isProgress = 2;
						}
						myMessageinfo.isProgress = 1;
						yourMDrawable.stop();
						audioUrl = myMessageinfo.getUrl();
						mHolder.im_chat_you_bar.setVisibility(View.VISIBLE);
						mHolder.im_chat_you_audio.setVisibility(View.GONE);
						mHolder.ll_linearLayout1.setEnabled(false);
						playUtil.play(audioUrl, context);
					}
					break;
			}

		}
	}

	/**
	 * 创建大头像对话框
	 */
	private void createDialogForAvatar(String avatar,String url) {
		// Wraps the two URLs in a PhotoInfo and shows BigAvatarFragment on the hosting activity's
		// fragment manager under the tag "dialog".
		PhotoInfo info = new PhotoInfo();
		info.setUrl(avatar);
		info.setBigUrl(url);
		BigAvatarFragment.getInstance(info).show(mActivity.getSupportFragmentManager(), "dialog");
	}

	/**
	 * Image callback for avatars and chat pictures. The two bitmap views are sized to a quarter of
	 * the screen width, keeping the bitmap's aspect ratio; any other view gets a rounded, scaled
	 * copy.
	 */
	public class ImageLoadingListener implements ImageLoader.ImageListener {
		private ImageView iv;

		public ImageLoadingListener(ImageView iv) {
			super();
			this.iv = iv;
		}

		/**
		 * Errors are ignored, so the view keeps whatever it showed before the request.
		 */
		@Override
		public void onErrorResponse(VolleyError volleyError) {

		}

		@Override
		public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
			Bitmap bitmap = imageContainer.getBitmap();
			if (iv.getId() == R.id.tv_chat_me_bitmap
					|| iv.getId() == R.id.tv_chat_you_bitmap) {
				ViewGroup.LayoutParams params = iv.getLayoutParams();
				// Integer arithmetic runs left to right. For a 1080 px screen and a 400 x 300
				// bitmap, the width is 270 and the height is 270 * 300 / 400 = 202.
				params.width = DensityUtil.getScreenWidth() / 4;
				params.height = DensityUtil.getScreenWidth() / 4
						* bitmap.getHeight() / bitmap.getWidth();
				iv.setImageBitmap(bitmap);
			} else {
				iv.setImageBitmap(Utils.roundAndScale(bitmap,0));
			}
		}
	}

	/**
	 * 控件缓存
	 */
	private class ListHolder {
		/**
		 * View cache stored in each row's tag. One holder lives as long as its row view and is
		 * reused for whichever message the row shows next.
		 */
		LinearLayout ll_gift;
		ImageView iv_gift_uid;
		ImageView iv_gift_fuid;
		ImageView iv_gift_id;
		TextView tv_gift_num;
		TextView tv_gift_nickname;
		RelativeLayout rl_prize;
		TextView tv_prize;
		TextView tv_chat_time;

		RelativeLayout ll_chat_you;
		ImageView iv_chat_you_avatar;
		TextView tv_you_nickname;
		TextView tv_chat_you_context;
		ColorStateList you_context_colors;
		RelativeLayout rl_chat_you_bitmap;
		ImageView iv_chat_you_bitmap;
		TextView btn_chat_send;
		public LinearLayout ll_linearLayout1;
		ImageView im_chat_you_audio;
		ProgressBar im_chat_you_bar;

		RelativeLayout ll_chat_me;
		LinearLayout fl_me_content_tv;
		LinearLayout fl_me_content_img;
		public LinearLayout ll_chat_me_auido_player;
		ImageView btn_chat_state_tv;
		ImageView btn_chat_state_img;
		/** 消息状态：正在发送 */
		ImageView btn_chat_state_tv_sending;
		ImageView btn_chat_state_img_sending;
		ImageView im_chat_me_audio;
		ProgressBar im_chat_me_bar;
		TextView tv_chat_me_context;
		ImageView iv_chat_me_bitmap;
		ImageView iv_chat_me_avatar;

		LinearLayout ll_icebreaking;
		ImageView iv_icebreaking_avatar;
		TextView tv_message;
		Button btn_thanks;
		RelativeLayout rl_propguide;
		ImageView iv_chat_state_failed;
		ImageView iv_message_state_failed;
		ImageView iv_play_me;
		ImageView iv_play_other;
		CardView cv_chat;
		ImageView iv_cv_chat;
		TextView tv_cv_chat;
	}

	/**
	 * Stops whatever the shared player is playing; row icons and isProgress flags are left
	 * unchanged.
	 */
	public void stopAduio() {
		playUtil.stopPlay();
	}

	/**
	 * Builds a rich-text prize line from four strings and a bitmap. Fixed connecting words are
	 * black, luckyNum has one accent color, and multiple, bonus and honeyCount share a second one.
	 * The bitmap appears inline after the bonus as a 40 dp square.
	 */
	private SpannableStringBuilder combineLotteryInfo(String luckyNum, String multiple, String bonus, String honeyCount,final Bitmap bitmap ) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString str1 = new SpannableString("恭喜 ");
		str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(str1);
		SpannableString str2 = new SpannableString(luckyNum);
		str2.setSpan(new ForegroundColorSpan(Color.parseColor("#3E8BF5")), 0,
				str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(str2);
		SpannableString str3 = new SpannableString(" 喜中 ");
		str3.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str3.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(str3);
		SpannableString str4 = new SpannableString(multiple);
		str4.setSpan(new ForegroundColorSpan(Color.parseColor("#FB92D0")), 0,
				str4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(str4);
		SpannableString str5 = new SpannableString(" 倍 ");
		str5.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str5.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(str5);
		SpannableString str6 = new SpannableString(bonus);
		str6.setSpan(new ForegroundColorSpan(Color.parseColor("#FB92D0")), 0,
				str6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(str6);
		SpannableString str7 = new SpannableString("图片");

		// The placeholder text is covered by a span that draws the bitmap; getDrawable builds a
		// new BitmapDrawable on each call.
		str7.setSpan(new DynamicDrawableSpan(0) {
			@Override
			public Drawable getDrawable() {
				BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),bitmap);
				drawable.setBounds(0,0,DensityUtil.dip2px(mContext, 40),DensityUtil.dip2px(mContext, 40));
				return drawable;
			}
		}, 0, str7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(str7);
		SpannableString str8 = new SpannableString(" 大奖，获得 ");
		str8.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str8.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(str8);
		SpannableString str9 = new SpannableString(honeyCount);
		str9.setSpan(new ForegroundColorSpan(Color.parseColor("#FB92D0")), 0,
				str9.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(str9);
		SpannableString str10 = new SpannableString(" 蜜钻！");
		str10.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str10.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(str10);
		return builder;
	}

	/**
	 * Image callback that fills and shows the rl_prize line from a prize message once its bitmap
	 * arrives.
	 */
	class ChatImageListener implements ImageLoader.ImageListener{
		private ListHolder holder;
		private MessageInfo msgInfo;

		public ChatImageListener(MessageInfo messageInfo, ListHolder holder) {
			super();
			this.msgInfo = messageInfo;
			this.holder = holder;
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate){//获取bitmap的接口
			Bitmap bitmap = response.getBitmap();
			// The gift note must hold at least five "||" parts: 0 is the lucky number, 1 the
			// multiple, 2 the bonus and 4 honeyCount, while part 3 is skipped. For
			// "8||2||100||x||500", the line uses 8, 2, 100 and 500.
			String luckyNum = msgInfo.getmGiftNote().split("\\|\\|")[0];
			String multiple = msgInfo.getmGiftNote().split("\\|\\|")[1];
			String bonus = msgInfo.getmGiftNote().split("\\|\\|")[2];
			String honeyCount = msgInfo.getmGiftNote().split("\\|\\|")[4];
			SpannableStringBuilder builder = combineLotteryInfo(luckyNum, multiple, bonus, honeyCount, bitmap);
			holder.rl_prize.setVisibility(View.VISIBLE);
			holder.tv_prize.setText(builder);
		}
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}

	/**
	 * skipToCard reads this value at tap time, while incoming HTML text rows read it when they are
	 * drawn.
	 */
	public void setIsOfficial(String isOfficial) {
		this.isOficial=isOfficial;
	}

	/**
	 * Opens CardActivity for the given user id, unless the official flag is exactly "1", in which
	 * case avatar taps do nothing.
	 */
	private void skipToCard(int uid) {
		//如果是官方，点击时需要屏蔽
		if(!TextUtils.isEmpty(isOficial)&&isOficial.equals("1")){
			return;
		}
		Intent intent = new Intent(context,CardActivity.class);
		intent.putExtra("id", uid);
		context.startActivity(intent);
	}
}
