/*
 * Shows one list of follow-related notifications, built from MyAttentionInfo rows, whose layout
 * depends on a category chosen through setCateGory. getView fills a recycled row and puts the
 * row's item into the tags of the clickable views. One shared clickListener reads that tag back
 * and branches on the clicked view id and the category: it opens a user card, the gift screen, a
 * chat, or a one-photo viewer through inToPhotoScrollor. setCateGory must be called before rows
 * are bound, because category decides both what getView shows and what clickListener does.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.base.SJChatManager;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.MyAttentionInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.GiftActivity;
import com.alsania.ui.PhotoAlbumDataCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: FollowNotificatyAdapter
 * @Description: /添加关注的适配器
 */
public class FollowNotificatyAdapter extends BaseAdapter {

    private List<MyAttentionInfo> attentionInfos;
    private Context context;
    LayoutInflater mLayoutInflater;
    ImageLoader imageLoader;
    /**
     * Logged-in user id, read once at construction; inToPhotoScrollor compares it with the photo
     * owner to pick phototype.
     */
    private int id;

    /**
     * The default 0 matches no case in getView, so the category-specific views keep their inflated
     * or recycled state.
     */
    private int category = 0;

    public FollowNotificatyAdapter(
            Context context,
            List<MyAttentionInfo> attentionInfos) {
        this.context = context;
        this.attentionInfos = attentionInfos;
        imageLoader = ImageLoader.getInstance(context);
        mLayoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        id = SharePrenceUtil.getLonginInfo(context).getUserId();

    }

    /**
     * No redraw is triggered here; the new category affects rows bound after this call and clicks
     * made after it.
     */
    public void setCateGory(int category) {
        this.category = category;
    }

