/*
 * Lists game tickets from a list of GameTicketBean, showing name, price, icon and a count badge in
 * each row. Tapping a row opens the RoomGameTicketManager's detail dialog for that ticket. Rows
 * are inflated once and then recycled through a ViewHolder kept in each row's tag.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GameTicketBean;
import com.alsania.show.view.RoomGameTicketManager;

import java.util.List;

public class MyGameTicketAdapter extends BaseAdapter {
    private List<GameTicketBean> list;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * Receives the showTicketDetailDialog call from every row's click listener.
     */
    private RoomGameTicketManager buyWardAndMotorView;

    public MyGameTicketAdapter(RoomGameTicketManager buyWardAndMotorView,
                               Context context, List<GameTicketBean> list) {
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
            // Inflated with a null parent, so the inflater ignores the XML root's attributes that
            // depend on a parent.
            convertView = inflater.inflate(R.layout.item_gameticket, null);
            holder.iv_ticket_pic = (ImageView) convertView
                    .findViewById(R.id.iv_ticket_pic);
            holder.tv_ticket_num = (TextView) convertView
                    .findViewById(R.id.tv_ticket_num);
            holder.tv_ticket_name = (TextView) convertView
                    .findViewById(R.id.tv_ticket_name);
            holder.tv_ticket_cost_price = (TextView) convertView
                    .findViewById(R.id.tv_ticket_cost_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GameTicketBean bean = list.get(position);
        holder.tv_ticket_name.setText(bean.getName() + "");
        holder.tv_ticket_cost_price.setText("蜜钻：" + bean.getPrice());

        // A count of 0 or 1 hides the badge, so only counts of 2 or more are shown as a number.
        // Both branches set visibility because the row may be recycled from one that showed the
        // badge.
        if (bean.getNum() <=1) {
            holder.tv_ticket_num.setVisibility(View.GONE);
        }else {
            holder.tv_ticket_num.setVisibility(View.VISIBLE);
            holder.tv_ticket_num.setText("" + bean.getNum());
        }
        // The icon is requested on every bind, replacing whatever image the recycled row last
        // showed.
        imageLoader.displayImage(bean.getIcon(), holder.iv_ticket_pic);
        // Rebound on every call so that a recycled row opens the detail dialog of its current
        // ticket.
        convertView.setOnClickListener(new MyonClick(bean));
        return convertView;
    }

    /**
     * Captures one ticket at bind time and forwards it to showTicketDetailDialog when the row is
     * tapped.
     */
    class MyonClick implements View.OnClickListener {
        private GameTicketBean motoringBean;

        public MyonClick(GameTicketBean bean) {
            this.motoringBean = bean;
        }

        @Override
        public void onClick(View view) {
            buyWardAndMotorView.showTicketDetailDialog(motoringBean);
        }
    }

    /**
     * The row's child views, looked up once at inflation and reused afterwards.
     */
    class ViewHolder {
        ImageView iv_ticket_pic;
        TextView tv_ticket_name,tv_ticket_cost_price,tv_ticket_num;
    }
}
