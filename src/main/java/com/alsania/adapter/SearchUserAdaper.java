/*
 * Adapts a list of SearchUserInfo search hits into relation_lv_prase_item rows that show an
 * avatar, VIP badge, wealth level icon, nickname, intro, gender background and follow button.
 * getView stores each row's data on its clickable views as keyed tags. One shared clickListener
 * reads those tags back and either asks the SearchRoomActivity passed in as comeFrom to follow, or
 * opens CardActivity for the user. The signed-in user's info is read once at construction so the
 * follow button can be hidden on that user's own row. A rounding listener handles the avatar and
 * badge, and a separate listener sizes the level icon to its bitmap's aspect ratio.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SearchUserInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 搜索用户列表适配器
 */
public class SearchUserAdaper extends android.widget.BaseAdapter {

    private List<SearchUserInfo> friendInfos;
    private Context context;
    /**
     * Held as Object but cast to SearchRoomActivity when a follow button is tapped, so it must be
     * that activity whenever follow buttons can be clicked.
     */
    private Object comeFrom;
    /**
     * Used both to inflate rows and as the launching context for CardActivity.
     */
    private Activity mActivity;
    ImageLoader imageLoader;
    LoginResultInfo resultInfo;

    /**
     * The context argument is only used to get the ImageLoader and the login info; it is not
     * stored, and rows are inflated from the activity instead.
     */
    public SearchUserAdaper(Activity activity, Context context,Object comeFrom,
                            List<SearchUserInfo> friendInfos) {
        this.comeFrom=comeFrom;
        mActivity=activity;
        this.friendInfos = friendInfos;
        imageLoader = ImageLoader.getInstance(context);
        resultInfo = SharePrenceUtil
                .getLonginInfo(context);
    }

    /**
     * 获取列表中用户的个数
     */
    @Override
    public int getCount() {
        return friendInfos.size();
    }

    /**
     * 获取对应的索引的对象
     */
    @Override
    public Object getItem(int position) {
        return friendInfos.get(position);
    }

    /**
     * 获取索引
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * 通知更新列表
     */
    public void notifyChanged(List<SearchUserInfo> friendInfos) {
        // Keeps the given list reference without copying it, then triggers a redraw.
        this.friendInfos = friendInfos;
        notifyDataSetChanged();
    }

