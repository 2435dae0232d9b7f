/*
 * Turns a flat list of AttentionRoomInfo records into list rows that each show three room tiles
 * side by side. setMyMedalInfos stores the list and sets the row count to the item count divided
 * by three, rounded up. getView maps row p to list indexes 3p, 3p+1 and 3p+2 and fills one tile
 * per index, hiding any tile past the end of the list. Each tile loads the big avatar and shows
 * either a 回放 label or a viewer count with a looping animation. It also gets a click that opens
 * the room through AudioShowActivityUtil.startPull and, when one is available, a corner-mark
 * image. The list must be supplied through setMyMedalInfos before rows are bound, because getCount
 * stays 0 until then.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoadingListenerForRoundSquare;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose adapter positions are rows of three records, not single records, so every position
 * passed to getView must be multiplied by three to reach the data.
 */
public class NewEstAdapter extends android.widget.BaseAdapter {
    private Context activity;
    /**
     * Number of rows reported to the list, derived in setMyMedalInfos; it starts at 0, so no rows
     * are requested until data is supplied.
     */
    private int mItemCount = 0;
    /**
     * Backing records in display order; tiles are read from it by index at bind time and again at
     * click time.
     */
    private List<AttentionRoomInfo> newEstInfos;
    /**
     * Loader fetched once in the constructor and used for corner-mark images, while avatars go
     * through a fresh getInstance call.
     */
    ImageLoader imageLoader;

    public NewEstAdapter(Context activity) {
        this.newEstInfos = new ArrayList<AttentionRoomInfo>();
        this.activity = activity;
        imageLoader = ImageLoader.getInstance(activity);
    }

