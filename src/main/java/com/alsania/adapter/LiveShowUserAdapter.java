/*
 * Backs a tab's room list with rows of two rooms, drawing each row either as a head-to-head PK
 * card or as a RoomThemeItem depending on tag_id. setShowRoomInfo stores the list and works out
 * the row count. getView asks getRoomInfo for the pair behind a row, and getRoomInfo stamps each
 * room with the tab id and its rank before the pair is bound. In the PK layout, a PkViewHolder
 * kept in the view's tag saves repeated findViewById calls. Its click handlers send a tracking
 * event before opening the chosen room.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoaderUtil;
import com.alsania.view.PkLeftImageView;
import com.alsania.view.PkRightImageView;
import com.alsania.view.RoomThemeItem;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;

public class LiveShowUserAdapter extends BaseAdapter {

    /**
     * Holds the PK card's child views. One is created per inflated view and stored with setTag, so
     * recycled views skip the lookups.
     */
    public class PkViewHolder {
        public TextView tv_left_pk_win_times, tv_right_pk_win_times;
        public RelativeLayout rl_pk_left_win_times, rl_pk_right_win_times;
        public TextView tv_left_nickname, tv_right_nickname;
        public ImageView iv_left_level, iv_right_level;
        public PkLeftImageView leftImageView;
        public PkRightImageView rightImageView;
        public RelativeLayout rl_pk_bg;
        public RelativeLayout rl_left_pk, rl_right_pk;

        public ImageView iv_left_chunhuang_pk_win_times;//连胜次数ImageView
        public ImageView iv_left_chunhuang_pk_level;//春黄PK等级

        public ImageView iv_right_chunhuang_pk_win_times;//连胜次数ImageView
        public ImageView iv_right_chunhuang_pk_level;//春黄PK等级
    }

    private Activity context;
    private ArrayList<AttentionRoomInfo> roomInfos;
    private int mItemCount = 0;
    /**
     * Picks the layout in getView. It is also written onto every room as its tab name and passed
     * to RoomThemeItem.
     */
    int tag_id;
    /**
     * One height shared by both halves of every PK card, computed once from the screen width.
     */
    private int pkItemHeight;

    public LiveShowUserAdapter(Activity context, int tag_id) {
        super();
        this.context = context;
        this.tag_id = tag_id;
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The height is the width minus 10 dp on each side, halved. If dip2px(10.0f) returns 30 on
        // a 1080-pixel-wide screen, each half is (1080 - 60) / 2 = 510 pixels tall.
        pkItemHeight = (screenWidth - DensityUtil.dip2px(10.0f) * 2) / 2;
    }

    @Override
    public int getCount() {
        return mItemCount;
    }

    public void setShowRoomInfo(ArrayList<AttentionRoomInfo> roomInfos) {
        this.roomInfos = roomInfos;
        // Null or empty input gives zero rows, so the list never asks getView for a row and the
        // stored list is not read.
        if (roomInfos != null && roomInfos.size() > 0) {
            int roominfoCount = roomInfos.size();
            // The row count is the room count rounded up to pairs: 7 rooms give 3 + 1 = 4 rows.
            // The PK layout rounds down instead, since a PK card needs both rooms of its pair.
            if (roominfoCount % 2 == 0 || tag_id == 10) {
                mItemCount = roominfoCount / 2;
            } else {
                mItemCount = roominfoCount / 2 + 1;
            }
        } else {
            mItemCount = 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ArrayList<AttentionRoomInfo> getRoomInfo(int position, ArrayList<AttentionRoomInfo> roominfolist) {
        ArrayList<AttentionRoomInfo> roomInfos;
        roomInfos = new ArrayList<AttentionRoomInfo>();
        // Row n takes rooms 2n and 2n+1 and skips any slot past the end. For example, row 2 of a
        // 5-room list returns only room 4.
        int index = position * 2;
        for (int i = 0; i < 2; i++) {
            int roomListSize = roominfolist.size();
            if (roomListSize > (index + i)) {
                AttentionRoomInfo infoInfo = roominfolist.get(index + i);
                infoInfo.setTabName(tag_id);
                // cal_rank is the room's indexOf position in the full list. The click tracker
                // later reports it as cal_rank + 1.
                int cal_rank = roominfolist.indexOf(infoInfo);
                infoInfo.setCal_rank(cal_rank);
                roomInfos.add(infoInfo);

            }
        }
        return roomInfos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When tag_id is 10, rows use the PK card layout. Every other tag uses RoomThemeItem.
        if (tag_id == 10) {
            PkViewHolder holder = null;
            if (convertView == null) {
                holder = new PkViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_room_pk, parent, false);

                holder.leftImageView = (PkLeftImageView) convertView.findViewById(R.id.left_pk_image);
                holder.rightImageView = (PkRightImageView) convertView.findViewById(R.id.right_pk_image);
                holder.rl_pk_bg = (RelativeLayout) convertView.findViewById(R.id.rl_pk_bg);
                holder.rl_left_pk = (RelativeLayout) convertView.findViewById(R.id.rl_left_pk);
                holder.rl_right_pk = (RelativeLayout) convertView.findViewById(R.id.rl_right_pk);
                holder.tv_left_nickname = (TextView) convertView.findViewById(R.id.tv_left_nickname);
                holder.tv_right_nickname = (TextView) convertView.findViewById(R.id.tv_right_nickname);

                holder.iv_left_level = (ImageView) convertView.findViewById(R.id.iv_left_level);
                holder.iv_right_level = (ImageView) convertView.findViewById(R.id.iv_right_level);

                //普通pk
                holder.rl_pk_left_win_times = (RelativeLayout) convertView.findViewById(R.id.rl_pk_left_win_times);
                holder.tv_left_pk_win_times = (TextView) convertView.findViewById(R.id.tv_left_pk_win_times);

                holder.rl_pk_right_win_times = (RelativeLayout) convertView.findViewById(R.id.rl_pk_right_win_times);
                holder.tv_right_pk_win_times = (TextView) convertView.findViewById(R.id.tv_right_pk_win_times);

                //春黄pk
                holder.iv_left_chunhuang_pk_level = (ImageView) convertView.findViewById(R.id.iv_left_chunhuang_pk_level);
                holder.iv_left_chunhuang_pk_win_times = (ImageView) convertView.findViewById(R.id.iv_left_chunhuang_pk_win_times);

                holder.iv_right_chunhuang_pk_level = (ImageView) convertView.findViewById(R.id.iv_right_chunhuang_pk_level);
                holder.iv_right_chunhuang_pk_win_times = (ImageView) convertView.findViewById(R.id.iv_right_chunhuang_pk_win_times);

                // Both halves get the computed height once, at inflation, and recycled views keep
                // it.
                LayoutParams layoutParams = holder.rl_left_pk.getLayoutParams();
                layoutParams.height = pkItemHeight;
                holder.rl_left_pk.setLayoutParams(layoutParams);
                layoutParams = holder.rl_right_pk.getLayoutParams();
                layoutParams.height = pkItemHeight;
                holder.rl_right_pk.setLayoutParams(layoutParams);
                convertView.setTag(holder);

            } else {
                holder = (PkViewHolder) convertView.getTag();
            }

            // The PK card reads entries 0 and 1 of the pair, so every row drawn here needs both
            // rooms present. The list is final so that the click handlers below can capture it.
            final ArrayList<AttentionRoomInfo> roomInfoList = getRoomInfo(position, roomInfos);
            ImageLoadManager.loadImage(context, roomInfoList.get(0).getBig_avatar(), holder.leftImageView);
            ImageLoadManager.loadImage(context, roomInfoList.get(1).getBig_avatar(), holder.rightImageView);

            holder.tv_left_nickname.setText(roomInfoList.get(0).getNick_name());
            holder.tv_right_nickname.setText(roomInfoList.get(1).getNick_name());

            ImageLoaderUtil.loadImage(context, roomInfoList.get(0).level_url, holder.iv_left_level);
            ImageLoaderUtil.loadImage(context, roomInfoList.get(1).level_url, holder.iv_right_level);

            //春黄pk
            if (roomInfoList.get(0).getIsVideoPk() == 1) {//是否显示春黄pk
                holder.rl_pk_bg.setBackgroundResource(R.drawable.icon_chunhuang);
                ImageLoaderUtil.loadImage(context, roomInfoList.get(0).getPkGradeImage(), holder.iv_left_chunhuang_pk_level);
                ImageLoaderUtil.loadImage(context, roomInfoList.get(1).getPkGradeImage(), holder.iv_right_chunhuang_pk_level);

                ImageLoaderUtil.loadImage(context, ResourceManager.getChunhuangPKWinningStreakUrl(roomInfoList.get(0).getWinTimes()), holder.iv_left_chunhuang_pk_win_times);
                ImageLoaderUtil.loadImage(context, ResourceManager.getChunhuangPKWinningStreakUrl(roomInfoList.get(1).getWinTimes()), holder.iv_right_chunhuang_pk_win_times);

                // Each branch sets the visibility of both the streak images and the plain streak
                // badges, because a recycled holder may still show the other style from an earlier
                // row.
                holder.iv_left_chunhuang_pk_level.setVisibility(View.VISIBLE);
                holder.iv_right_chunhuang_pk_level.setVisibility(View.VISIBLE);
                holder.iv_left_chunhuang_pk_win_times.setVisibility(View.VISIBLE);
                holder.iv_right_chunhuang_pk_win_times.setVisibility(View.VISIBLE);

                holder.rl_pk_left_win_times.setVisibility(View.GONE);
                holder.rl_pk_right_win_times.setVisibility(View.GONE);
            } else {
                // In the plain style, streak badges appear only when the left room's PK type is 1.
                holder.rl_pk_bg.setBackgroundResource(R.drawable.icon_room_pk_line);
                //判断是否为普通pk
                if (roomInfoList.get(0).getPkType() == 1) {//是否显示普通Pk
                    // Streaks above 999 are capped in the text, so 1200 shows 999+连胜 and 12 shows
                    // 12连胜. The badge is hidden when the streak is 0 or less.
                    holder.tv_left_pk_win_times.setText(roomInfoList.get(0).getWinTimes() > 999 ? "999+连胜" : roomInfoList.get(0).getWinTimes() + "连胜");
                    holder.rl_pk_left_win_times.setVisibility(roomInfoList.get(0).getWinTimes() > 0 ? View.VISIBLE : View.GONE);
                    holder.tv_right_pk_win_times.setText(roomInfoList.get(1).getWinTimes() > 999 ? "999+连胜" : roomInfoList.get(1).getWinTimes() + "连胜");
                    holder.rl_pk_right_win_times.setVisibility(roomInfoList.get(1).getWinTimes() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    holder.rl_pk_left_win_times.setVisibility(View.GONE);
                    holder.rl_pk_right_win_times.setVisibility(View.GONE);
                }
                holder.iv_left_chunhuang_pk_level.setVisibility(View.GONE);
                holder.iv_right_chunhuang_pk_level.setVisibility(View.GONE);
                holder.iv_left_chunhuang_pk_win_times.setVisibility(View.GONE);
                holder.iv_right_chunhuang_pk_win_times.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind, so a recycled card opens the pair it now shows
            // rather than the pair it showed before.
            holder.rl_left_pk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cal_rank is sent one-based, so the first room of the list reports 1.
                    Tracker.getInstance().send(EventBuilder.
                            create().
                            setCategory("Navigation").
                            setPage("Tabs").
                            setAction("Room").
                            setType(EventType.Click).
                            addParam("cal_rank", roomInfoList.get(0).cal_rank + 1).
                            addParam("tabName", roomInfoList.get(0).tabName).
                            addParam("roomId", roomInfoList.get(0).getRoomid()).
                            build());
                    // The room opens only after the tracking call has been made.
                    AudioShowActivityUtil.startPull(context, roomInfoList.get(0).getRoomid(), roomInfoList.get(0).getBig_avatar());
                }
            });

            holder.rl_right_pk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.getInstance().send(EventBuilder.
                            create().
                            setCategory("Navigation").
                            setPage("Tabs").
                            setAction("Room").
                            setType(EventType.Click).
                            addParam("cal_rank", roomInfoList.get(1).cal_rank + 1).
                            addParam("tabName", roomInfoList.get(1).tabName).
                            addParam("roomId", roomInfoList.get(1).getRoomid()).
                            build());
                    AudioShowActivityUtil.startPull(context, roomInfoList.get(1).getRoomid(), roomInfoList.get(1).getBig_avatar());
                }
            });
            return convertView;
        } else {
            RoomThemeItem item = null;
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                item = (RoomThemeItem) layoutInflater.inflate(R.layout.room_list_adapter_anchor, parent, false);
            } else {
                item = (RoomThemeItem) convertView;
            }

            // Non-PK rows pass tag_id to the item and bind the same pair that getRoomInfo stamped
            // with it.
            item.setTagId(tag_id);
            item.setAnchorData(getRoomInfo(position, roomInfos), true, false);
            return item;
        }
    }

}
