/*
 * Binds chat messages to rows of a multi-type RecyclerView list: the constructor maps four view
 * types (own message, other party's message, shared card, gift) to layouts, and convert fills each
 * row from its MessageInfo according to the holder's view type. Own and other rows choose an
 * image, video, audio, GIF-emoji or text sub-layout by message type, and own rows show a
 * send-state icon when isServiceCenter is set. Own, other and gift rows show a timestamp header
 * when the row is first in mData or comes more than 300 seconds after the previous entry. Child
 * click and long-click ids are registered on the holder so the host's item-child listeners receive
 * them, and setStartAnimation arms a one-shot entry animation for the last own-message row.
 */
package chat.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.Emoji.SJEmoji.util.EmojiFlyScreenParser;
import chat.Emoji.SJEmoji.util.EmojiTalkParser;
import chat.entity.MessageInfo;
import chat.utils.SJChatUtils;
import chat.utils.span.GifTextUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmezo.ImageLoadManager;
import com.sssp.sjchat.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SJChatRecyclerAdapter extends BaseMultiItemQuickAdapter<MessageInfo, BaseViewHolder> {

    /**
     * Host activity, used only when other-party text rows hand their HTML links to
     * SJChatUtils.textHtmlClick.
     */
    private Activity mActivity;
    /**
     * Compared with item.getFrom() in gift rows to decide which stored avatar goes into the
     * iv_gift_fuid slot.
     */
    private int uid;
    /**
     * avatar is the image shown on every own-message row and is also one of the two gift-row
     * choices; mFavatar is the other gift-row choice; isOfficial is only passed through to
     * textHtmlClick.
     */
    private String avatar,mFavatar, isOfficial;
    /**
     * isServiceCenter turns on send-state icons for own rows and nicknames for other rows;
     * isStartAnimation is a one-shot flag that convert clears after it plays the animation.
     */
    private boolean isServiceCenter, isStartAnimation = false;
    /**
     * Only passed through to SJChatUtils.textHtmlClick together with isOfficial.
     */
    private int isInRoom;

    /**
     * The flag is read during convert, so it must be set before the new last row is bound, for
     * example before the notify call that adds it.
     */
    public void setStartAnimation(boolean startAnimation) {
        isStartAnimation = startAnimation;
    }

    /**
     * data becomes the base adapter's list (mData), which convert also reads directly to compare
     * timestamps with the previous entry. Each addItemType call registers a MessageInfo view type
     * with its row layout, and these registrations must exist before any row is created.
     */
    public SJChatRecyclerAdapter(List<MessageInfo> data, Activity activity, int id, String avatar, String mFavatar, boolean isServiceCenter, String isOfficial, int isInRoom) {

        super(data);
        this.mActivity = activity;
        this.uid=id;
        this.avatar=avatar;
        this.mFavatar=mFavatar;
        this.isServiceCenter = isServiceCenter;
        this.isOfficial = isOfficial;
        this.isInRoom = isInRoom;
        // 0: 自己的消息, 1: 别人的消息, 2: 公用会话, 3: 礼物
        addItemType(MessageInfo.ADAPTER_TYPE_ME, R.layout.layout_chat_me_item);
        addItemType(MessageInfo.ADAPTER_TYPE_OTHER, R.layout.layout_chat_other_item);
        addItemType(MessageInfo.ADAPTER_TYPE_WHOLE, R.layout.layout_chat_whole_item);
        addItemType(MessageInfo.ADAPTER_TYPE_GIFT, R.layout.layout_chat_gift_item);
    }

    /**
     * Only delegates; own and other rows are already kept out of the recycle pool by
     * setIsRecyclable(false) in convert.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Runs for every row binding, and holder.getItemViewType() selects the branch; a view type
     * other than the four registered ones matches no case and leaves the row unbound.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final MessageInfo item) {
        // All views are declared once, ahead of the switch, because the case branches share one
        // scope. Each branch assigns only the views in its own layout; tvChatTime, for example, is
        // filled in both the own-message and gift branches.
        final FrameLayout flChat;
        final RelativeLayout rlChatMePic;
        final ImageView ivChatImageView;
        final ImageView ivChatMeAvatar;
        final ImageView btnChatStateTv;
        final ImageView btnChatStateTvSending;
        final ImageView ivChatStateFailed;
        final TextView tvChatMeContext;
        final ImageView imChatMeAudio;
        final ImageView ivChatMeBitmap;
        final TextView tvChatTime;
        final ImageView imChatYouAudio;
        final ImageView ivPlayMe;
        final ImageView ivPlayOther;
        final TextView tvYouNickname;
        final ImageView ivChatYouAvatar;
        final TextView tvChatYouContext;
        final FrameLayout flOtherChat;
        final RelativeLayout rlChatYouBitmap;
        final ImageView ivChatOtherImageView;
        final TextView tvChatOtherTime;
        final ImageView ivChatYouBitmap;
        switch (holder.getItemViewType()) {
            case MessageInfo.ADAPTER_TYPE_ME:
                // 自己发的消息
                holder.setIsRecyclable(false);//设置true为开启复用,false为关闭
                flChat = holder.getView(R.id.fl_chat);
                rlChatMePic = holder.getView(R.id.rl_chat_me_pic);
                ivChatImageView = holder.getView(R.id.iv_chat_imageView);
                ivChatMeAvatar = holder.getView(R.id.iv_chat_me_avatar);
                btnChatStateTv = holder.getView(R.id.btn_chat_state_tv);
                btnChatStateTvSending = holder.getView(R.id.btn_chat_state_tv_sending);
                ivChatStateFailed = holder.getView(R.id.iv_chat_state_failed);
                tvChatMeContext = holder.getView(R.id.tv_chat_me_context);
                imChatMeAudio = holder.getView(R.id.im_chat_me_audio);
                ivChatMeBitmap = holder.getView(R.id.iv_chat_me_bitmap);
                ivPlayMe = holder.getView(R.id.iv_play_me);
                tvChatTime = holder.getView(R.id.tv_chat_time);
                // getItemPosition returns the index in the data list rather than the adapter
                // position, and that index is what the mData.get lookup below needs.
                int posItemMe = getItemPosition(item);//数据源的position
                //判断是否显示时间,数据源0显示,与上一条间隔超过5分钟显示
                if (posItemMe == 0 || (item.getDateline() - mData.get(posItemMe - 1).getDateline()) > 300) {
                    tvChatTime.setVisibility(View.VISIBLE);
                    // The 1000L literal makes the seconds-to-milliseconds product a long, so large
                    // second values cannot overflow int arithmetic.
                    Date date = new Date(item.getDateline() * 1000L);
                    // A new formatter is built on every binding and uses the device's default
                    // locale and time zone.
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    tvChatTime.setText(sdf2.format(date));
                } else {
                    tvChatTime.setVisibility(View.GONE);
                }
                // Each listed state shows at most one of the three indicator views and hides the
                // others; any other state value leaves the indicators as they already were.
                switch (item.getState()) {
                    case MessageInfo.STATE_READ:
                        // In read state, the green state image appears only in service-center
                        // mode.
                        if (isServiceCenter) {
                            btnChatStateTv.setVisibility(View.VISIBLE);
                            ImageLoadManager.loadImage(mContext, R.drawable.chat_message_state_green_bg_image, btnChatStateTv);
                        } else {
                            btnChatStateTv.setVisibility(View.GONE);
                        }
                        btnChatStateTvSending.setVisibility(View.GONE);
                        ivChatStateFailed.setVisibility(View.GONE);
                        break;
                    case MessageInfo.STATE_SENDING:
                        if (isServiceCenter) {
                            btnChatStateTvSending.setVisibility(View.VISIBLE);
                            btnChatStateTvSending.setImageResource(R.drawable.chat_message_state_sending);
                            // The cast requires chat_message_state_sending to be a frame-animation
                            // drawable. Stopping a running animation before start() makes it
                            // restart from its first frame, because start() does nothing while the
                            // animation is already running.
                            AnimationDrawable animationSending = (AnimationDrawable) btnChatStateTvSending.getDrawable();
                            if (animationSending.isRunning()) {
                                animationSending.stop();
                            }
                            animationSending.start();
                        } else {
                            btnChatStateTvSending.setVisibility(View.GONE);
                        }
                        btnChatStateTv.setVisibility(View.GONE);
                        ivChatStateFailed.setVisibility(View.GONE);
                        break;
                    case MessageInfo.STATE_SUCCESS:
                        if (isServiceCenter) {
                            btnChatStateTv.setVisibility(View.VISIBLE);
                            ImageLoadManager.loadImage(mContext, R.drawable.chat_message_state_orange_bg_image, btnChatStateTv);
                            // Stops a sending animation left running from an earlier binding of
                            // this holder; the null check covers a sending view that never
                            // received a drawable.
                            AnimationDrawable animationSending = (AnimationDrawable) btnChatStateTvSending.getDrawable();
                            if (animationSending != null && animationSending.isRunning()) {
                                animationSending.stop();
                            }
                        } else {
                            btnChatStateTv.setVisibility(View.GONE);
                        }
                        btnChatStateTvSending.setVisibility(View.GONE);
                        ivChatStateFailed.setVisibility(View.GONE);
                        break;
                    case MessageInfo.STATE_FAIL:
                        // Unlike the other states, the failed icon appears whether or not
                        // isServiceCenter is set.
                        ivChatStateFailed.setVisibility(View.VISIBLE);
                        ImageLoadManager.loadImage(mContext, R.drawable.chat_message_state_red_bg_image, btnChatStateTv);
                        AnimationDrawable animationSendFail = (AnimationDrawable) btnChatStateTvSending.getDrawable();
                        if (animationSendFail != null && animationSendFail.isRunning()) {
                            animationSendFail.stop();
                        }
                        btnChatStateTvSending.setVisibility(View.GONE);
                        btnChatStateTv.setVisibility(View.GONE);
                        break;
                }
                // The message type decides which container is visible: flChat holds text and
                // audio, ivChatImageView holds GIF emoji, and rlChatMePic holds photos and video
                // thumbnails.
                if (item.getType() == MessageInfo.TYPE_IMAGE) {
                    // 普通图片
                    //region  自己发的图片
                    flChat.setVisibility(View.GONE);
                    ivChatImageView.setVisibility(View.GONE);
                    rlChatMePic.setVisibility(View.VISIBLE);
                    ivPlayMe.setVisibility(View.GONE);
                    // Loads the thumbnail URL (not the full URL) with 10dp rounded corners, using
                    // the default photo drawable as both placeholder and error image.
                    ImageLoadManager.loadImageRoundRect(mContext, item.getThumburl(), SJChatUtils.dip2px(10), R.drawable.icon_chat_default_photo, R.drawable.icon_chat_default_photo, ivChatMeBitmap);
                    holder.addOnClickListener(R.id.iv_chat_me_bitmap);
                    holder.addOnLongClickListener(R.id.iv_chat_me_bitmap);
                    //endregion
                } else if (item.getType() == MessageInfo.TYPE_VIDEO) {
                    //region 聊天自己发视频
                    flChat.setVisibility(View.GONE);
                    ivChatImageView.setVisibility(View.GONE);
                    rlChatMePic.setVisibility(View.VISIBLE);
                    ivPlayMe.setVisibility(View.VISIBLE);
                    // Video rows force the thumbnail box to a 100dp square and load from getUrl().
                    // Only a click is registered here, so long-pressing a video does not reach the
                    // long-click listener.
                    ViewGroup.LayoutParams layoutParams = ivChatMeBitmap.getLayoutParams();
                    layoutParams.width = SJChatUtils.dip2px(100);
                    layoutParams.height = layoutParams.width;
                    ivChatMeBitmap.setLayoutParams(layoutParams);
                    ImageLoadManager.loadImageNoCrop(mContext, item.getUrl(), R.drawable.icon_chat_default_photo, R.drawable.icon_chat_default_photo, ivChatMeBitmap);
                    holder.addOnClickListener(R.id.iv_chat_me_bitmap);
                    //endregion
                } else if (item.getType() == MessageInfo.TYPE_AUDIO) {
                    //语音消息
                    //region 聊天自己发的语音
                    flChat.setVisibility(View.VISIBLE);
                    ivChatImageView.setVisibility(View.GONE);
                    rlChatMePic.setVisibility(View.GONE);
                    imChatMeAudio.setVisibility(View.VISIBLE);
                    //endregion
                } else if (item.getType() == MessageInfo.TYPE_GIF_MSG) {
                    //表情消息
                    //region 聊天自己发了gif图片
                    flChat.setVisibility(View.GONE);
                    ivChatImageView.setVisibility(View.VISIBLE);
                    // For GIF emoji, the message text is the image URL and memeSize holds "W_H".
                    // For example, "120_90" gives a width of 120 and a height of 90, applied as
                    // raw pixels with no dp conversion. A missing part throws
                    // ArrayIndexOutOfBoundsException and a non-numeric part throws
                    // NumberFormatException.
                    String strUrl = item.getMessage();
                    int width = Integer.parseInt(item.getMemeSize().split("_")[0]);
                    int height = Integer.parseInt(item.getMemeSize().split("_")[1]);
                    ViewGroup.LayoutParams layoutParams = ivChatImageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    ivChatImageView.setLayoutParams(layoutParams);
                    ImageLoadManager.loadImageNoCrop(mContext, strUrl, R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, ivChatImageView);
                    // GIF rows register only a long-click; there is no click handler.
                    holder.addOnLongClickListener(R.id.iv_chat_imageView);
                    //endregion
                } else {
                    //普通文字
                    //region 自己会话的文字
                    flChat.setVisibility(View.VISIBLE);
                    ivChatImageView.setVisibility(View.GONE);
                    rlChatMePic.setVisibility(View.GONE);
                    imChatMeAudio.setVisibility(View.GONE);
                    // When emoji markup is present, the text goes through
                    // EmojiFlyScreenParser.replace and is set with GifTextUtil; otherwise it is
                    // parsed as HTML.
                    if (EmojiTalkParser.hasEmoji(item.getMessage())) {
                        GifTextUtil.setTextWithReuseDrawable(tvChatMeContext, EmojiFlyScreenParser.replace(item.getMessage()));
                    } else {
                        tvChatMeContext.setText(Html.fromHtml(item.getMessage()));
                    }
                    // The long-click is registered on the ll_chat_me_text container, whereas
                    // other-party text rows register it on the TextView itself.
                    holder.addOnLongClickListener(R.id.ll_chat_me_text);
                    //endregion
                }
                ImageLoadManager.loadImageCircle(mContext, avatar, ivChatMeAvatar);
                holder.addOnClickListener(R.id.iv_chat_me_avatar);

                // Plays only when the row being bound is the last one in the list, then clears the
                // flag so later rebinds of that row do not replay the animation.
                if (isStartAnimation && posItemMe == getItemCount() - 1) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.right_alpha_enter);
                    holder.itemView.startAnimation(animation);
                    isStartAnimation = false;
                }
                break;
            case MessageInfo.ADAPTER_TYPE_OTHER:
                // Same recycling opt-out as own rows.
                holder.setIsRecyclable(false);//设置true为开启复用,false为关闭
                flOtherChat = holder.getView(R.id.fl_other_chat);
                rlChatYouBitmap = holder.getView(R.id.rl_chat_you_bitmap);
                ivChatOtherImageView = holder.getView(R.id.iv_chat_other_imageView);
                tvChatOtherTime = holder.getView(R.id.tv_chat_other_time);
                ivChatYouAvatar = holder.getView(R.id.iv_chat_you_avatar);
                tvYouNickname = holder.getView(R.id.tv_you_nickname);
                tvChatYouContext = holder.getView(R.id.tv_chat_you_context);
                imChatYouAudio = holder.getView(R.id.im_chat_you_audio);
                ivChatYouBitmap = holder.getView(R.id.iv_chat_you_bitmap);
                ivPlayOther = holder.getView(R.id.iv_play_other);

                // Same data-list index and five-minute timestamp rule as own rows.
                int posItemYou = getItemPosition(item);//数据源的position
                //判断是否显示时间,数据源0显示,与上一条间隔超过5分钟显示
                if (posItemYou == 0 || (item.getDateline() - mData.get(posItemYou - 1).getDateline()) > 300) {
                    tvChatOtherTime.setVisibility(View.VISIBLE);
                    Date date = new Date(item.getDateline() * 1000L);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    tvChatOtherTime.setText(sdf2.format(date));
                } else {
                    tvChatOtherTime.setVisibility(View.GONE);
                }

                // The avatar always comes from the message itself; the nickname is shown only in
                // service-center mode.
                if (isServiceCenter) {
                    ImageLoadManager.loadImageCircle(mContext, item.getAvatar(), ivChatYouAvatar);
                    tvYouNickname.setVisibility(View.VISIBLE);
                    tvYouNickname.setText(item.getNickname());
                } else {
                    tvYouNickname.setVisibility(View.GONE);
                    ImageLoadManager.loadImageCircle(mContext, item.getAvatar(), ivChatYouAvatar);
                }

                if (item.getType() == MessageInfo.TYPE_IMAGE) {
                    // 别人发的普通图片
                    //region 别人会话的图片
                    flOtherChat.setVisibility(View.GONE);
                    ivChatOtherImageView.setVisibility(View.GONE);
                    rlChatYouBitmap.setVisibility(View.VISIBLE);
                    ivPlayOther.setVisibility(View.GONE);
                    // Same rounded thumbnail loading as the own-image branch, with both click and
                    // long-click registered.
                    ImageLoadManager.loadImageRoundRect(mContext, item.getThumburl(), SJChatUtils.dip2px(10), R.drawable.icon_chat_default_photo, R.drawable.icon_chat_default_photo, ivChatYouBitmap);
                    holder.addOnClickListener(R.id.iv_chat_you_bitmap);
                    holder.addOnLongClickListener(R.id.iv_chat_you_bitmap);
                    //endregion
                } else if (item.getType() == MessageInfo.TYPE_VIDEO) {
                    //视频消息
                    //region 别人发送的视频
                    flOtherChat.setVisibility(View.GONE);
                    ivChatOtherImageView.setVisibility(View.GONE);
                    rlChatYouBitmap.setVisibility(View.VISIBLE);
                    ivPlayOther.setVisibility(View.VISIBLE);
                    // Same forced 100dp square as own videos, loaded from the full URL with a
                    // click handler only.
                    ViewGroup.LayoutParams layoutParams = ivChatYouBitmap.getLayoutParams();
                    layoutParams.width = SJChatUtils.dip2px(100);
                    layoutParams.height = layoutParams.width;
                    ivChatYouBitmap.setLayoutParams(layoutParams);

                    ImageLoadManager.loadImageNoCrop(mContext, item.getUrl(), R.drawable.icon_chat_default_photo, R.drawable.icon_chat_default_photo, ivChatYouBitmap);
                    holder.addOnClickListener(R.id.iv_chat_you_bitmap);
                    //endregion
                } else if (item.getType() == MessageInfo.TYPE_AUDIO) {
                    //语音消息
                    //region 别人发的语音
                    flOtherChat.setVisibility(View.VISIBLE);
                    ivChatOtherImageView.setVisibility(View.GONE);
                    rlChatYouBitmap.setVisibility(View.GONE);
                    imChatYouAudio.setVisibility(View.VISIBLE);
                    //endregion
                } else if (item.getType() == MessageInfo.TYPE_GIF_MSG) {
                    //表情消息
                    //region 别人发的gif图片
                    flOtherChat.setVisibility(View.GONE);
                    ivChatOtherImageView.setVisibility(View.VISIBLE);

                    String strUrl = item.getMessage();
                    // Same "W_H" memeSize rule and exceptions as own GIF rows.
                    int width = Integer.parseInt(item.getMemeSize().split("_")[0]);
                    int height = Integer.parseInt(item.getMemeSize().split("_")[1]);
                    ViewGroup.LayoutParams layoutParams = ivChatOtherImageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    ivChatOtherImageView.setLayoutParams(layoutParams);
                    ImageLoadManager.loadImageNoCrop(mContext, strUrl, R.drawable.icon_default_emoji, R.drawable.icon_default_emoji, ivChatOtherImageView);
                    holder.addOnLongClickListener(R.id.iv_chat_other_imageView);
                    //endregion
                } else {
                    //普通文字
                    //region 别人会话的文字
                    flOtherChat.setVisibility(View.VISIBLE);
                    ivChatOtherImageView.setVisibility(View.GONE);
                    rlChatYouBitmap.setVisibility(View.GONE);
                    imChatYouAudio.setVisibility(View.GONE);
                    // LinkMovementMethod makes link spans in the text clickable and respond to
                    // touches; it is set before the text is assigned.
                    tvChatYouContext.setMovementMethod(LinkMovementMethod.getInstance());
                    if (EmojiTalkParser.hasEmoji(item.getMessage())) {
                        GifTextUtil.setTextWithReuseDrawable(tvChatYouContext, EmojiFlyScreenParser.replace(item.getMessage()));
                    } else {
                        tvChatYouContext.setText(Html.fromHtml(item.getMessage()));

                        // Link handling through textHtmlClick is wired only on the HTML path, not
                        // on the emoji path above it.
                        SJChatUtils.textHtmlClick(mActivity, tvChatYouContext, isOfficial, isInRoom, item);
                    }
                    holder.addOnLongClickListener(R.id.tv_chat_you_context);
                    //endregion
                }
                // The avatar click is registered for every other-party row, whatever the message
                // type.
                holder.addOnClickListener(R.id.iv_chat_you_avatar);
                break;
            case MessageInfo.ADAPTER_TYPE_WHOLE:
                ImageView ivCvChat = holder.getView(R.id.iv_cv_chat);
                // 公用会话: 图片高度按屏幕宽度比例计算
                ViewGroup.LayoutParams paramsCvChat = ivCvChat.getLayoutParams();
                // The card image height is (real window width − 32dp) × 47 / 100 using integer
                // division. Example: a 1080px window with 32dp = 96px gives 984 × 47 / 100 =
                // 462px.
                paramsCvChat.height = (SJChatUtils.getRealWindowWidth() - SJChatUtils.dip2px(32)) * 47 / 100;
                ivCvChat.setLayoutParams(paramsCvChat);
                holder.setText(R.id.tv_cv_chat, item.getMessage());
                ImageLoadManager.loadImageNoCrop(mContext, item.getUrl(), ivCvChat);
                // The click is registered on the sj_chat_cv card container, not on the image or
                // text.
                holder.addOnClickListener(R.id.sj_chat_cv);
                break;
            case MessageInfo.ADAPTER_TYPE_GIFT:
                ImageView ivGiftUid = holder.getView(R.id.iv_gift_uid);
                ImageView ivGiftFuid = holder.getView(R.id.iv_gift_fuid);
                ImageView ivGiftId = holder.getView(R.id.iv_gift_id);
                TextView tvGiftNickname = holder.getView(R.id.tv_gift_nickname);
                TextView tvGiftNum = holder.getView(R.id.tv_gift_num);
                // If the gift's sender equals uid, iv_gift_fuid shows mFavatar, otherwise avatar;
                // iv_gift_uid always shows the message's own avatar.
                if (item.getFrom() == this.uid) {
                    ImageLoadManager.loadImageNoCrop(mContext, this.mFavatar, ivGiftFuid);
                } else {
                    ImageLoadManager.loadImageNoCrop(mContext, this.avatar, ivGiftFuid);
                }
                ImageLoadManager.loadImageNoCrop(mContext, item.getAvatar(), ivGiftUid);
                // mGiftNote is split on a literal "||", which is escaped because split takes a
                // regex. Field 0 is the gift image, field 1 the text for tv_gift_nickname and
                // field 3 the count; field 2 is not read. Example: "a||b||c||5" gives image a,
                // name b and count 5. Fewer than four fields throws
                // ArrayIndexOutOfBoundsException.
                ImageLoadManager.loadImageNoCrop(mContext, item.getmGiftNote().split("\\|\\|")[0], ivGiftId);
                tvGiftNickname.setText(item.getmGiftNote().split("\\|\\|")[1]);
                tvGiftNum.setText(item.getmGiftNote().split("\\|\\|")[3]);
                holder.addOnClickListener(R.id.iv_gift_uid)
                        .addOnClickListener(R.id.iv_gift_fuid);

                // Reuses the outer tvChatTime variable, but looks up the tv_chat_time view in the
                // gift layout.
                tvChatTime = holder.getView(R.id.tv_chat_time);
                int posItemGift = getItemPosition(item);//数据源的position
                //判断是否显示时间,数据源0显示,与上一条间隔超过5分钟显示
                if (posItemGift == 0 || (item.getDateline() - mData.get(posItemGift - 1).getDateline()) > 300) {
                    tvChatTime.setVisibility(View.VISIBLE);
                    Date date = new Date(item.getDateline() * 1000L);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    tvChatTime.setText(sdf2.format(date));
                } else {
                    tvChatTime.setVisibility(View.GONE);
                }
                break;
        }
    }

}
