/*
 * Shows the message-box list of discussion notifications, one row per CommentInfo, for photo
 * comments and video comments. getView fills a recycled row through a ListHolder and sets its
 * click targets. The avatar opens the commenter's card, and a photo thumbnail opens a one-item
 * photo viewer through inToPhotoScrollor. The text area opens a bottom dialog from createDialog,
 * which can reply to the commenter or, for the item's owner, send a Task through the hosting
 * DiscussNotificationAcitvity. The logged-in user id, read once at construction, decides
 * owner-only behaviour.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.CommentInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.service.Task;
import com.alsania.ui.CardActivity;
import com.alsania.ui.PhotoAlbumDataCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.notificationbox.DiscussNotificationAcitvity;
import com.alsania.ui.photo.AddPhotoCommentActivity;
import com.alsania.utils.SharePrenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DiscussNotificatyAdapter
 * @Description: /消息盒子，讨论填配器
 */
public class DiscussNotificatyAdapter extends BaseAdapter {

    /**
     * Type codes compared with CommentInfo.getType(); they choose how a row is filled and which id
     * createDialog sends as "pid".
     */
    public final static int PHOTO = 1;
    /**
     * 视频
     */
    public final static int VIDEO = 5;
    /**
     * Read directly by getCount and getItem, so it must be non-null. notifityChange replaces it.
     */
    private List<CommentInfo> commentInfos;
    private Activity context;
    /**
     * Overwritten by every createDialog call; the button listeners cancel whatever dialog this
     * field holds when they are clicked.
     */
    private Dialog dialog;
    private int id;
    ImageLoader imageLoader;

    LayoutInflater mLayoutInflater;

    public DiscussNotificatyAdapter(
            Activity context,
            List<CommentInfo> commentInfos) {
        this.context = context;
        this.commentInfos = commentInfos;
        imageLoader = ImageLoader.getInstance(context);
        mLayoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once here, so a later login change is not seen by this adapter instance.
        id = SharePrenceUtil.getLonginInfo(context).getUserId();
    }