    /**
     * Replaces the list reference without copying it, then redraws the rows.
     */
    public void notifityChange(List<MyAttentionInfo> attentionInfos) {
        this.attentionInfos = attentionInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attentionInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return attentionInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ListHolder listHolder;
        // A row is inflated and its views cached in a ListHolder only when no recycled view is
        // passed in.
        if (view == null) {
            listHolder = new ListHolder();
            view = mLayoutInflater.inflate(R.layout.myattention_gift_list_item,
                    null);
            listHolder.iv_avatar = (ImageView) view
                    .findViewById(R.id.iv_notification_attention_item_myavatar);
            listHolder.tv_nickname = (TextView) view
                    .findViewById(R.id.tv_notification_attention_item_nickname);
            listHolder.tv_time = (TextView) view
                    .findViewById(R.id.tv_notification_attention_item_time);
            listHolder.tv_content_str1 = (TextView) view
                    .findViewById(R.id.tv_notification_content_str1);
            listHolder.iv_content = (ImageView) view
                    .findViewById(R.id.iv_notification_attention_item_heravatar);
            listHolder.tv_content_str2 = (TextView) view
                    .findViewById(R.id.tv_notification_content_str2);
            listHolder.audio_time = (TextView) view
                    .findViewById(R.id.tv_audio_time);
            listHolder.iv_gift = (ImageView) view
                    .findViewById(R.id.iv_notification_attention_item_hergift);
            listHolder.iv_video_tag = (ImageView) view
                    .findViewById(R.id.iv_video_tag);
            listHolder.btn_action = (Button) view
                    .findViewById(R.id.btn_action);
            listHolder.rl_iv1 = (RelativeLayout) view
                    .findViewById(R.id.rl_iv1);
            view.setTag(listHolder);
        } else {
            listHolder = (ListHolder) view.getTag();
        }
        MyAttentionInfo info = attentionInfos.get(position);
        // Reset on every bind because a recycled row may come from a video item; category 1 shows
        // the tag again for type 5.
        listHolder.iv_video_tag.setVisibility(View.GONE);
        imageLoader.displayImage(
                info.getFollow_avatar(),
                listHolder.iv_avatar);


        listHolder.tv_nickname
                .setText(info.getFollow_nickname());
        // The dateline is passed to the Date constructor, which reads it as milliseconds since the
        // epoch.
        listHolder.tv_time.setText(Utils.getDescriptionOfDate(new Date(info
                .getDateline())));
        // clickListener finds the item only through these view tags, so each bind must set them
        // again for the current position.
        listHolder.iv_avatar.setTag(info);
        listHolder.rl_iv1.setTag(info);

        listHolder.iv_avatar.setOnClickListener(clickListener);

        listHolder.tv_content_str1.setText(info.getStr1());
        // Every case sets the visibility of the views it uses, because the row may be recycled
        // from another layout. Case 4 leaves audio_time as it was.
        switch (category) {
            // Category 1 is a followed user's post: type 5 is treated as video and shows the video
            // tag, while any other type may show an audio duration, e.g. 12 shows 12".
            case 1:
                listHolder.iv_gift.setVisibility(View.GONE);
                listHolder.btn_action.setVisibility(View.GONE);
                listHolder.tv_content_str2.setVisibility(View.GONE);
                listHolder.rl_iv1.setVisibility(View.VISIBLE);
                if (info.getType() == 5) {
                    listHolder.audio_time.setVisibility(View.GONE);
                    listHolder.iv_video_tag.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(info.getImg1(),
                            listHolder.iv_content);
                    listHolder.rl_iv1
                            .setOnClickListener(clickListener);
                } else {
                    if (!TextUtils.isEmpty(info.getAudio_url())) {
                        listHolder.audio_time.setVisibility(View.VISIBLE);
                        listHolder.audio_time.setText(info.getDuration() + "\"");
                    } else {
                        listHolder.audio_time.setVisibility(View.GONE);
                    }
                    listHolder.iv_video_tag.setVisibility(View.GONE);
                    imageLoader.displayImage(info.getImg1(),
                            listHolder.iv_content);
                    listHolder.rl_iv1
                            .setOnClickListener(clickListener);
                }

                break;
            // Category 2 shows the other user's avatar, a gift image from img1, str2 and an
            // i_give_too button.
            case 2:
                listHolder.audio_time.setVisibility(View.GONE);
                listHolder.iv_gift.setVisibility(View.VISIBLE);
                listHolder.btn_action.setVisibility(View.VISIBLE);
                listHolder.rl_iv1.setVisibility(View.VISIBLE);
                listHolder.tv_content_str2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(info.getRelation_avatar(),
                        listHolder.iv_content);
                listHolder.btn_action
                        .setText(R.string.i_give_too);
                listHolder.rl_iv1
                        .setOnClickListener(clickListener);
                listHolder.tv_content_str2.setText(info.getStr2());
                imageLoader.displayImage(info.getImg1(),
                        listHolder.iv_gift);
                listHolder.btn_action.setTag(info);
                listHolder.btn_action.setOnClickListener(clickListener);
                break;

            // Category 3 shows only the related user's avatar next to str1.
            case 3:
                listHolder.audio_time.setVisibility(View.GONE);
                listHolder.btn_action.setVisibility(View.GONE);
                listHolder.iv_gift.setVisibility(View.GONE);
                listHolder.tv_content_str2.setVisibility(View.GONE);
                listHolder.rl_iv1.setVisibility(View.VISIBLE);

                imageLoader.displayImage(info.getRelation_avatar(),
                        listHolder.iv_content);
                listHolder.rl_iv1
                        .setOnClickListener(clickListener);
                break;
            // Category 4 hides the image area and shows a congratulate_ta button tagged with the
            // item.
            case 4:
                listHolder.iv_gift.setVisibility(View.GONE);
                listHolder.btn_action.setVisibility(View.VISIBLE);
                listHolder.rl_iv1.setVisibility(View.GONE);
                listHolder.tv_content_str2.setVisibility(View.GONE);
                listHolder.btn_action.setTag(info);
                listHolder.btn_action
                        .setText(R.string.congratulate_ta);
                listHolder.btn_action.setOnClickListener(clickListener);
                break;
        }
        return view;
    }

