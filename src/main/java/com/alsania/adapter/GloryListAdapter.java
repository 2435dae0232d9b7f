/*
 * Shows a list of AuctionInfo records. Each row pairs an auctor's avatar and nickname with a
 * target's avatar and nickname, under a day and month label. getView converts the record's
 * dateline from seconds to a Date, then DatetoDay and DatetoMonth turn it into a two-digit day and
 * a Chinese month name. The first row's date text gets a different color from the rest, chosen
 * through getItemViewType. Tapping either avatar opens CardActivity with that person's id, read
 * from usersInfo at the moment of the tap.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.AuctionInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*荣耀守护列表*/
public class GloryListAdapter extends android.widget.BaseAdapter {
    private BaseActivity activity;
    private List<AuctionInfo> usersInfo;//守护榜信息
    private int template;
    private PopupWindow pw;
    ImageLoader imageLoader;
    /**
     * Only swaps the reference; the list shows the new data once notifyDataSetChanged is called.
     */
    public void setUsersInfo(List<AuctionInfo> guardUserList){
        this.usersInfo = guardUserList;
    }
    public GloryListAdapter(BaseActivity activity, List<AuctionInfo> usersInfo, int idSec) {
        this.activity = activity;
        this.usersInfo = usersInfo;
        this.template=idSec;
        imageLoader=ImageLoader.getInstance(activity);

    }

    @Override
    public int getCount() {
        return usersInfo == null ? 0 : usersInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return usersInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 is type 0 and every other row is type 1; getView uses the type only to choose the
     * date color.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return 0;
        }
        {
            return 1;
        }
    }
    /**
     * All types inflate the same row layout and cache its views in a holder, which recycled rows
     * take back from the tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        NewViewHoler holder=null;
        final int ref = getItemViewType(position);
        if (convertView == null) {
                holder=new NewViewHoler();
                convertView = View.inflate(activity, R.layout.avenue_of_stars_secondary_item_c, null);
                holder.iv_avatar_user = (ImageView) convertView.findViewById(R.id.iv_glory_avatar_user);
                holder.iv_avatar_master = (ImageView) convertView.findViewById(R.id.iv_glory_avatar_master);
                holder.tv_name_master = (TextView) convertView.findViewById(R.id.tv_glory_name_master);
                holder.tv_name_user = (TextView) convertView.findViewById(R.id.tv_glory_name_user);
                holder.tv_glory_month = (TextView) convertView.findViewById(R.id.tv_glory_item_month);
                holder.tv_glory_day = (TextView) convertView.findViewById(R.id.tv_glory_item_day);
                convertView.setTag(holder);
        } else {
            holder = (NewViewHoler) convertView.getTag();
        }
        // The color is set on every bind, in both branches, because a recycled row may still carry
        // the other type's color.
        if(ref==0){
            holder.tv_glory_month.setTextColor(Color.parseColor("#dc4160"));
            holder.tv_glory_day.setTextColor(Color.parseColor("#dc4160"));
        }else{
            holder.tv_glory_month.setTextColor(Color.parseColor("#333333"));
            holder.tv_glory_day.setTextColor(Color.parseColor("#333333"));
        }
        AuctionInfo info = usersInfo.get(position);
        holder.tv_name_master.setText(info.getTarget_nickname());
        holder.tv_name_user.setText(info.getAuctor_nickname());
        imageLoader.displayImage(info.getAuctor_avatar(),holder.iv_avatar_user);
        imageLoader.displayImage(info.getTarget_avatar(),holder.iv_avatar_master);
        // Both labels come from the same dateline, converted with Long.valueOf and read as
        // seconds, in the device's default time zone.
        holder.tv_glory_day.setText(DatetoDay(DateLineChange(Long.valueOf(info.getDateline()))));
        holder.tv_glory_month.setText(DatetoMonth(DateLineChange(Long.valueOf(info.getDateline()))));
        // Both avatars get a listener holding the row position; onClick tells them apart by the
        // clicked view's id.
        holder.iv_avatar_user.setOnClickListener(new ClickListener((position)));
        holder.iv_avatar_master.setOnClickListener(new ClickListener(position));
        return convertView;
    }
    /**
     * Multiplies seconds by 1000 to get the milliseconds Date expects; 1500 becomes 1,500,000 ms.
     */
    private Date DateLineChange(Long dateline){
        return new Date(dateline * 1000);
    }
    /**
     * Calendar months run from 0 to 11, so adding 1 maps January to 1 before the switch picks its
     * Chinese name.
     */
    private String DatetoMonth(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month=calendar.get(Calendar.MONTH)+1;
        String format=null;
        switch (month){
            case 1:
                format = "一月";
                break;
            case 2:
                format = "二月";
                break;
            case 3:
                format = "三月";
                break;
            case 4:
                format = "四月";
                break;
            case 5:
                format = "五月";
                break;
            case 6:
                format = "六月";
                break;
            case 7:
                format = "七月";
                break;
            case 8:
                format = "八月";
                break;
            case 9:
                format = "九月";
                break;
            case 10:
                format = "十月";
                break;
            case 11:
                format = "十一月";
                break;
            case 12:
                format = "十二月";
                break;
        }
        return format;
    }
    /**
     * Pads single-digit days with a leading zero, so day 5 gives "05" and day 23 gives "23".
     */
    private String DatetoDay(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String days;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < 10){
            days = "0" + day;
        }
        else{
            days = "" + day;
        }
        return days;
    }
    private class NewViewHoler {
        ImageView iv_avatar_user;
        ImageView iv_avatar_master;
        TextView tv_name_master;
        TextView tv_name_user;
        TextView tv_glory_month;
        TextView tv_glory_day;
    }
    /**
     * Image listener that, on a response, sets the view to the bitmap returned by
     * Utils.roundAndScale with a second argument of 0; errors leave the view unchanged.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }


        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

            iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0));
        }

    }
    /**
     * Opens CardActivity with an "id" extra: the auctor's id for the user avatar and the target's
     * uid for the master avatar. Any other view id does nothing.
     */
    private class ClickListener implements View.OnClickListener {
        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent=null;
            switch (v.getId()){
                case R.id.iv_glory_avatar_user:
                    intent=new Intent();
                    intent.setClass(activity, CardActivity.class);
                    // usersInfo is read when the avatar is tapped, so after setUsersInfo the
                    // stored position indexes the new list.
                    intent.putExtra("id",usersInfo.get(position).getAuctor());
                    activity.startActivity(intent);
                    break;
                case R.id.iv_glory_avatar_master:
                    intent=new Intent();
                    intent.setClass(activity, CardActivity.class);
                    intent.putExtra("id",usersInfo.get(position).getTarget_uid());
                    activity.startActivity(intent);
                    break;
            }
        }
    }
}