    /**
     * Keeps the caller's list reference as given and redraws every visible row from it.
     */
    public void notifityChange(List<CommentInfo> commentInfos) {
        this.commentInfos = commentInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return commentInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ListHolder listHolder;
        // A new row is inflated and its child views cached in a ListHolder tag only when no
        // recycled view is offered.
        if (view == null) {
            listHolder = new ListHolder();
            view = mLayoutInflater.inflate(R.layout.comment_list_item, null);
            listHolder.iv_avatar = (ImageView) view
                    .findViewById(R.id.iv_notification_comment_avatar);
            listHolder.tv_nickname = (TextView) view
                    .findViewById(R.id.tv_notification_comment_nickname);
            listHolder.tv_content = (TextView) view
                    .findViewById(R.id.tv_notification_comment_content);
            listHolder.iv_photo = (ImageView) view
                    .findViewById(R.id.iv_notification_comment_item_photo);
            listHolder.audio_time = (TextView) view
                    .findViewById(R.id.tv_audio_time);
            listHolder.ll_text = (LinearLayout) view
                    .findViewById(R.id.linearLayout3);
            listHolder.tv_comment_pricrible = (TextView) view
                    .findViewById(R.id.tv_comment_pricrible);
            listHolder.iv_comment_notification_video_play = (ImageView) view
                    .findViewById(R.id.iv_comment_notification_video_play);
            view.setTag(listHolder);
        } else {
            listHolder = (ListHolder) view.getTag();
        }
        // Captured as final so the listeners set below act on this position's item. Rebinding a
        // recycled row replaces those listeners.
        final CommentInfo info = commentInfos.get(position);

        // A row with an audio url shows its duration in seconds followed by a double quote; for
        // example, a duration of 12 shows 12".
        if (!TextUtils.isEmpty(info.getAudio_url())) {
            listHolder.audio_time.setVisibility(View.VISIBLE);
            listHolder.audio_time.setText(info.getDuration() + "\"");
        } else {
            listHolder.audio_time.setVisibility(View.GONE);
        }
        // Hidden on every bind because the view may be recycled from a video row; only the VIDEO
        // branch shows it again.
        listHolder.iv_comment_notification_video_play
                .setVisibility(View.GONE);

        // Opens the commenter's card, passing a_uid under the "id" extra.
        listHolder.iv_avatar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", info.getA_uid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        if (info.getType() == PHOTO) {
            imageLoader
                    .displayImage(info.getA_avatar(), listHolder.iv_avatar);
            listHolder.tv_comment_pricrible
                    .setText(R.string.discuss_photo);
            // The nickname is set in both branches.
            listHolder.tv_nickname.setText(commentInfos.get(position)
                    .getA_nickname());

            // The content reads as the discuss_to string, the replied-to name in brackets, the say
            // string and then the comment. For B_nickname "name" and comment "ok", this gives
            // discuss_to + "(name)" + say + "ok".
            StringBuffer sb = new StringBuffer();
            sb.append(context.getString(R.string.discuss_to)).append("(")
                    .append(commentInfos.get(position).getB_nickname()).append(")")
                    .append(context.getString(R.string.say))
                    .append(commentInfos.get(position).getComment());
            listHolder.tv_content.setText(sb.toString());

            imageLoader.displayImage(commentInfos.get(position)
                    .getPhoto_url(), listHolder.iv_photo);
            // For photo items ClickListener opens the photo viewer with this item.
            listHolder.iv_photo.setOnClickListener(new ClickListener(info));
        } else if (info.getType() == VIDEO) {// 视频
            listHolder.iv_comment_notification_video_play
                    .setVisibility(View.VISIBLE);
            listHolder.tv_comment_pricrible
                    .setText(R.string.discuss_video);
            listHolder.tv_nickname.setText(info.getA_nickname());
            imageLoader.displayImage(info.getA_avatar(),
                    listHolder.iv_avatar);
            StringBuffer sb = new StringBuffer();
            sb.append(context.getString(R.string.discuss_to)).append("(")
                    .append(info.getB_nickname()).append(")")
                    .append(context.getString(R.string.say))
                    .append(info.getComment());
            listHolder.tv_content.setText(sb.toString());

            imageLoader
                    .displayImage(info.getVedio_image(), listHolder.iv_photo);
            listHolder.iv_photo.setOnClickListener(new ClickListener(info));

        }
        // Both branches open the same dialog. The last flag is true only when the logged-in user
        // owns the commented item, and that flag shows the second dialog button.
        if (id == info.getOwner_uid()) {
            listHolder.ll_text.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    createDialog(
                            info.getType(),
                            info.getVedio_id(),
                            info.getComment_id(),
                            info.getPhoto_id(),
                            info.getA_uid(),
                            info.getA_nickname(), true);
                }
            });
        } else {
            listHolder.ll_text.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    createDialog(
                            info.getType(),
                            info.getVedio_id(),
                            info.getComment_id(),
                            info.getPhoto_id(),
                            info.getA_uid(),
                            info.getA_nickname(),
                            false);
                }
            });
        }
        return view;
    }

    /**
     * 跳转到照片详情界面
     *
     * @param info CommentInfo
     */
    private void inToPhotoScrollor(CommentInfo info) {
        // Builds a one-element PhotoInfo list from the notification's fields, so the viewer shows
        // only this photo.
        List<PhotoInfo> lists = new ArrayList<PhotoInfo>();
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setUid(info.getOwner_uid());
        photoInfo.setNickName(info.getOwner_nickname());
        photoInfo.setUrl(info.getPhoto_url());
        photoInfo.setBigUrl(info.getPhoto_bigurl());
        photoInfo.setPid(info.getPhoto_id());
        photoInfo.setPraiseNum(info.getPraise_num());
        photoInfo.setCommentNum(info.getComment_num());
        photoInfo.setGender(info.getOwner_gender());
        photoInfo.setActionid(info.getIs_praise());
        photoInfo.setAudio_url(info.getAudio_url());
        photoInfo.setDuration(info.getDuration());
        photoInfo.setNote(info.getNote());
        photoInfo.setTags(info.getTags());
        lists.add(photoInfo);

        // The list goes through the static cache before the activity starts, and "index" 0 points
        // at its only entry.
        PhotoAlbumDataCache.setPhotoInfos(lists);
        Intent intent = new Intent();
        intent.setClass(context, PhotoScrollActivity.class);
        intent.putExtra("index", 0);
        // phototype 1 marks the logged-in user's own photo, and 2 marks anyone else's.
        if (id == info.getOwner_uid()) {
            intent.putExtra("phototype", PhotoScrollActivity.MY_PAGE_PHOTO_TYPE);// 我的
        } else {
            intent.putExtra("phototype", PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE);
        }
        intent.putExtra("relation", 3);
        intent.putExtra("fnickname", photoInfo.getNickName());
        intent.putExtra("fuid", photoInfo.getUid());
        intent.putExtra("gender", photoInfo.getGender());
        intent.putExtra("favatar", photoInfo.getAvatar());
        context.startActivity(intent);
    }

    /**
     * @param type        类型 1照片 5视频
     * @param video_id    视频id
     * @param comment_id  评论id
     * @param photoId     照片ID
     * @param fuid        用户ID
     * @param fnickname   用户昵称
     * @param isOwner     是否显示删除按钮
     * @Description: 创建dialog提示框
     */
    private void createDialog(final int type, final int video_id,
                              final int comment_id, final int photoId, final int fuid,
                              final String fnickname, boolean isOwner) {
        // Each call builds a fresh dialog and stores it in the shared field before the listeners
        // that use that field are attached.
        dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.discuss_dialog, null);
        Button btnOne = (Button) view.findViewById(R.id.btn_one);
        Button btnTwo = (Button) view.findViewById(R.id.btn_two);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        // Non-owners see only the first button and cancel.
        if (!isOwner) {
            btnTwo.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        // Full width with a content-fit height, anchored to the bottom of the screen, with the
        // custom enter and exit animation.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        // Touching outside the dialog cancels it without any action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        btnOne.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The id sent as "pid" depends on the type: photoId for 1, video_id for 5, and -1
                // for any other type. For example, a type of 5 with video_id 88 sends pid 88.
                int pid = -1;
                if (type == PHOTO) {
                    pid = photoId;
                } else if (type == VIDEO) {
                    pid = video_id;
                }
                Intent intent = new Intent(context,
                        AddPhotoCommentActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("fuid", fuid);
                // The commenter's uid is sent as both "fuid" and "buid", and the commenter's
                // nickname as "bnickname", so the new comment replies to that user.
                intent.putExtra("buid", fuid);
                intent.putExtra("bnickname", fnickname);
                context.startActivity(intent);

            }
        });
        btnTwo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The request carries comment_id, plus "type" 1 only for video comments. Photo
                // comments send no type key.
                Map<Object, Object> map = new HashMap<Object, Object>();
                map.put("comment_id", comment_id);
                if (type == VIDEO) {
                    map.put("type", 1);
                }
                // The cast requires this adapter to be built with a DiscussNotificationAcitvity;
                // any other Activity makes this click throw ClassCastException.
                Task task = new Task(Task.TASK_DELETE_COMMENT_BY_ID, map);
                ((DiscussNotificationAcitvity) context).addTask(task,
                        context);
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    private class ListHolder {
        ImageView iv_avatar;
        TextView tv_nickname, tv_content, tv_comment_pricrible,
                audio_time;
        ImageView iv_photo, iv_comment_notification_video_play;
        LinearLayout ll_text;

    }

    /**
     * Thumbnail click handler bound to one item. Only photo items navigate; other types ignore the
     * click.
     */
    class ClickListener implements OnClickListener {
        private CommentInfo info;

        public ClickListener(CommentInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (info.getType() == PHOTO) {
                inToPhotoScrollor(info);
            }
        }

    }

}
