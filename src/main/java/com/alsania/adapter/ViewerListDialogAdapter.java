/*
 * Binds a list of room viewers to dialog rows. Each row shows a rounded avatar, an online or
 * invisible mask, a role badge, the nickname, either a rank medal or a wealth badge, a
 * pretty-number badge, level and VIP badges, and up to seven medal icons. Rows are recycled
 * through the ListHolder tag, so every call sets each optional view to visible or gone again
 * rather than relying on its last state. Images are fetched through the shared ImageLoader:
 * avatars go through ImageLoadingListener to be rounded, while role and pretty-number badges go
 * through ShowAudienceImageListener, which resizes them to a fixed height that keeps their aspect
 * ratio. All other images are set at the size the layout gives them.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ViewerListInfo;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.List;

public class ViewerListDialogAdapter extends android.widget.BaseAdapter {
    private Context context;
    LayoutInflater mLayoutInflater;
    private List<ViewerListInfo> viewerList;// 观众列表
    ImageLoader imageLoader;
    private int category = 0;
    /**
     * Id of the logged-in user, read once from stored login info when the adapter is built.
     */
    private int id;

    public ViewerListDialogAdapter(Context context,
                                   List<ViewerListInfo> viewerList) {
        this.context = context;
        this.viewerList = viewerList;
        imageLoader = ImageLoader.getInstance(context);
        mLayoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        id = SharePrenceUtil.getLonginInfo(context).getUserId();
    }

    @Override
    public int getCount() {
        // A null list yields an empty dialog list instead of an error here.
        return viewerList == null ? 0 : viewerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ViewerListInfo itself, while getItemId is just the position.
        return viewerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListHolder holder;
        // A fresh row looks up its views once and stores them in the tag; a recycled row reads
        // them back and then has all fields rebound below.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_list_viewer, null);
            holder = new ListHolder();
             holder.iv_head = (ImageView) convertView
                     .findViewById(R.id.iv_head);
             holder.iv_head_mask = (ImageView) convertView
                     .findViewById(R.id.iv_head_mask);
             holder.iv_role = (ImageView) convertView.findViewById(R.id.iv_role);
             holder.iv_treasure = (ImageView)
             convertView.findViewById(R.id.iv_treasure);
             holder.iv_user_treasure = (ImageView)
             convertView.findViewById(R.id.iv_user_treasure);
            holder.iv_user_big_treasure = (ImageView) convertView.findViewById(R.id.iv_user_big_treasure);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.iv_level = (ImageView) convertView.findViewById(R.id.iv_level);
            holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
            holder.iv_pretty_sign = (ImageView) convertView.findViewById(R.id.iv_pretty_sign);
            //專享徽章的
            holder.iv_medals1 = convertView.findViewById(R.id.iv_medals1);
            holder.iv_medals2 = convertView.findViewById(R.id.iv_medals2);
            holder.iv_medals3 = convertView.findViewById(R.id.iv_medals3);
            holder.iv_medals4 = convertView.findViewById(R.id.iv_medals4);
            holder.iv_medals5 = convertView.findViewById(R.id.iv_medals5);
            holder.iv_medals6 = convertView.findViewById(R.id.iv_medals6);
            holder.iv_medals7 = convertView.findViewById(R.id.iv_medals7);
            convertView.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();
        }
        ViewerListInfo item = viewerList.get(position);
        //专享徽章
        holder.iv_medals1.setVisibility(View.GONE);
        holder.iv_medals2.setVisibility(View.GONE);
        holder.iv_medals3.setVisibility(View.GONE);
        holder.iv_medals4.setVisibility(View.GONE);
        holder.iv_medals5.setVisibility(View.GONE);
        holder.iv_medals6.setVisibility(View.GONE);
        holder.iv_medals7.setVisibility(View.GONE);
        // A null or empty medals list leaves every slot hidden.
        if ((item.medals != null) && (item.medals.size() > 0)){
            LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) holder.iv_medals1.getLayoutParams();
            holder.iv_medals1.setLayoutParams(mp);
            // Each case fills slots 1 to n from medals 0 to n-1; for example, three medals fill
            // and show slots 1 to 3 while slots 4 to 7 stay hidden, and with eight or more the
            // default shows the first seven and ignores the rest.
            switch (item.medals.size()){
                case 0:
                    break;
                case 1:
                    ImageLoader.getInstance(context).displayImage(item.medals.get(0).medal_url, holder.iv_medals1);
                    holder.iv_medals1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //2个徽章
                    ImageLoader.getInstance(context).displayImage(item.medals.get(0).medal_url, holder.iv_medals1);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(1).medal_url, holder.iv_medals2);
                    holder.iv_medals1.setVisibility(View.VISIBLE);
                    holder.iv_medals2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    //3个徽章
                    ImageLoader.getInstance(context).displayImage(item.medals.get(0).medal_url, holder.iv_medals1);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(1).medal_url, holder.iv_medals2);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(2).medal_url, holder.iv_medals3);
                    holder.iv_medals1.setVisibility(View.VISIBLE);
                    holder.iv_medals2.setVisibility(View.VISIBLE);
                    holder.iv_medals3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    //4个徽章
                    ImageLoader.getInstance(context).displayImage(item.medals.get(0).medal_url, holder.iv_medals1);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(1).medal_url, holder.iv_medals2);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(2).medal_url, holder.iv_medals3);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(3).medal_url, holder.iv_medals4);
                    holder.iv_medals1.setVisibility(View.VISIBLE);
                    holder.iv_medals2.setVisibility(View.VISIBLE);
                    holder.iv_medals3.setVisibility(View.VISIBLE);
                    holder.iv_medals4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    //5个徽章
                    ImageLoader.getInstance(context).displayImage(item.medals.get(0).medal_url, holder.iv_medals1);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(1).medal_url, holder.iv_medals2);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(2).medal_url, holder.iv_medals3);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(3).medal_url, holder.iv_medals4);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(4).medal_url, holder.iv_medals5);
                    holder.iv_medals1.setVisibility(View.VISIBLE);
                    holder.iv_medals2.setVisibility(View.VISIBLE);
                    holder.iv_medals3.setVisibility(View.VISIBLE);
                    holder.iv_medals4.setVisibility(View.VISIBLE);
                    holder.iv_medals5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    //6个徽章
                    ImageLoader.getInstance(context).displayImage(item.medals.get(0).medal_url, holder.iv_medals1);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(1).medal_url, holder.iv_medals2);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(2).medal_url, holder.iv_medals3);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(3).medal_url, holder.iv_medals4);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(4).medal_url, holder.iv_medals5);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(5).medal_url, holder.iv_medals6);
                    holder.iv_medals1.setVisibility(View.VISIBLE);
                    holder.iv_medals2.setVisibility(View.VISIBLE);
                    holder.iv_medals3.setVisibility(View.VISIBLE);
                    holder.iv_medals4.setVisibility(View.VISIBLE);
                    holder.iv_medals5.setVisibility(View.VISIBLE);
                    holder.iv_medals6.setVisibility(View.VISIBLE);
                    break;
                default:
                    //7个徽章
                    ImageLoader.getInstance(context).displayImage(item.medals.get(0).medal_url, holder.iv_medals1);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(1).medal_url, holder.iv_medals2);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(2).medal_url, holder.iv_medals3);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(3).medal_url, holder.iv_medals4);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(4).medal_url, holder.iv_medals5);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(5).medal_url, holder.iv_medals6);
                    ImageLoader.getInstance(context).displayImage(item.medals.get(6).medal_url, holder.iv_medals7);
                    holder.iv_medals1.setVisibility(View.VISIBLE);
                    holder.iv_medals2.setVisibility(View.VISIBLE);
                    holder.iv_medals3.setVisibility(View.VISIBLE);
                    holder.iv_medals4.setVisibility(View.VISIBLE);
                    holder.iv_medals5.setVisibility(View.VISIBLE);
                    holder.iv_medals6.setVisibility(View.VISIBLE);
                    holder.iv_medals7.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Every medal slot and both head views carry this row's viewer as their tag, so any code
        // holding one of these views can read which viewer it belongs to.
        holder.iv_medals1.setTag(item);
        holder.iv_medals2.setTag(item);
        holder.iv_medals3.setTag(item);
        holder.iv_medals4.setTag(item);
        holder.iv_medals5.setTag(item);
        holder.iv_medals6.setTag(item);
        holder.iv_medals7.setTag(item);

        // The avatar goes through ImageLoadingListener, which draws it rounded instead of letting
        // the loader set the raw bitmap.
        holder.iv_head.setImageDrawable(null);
        ImageLoader.getInstance(context).displayImage(item.avatar,
                holder.iv_head, new ImageLoadingListener(holder.iv_head));
        // 头像标识
        holder.iv_head.setTag(item);
        holder.iv_head_mask.setTag(item);
        // Either client reporting 2 is enough to clear the mask to transparent; any other
        // pair of values gives the status background.
        if(item.appOnline == 2 || item.webOnline == 2){//判断是否隐身
            holder.iv_head_mask.setBackgroundColor(Color.TRANSPARENT);
        }else{
            holder.iv_head_mask.setBackgroundResource(R.drawable.viewer_show_status_bg);
        }
        // The role badge is loaded with displayShowImage and resized by ShowAudienceImageListener
        // to a 15 dp height; with no roleUrl it is hidden.
        if (!TextUtils.isEmpty(item.roleUrl)) {
             holder.iv_role.setVisibility(View.VISIBLE);
             ImageLoader.getInstance(context).displayShowImage(item.roleUrl,
             holder.iv_role, new ShowAudienceImageListener(holder.iv_role));
        } else {
             holder.iv_role.setVisibility(View.GONE);
        }
        holder.tv_nickname.setText(item.nickname);
        // Role 2 rows show only the rank medal from rankUrl and hide both wealth views; all other
        // rows hide the rank medal and show at most one wealth view.
        if (item.role == 2) { //主播
             holder.iv_user_treasure.setVisibility(View.GONE);
            holder.iv_user_big_treasure.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.rankUrl)){
                 holder.iv_treasure.setVisibility(View.VISIBLE);
                 ImageLoader.getInstance(context).displayImage(item.rankUrl,
                 holder.iv_treasure);
            } else {
                 holder.iv_treasure.setVisibility(View.GONE);
            }
        } else {
             holder.iv_treasure.setVisibility(View.GONE);
            // An empty creditUrl hides both wealth views whatever the credit value is.
            if (!TextUtils.isEmpty(item.creditUrl)){
                // The threshold is inclusive: credit 28 loads Utils.getBigWealthUrl(creditUrl)
                // into iv_user_big_treasure, while credit 27 loads creditUrl unchanged into
                // iv_user_treasure.
                if(item.credit>=28){
                    //财富值大于等于28级显示大的财富值
                    holder.iv_user_treasure.setVisibility(View.GONE);
                    holder.iv_user_big_treasure.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance(context).displayImage(Utils.getBigWealthUrl(item.creditUrl),
                            holder.iv_user_big_treasure);
                }else{
                    //财富值小于28级显示小的财富值
                    holder.iv_user_treasure.setVisibility(View.VISIBLE);
                    holder.iv_user_big_treasure.setVisibility(View.GONE);
                    ImageLoader.getInstance(context).displayImage(item.creditUrl,
                            holder.iv_user_treasure);
                }
            } else {
                holder.iv_user_treasure.setVisibility(View.GONE);
                holder.iv_user_big_treasure.setVisibility(View.GONE);
            }
        }
        // The pretty-number badge gets the same 15 dp sizing as the role badge when its URL is
        // present.
        if (!TextUtils.isEmpty(item.prettyNoUrl)){
            holder.iv_pretty_sign.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayImage(item.prettyNoUrl,
                    holder.iv_pretty_sign,new ShowAudienceImageListener(holder.iv_pretty_sign));
        } else {
            holder.iv_pretty_sign.setVisibility(View.GONE);
        }
        // Level and VIP badges come from wandUrl and vipUrl when present and are hidden otherwise,
        // keeping the size the layout gives them.
        if (!TextUtils.isEmpty(item.wandUrl)){
            holder.iv_level.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayImage(item.wandUrl,
                    holder.iv_level);
        } else {
            holder.iv_level.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.vipUrl)){
            holder.iv_vip.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayImage(item.vipUrl,
                    holder.iv_vip);
        } else {
            holder.iv_vip.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's views in the convertView tag so that recycled rows skip findViewById.
     */
    private class ListHolder {
         private ImageView iv_head; //头像
         private ImageView iv_head_mask; //头像标识
         private ImageView iv_pretty_sign; //靓号标识
         private ImageView iv_level; //等级
         private ImageView iv_role; //身份标识
         private ImageView iv_treasure; //已关注和主播的金银铜牌
         private ImageView iv_user_treasure; //财富值
         private ImageView iv_user_big_treasure; //大财富值
         private ImageView iv_vip; //vip等级
         private TextView tv_nickname; //昵称
         //	 专享徽章
        private ImageView iv_medals1;
        private ImageView iv_medals2;
        private ImageView iv_medals3;
        private ImageView iv_medals4;
        private ImageView iv_medals5;
        private ImageView iv_medals6;
        private ImageView iv_medals7;
    }

    /**
     * 给头像大小及圆形
     *
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        /**
         * View that receives the processed avatar; each avatar load gets its own listener bound to
         * that row's head view.
         */
        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onResponse(final ImageLoader.ImageContainer arg0, boolean arg1) {
            // Utils.roundAndScale with 0 produces the rounded bitmap; the error callback draws
            // nothing, so the view keeps its current image.
            iv.setImageBitmap(Utils.roundAndScale(arg0.getBitmap(), 0));
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }
    }

    /**
     * 给头像标签等大小
     *
     */
    private class ShowAudienceImageListener implements ImageLoader.ImageListener {
        /**
         * Fresh params per listener, so each badge gets its own LayoutParams object; sizes are set
         * only once a bitmap arrives.
         */
        LinearLayout.LayoutParams params;
        private ImageView mImageView;

        public ShowAudienceImageListener(ImageView iv) {
            mImageView = iv;
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
            // A response with no container or no bitmap is ignored, leaving the view's size and
            // image unchanged.
            if (arg0 == null || arg0.getBitmap() == null) {
                return;
            }
            // Height is fixed at 15 dp and the width keeps the aspect ratio in whole dp: a 60x30
            // bitmap gives 15*60/30 = 30 dp, and a 50x40 bitmap gives 750/40 = 18 dp because
            // integer division drops the fraction.
            params.height = DensityUtil
                    .dip2px(context, 15);
            params.width = DensityUtil.dip2px(
                    context, 15 * arg0.getBitmap().getWidth()
                            / arg0.getBitmap().getHeight());
            // A 4 dp right margin separates the badge from the next view; these params replace
            // whatever the layout set for this view, including any weight or other margins.
            params.rightMargin = DensityUtil
                    .dip2px(context, 4);
            mImageView.setLayoutParams(params);
            mImageView.setImageBitmap(arg0.getBitmap());
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {
        }

    }
}
