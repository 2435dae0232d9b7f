/*
 * The conversation list: one row per MessageUserInfo with avatar, nickname, level badges, a short
 * form of the last message, its time and the unread count (layout sj_chat_main_item).
 * Service-center rows show the service name and avatar that the app configured.
 */
package chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import chat.Emoji.SJEmoji.util.EmojiInputParser;
import chat.base.SJChatManager;
import chat.db.SJChatDao;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.utils.SJChatUtils;

import com.renmezo.ImageLoadManager;
import com.sssp.sjchat.R;

import java.util.Date;
import java.util.List;

/**
 * Shows one row per conversation in the given list and recycles row views through a ViewHolder, so
 * the layout's views are looked up only once per inflated row. notifyChanged swaps in a new list
 * and redraws. getView fills each row: for service-center peers, as judged by
 * SJChatUtils.isServiceCenter on fuid, it uses the avatar and nickname configured on SJChatManager
 * instead of the stored ones. summary turns the last message into a short preview, either a fixed
 * bracketed label for media kinds or the text with emoji codes rendered.
 */
public class ChatMainAdapter extends BaseAdapter {
    private Context context;
    private List<MessageUserInfo> userInfos;

    public ChatMainAdapter(Context context, List<MessageUserInfo> userInfos, SJChatDao chatDao) {
        this.context = context;
        this.userInfos = userInfos;
    }

    /**
     * The adapter keeps the passed list itself, not a copy, and redraws with it.
     */
    public void notifyChanged(List<MessageUserInfo> userInfos) {
        this.userInfos = userInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be shown before any data is loaded.
        return userInfos == null ? 0 : userInfos.size();
    }

    @Override
    public MessageUserInfo getItem(int position) {
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a conversation when the list order
        // changes.
        return position;
    }

    /**
     * 最后一条消息的简短显示
     */
    static CharSequence summary(MessageUserInfo info) {
        // Image and image-text share one label, and so do video and video-text. All other types
        // fall through to EmojiInputParser.replace, and a null result becomes "" so setText never
        // receives null.
        switch (info.getType()) {
            case MessageInfo.TYPE_IMAGE:
            case MessageInfo.TYPE_IMAGE_TEXT_MSG:
                return "[图片]";
            case MessageInfo.TYPE_AUDIO:
                return "[语音]";
            case MessageInfo.TYPE_VIDEO:
            case MessageInfo.TYPE_VIDEO_TEXT_MSG:
                return "[视频]";
            case MessageInfo.TYPE_GIF_MSG:
                return "[表情]";
            case MessageInfo.TYPE_SEND_GIFT_MSG:
                return "[礼物]";
            default:
                CharSequence text = EmojiInputParser.replace(info.getMessage());
                return text == null ? "" : text;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sj_chat_main_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.iv_chat_main_avatar);
            holder.nickname = convertView.findViewById(R.id.tv_chat_main_nickname);
            holder.anchorLevel = convertView.findViewById(R.id.iv_chat_main_anchor_level);
            holder.userLevel = convertView.findViewById(R.id.iv_chat_main_user_level);
            holder.message = convertView.findViewById(R.id.tv_chat_main_message);
            holder.time = convertView.findViewById(R.id.tv_chat_main_time);
            holder.unread = convertView.findViewById(R.id.tv_chat_main_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageUserInfo info = getItem(position);
        // Every service-center row gets the same configured avatar and nickname, whichever service
        // uid it holds.
        boolean service = SJChatUtils.isServiceCenter(info.getFuid());
        String avatar = service ? SJChatManager.getInstance().getCustomServiceAvatar() : info.getAvatar();
        String nickname = service ? SJChatManager.getInstance().getCustomServiceNickname() : info.getNickname();
        ImageLoadManager.loadImageCircle(context, avatar, R.drawable.defalt_big_image, R.drawable.defalt_big_image, holder.avatar);
        // An empty nickname falls back to the numeric fuid, so fuid 10023 shows as "10023".
        holder.nickname.setText(TextUtils.isEmpty(nickname) ? String.valueOf(info.getFuid()) : nickname);
        showBadge(holder.anchorLevel, info.getAnchorLevelUrl());
        showBadge(holder.userLevel, info.getUserLevelUrl());
        holder.message.setText(summary(info));
        // dateline is multiplied by 1000 because Date takes milliseconds (dateline 60 gives
        // Date(60000)). A value of 0 or less leaves the time blank.
        holder.time.setText(info.getDateline() > 0 ? SJChatUtils.getDescriptionOfDate(new Date(info.getDateline() * 1000)) : "");
        int num = info.getNotReadNum();
        // The badge is hidden for zero or negative counts. Its text is capped, so 150 shows "99+"
        // and 7 shows "7".
        holder.unread.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(num > 99 ? "99+" : String.valueOf(num));
        return convertView;
    }

    /**
     * The view is hidden when the url is empty, so a recycled row does not keep the badge of the
     * row it last showed.
     */
    private void showBadge(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImageNoCrop(context, url, view);
        }
    }

    static class ViewHolder {
        ImageView avatar, anchorLevel, userLevel;
        TextView nickname, message, time, unread;
    }
}