    /**
     * 填充每一项界面
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 定义一个布局对象
        View v = convertView;
        // 为每一个Item设置一个ListHolder
        final ListHolder holder;

        // 判断View if不存在，则解析布局，findViewById获取控件
        if (convertView == null) {
            // A first-time row looks up its children once and caches them in a ListHolder tag;
            // recycled rows reuse that holder, so every per-row property below is set again on
            // each call.
            holder = new ListHolder();
            // 获取资源文件
            v = LayoutInflater.from(mActivity).inflate(
                    R.layout.relation_lv_prase_item, parent, false);
            // 获取等级
            holder.iv_attention_level = (ImageView) v
                    .findViewById(R.id.iv_attention_level);
            // V认证
            holder.iv_attention_v_avatar = (ImageView) v
                    .findViewById(R.id.iv_attention_v_avatar);
            // 头像
            holder.iv_relation_avatar = (ImageView) v
                    .findViewById(R.id.iv_relation_prase_avatar);
            // 昵称
            holder.tv_relation_nickname = (TextView) v
                    .findViewById(R.id.tv_relation_prase_nickname);
            // 年龄
            holder.tv_relation_gender_age = (TextView) v
                    .findViewById(R.id.tv_relation_prase_gender_age);
            // 说说
            holder.tv_relation_shuoshuo = (TextView) v
                    .findViewById(R.id.tv_relation_prase_shuoshuo);

            // 关注1 好友3 已关注2
            holder.iv_both_follow = (Button) v
                    .findViewById(R.id.iv_both_follow);

            holder.rl_search_user = (RelativeLayout) v
                    .findViewById(R.id.rl_search_user);
            // 给布局设置tag
            v.setTag(holder);
        } else {
            // 获取ListHolder
            holder = (ListHolder) v.getTag();
        }

        // ListHolder去获取当前项的信息
        final SearchUserInfo friendInfo = friendInfos.get(position);
        // 头像
        imageLoader.displayImage(friendInfo.getAvatar(),holder.iv_relation_avatar,new ImageLoadingListener(holder.iv_relation_avatar));
        // The VIP badge goes through the same rounding listener as the avatar. The level URL is
        // first mapped through Utils.getWealthUrl and then sized by ShowWealthUrlListener.
        imageLoader.displayImage(friendInfo.getVip_url(),holder.iv_attention_v_avatar,new ImageLoadingListener(holder.iv_attention_v_avatar));
        imageLoader.displayImage(Utils.getWealthUrl(friendInfo.getLevel_url()),holder.iv_attention_level,new ShowWealthUrlListener(holder.iv_attention_level));

        // Keyed tags let several values live on one view: the uid sits under R.id.audio_play on
        // both the avatar and the row container.
        holder.iv_relation_avatar.setTag(R.id.audio_play, friendInfo.getUid());
        holder.iv_relation_avatar.setOnClickListener(clickListener);

        holder.rl_search_user.setOnClickListener(clickListener);
        holder.rl_search_user.setTag(R.id.audio_play, friendInfo.getUid());

        // Visibility is reset to VISIBLE first because a recycled row may have had the button
        // hidden as the signed-in user's own row.
        holder.iv_both_follow.setVisibility(View.VISIBLE);
        // 关注1 好友3 已关注2
        if (friendInfo.getRelation()==0||friendInfo.getRelation()==1) {
            // Relations 0 and 1 both show the not-followed art and make the button clickable; 2
            // and 3 only change the background.
            holder.iv_both_follow.setBackgroundResource(R.drawable.usercard_no_focus_on);
            holder.iv_both_follow.setClickable(true);
        } else if (friendInfo.getRelation()==2) {
            holder.iv_both_follow.setBackgroundResource(R.drawable.usercard_focused_on);
        } else if (friendInfo.getRelation()==3) {
            holder.iv_both_follow.setBackgroundResource(R.drawable.friend_relation_image);
        }

        // The shared listener reads the row position under R.id.iv_both_follow and the
        // SearchUserInfo under R.id.btn_chatting from this button.
        holder.iv_both_follow.setOnClickListener(clickListener);
        holder.iv_both_follow.setTag(R.id.iv_both_follow, position);
        holder.iv_both_follow.setTag(R.id.btn_chatting, friendInfo);
        // The signed-in user's own row never shows the follow button; this overrides the VISIBLE
        // set above.
        if(friendInfo.getUid()==resultInfo.getUserId()){
            holder.iv_both_follow.setVisibility(View.GONE);
        }

        // 性别 和 年龄
        if (friendInfo.getGender() == 1) {
            // Only gender 1 gets the male background; every other value, including 0, gets the
            // female one.
            holder.tv_relation_gender_age.setBackgroundResource(R.drawable.male_age);
        } else {
            holder.tv_relation_gender_age.setBackgroundResource(R.drawable.female_age);
        }
        // 名字,说说
        holder.tv_relation_nickname.setText(friendInfo.getNick_name());
        holder.tv_relation_shuoshuo.setText(friendInfo.getIntro());

        // The avatar and the whole row carry the same SearchUserInfo tag as the follow button, so
        // a tap on either can open the card.
        holder.iv_relation_avatar.setTag(R.id.btn_chatting, friendInfo);
        holder.rl_search_user.setTag(R.id.btn_chatting, friendInfo);
        // 返回View
        return v;
    }

    private class ListHolder {
        ImageView iv_relation_avatar;

        ImageView iv_attention_level;

        ImageView iv_attention_v_avatar;
        TextView tv_relation_gender_age;
        TextView tv_relation_nickname;
        TextView tv_relation_shuoshuo;

        RelativeLayout rl_search_user;

        Button iv_both_follow;

    }

    /**
     * 按钮监听
     */
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The avatar, the row container and the follow button all share this listener: the
            // tags set in getView carry the data, and the clicked view's id picks the action.
            int pos = -1;
            if(v.getTag(R.id.iv_both_follow)!=null) {
                pos = (Integer) v.getTag(R.id.iv_both_follow);
            }
            SearchUserInfo friendInfo=null;
            if(v.getTag(R.id.btn_chatting)==null){

            }else{
                friendInfo=(SearchUserInfo)v.getTag(R.id.btn_chatting);
            }
            // Any view without a SearchUserInfo tag is ignored.
            if(friendInfo==null)
                return;
            int id = v.getId();
            if (id == R.id.iv_both_follow) { // 是否关注
                // flag is 1 when the relation is 0 or 1 and 2 for any other relation; it is sent
                // together with the uid and the raw relation value.
                int flag;
                if (friendInfo.getRelation()==0||friendInfo.getRelation()==1) {
                    flag = 1;
                } else {
                    flag = 2;
                }
                ((SearchRoomActivity)comeFrom).follow(flag, friendInfo.getUid(), friendInfo.getRelation());
            } else if (id == R.id.rl_search_user || id == R.id.iv_relation_prase_avatar) {
                // Tapping the row or the avatar opens CardActivity with the uid as the "id" extra.
                Intent intent = new Intent(mActivity,CardActivity.class);
                intent.putExtra("id", friendInfo.getUid());
                mActivity.startActivity(intent);
            }
        }
    };


    /**
     * Gives the level icon a fixed 15dp height and a width that keeps the bitmap's aspect ratio.
     * The LayoutParams are captured at construction and changed in place, so the ImageView must
     * sit in a RelativeLayout or the cast throws.
     */
    private class ShowWealthUrlListener implements ImageLoader.ImageListener {
        private ImageView mImageView;
        private RelativeLayout.LayoutParams params;
        public ShowWealthUrlListener(ImageView imageView){
            mImageView=imageView;
            params=(RelativeLayout.LayoutParams)imageView.getLayoutParams();
        }
        @Override
        public void onErrorResponse(VolleyError arg0) {}

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean boolean1) {
            // A missing response or bitmap leaves the icon's size and image as they were.
            if(response==null||response.getBitmap()==null)
                return;
            params.height= DensityUtil.dip2px(mActivity,15);
            // The dp width is 15*width/height in integer math before conversion: a 60x20 bitmap
            // gives 15*60/20 = 45dp, and a 50x20 bitmap gives 750/20 = 37dp after truncation.
            params.width=DensityUtil.dip2px(mActivity,15*response.getBitmap().getWidth()/response.getBitmap().getHeight());
            mImageView.setLayoutParams(params);
            mImageView.setImageBitmap(response.getBitmap());
        }
    }

    /**
     * Binds one ImageView and shows the loaded bitmap after Utils.roundAndScale with 0.0f; load
     * errors leave the view unchanged.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response,
                               boolean arg1) {
            iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0.0f));
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {
        }
    }
}
