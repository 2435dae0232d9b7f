/*
 * Lays out a flat list of PropInfo as rows of four cells, each cell a quarter of the screen wide.
 * getCount turns the prop count into a row count, and getView maps row r to flat indices 4r to
 * 4r+3, filling each cell whose index exists and hiding the rest. The props list is shared by
 * reference with the caller and replaced through notifyChange. Tapping a cell hands its flat index
 * and PropInfo back to the hosting GiftActivity through propDialog, so the context passed in must
 * be that activity.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.PropInfo;
import com.alsania.provider.FoxMessageDao;
import com.alsania.ui.GiftActivity;

import java.util.List;

public class GiftPropAdapter extends android.widget.BaseAdapter {
    private Context context;
    /**
     * One loader fetches both the prop image and the VIP badge image for every cell.
     */
    ImageLoader imageLoader;
    /**
     * Cell width in pixels is the display width divided by four, so four cells fill a row; a
     * 1080-pixel display gives 270.
     */
    int width;
    FoxMessageDao dao;
    GiftActivity giftActivity;
    LinearLayout.LayoutParams params;
    LinearLayout.LayoutParams params1;
    /**
     * Held by reference, not copied, so the caller's changes appear on the next refresh.
     */
    private List<PropInfo> props;//道具的集合
    public GiftPropAdapter(Context context, List<PropInfo> props) {
        this.props = props;
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        // Throws ClassCastException unless the context is a GiftActivity; the activity supplies
        // the display size and receives the click callbacks.
        giftActivity = (GiftActivity) context;
        width = giftActivity.getWindowManager().getDefaultDisplay().getWidth()/4;
        dao=FoxMessageDao.getInstance();

    }
    /**
     * Swaps in a new list and redraws; getCount and getView read props on every call, so nothing
     * else needs resetting.
     */
    public void notifyChange(List<PropInfo> prop){
        this.props=prop;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {

        // A null or empty list yields zero rows, so getView never runs and never touches props.
        if(props != null && props.size() > 0){
            // A multiple of four fills whole rows exactly; 8 props give 2 rows.
            if(props.size() % 4 == 0){
                return props.size()/4;
            }else{
                // Otherwise the count is size/4 + 1. With 10 props that is 2 + 1 = 3 rows: row 2
                // holds indices 8 and 9, and its remaining cells are hidden.
                return props.size()/4 + 1;
            }
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not a PropInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    /**
     * Binds one row of four cells. Every branch sets visibility explicitly, because a recycled row
     * may still show cells from its previous position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // Views are looked up once per inflated row and cached in the holder stored as the tag, so
        // recycled rows skip the lookups.
        if(convertView == null){
            holder = new ViewHolder();
                convertView = View.inflate(context,R.layout.gift_list_item1,null);
                holder.gift_list_bg= (LinearLayout) convertView.findViewById(R.id.gift_list_item);
                //第一个礼物
                holder.item1= (RelativeLayout) convertView.findViewById(R.id.rl_gift_item_layout1);
                holder.iv_ietm1=(ImageView)convertView.findViewById(R.id.iv_gift_image1);
                holder.iv_vip1=(ImageView)convertView.findViewById(R.id.iv_vip_image1);
                holder.tv1_item1=(TextView)convertView.findViewById(R.id.tv_gift_nane_money1);
                holder.tv2_item1=(TextView)convertView.findViewById(R.id.tv_gift_beautyvalue1);
                holder.tv3_item1=(TextView)convertView.findViewById(R.id.tv_gift_moneyvalue1);
                //第二个
                holder.item2= (RelativeLayout) convertView.findViewById(R.id.rl_gift_item_layout2);
                holder.iv_ietm2=(ImageView)convertView.findViewById(R.id.iv_gift_image2);
                holder.iv_vip2=(ImageView)convertView.findViewById(R.id.iv_vip_image2);
                holder.tv1_item2=(TextView)convertView.findViewById(R.id.tv_gift_nane_money2);
                holder.tv2_item2=(TextView)convertView.findViewById(R.id.tv_gift_beautyvalue2);
                holder.tv3_item2=(TextView)convertView.findViewById(R.id.tv_gift_moneyvalue2);

                //第三个
                holder.item3= (RelativeLayout) convertView.findViewById(R.id.rl_gift_item_layout3);
                holder.iv_ietm3=(ImageView)convertView.findViewById(R.id.iv_gift_image3);
                holder.iv_vip3=(ImageView)convertView.findViewById(R.id.iv_vip_image3);
                holder.tv1_item3=(TextView)convertView.findViewById(R.id.tv_gift_nane_money3);
                holder.tv2_item3=(TextView)convertView.findViewById(R.id.tv_gift_beautyvalue3);
                holder.tv3_item3=(TextView)convertView.findViewById(R.id.tv_gift_moneyvalue3);
                //第四个
                holder.item4= (RelativeLayout) convertView.findViewById(R.id.rl_gift_item_layout4);
                holder.iv_ietm4=(ImageView)convertView.findViewById(R.id.iv_gift_image4);
                holder.iv_vip4=(ImageView)convertView.findViewById(R.id.iv_vip_image4);
                holder.tv1_item4=(TextView)convertView.findViewById(R.id.tv_gift_nane_money4);
                holder.tv2_item4=(TextView)convertView.findViewById(R.id.tv_gift_beautyvalue4);
                holder.tv3_item4=(TextView)convertView.findViewById(R.id.tv_gift_moneyvalue4);
                // Forces each of the four cells to the quarter-screen width computed in the
                // constructor, whatever size the layout itself gives.
                holder.item1.getLayoutParams().width=width;
                holder.item2.getLayoutParams().width=width;
                holder.item3.getLayoutParams().width=width;
                holder.item4.getLayoutParams().width=width;
                convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Flat index of this row's first cell; row 2 starts at index 8.
        int postion1 = position * 4;

        // Row 0 gets the top background, the last row getCount reports gets the bottom one, and
        // all others get the middle one. With 10 props the bottom background lands on row 2.
        if (position==0){
            holder.gift_list_bg.setBackgroundResource(R.drawable.store_vip_top);
        }else if(position==getCount()-1){
            holder.gift_list_bg.setBackgroundResource(R.drawable.store_vip_bottom);
        }else{
            holder.gift_list_bg.setBackgroundResource(R.drawable.store_vip_middle);
        }

        //第一个子条目
        if(postion1 < props.size()){
            holder.item1.setVisibility(View.VISIBLE);
            PropInfo info = props.get(postion1);
            // A nonzero VIP level shows a badge whose image comes from the DAO. Level 0 hides the
            // badge, which also clears one left over from a recycled row.
            if (info.getVip_level()!=0){
                imageLoader.displayImage(dao.getVipInfo(info.getVip_level(),0),holder.iv_vip1);
                holder.iv_vip1.setVisibility(View.VISIBLE);
            }else{
                holder.iv_vip1.setVisibility(View.GONE);
            }
            imageLoader.displayImage(info.getImage(),holder.iv_ietm1);
            // The second line puts a string resource before the valid value and unit, and the
            // third text view is always hidden in this adapter.
            holder.tv1_item1.setText(info.getName()+" "+info.getSpend());
            holder.tv2_item1.setText(context.getString(R.string.service_time_add)+info.getValid()+info.getUnit());
            holder.tv3_item1.setVisibility(View.GONE);
            // A new listener on every bind captures this cell's flat index and PropInfo, so a
            // recycled view never reports a stale item.
            holder.item1.setOnClickListener(new ClickListener(postion1,info));
        }else{
            // An index past the end hides the whole cell; with 10 props that happens at index 10.
            holder.item1.setVisibility(View.GONE);
        }
        // The second, third and fourth cells repeat the first cell's steps at offsets 1, 2 and 3
        // from the row's first index.
        int postion2 = postion1 + 1;
        if(postion2 < props.size()){

            holder.item2.setVisibility(View.VISIBLE);
            PropInfo info=props.get(postion2);
            if (info.getVip_level()!=0){
                imageLoader.displayImage(dao.getVipInfo(info.getVip_level(),0),holder.iv_vip2);
                holder.iv_vip2.setVisibility(View.VISIBLE);
            }else{
                holder.iv_vip2.setVisibility(View.GONE);
            }
            imageLoader.displayImage(info.getImage(),holder.iv_ietm2);
            holder.tv1_item2.setText(info.getName()+" "+info.getSpend());
            holder.tv2_item2.setText(context.getString(R.string.service_time_add)+info.getValid()+info.getUnit());
            holder.tv3_item2.setVisibility(View.GONE);
            holder.item2.setOnClickListener(new ClickListener(postion2,info));
        }else{
            holder.item2.setVisibility(View.GONE);
        }
        int postion3 = postion1 + 2;
        if(postion3< props.size()){

            holder.item3.setVisibility(View.VISIBLE);
            PropInfo info=props.get(postion3);
            if (info.getVip_level()!=0){
                imageLoader.displayImage(dao.getVipInfo(info.getVip_level(),0),holder.iv_vip3);
                holder.iv_vip3.setVisibility(View.VISIBLE);
            }else{
                holder.iv_vip3.setVisibility(View.GONE);
            }
            imageLoader.displayImage(info.getImage(),holder.iv_ietm3);
            holder.tv1_item3.setText(info.getName()+" "+info.getSpend());
            holder.tv2_item3.setText(context.getString(R.string.service_time_add)+info.getValid()+info.getUnit());
            holder.tv3_item3.setVisibility(View.GONE);
            holder.item3.setOnClickListener(new ClickListener(postion3,info));
        }else{
            holder.item3.setVisibility(View.GONE);
        }
        int postion4 = postion1 + 3;
        if(postion4< props.size()){
            holder.item4.setVisibility(View.VISIBLE);
            PropInfo info=props.get(postion4);
            if (info.getVip_level()!=0){
                imageLoader.displayImage(dao.getVipInfo(info.getVip_level(),0),holder.iv_vip4);
                holder.iv_vip4.setVisibility(View.VISIBLE);
            }else{
                holder.iv_vip4.setVisibility(View.GONE);
            }
            imageLoader.displayImage(info.getImage(),holder.iv_ietm4);
            holder.tv1_item4.setText(info.getName()+" "+info.getSpend());
            holder.tv2_item4.setText(context.getString(R.string.service_time_add)+info.getValid()+info.getUnit());
            holder.tv3_item4.setVisibility(View.GONE);
            holder.item4.setOnClickListener(new ClickListener(postion4,info));
        }else{
            holder.item4.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Carries one cell's flat index and PropInfo to GiftActivity.propDialog when the cell is
     * tapped.
     */
    private class ClickListener implements View.OnClickListener {
        private int position;
        private PropInfo info;

        public ClickListener(int position,PropInfo info) {
            this.position = position;
            this.info=info;
        }

        @Override
        public void onClick(View v) {

            giftActivity.propDialog(position,info);

        }
    }

    /**
     * Per-row cache of the background container and the four cells' views, numbered 1 to 4 from
     * the row's first index.
     */
    private class ViewHolder{
        LinearLayout gift_list_bg;
        RelativeLayout item1;
        ImageView iv_ietm1;
        ImageView iv_vip1;
        TextView tv1_item1;
        TextView tv2_item1;
        TextView tv3_item1;
        RelativeLayout item2;
        ImageView iv_ietm2;
        ImageView iv_vip2;
        TextView tv1_item2;
        TextView tv2_item2;
        TextView tv3_item2;

        RelativeLayout item3;
        ImageView iv_ietm3;
        ImageView iv_vip3;
        TextView tv1_item3;
        TextView tv2_item3;
        TextView tv3_item3;


        RelativeLayout item4;
        ImageView iv_ietm4;
        ImageView iv_vip4;
        TextView tv1_item4;
        TextView tv2_item4;
        TextView tv3_item4;


    }
}
