/*
 * Lists search results as rows with avatar, level badge, gender icon, nickname, intro, a
 * follow-state button and an animated living marker. getView stores each row's SearchUserInfo as a
 * tag keyed by R.id.iv_search_avatar on the avatar, the follow button and the intro. One shared
 * clickListener reads that tag back, so it always acts on the row's current item. The listener
 * casts the host Activity to SearchRoomActivity and calls its addSearchHistory, follow, isSlide
 * and isClickHistory members, so the adapter works only inside that screen. notifyChanged replaces
 * the whole result list and redraws.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SearchUserInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.util.List;

public class SearchAnchorAdaper extends android.widget.BaseAdapter {
    /**
     * Must not be null: getCount, getItem and getView dereference it without a check.
     */
    private List<SearchUserInfo> friendInfos;
    private Activity mActivity;

    LoginResultInfo resultInfo;
    ImageLoader imageLoader;

    public SearchAnchorAdaper(Activity act, Context context, List<SearchUserInfo> friendInfos) {
        super();
        this.mActivity = act;
        this.friendInfos = friendInfos;
        imageLoader = ImageLoader.getInstance(context);
        resultInfo = SharePrenceUtil.getLonginInfo(context);
    }

    @Override
    public int getCount() {
        return friendInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return friendInfos.get(position);
    }

    /**
     * Takes the new list by reference rather than copying into the old one, then asks the view to
     * rebind every visible row.
     */
    public void notifyChanged(List<SearchUserInfo> friendInfos) {
        this.friendInfos = friendInfos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListHolder holder;
        if (convertView == null) {
            holder = new ListHolder();
            // Inflating against the parent with attachToRoot false keeps the row layout's own
            // layout parameters while letting the ListView attach the view.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_search_item, parent, false);
            holder.iv_search_avatar = convertView.findViewById(R.id.iv_search_avatar);
            holder.tv_search_nickname = convertView.findViewById(R.id.tv_search_nickname);
            holder.iv_gender = convertView.findViewById(R.id.iv_gender);
            holder.iv_search_level = convertView.findViewById(R.id.iv_search_level);
            holder.tv_search_followed = convertView.findViewById(R.id.tv_search_followed);
            holder.tv_search_intro = convertView.findViewById(R.id.tv_search_intro);
            holder.svga_living = convertView.findViewById(R.id.svga_living);
            holder.iv_more = convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();
        }
        SearchUserInfo fi = friendInfos.get(position);

        // The avatar goes through ImageLoadingListener, which rounds and scales the bitmap before
        // setting it. The level badge uses the loader's plain two-argument display.
        imageLoader.displayImage(fi.getAvatar(), holder.iv_search_avatar, new ImageLoadingListener(holder.iv_search_avatar));
        imageLoader.displayImage(fi.getLevel_url(), holder.iv_search_level);
        // The tag key is the avatar's id, and the follow button and intro reuse the same key, so
        // the shared listener finds the item with one lookup whatever view was clicked.
        holder.iv_search_avatar.setTag(R.id.iv_search_avatar, fi);
        holder.iv_search_avatar.setOnClickListener(clickListener);
        // Relation 0 shows "关注" and 1 shows "回关", both in the pink followed style. Relation 2
        // shows "已关注" and any other value shows "互粉", both grey. Every branch re-tags the button
        // and re-attaches the listener, so a recycled row never keeps the previous item.
        if (fi.getRelation() == 0) { //未关注
            holder.tv_search_followed.setText("关注");
            holder.tv_search_followed.setBackgroundResource(R.drawable.icon_search_followed);
            holder.tv_search_followed.setTextColor(Color.parseColor("#E686E7"));
            holder.tv_search_followed.setTag(R.id.iv_search_avatar, fi);
            holder.tv_search_followed.setOnClickListener(clickListener);
        } else if (fi.getRelation() == 1) {
            holder.tv_search_followed.setText("回关");
            holder.tv_search_followed.setBackgroundResource(R.drawable.icon_search_followed);
            holder.tv_search_followed.setTextColor(Color.parseColor("#E686E7"));
            holder.tv_search_followed.setTag(R.id.iv_search_avatar, fi);
            holder.tv_search_followed.setOnClickListener(clickListener);
        } else if (fi.getRelation() == 2) {
            holder.tv_search_followed.setBackgroundResource(R.drawable.icon_home_followed);
            holder.tv_search_followed.setText("已关注");
            holder.tv_search_followed.setTextColor(Color.parseColor("#acabab"));
            holder.tv_search_followed.setTag(R.id.iv_search_avatar, fi);
            holder.tv_search_followed.setOnClickListener(clickListener);
        } else {
            holder.tv_search_followed.setBackgroundResource(R.drawable.icon_home_followed);
            holder.tv_search_followed.setText("互粉");
            holder.tv_search_followed.setTextColor(Color.parseColor("#acabab"));
            holder.tv_search_followed.setTag(R.id.iv_search_avatar, fi);
            holder.tv_search_followed.setOnClickListener(clickListener);

        }
        // Gender 1 shows the boy icon; every other value shows the girl icon.
        if (fi.getGender() == 1) {
            holder.iv_gender.setImageResource(R.drawable.icon_gender_boy);
        } else {
            holder.iv_gender.setImageResource(R.drawable.icon_gender_girl);
        }

        // Live rows play the living.svga asset. Other rows hide the view and stop its animation,
        // so a recycled row does not keep animating for a user who is not live.
        if (fi.getLiveStatus() == 1) {
            holder.svga_living.setVisibility(View.VISIBLE);
            ImageLoadManager.loadSVGAAssetImage(mActivity, "living.svga", holder.svga_living);

        } else {
            holder.svga_living.setVisibility(View.GONE);
            ImageLoadManager.stopSVGAImage(holder.svga_living);
        }
        holder.tv_search_nickname.setText(fi.getNick_name());
        holder.tv_search_intro.setText(fi.getIntro());
        holder.tv_search_intro.setOnClickListener(clickListener);
        holder.tv_search_intro.setTag(R.id.iv_search_avatar, fi);
        // The more button is always hidden in these rows.
        holder.iv_more.setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_more_word).setVisibility(View.GONE);

        return convertView;
    }

    /**
     * One listener instance is shared by all rows and views; it tells actions apart by view id and
     * finds the item through the tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchUserInfo userInfo = null;
            if (v.getTag(R.id.iv_search_avatar) == null) {
            } else {
                userInfo = (SearchUserInfo) v.getTag(R.id.iv_search_avatar);
            }

            // Views with no tagged item are ignored, so a click that arrives before binding does
            // nothing.
            if (userInfo == null) {
                return;
            }

            switch (v.getId()) {

                //图像
                case R.id.iv_search_avatar:
                // The avatar and the intro both open the user's live room, using roomid and
                // avatar. The search is then recorded in history through the host activity.
                case R.id.tv_search_intro://跳出直播间

                    AudioShowActivityUtil.startPull(mActivity,userInfo.getRoomid(),userInfo.getAvatar());
                    SearchRoomActivity activity = (SearchRoomActivity)mActivity;
                    activity.addSearchHistory();
                    // A slide adds a FlipUp event. One click event is always sent after it:
                    // HistoryRoom when the search came from history, otherwise Room.
                    if (activity.isSlide){
                        Tracker.getInstance().send(EventBuilder.create()
                                .setCategory("RoomSearch")
                                .setPage("Search")
                                .setAction("Room")
                                .setType(EventType.FlipUp).build());
                    }
                    if (activity.isClickHistory){
                        Tracker.getInstance().send(EventBuilder.create()
                                .setCategory("RoomSearch")
                                .setPage("Search")
                                .setAction("HistoryRoom")
                                .setType(EventType.Click).build());
                    }else {
                        Tracker.getInstance().send(EventBuilder.create()
                                .setCategory("RoomSearch")
                                .setPage("Search")
                                .setAction("Room")
                                .setType(EventType.Click).build());
                    }

                    break;
                case R.id.tv_search_followed:
                    int front;
                    // Relations 0 and 1, which show "关注" and "回关", pass front 1; relations 2 and
                    // above pass front 2. The current relation is forwarded so the activity can
                    // work out the new state.
                    if (userInfo.getRelation() == 0 || userInfo.getRelation() == 1) {
                        front = 1;
                    } else
                        front = 2;
                    ((SearchRoomActivity) mActivity).follow(front, userInfo.getUid(), userInfo.getRelation());
                    break;
            }
        }
    };


    /**
     * Rounds and scales each delivered bitmap with Utils.roundAndScale before placing it in the
     * ImageView captured at construction. Errors are ignored, so whatever image the view already
     * holds stays in place.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = Utils.roundAndScale(response.getBitmap(), 0);
            iv.setImageBitmap(bitmap);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever notifyChanged swaps in a different list.
        return position;
    }

    private class ListHolder {
        ImageView iv_search_avatar;
        TextView tv_search_nickname;
        ImageView iv_gender;
        ImageView iv_search_level;
        TextView tv_search_followed;
        TextView tv_search_intro;
        SVGAImageView svga_living;
        ImageView iv_more;
    }

}
