/*
 * Lists pretty-number offers from a list of ShowProp, showing price, duration and an icon in each
 * row. A tapped row's offer goes to the RoomPrettySignView's showBuyBeautifulNum. Rows with status
 * 1 are drawn in full colour with the plain icon; any other status dims the texts, shows the extra
 * marker image and loads a variant icon whose name gets a _g suffix. Rows are recycled through a
 * ViewHolder stored in each row's tag.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.view.RoomPrettySignView;

import java.util.List;

public class MyBeautifulNumAdapter extends BaseAdapter {
    private List<ShowProp> list;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * Receives the tap callback from every row; it is supplied once by the constructor and never
     * replaced.
     */
    private RoomPrettySignView buyWardAndMotorView;

    public MyBeautifulNumAdapter(RoomPrettySignView buyWardAndMotorView,
                                 Context context, List<ShowProp> list) {
        this.buyWardAndMotorView = buyWardAndMotorView;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the inflater does not apply the root's
            // parent-dependent layout attributes from the XML.
            convertView = inflater.inflate(R.layout.item_buy_beautifulnum, null);
            holder.iv_motoring_pic = (ImageView) convertView
                    .findViewById(R.id.iv_motoring_pic);
            holder.tv_buied_beautinum = (ImageView) convertView
                    .findViewById(R.id.tv_buied_beautinum);
            holder.tv_beautifulnum_cost_price = (TextView) convertView
                    .findViewById(R.id.tv_beautifulnum_cost_price);
            holder.tv_beautifulnum_cost_price2 = (TextView) convertView
                    .findViewById(R.id.tv_beautifulnum_cost_price2);
            holder.tv_beautifulnum_days = (TextView) convertView
                    .findViewById(R.id.tv_beautifulnum_days);
            holder.tv_beautifulnum_days1 = (TextView) convertView
                    .findViewById(R.id.tv_beautifulnum_days1);
            holder.tv_beautifulnum_days3 = (TextView) convertView
                    .findViewById(R.id.tv_beautifulnum_days3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShowProp bean = list.get(position);
        // Appending an empty string turns price and duration into strings for setText.
        holder.tv_beautifulnum_cost_price.setText(bean.price + "");
        holder.tv_beautifulnum_days.setText(bean.duration + "");
        // Every colour and the marker visibility are set in both branches, so a recycled row never
        // keeps the look of its previous status.
        if (bean.status == 1) {
            holder.tv_buied_beautinum.setVisibility(View.GONE);
            holder.tv_beautifulnum_days.setTextColor(Color.WHITE);
            holder.tv_beautifulnum_days1.setTextColor(Color.WHITE);
            holder.tv_beautifulnum_days3.setTextColor(Color.WHITE);
            holder.tv_beautifulnum_cost_price
                    .setTextColor(Color.parseColor("#f657e5"));
            holder.tv_beautifulnum_cost_price2
                    .setTextColor(Color.parseColor("#f657e5"));
            imageLoader.displayImage(bean.icon, holder.iv_motoring_pic);
        } else {
            // The URL is split on dots and rebuilt with _g inserted before the last segment. For
            // example, img/a.b/icon.png splits into img/a, b/icon and png, giving
            // img/a.b/icon_g.png. With no dot the loop never runs and the URL is used unchanged.
            // An empty or null icon skips loading altogether.
            if (!TextUtils.isEmpty(bean.icon)) {//在扩展名前加上_g后缀取图
                String[] split = bean.icon.split("\\.");
                String url = split[0];
                for (int i = 1; i < split.length; i++) {
                    if (i == split.length - 1) {
                        url = url + "_g" + "." + split[i];
                    } else {
                        url = url + "." + split[i];
                    }
                }
                imageLoader.displayImage(url, holder.iv_motoring_pic);
            } else {
                holder.iv_motoring_pic.setImageDrawable(null);
            }
            holder.tv_buied_beautinum.setVisibility(View.VISIBLE);
            holder.tv_beautifulnum_days.setTextColor(Color
                    .parseColor("#60ffffff"));
            holder.tv_beautifulnum_days1.setTextColor(Color
                    .parseColor("#60ffffff"));
            holder.tv_beautifulnum_days3.setTextColor(Color
                    .parseColor("#60ffffff"));
            holder.tv_beautifulnum_cost_price.setTextColor(Color
                    .parseColor("#60ffffff"));
            holder.tv_beautifulnum_cost_price2.setTextColor(Color
                    .parseColor("#60ffffff"));
        }
        // A new listener is attached on every bind, so a recycled row always reports the ShowProp
        // it currently shows rather than the one it was first built for.
        convertView.setOnClickListener(new MyonClick(bean));
        return convertView;
    }

    /**
     * Holds the offer captured at bind time and hands it to showBuyBeautifulNum when the row is
     * tapped.
     */
    class MyonClick implements View.OnClickListener {
        private ShowProp motoringBean;

        public MyonClick(ShowProp bean) {
            this.motoringBean = bean;

        }

        @Override
        public void onClick(View view) {
            buyWardAndMotorView.showBuyBeautifulNum(motoringBean);
        }
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        ImageView iv_motoring_pic;
        TextView tv_beautifulnum_cost_price,tv_beautifulnum_cost_price2;
        TextView tv_beautifulnum_days;
        TextView tv_beautifulnum_days1,tv_beautifulnum_days3;
        ImageView tv_buied_beautinum;
    }
}