    @Override
    public int getCount() {
        // Returns the row count, not the record count: for example 7 records give 3 rows.
        return mItemCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position itself rather than a record, so callers cannot use this to
        // reach an AttentionRoomInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the whole list reference without copying it and recomputes the row count. A null or
     * empty list gives 0 rows, so the list view asks for no rows and getView never reads the null
     * list.
     */
    public void setMyMedalInfos(List<AttentionRoomInfo> newEstInfos) {
        this.newEstInfos = newEstInfos;
        if (newEstInfos != null && newEstInfos.size() > 0) {
            int dataCount = newEstInfos.size();
            // Ceiling division by three. 9 records give 9 % 3 == 0 and 3 rows. 7 records give 7 /
            // 3 + 1 = 3 rows, where the last row holds only one tile.
            if (dataCount % 3 == 0) {
                mItemCount = dataCount / 3;
            } else {
                mItemCount = dataCount / 3 + 1;
            }
        } else {
            mItemCount = 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row: inflate it and cache every child view in a holder
        // stored as the view's tag. Recycled rows reuse the holder and must have every tile field
        // reset below, because they still show an earlier row's data.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.newest_item, parent, false);
            holder.icon1 = (ImageView) convertView.findViewById(R.id.iv_newest_icon1);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.iv_newest_icon2);
            holder.icon3 = (ImageView) convertView.findViewById(R.id.iv_newest_icon3);
            holder.iv_room_list_anchor_member_num1 = (TextView) convertView.findViewById(R.id.iv_room_list_anchor_member_num1);
            holder.iv_room_list_anchor_member_num2 = (TextView) convertView.findViewById(R.id.iv_room_list_anchor_member_num2);
            holder.iv_room_list_anchor_member_num3 = (TextView) convertView.findViewById(R.id.iv_room_list_anchor_member_num3);
            holder.iv_room_list_anchor_status1 = (ImageView) convertView.findViewById(R.id.iv_room_list_anchor_status1);
            holder.iv_room_list_anchor_status2 = (ImageView) convertView.findViewById(R.id.iv_room_list_anchor_status2);
            holder.iv_room_list_anchor_status3 = (ImageView) convertView.findViewById(R.id.iv_room_list_anchor_status3);
            holder.status_icon1 = (ImageView) convertView.findViewById(R.id.iv_attention_onlive1);
            holder.status_icon2 = (ImageView) convertView.findViewById(R.id.iv_attention_onlive2);
            holder.status_icon3 = (ImageView) convertView.findViewById(R.id.iv_attention_onlive3);
            holder.iv_newest_icon1 = (ImageView) convertView.findViewById(R.id.iv_newest_icon1);
            holder.iv_newest_icon2 = (ImageView) convertView.findViewById(R.id.iv_newest_icon2);
            holder.iv_newest_icon3 = (ImageView) convertView.findViewById(R.id.iv_newest_icon3);
            holder.rl_newest1 = (RelativeLayout) convertView.findViewById(R.id.rl_newest1);
            holder.rl_newest2 = (RelativeLayout) convertView.findViewById(R.id.rl_newest2);
            holder.rl_newest3 = (RelativeLayout) convertView.findViewById(R.id.rl_newest3);
            // Each corner-mark view sits inside its own included layout, so it is looked up within
            // that container; all three share the same inner id.
            holder.iv_room_list_anchor_tag1=(ImageView) convertView.findViewById(R.id.layout_rooms_list_anchor_tag1).findViewById(R.id.iv_room_list_anchor_tag);
            holder.iv_room_list_anchor_tag2=(ImageView) convertView.findViewById(R.id.layout_rooms_list_anchor_tag2).findViewById(R.id.iv_room_list_anchor_tag);
            holder.iv_room_list_anchor_tag3=(ImageView) convertView.findViewById(R.id.layout_rooms_list_anchor_tag3).findViewById(R.id.iv_room_list_anchor_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Guards against binding when the list is empty, in which case the recycled row is
        // returned unchanged.
        if (newEstInfos.size() > 0) {
            // First record index for this row; row 2 starts at index 6.
            final int positionOne = position * 3;
            // Each tile is shown only when its index exists. With 7 records, row 2 fills tile one
            // from index 6 and hides tiles two and three.
            if (positionOne < newEstInfos.size()) {
                holder.rl_newest1.setVisibility(View.VISIBLE);
                // Passes the avatar view's current measured width to the rounded-square listener;
                // before the view's first layout pass that width is 0.
                ImageLoader.getInstance(activity).displayImage(newEstInfos.get(positionOne).getBig_avatar(),
                        holder.icon1, new ImageLoadingListenerForRoundSquare(holder.icon1, holder.icon1.getMeasuredWidth(),
                                DensityUtil.dip2px(4)));
                // A live status of 3 shows the fixed 回放 text and hides the animated status icon.
                // Any other status shows the viewer count with the animation.
                if (newEstInfos.get(positionOne).getLive_status() == 3) {
                    holder.iv_room_list_anchor_member_num1.setText("回放");
                    holder.iv_room_list_anchor_status1.setVisibility(View.GONE);
                } else {
                    // Counts of 10000 or more are shown in units of 万 (ten thousand) with one
                    // decimal. Smaller counts are shown as plain integers.
                    if (newEstInfos.get(positionOne).getMember_num() >= 10000) {
                        DecimalFormat df = new DecimalFormat(".0");
                        // The float division keeps the fraction. For example, 12345 gives 1.2345,
                        // which the ".0" pattern formats as "1.2", so the label reads "1.2万".
                        float count = newEstInfos.get(positionOne).getMember_num() / 10000;
                        String countStr = df.format(count);
                        holder.iv_room_list_anchor_member_num1.setText(countStr + "万");
                    } else {
                        holder.iv_room_list_anchor_member_num1.setText(newEstInfos.get(positionOne).getMember_num() + "");
                    }
                    holder.iv_room_list_anchor_status1.setVisibility(View.VISIBLE);
                    holder.iv_room_list_anchor_status1.setImageResource(R.drawable.video_room_showing);
                    // setImageResource runs on every bind, and the cast relies on
                    // video_room_showing being an animation drawable. Starting an animation that
                    // is already running has no effect, so it is stopped first to restart it from
                    // its first frame.
                    AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_room_list_anchor_status1.getDrawable();
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    animationDrawable.start();
                }
                // A new listener is attached on every bind because the view may be recycled from
                // another row. The captured index is read from newEstInfos only when clicked, so
                // it reflects whatever list is current at that moment.
                holder.icon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AttentionRoomInfo roomInfo = newEstInfos.get(positionOne);
                        AudioShowActivityUtil
                                .startPull(activity, roomInfo
                                                .getRoomid(), roomInfo.getReplay_id(),
                                        roomInfo.big_avatar, roomInfo.getContextMap());
                    }
                });
                // Hidden first so a recycled tile does not keep the previous record's corner mark.
                // It is made visible again only when a mark URL is found.
                holder.iv_room_list_anchor_tag1.setVisibility(View.GONE);
                String corner_mark_url = ResourceManager.getCornerMarkUrl(newEstInfos.get(positionOne)
                        .getCornerMarkId());
                if (!TextUtils.isEmpty(corner_mark_url)) {
                    int screenWidth = (activity.getResources()
                            .getDisplayMetrics().widthPixels);
                    // Sizes the mark to one sixth of the screen width. Multiplying before dividing
                    // keeps integer precision: a 1080-pixel-wide screen gives 1080 * 120 / 720 =
                    // 180 pixels square.
                    int iconSize = screenWidth * 120 / 720;
                    holder.iv_room_list_anchor_tag1.getLayoutParams().width = iconSize;
                    holder.iv_room_list_anchor_tag1.getLayoutParams().height = iconSize;
                    imageLoader.displayImage(corner_mark_url, holder.iv_room_list_anchor_tag1);
                    holder.iv_room_list_anchor_tag1.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty tile's space. The remaining tiles
                // therefore stay in their column instead of spreading across the row.
                holder.rl_newest1.setVisibility(View.INVISIBLE);
            }
            // Second tile repeats the first tile's steps for index 3p + 1, with its own views and
            // captured index.
            final int positionTwo = positionOne + 1;
            if (positionTwo < newEstInfos.size()) {
                holder.rl_newest2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(activity).displayImage(newEstInfos.get(positionTwo).getBig_avatar(),
                        holder.icon2, new ImageLoadingListenerForRoundSquare(holder.icon2, holder.icon2.getMeasuredWidth(),
                                DensityUtil.dip2px(4)));
                if (newEstInfos.get(positionTwo).getLive_status() == 3) {
                    holder.iv_room_list_anchor_member_num2.setText("回放");
                    holder.iv_room_list_anchor_status2.setVisibility(View.GONE);
                } else {
                    if (newEstInfos.get(positionTwo).getMember_num() >= 10000) {
                        DecimalFormat df = new DecimalFormat(".0");
                        float count = newEstInfos.get(positionTwo).getMember_num() / 10000;
                        String countStr = df.format(count);
                        holder.iv_room_list_anchor_member_num2.setText(countStr + "万");
                    } else {
                        holder.iv_room_list_anchor_member_num2.setText(newEstInfos.get(positionTwo).getMember_num() + "");
                    }
                    holder.iv_room_list_anchor_status2.setVisibility(View.VISIBLE);
                    holder.iv_room_list_anchor_status2.setImageResource(R.drawable.video_room_showing);
                    AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_room_list_anchor_status2.getDrawable();
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    animationDrawable.start();
                }
                holder.icon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AttentionRoomInfo roomInfo = newEstInfos.get(positionTwo);
                        AudioShowActivityUtil
                                .startPull(activity, roomInfo
                                                .getRoomid(), roomInfo.getReplay_id(),
                                        roomInfo.big_avatar, roomInfo.getContextMap());
                    }
                });
                holder.iv_room_list_anchor_tag2.setVisibility(View.GONE);
                String corner_mark_url = ResourceManager.getCornerMarkUrl(newEstInfos.get(positionTwo)
                        .getCornerMarkId());
                if (!TextUtils.isEmpty(corner_mark_url)) {
                    int screenWidth = (activity.getResources()
                            .getDisplayMetrics().widthPixels);
                    int iconSize = screenWidth * 120 / 720;
                    holder.iv_room_list_anchor_tag2.getLayoutParams().width = iconSize;
                    holder.iv_room_list_anchor_tag2.getLayoutParams().height = iconSize;
                    imageLoader.displayImage(corner_mark_url, holder.iv_room_list_anchor_tag2);
                    holder.iv_room_list_anchor_tag2.setVisibility(View.VISIBLE);
                }
            } else {
                holder.rl_newest2.setVisibility(View.INVISIBLE);
            }
            // Third tile repeats the same steps for index 3p + 2. Here the status icon is hidden
            // before the 回放 text is set, which gives the same result as the other tiles.
            final int positionThree = positionOne + 2;
            if (positionThree < newEstInfos.size()) {
                holder.rl_newest3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(activity).displayImage(newEstInfos.get(positionThree).getBig_avatar(),
                        holder.icon3, new ImageLoadingListenerForRoundSquare(holder.icon3, holder.icon3.getMeasuredWidth(),
                                DensityUtil.dip2px(4)));
                if (newEstInfos.get(positionThree).getLive_status() == 3) {
                    holder.iv_room_list_anchor_status3.setVisibility(View.GONE);
                    holder.iv_room_list_anchor_member_num3.setText("回放");
                } else {
                    if (newEstInfos.get(positionThree).getMember_num() >= 10000) {
                        DecimalFormat df = new DecimalFormat(".0");
                        float count = newEstInfos.get(positionThree).getMember_num() / 10000;
                        String countStr = df.format(count);
                        holder.iv_room_list_anchor_member_num3.setText(countStr + "万");
                    } else {
                        holder.iv_room_list_anchor_member_num3.setText(newEstInfos.get(positionThree).getMember_num() + "");
                    }
                    holder.iv_room_list_anchor_status3.setVisibility(View.VISIBLE);
                    holder.iv_room_list_anchor_status3.setImageResource(R.drawable.video_room_showing);
                    AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_room_list_anchor_status3.getDrawable();
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    animationDrawable.start();
                }
                holder.icon3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AttentionRoomInfo roomInfo = newEstInfos.get(positionThree);
                        AudioShowActivityUtil
                                .startPull(activity, roomInfo
                                                .getRoomid(), roomInfo.getReplay_id(),
                                        roomInfo.big_avatar, roomInfo.getContextMap());
                    }
                });
                holder.iv_room_list_anchor_tag3.setVisibility(View.GONE);
                String corner_mark_url = ResourceManager.getCornerMarkUrl(newEstInfos.get(positionThree)
                        .getCornerMarkId());
                if (!TextUtils.isEmpty(corner_mark_url)) {
                    int screenWidth = (activity.getResources()
                            .getDisplayMetrics().widthPixels);
                    int iconSize = screenWidth * 120 / 720;
                    holder.iv_room_list_anchor_tag3.getLayoutParams().width = iconSize;
                    holder.iv_room_list_anchor_tag3.getLayoutParams().height = iconSize;
                    imageLoader.displayImage(corner_mark_url, holder.iv_room_list_anchor_tag3);
                    holder.iv_room_list_anchor_tag3.setVisibility(View.VISIBLE);
                }
            } else {
                // A final partial row with one or two records ends here with the third tile blank
                // but still taking its space.
                holder.rl_newest3.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row, with fields suffixed 1 to 3 for the left, middle
     * and right tiles. It is stored as the row view's tag and read back when the row is recycled.
     */
    private class ViewHolder {
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;

        TextView iv_room_list_anchor_member_num1;
        TextView iv_room_list_anchor_member_num2;
        TextView iv_room_list_anchor_member_num3;

        ImageView iv_room_list_anchor_status1;
        ImageView iv_room_list_anchor_status2;
        ImageView iv_room_list_anchor_status3;

        ImageView status_icon1;
        ImageView status_icon2;
        ImageView status_icon3;

        ImageView iv_newest_icon1;
        ImageView iv_newest_icon2;
        ImageView iv_newest_icon3;

        RelativeLayout rl_newest1;
        RelativeLayout rl_newest2;
        RelativeLayout rl_newest3;

        ImageView iv_room_list_anchor_tag1;
        ImageView iv_room_list_anchor_tag2;
        ImageView iv_room_list_anchor_tag3;
    }
}
