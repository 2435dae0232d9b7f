/*
 * Lays out store props in list rows of three cells. Each cell shows a prop's picture, price,
 * duration in days and name, plus an in-use marker when the prop's admin pid matches the current
 * pid. The hosting screen passes the list and current pid through a constructor or notifyChanged,
 * which triggers a rebind. getCount decides how many rows exist, and getView maps each row
 * position to three consecutive list indices. Tapping a cell opens propUpDialog, a detail dialog
 * that only displays data. The context must be a BaseActivity, because both constructors read the
 * window's display through that cast.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.provider.FoxMessageDao;
import com.alsania.show.bean.StorePropBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PublicMessageUtil;
import com.alsania.view.MyDialog;

import java.util.List;

public class StoreWardHongRenAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<StorePropBean> props;
    ImageLoader imageLoader;
    private FoxMessageDao dao;
    int width;
    private boolean isLoading;
    private Handler mHandler;
    /**
     * Pid of the prop in use, where 0 means none because the marker check skips 0; notifyChanged
     * overwrites it.
     */
    private int current_pid;
    private String current_name;
    private int currentType;

    /**
     * Replaces the backing list, current pid and type, then makes the list rebind its visible
     * rows. The list reference is assigned directly, so edits the caller makes to it later appear
     * on the next bind.
     */
    public void notifyChanged(List<StorePropBean> list, int currentPid, int current_type) {
        this.props = list;
        this.current_pid = currentPid;
        this.currentType = current_type;
        notifyDataSetChanged();
    }

    public StoreWardHongRenAdapter(Context context, List<StorePropBean> props) {
        this.context = context;
        this.props = props;
        imageLoader = ImageLoader.getInstance(context);
        // One third of the display width in pixels, used as each cell's width so that three cells
        // fill a row; a 1080 px wide display gives 360 px per cell. The cast throws if the context
        // is not a BaseActivity.
        width = ((BaseActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3;
        dao = FoxMessageDao.getInstance();
    }

    public StoreWardHongRenAdapter(Context context, List<StorePropBean> props, Handler mHandler) {
        this.context = context;
        this.props = props;
        this.mHandler = mHandler;
        imageLoader = ImageLoader.getInstance(context);
        width = ((BaseActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3;
        dao = FoxMessageDao.getInstance();
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (handler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    public void refresh(Object... params) {
    }

    @Override
    public int getCount() {
        // The row count is size / 3 rounded up. For example, 7 props give 3 rows, and the last
        // row shows only index 6. 6 props give 2 rows. A null list gives 0 rows.
        return props == null ? 0 : (int) Math.ceil(props.size() / 3.0);
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position itself rather than a prop, since one row stands for up to three
        // props.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated and sized once; a recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.hongren_store_list_item, null);
            vh.store_bg = (LinearLayout) convertView.findViewById(R.id.store_bg);
            vh.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl_store_item_layout1);
            vh.iv1 = (ImageView) convertView.findViewById(R.id.iv_store_image1);
            // This single LayoutParams object is given to all three images, so any later change to
            // it resizes all three together: a 55 dp square with a 20 dp top margin and a 65 dp
            // bottom margin.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.iv1.getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 55);
            lp.height = DensityUtil.dip2px(context, 55);
            lp.setMargins(0, DensityUtil.dip2px(context, 20), 0, DensityUtil.dip2px(context, 65));
            vh.iv1.setLayoutParams(lp);

            vh.iv_vip1 = (ImageView) convertView.findViewById(R.id.iv_store_vip1);
            vh.iv_using1 = (ImageView) convertView.findViewById(R.id.iv_is_using1);
            vh.tv1 = (TextView) convertView.findViewById(R.id.tv_store_nane_money1);
            vh.tv_money1 = (TextView) convertView.findViewById(R.id.tv_store_nane_money_text1);
            vh.duration1 = (TextView) convertView.findViewById(R.id.tv_store_duration1);

            vh.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl_store_item_layout2);
            vh.iv2 = (ImageView) convertView.findViewById(R.id.iv_store_image2);
            vh.iv2.setLayoutParams(lp);
            vh.iv_vip2 = (ImageView) convertView.findViewById(R.id.iv_store_vip2);
            vh.iv_using2 = (ImageView) convertView.findViewById(R.id.iv_is_using2);
            vh.tv2 = (TextView) convertView.findViewById(R.id.tv_store_nane_money2);
            vh.tv_money2 = (TextView) convertView.findViewById(R.id.tv_store_nane_money_text2);
            vh.duration2 = (TextView) convertView.findViewById(R.id.tv_store_duration2);

            vh.rl3 = (RelativeLayout) convertView.findViewById(R.id.rl_store_item_layout3);
            vh.iv3 = (ImageView) convertView.findViewById(R.id.iv_store_image3);
            vh.iv3.setLayoutParams(lp);
            vh.iv_vip3 = (ImageView) convertView.findViewById(R.id.iv_store_vip3);
            vh.iv_using3 = (ImageView) convertView.findViewById(R.id.iv_is_using3);
            vh.tv3 = (TextView) convertView.findViewById(R.id.tv_store_nane_money3);
            vh.tv_money3 = (TextView) convertView.findViewById(R.id.tv_store_nane_money_text3);
            vh.duration3 = (TextView) convertView.findViewById(R.id.tv_store_duration3);

            // Each cell takes the one-third-screen width; only the first cell also gets the fixed
            // 140 dp height here.
            vh.rl1.getLayoutParams().width = width;
            vh.rl1.getLayoutParams().height = DensityUtil.dip2px(context, 140);
            vh.rl2.getLayoutParams().width = width;
            vh.rl3.getLayoutParams().width = width;

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        int index;

        if (position == 0) {

        } else {
            index = props.size() / 3;
        }

        // Row position p covers props 3p, 3p+1 and 3p+2, so row 2 covers indices 6, 7 and 8. Each
        // cell is shown only when its index lies inside the list and is hidden otherwise, so a
        // recycled row never keeps a stale cell.
        index = position * 3;
        if (index < props.size()) {
            StorePropBean prop = props.get(index);
            imageLoader.displayImage(prop.getPic_url(), vh.iv1);
            vh.tv_money1.setText(prop.getPrice() + "");
            vh.duration1.setText(prop.getDuration() + "天");
            vh.tv1.setText(prop.getName());
            // The in-use marker shows only when a current pid is set and equals this prop's admin
            // pid. The else branch hides it, so a recycled row cannot carry a marker from another
            // prop. current_name keeps the name of the last matching prop bound.
            if (current_pid != 0 && current_pid == prop.getAdmin_pid()) {
                vh.iv_using1.setBackgroundResource(R.drawable.prop_using);
                vh.iv_using1.setVisibility(View.VISIBLE);
                current_name = prop.getName();
            } else {
                vh.iv_using1.setVisibility(View.GONE);
            }

            // A fresh listener bound to this prop is attached on every bind, so a recycled cell
            // opens the prop it now shows.
            vh.rl1.setOnClickListener(new ClickListener(prop));
            vh.rl1.setVisibility(View.VISIBLE);
        } else {
            vh.rl1.setVisibility(View.GONE);
        }

        index++;
        if (index < props.size()) {
            StorePropBean prop = props.get(index);
            imageLoader.displayImage(prop.getPic_url(), vh.iv2);
            vh.tv_money2.setText(prop.getPrice() + "");
            vh.duration2.setText(prop.getDuration() + "天");
            vh.tv2.setText(prop.getName());
            if (current_pid != 0 && current_pid == prop.getAdmin_pid()) {
                vh.iv_using2.setBackgroundResource(R.drawable.prop_using);
                vh.iv_using2.setVisibility(View.VISIBLE);
                current_name = prop.getName();
            } else {
                vh.iv_using2.setVisibility(View.GONE);
            }

            vh.rl2.setOnClickListener(new ClickListener(prop));
            vh.rl2.setVisibility(View.VISIBLE);
        } else {
            vh.rl2.setVisibility(View.GONE);
        }

        index++;
        if (index < props.size()) {
            StorePropBean prop = props.get(index);
            imageLoader.displayImage(prop.getPic_url(), vh.iv3);
            vh.tv_money3.setText(prop.getPrice() + "");
            vh.duration3.setText(prop.getDuration() + "天");
            vh.tv3.setText(prop.getName());
            if (current_pid != 0 && current_pid == prop.getAdmin_pid()) {
                vh.iv_using3.setBackgroundResource(R.drawable.prop_using);
                vh.iv_using3.setVisibility(View.VISIBLE);
                current_name = prop.getName();
            } else {
                vh.iv_using3.setVisibility(View.GONE);
            }

            vh.rl3.setOnClickListener(new ClickListener(prop));
            vh.rl3.setVisibility(View.VISIBLE);
        } else {
            vh.rl3.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the prop of one cell and opens that prop's detail dialog when the cell is tapped.
     */
    private class ClickListener implements View.OnClickListener {

        private StorePropBean pInfo;

        public ClickListener(StorePropBean p) {
            this.pInfo = p;
        }

        @Override
        public void onClick(View v) {

            if (current_pid == -1) {

                propUpDialog(pInfo);

            } else {
                propUpDialog(pInfo);
            }
        }
    }

    /**
     * Builds and shows a detail dialog for one prop. The header uses the gold icon when the name
     * equals the literal checked below, and the silvery icon otherwise. The description appears as
     * plain text in a 200 dp tall scroll view, while the list view in the same layout is hidden.
     * The buy button is hidden too, so the close icon is the dialog's only action.
     */
    public void propUpDialog(final StorePropBean pInfo) {
        final MyDialog myDialog = new MyDialog();
        View view = View.inflate(context, R.layout.show_store_prop_dialog, null);
        ListView prop_lv = (ListView) view.findViewById(R.id.vip_show_prop_descr);
        ImageView iv_ward_prop = (ImageView) view.findViewById(R.id.imageView_ward_prop);
        if ("黄金守护".equals(pInfo.getName())) {
            iv_ward_prop.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_store_ward_gold));
        } else {
            iv_ward_prop.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_store_ward_silvery));
        }
        LinearLayout.LayoutParams wardlp = (LinearLayout.LayoutParams) iv_ward_prop.getLayoutParams();
        // Negative margins let the header image extend 55 dp above and 50 dp below its slot,
        // overlapping the views around it.
        wardlp.topMargin = DensityUtil.dip2px(context, -55);
        wardlp.bottomMargin = DensityUtil.dip2px(context, -50);
        ImageView iv_prop_pic = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
        iv_prop_pic.getLayoutParams().width = DensityUtil.dip2px(context, 59);
        iv_prop_pic.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(pInfo.getPic_url(), iv_prop_pic);
        TextView name = (TextView) view.findViewById(R.id.tv_content);
        name.setText(pInfo.getName());
        TextView tv_gold = (TextView) view.findViewById(R.id.tv_show_prop_gold);
        TextView tv_renewals = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
        TextView prop_tv = (TextView) view.findViewById(R.id.show_prop_descr);
        prop_tv.setVisibility(View.VISIBLE);
        prop_lv.setVisibility(View.GONE);
        prop_tv.setText(pInfo.getDesc());
        ScrollView sv = (ScrollView) view.findViewById(R.id.sv_show_prop);
        LinearLayout.LayoutParams svLp = (LinearLayout.LayoutParams) sv.getLayoutParams();
        svLp.height = DensityUtil.dip2px(context, 200);
        svLp.setMargins(DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 8));
        sv.setLayoutParams(svLp);

        Button btn_buy = (Button) view.findViewById(R.id.bt_buy);
        btn_buy.setVisibility(View.GONE);

        // Both the price and the renewal price are shown as numbers followed by the currency
        // suffix.
        tv_gold.setText(pInfo.getPrice() + "蜜钻");
        tv_renewals.setText(pInfo.getRenew_price() + "蜜钻");
        TextView duration = (TextView) view.findViewById(R.id.tv_show_prop_duration);
        // The duration line reads as a label, the day count and a day unit, with the count in its
        // own colour between two grey parts.
        duration.setText(PublicMessageUtil.makeSpannableExtendedMessage("有效期: ", Color.parseColor("#616161"), pInfo.getDuration() + "", Color.parseColor("#af41cf"), "天", Color.parseColor("#616161")));
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                myDialog.cancel();
            }
        });

        // Shown centred, 226 dp wide, with height fitted to content and the scale in/out animation
        // style.
        myDialog.showCustomDialog(context, view, 1f, Gravity.CENTER, DensityUtil.dip2px(context, 226), ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
    }

    /**
     * Caches the three cells' views for each row, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView iv1, iv2, iv3, iv_vip1, iv_vip2, iv_vip3, iv_using1, iv_using2, iv_using3;

        TextView tv_money1, tv_money2, tv_money3, tv1, tv2, tv3, duration1, duration2, duration3;
        RelativeLayout rl1, rl2, rl3;
        LinearLayout store_bg;
    }
}
