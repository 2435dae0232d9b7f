/*
 * Feeds a list of FriendInfo search results into a ListView, one search_user_cell row per entry.
 * The constructor reads the signed-in user's info once from SharePrenceUtil. For each row, getView
 * compares the row's uid against that user to decide whether to show a chat button. setContent
 * swaps in a new backing list and asks the view to redraw. Avatars load asynchronously through
 * ImageLoader, and the nested ImageLoadingListener passes each bitmap through Utils.roundAndScale
 * before it reaches the row's ImageView.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chat.base.SJChatManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.utils.PersonalDataUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.List;

public class SearchListAdapter extends android.widget.BaseAdapter {

    Context mContext;
    private List<FriendInfo> userList;
    LayoutInflater mInflater;
    ImageLoader imageLoader;
    /**
     * Read once in the constructor and never reassigned, so every row is compared against the user
     * who was signed in when the adapter was built.
     */
    private LoginResultInfo resultInfo;
    public SearchListAdapter(Context context, List<FriendInfo> FriendList) {
        super();
        this.mContext = context;
        this.userList = FriendList;
        imageLoader = ImageLoader.getInstance(context);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resultInfo = SharePrenceUtil
                .getLonginInfo(mContext);
    }

    /**
     * Keeps the caller's list reference rather than a copy; notifyDataSetChanged then makes the
     * ListView call getCount and getView again against it.
     */
    public void setContent(List<FriendInfo> FriendList){
        this.userList = FriendList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return userList.size();}

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 创建View方法
    public View getView(int position, View convertView, ViewGroup parent) {

        // A freshly inflated row looks up each child view once and parks them in a
        // SearchUserHolder tag, while a recycled convertView reuses that holder, so the setters
        // below run again for every position.
        SearchUserHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_user_cell, null);

            holder = new SearchUserHolder();

            holder.avatar_iv = (ImageView) convertView
                    .findViewById(R.id.iv_search_user_avatar);
            holder.name_tv = (TextView) convertView
                    .findViewById(R.id.tv_search_user_name);
            holder.age_tv = (TextView) convertView
                    .findViewById(R.id.tv_search_user_age);
            holder.constellation_tv = (TextView) convertView
                    .findViewById(R.id.tv_search_user_constellation);
            holder.description_tv = (TextView)convertView
                    .findViewById(R.id.tv_search_user_description);
            holder.iv_btn_chat = (ImageView)convertView
                    .findViewById(R.id.iv_btn_chat);
            holder.view_bottom_line = convertView.findViewById(R.id.view_bottom_line);
            
            convertView.setTag(holder);
        } else {
            holder = (SearchUserHolder) convertView.getTag();
        }
        // With an empty list or an out-of-range position, the inflated row is returned unfilled
        // instead of throwing from get().
        if(userList==null||userList.size()<=0||position>=userList.size())
            return convertView;
        final FriendInfo friend = userList.get(position);
        imageLoader.displayImage(friend.getAvatar(), holder.avatar_iv,
            new ImageLoadingListener(holder.avatar_iv));
        holder.name_tv.setText(friend.getUsername());
        // A result of -1 skips the age badge altogether; otherwise the gender picks the badge's
        // tag icon and background.
        int age = Utils.getAge(friend.getBirthday());
        if (age != -1) {
            holder.age_tv.setVisibility(View.VISIBLE);
            // Only PersonalDataUtils.MALE_VALUE gets the male styling; every other gender value
            // falls to the female branch.
            if (friend.getGender() == PersonalDataUtils.MALE_VALUE) {
                holder.age_tv
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_card_male_tag, 0);
                holder.age_tv.setText(age+"");
                holder.age_tv.setBackgroundResource(R.drawable.male_age_bg);
            } else {
                holder.age_tv
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_card_female_tag, 0);
                holder.age_tv.setText(age+"");
                holder.age_tv.setBackgroundResource(R.drawable.female_age_bg);
            }
        } else {
            holder.age_tv.setVisibility(View.GONE);
        }
        // The 座 suffix is appended to whatever Utils.getConstellation returns for the birthday.
        holder.constellation_tv.setText(Utils.getConstellation(friend.getBirthday()) + "座");
        holder.description_tv.setText(friend.getIntro());

        // The chat button is only shown for users other than the signed-in one. The click casts
        // mContext to Activity, so the adapter must be built with an Activity context or a tap
        // throws ClassCastException.
        if(friend.getUid() != resultInfo.getUserId()){
            holder.iv_btn_chat.setVisibility(View.VISIBLE);
            holder.iv_btn_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SJChatManager.toSJChatActivity((Activity)mContext, friend.getUid(), friend.getAvatar(), friend.getUsername(), friend.getGender());
                }
            });
        } else {
            holder.iv_btn_chat.setVisibility(View.GONE);
            holder.iv_btn_chat.setOnClickListener(null);
        }

        // The last row hides its divider so no line trails below the final entry.
        if(userList!=null&&position == userList.size()-1){
            holder.view_bottom_line.setVisibility(View.GONE);
        } else {
            holder.view_bottom_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class SearchUserHolder {
        private TextView age_tv;
        private TextView constellation_tv;
        private TextView description_tv;
        private TextView name_tv;
        private ImageView avatar_iv;
        private ImageView iv_btn_chat;
        private View view_bottom_line;
    }

    /**
     * Callback bound to a single ImageView at construction; load errors do nothing, so the view
     * keeps whatever image it already had.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response,
                               boolean arg1) {
            // The loaded bitmap is passed through Utils.roundAndScale with 0.0f before it is
            // displayed.
            iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0.0f));
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {
        }
    }
}