    /**
     * Shared by every row. It reads the MyAttentionInfo from the clicked view's tag, so it relies
     * on getView having tagged the avatar, rl_iv1 and btn_action.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MyAttentionInfo info = (MyAttentionInfo) v.getTag();
            switch (v.getId()) {
                // The avatar opens the followed user's card, passing follow_uid under "id".
                case R.id.iv_notification_attention_item_myavatar:
                    Intent intent_aname = new Intent();
                    intent_aname.setClass(context,
                            CardActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("id", info.getFollow_uid());
                    intent_aname.putExtras(bundle2);
                    context.startActivity(intent_aname);
                    break;

                case R.id.btn_action:
                    // In category 2 the button opens the gift screen for follow_uid with status 0.
                    // In category 4 it opens a chat with that user, and the context cast requires
                    // an Activity.
                    if (category == 2) {
                        Intent intent = new Intent(context,
                                GiftActivity.class);
                        intent.putExtra("fuid",
                                info.getFollow_uid());
                        intent.putExtra("status", 0);
                        context.startActivity(intent);
                    } else if (category == 4) {
                        SJChatManager.toSJChatActivity((Activity) context, info.getFollow_uid(), info.getFollow_avatar(),
                                info.getFollow_nickname(), info.getOwner_gender());
                    }
                    break;
                // The image area's action depends on the category: category 1 opens the photo
                // viewer only for non-video items, and categories 2 and 3 open the related user's
                // card.
                case R.id.rl_iv1:
                    switch (category) {
                        case 1:
                            if (info.getType() != 5) {
                                // 跳到照片详情页
                                inToPhotoScrollor(info);
                            }
                            break;
                        case 2:
                            Intent intent2 = new Intent();
                            intent2.setClass(context,
                                    CardActivity.class);
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt("id", info.getRelation_uid());
                            intent2.putExtras(bundle3);
                            context.startActivity(intent2);
                            break;
                        case 3:
                            Intent intent1 = new Intent();
                            intent1.setClass(context, CardActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("id", info.getRelation_uid());
                            intent1.putExtras(bundle1);
                            context.startActivity(intent1);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Holds the row's child views, created once per inflated row and reused through the view tag.
     */
    private class ListHolder {
        ImageView iv_avatar, iv_gift, iv_content, iv_video_tag;
        TextView tv_nickname, tv_time, tv_content_str1, tv_content_str2,
                audio_time;
        Button btn_action;
        RelativeLayout rl_iv1;
    }

    /**
     * 跳转到照片详情界面
     *
     * @param info MyAttentionInfo
     */
    private void inToPhotoScrollor(MyAttentionInfo info) {
        // Builds a one-element list from the notification, using img1 as the thumbnail url and the
        // dateline as the photo date.
        List<PhotoInfo> lists = new ArrayList<>();
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setUid(info.getOwner_uid());
        photoInfo.setNickName(info.getOwner_nickname());
        photoInfo.setUrl(info.getImg1());
        photoInfo.setBigUrl(info.getPhoto_bigurl());
        photoInfo.setPid(info.getPhoto_id());
        photoInfo.setDateLine(new Date(info.getDateline()));
        photoInfo.setPraiseNum(info.getPraise_num());
        photoInfo.setCommentNum(info.getComment_num());
        photoInfo.setGender(info.getOwner_gender());
        photoInfo.setActionid(info.getIs_praise());
        photoInfo.setAudio_url(info.getAudio_url());
        photoInfo.setNote(info.getNote());
        photoInfo.setDuration(info.getDuration());
        lists.add(photoInfo);

        // The list is stored in the static cache before the activity starts; "index" 0 selects its
        // only entry.
        PhotoAlbumDataCache.setPhotoInfos(lists);
        Intent intent = new Intent();
        intent.setClass(context, PhotoScrollActivity.class);
        intent.putExtra("index", 0);
        // phototype 1 when the logged-in user owns the photo, 2 otherwise.
        if (id == info.getOwner_uid()) {
            intent.putExtra("phototype", PhotoScrollActivity.MY_PAGE_PHOTO_TYPE);// 我的
        } else {
            intent.putExtra("phototype", PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE);
        }
        intent.putExtra("relation", 3);
        intent.putExtra("fnickname", photoInfo.getNickName());
        intent.putExtra("fuid", photoInfo.getUid());
        intent.putExtra("gender", photoInfo.getGender());
        // Unlike the discussion adapter's version, this call also passes currentType 6 and no
        // favatar extra.
        intent.putExtra("currentType",
                PhotoScrollActivity.MYFOLLOW_UPDATE);
        context.startActivity(intent);
    }

}
