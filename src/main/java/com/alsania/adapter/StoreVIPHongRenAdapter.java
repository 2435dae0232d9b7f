/*
 * Lays out the purchasable products of a list of VIP entries three to a row, treating the product
 * lists of all entries as one running sequence of cells. getView maps each cell back to its entry
 * and product through getOutPosition. It checks bounds against the product total that the
 * constructor and notifyChanged cache in totla_size. Tapping a cell opens a detail dialog from
 * propUpDialog with the prices, duration and perks. Confirming the purchase in a second dialog
 * calls goldBuyVip, which queues a purchase task on the hosting BaseActivity and shows a progress
 * indicator.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.VIPDetial;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PublicMessageUtil;
import com.alsania.utils.ShowPropImageListener;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreVIPHongRenAdapter extends android.widget.BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Cell width in pixels, a third of the display width read once at construction, so three cells
     * fill each row.
     */
    private int width;
    private List<VIPDetial> props;
    /**
     * Sum of product counts over all entries. It must be recomputed whenever props is replaced,
     * because getCount and getView's bounds checks read it instead of the list.
     */
    private int totla_size = 0;
    /**
     * May be null, in which case the purchase task is queued without a handler.
     */
    private Handler mHandler;

    public StoreVIPHongRenAdapter(BaseActivity context, List<VIPDetial> props, Handler handler) {
        this.context = context;
        this.props = props;
        this.mHandler = handler;
        this.imageLoader = ImageLoader.getInstance(context);
        totla_size = getVipsSize(this.props);
        width = context.getWindowManager().getDefaultDisplay().getWidth() / 3;

    }


    /**
     * Swaps in a new list, recomputes the cached product total before redrawing and leaves the
     * sort arguments aside.
     */
    public void notifyChanged(List<VIPDetial> props, int sort_field,
                              int sort_method) {
        this.props = props;
        totla_size = getVipsSize(this.props);
        notifyDataSetChanged();
    }

    /**
     * Counts products across entries, treating a null list as zero and skipping entries whose
     * product list is null.
     */
    private int getVipsSize(List<VIPDetial> props) {
        int size = 0;
        for (int i = 0; props != null && i < props.size(); i++) {
            if (props.get(i).getProducts() != null) {
                size += props.get(i).getProducts().size();
            }
        }
        return size;
    }

    /**
     * Turns a flat cell index into a map where key 0 is the entry index and key 1 is the product
     * index within that entry. It walks the entries while sum1 holds how many products come before
     * entry j. Example with product counts 2 and 3: for index 3, entry 0 covers indices 0 to 1, so
     * sum1 becomes 2; entry 1 covers 2 to 4, giving {0:1, 1:1}. An index past the last product
     * returns an empty map, so callers check the index against totla_size first.
     */
    private Map<Integer, Integer> getOutPosition(int position) {

        Map<Integer, Integer> map = new HashMap<>();
        int sum1 = 0;
        int sum3 = 0;
        for (int j = 0; j < props.size(); j++) {
            if (props.get(j).getProducts() == null) {
                sum3++;
                continue;
            }
            if ((position <= sum1 + props.get(j).getProducts().size() - 1)) {
                map.put(0, sum3);
                map.put(1, position - sum1);
                return map;
            } else {
                sum1 = sum1 + props.get(j).getProducts().size();
                sum3++;
            }
        }
        return map;
    }

    @Override
    public int getCount() {
        if (props == null) {
            return 0;

        } else {
            // Counts rows, not products: the ceiling of the total over three, so 5 products give 2
            // rows with the last row holding two cells.
            return (int) Math.ceil((totla_size) / 3f);

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.hongren_store_list_item, null);
            holder.rl1 = view.findViewById(R.id.rl_store_item_layout1);
            holder.iv1 = view.findViewById(R.id.iv_store_image1);
            holder.duration1 = view.findViewById(R.id.tv_store_duration1);
            holder.tv1 = view.findViewById(R.id.tv_store_nane_money1);
            holder.tv_money1 = view.findViewById(R.id.tv_store_nane_money_text1);
            holder.rl2 = view.findViewById(R.id.rl_store_item_layout2);
            holder.iv2 = view.findViewById(R.id.iv_store_image2);
            holder.duration2 = view.findViewById(R.id.tv_store_duration2);
            holder.tv2 = view.findViewById(R.id.tv_store_nane_money2);
            holder.tv_money2 = view.findViewById(R.id.tv_store_nane_money_text2);
            holder.rl3 = view.findViewById(R.id.rl_store_item_layout3);
            holder.iv3 = view.findViewById(R.id.iv_store_image3);
            holder.duration3 = view.findViewById(R.id.tv_store_duration3);
            holder.tv3 = view.findViewById(R.id.tv_store_nane_money3);
            holder.tv_money3 = view.findViewById(R.id.tv_store_nane_money_text3);
            // All three cells get the one-third width, but only the first gets a fixed 130dp
            // height.
            holder.rl1.getLayoutParams().width = width;
            holder.rl1.getLayoutParams().height = DensityUtil.dip2px(context, 130);
            holder.rl2.getLayoutParams().width = width;
            holder.rl3.getLayoutParams().width = width;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        Map<Integer, Integer> tag;
        // Cell k of a row is flat index position * 3 + k. A cell past the last product is hidden
        // rather than left showing data from the recycled view.
        if (position * 3 < totla_size) {
            tag = getOutPosition(position * 3);
            VIPDetial pInfo1 = props.get(tag.get(0));
            imageLoader.displayImage(pInfo1.getVimage(), holder.iv1);
            holder.tv_money1.setText(pInfo1.getProducts().get(tag.get(1)).getSpend() + "");
            // The duration is followed by the day unit; the price on the line above is shown as a
            // bare number.
            holder.duration1.setText(pInfo1.getProducts().get(tag.get(1)).getDuration() + "天");
            holder.tv1.setText(pInfo1.getName());
            // A fresh listener on each bind carries this entry and product index, replacing any
            // listener left on a recycled row.
            holder.rl1.setOnClickListener(new ClickListener(pInfo1, tag.get(1)));
            holder.rl1.setVisibility(View.VISIBLE);
        } else {
            holder.rl1.setVisibility(View.GONE);
        }

        if ((position * 3 + 1) < totla_size) {
            tag = getOutPosition(position * 3 + 1);
            VIPDetial pInfo2 = props.get(tag.get(0));
            imageLoader.displayImage(pInfo2.getVimage(), holder.iv2);
            holder.tv_money2.setText(pInfo2.getProducts().get(tag.get(1)).getSpend() + "");
            holder.duration2.setText(pInfo2.getProducts().get(tag.get(1)).getDuration() + "天");
            holder.tv2.setText(pInfo2.getName());
            holder.rl2.setOnClickListener(new ClickListener(pInfo2, tag.get(1)));
            holder.rl2.setVisibility(View.VISIBLE);
        } else {
            holder.rl2.setVisibility(View.GONE);
        }
        if ((position * 3 + 2) < totla_size) {
            tag = getOutPosition(position * 3 + 2);
            VIPDetial pInfo3 = props.get(tag.get(0));
            imageLoader.displayImage(pInfo3.getVimage(), holder.iv3);
            holder.tv_money3.setText(pInfo3.getProducts().get(tag.get(1)).getSpend() + "");
            holder.duration3.setText(pInfo3.getProducts().get(tag.get(1)).getDuration() + "天");
            holder.tv3.setText(pInfo3.getName());
            holder.rl3.setOnClickListener(new ClickListener(pInfo3, tag.get(1)));
            holder.rl3.setVisibility(View.VISIBLE);
        } else {
            holder.rl3.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        RelativeLayout rl1, rl2, rl3;
        ImageView iv1, iv2, iv3;
        TextView tv1, tv2, tv3, duration1, duration2, duration3, tv_money1, tv_money2, tv_money3;
    }

    /**
     * Binds a tapped cell to its entry and product index; the index reaches propUpDialog as
     * IsMonth.
     */
    private class ClickListener implements View.OnClickListener {
        private VIPDetial pInfo;
        private int IsMonth;

        public ClickListener(VIPDetial pInfo, int IsMonth) {
            super();
            this.pInfo = pInfo;
            this.IsMonth = IsMonth;
        }

        @Override
        public void onClick(View v) {
            propUpDialog(pInfo, IsMonth);
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds and shows the detail dialog for one product of an entry. IsMonth selects product 0 or
     * 1 for the name, prices and duration; any other value leaves those fields as laid out. The
     * perk descriptions fill a ListView sized to its content, and the buy button leads to a
     * confirmation that buys the same product.
     */
    public void propUpDialog(final VIPDetial pInfo1, final int IsMonth) {
        final MyDialog dialogprop = new MyDialog();
        View view = View.inflate(context, R.layout.show_store_prop_dialog,
                null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
        imageLoader.displayImage(pInfo1.getVimage(), iv, new ShowPropImageListener(iv, context));
        TextView contentTV = (TextView) view.findViewById(R.id.tv_content);
        TextView goldTV = (TextView) view.findViewById(R.id.tv_show_prop_gold);
        TextView renewalsTV = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
        TextView durationTV = (TextView) view
                .findViewById(R.id.tv_show_prop_duration);
        if (IsMonth == 0) {
            contentTV.setText(pInfo1.getName());
            goldTV.setText(pInfo1.getProducts().get(0).getSpend() + "蜜钻");
            renewalsTV.setText(pInfo1.getProducts().get(0).getRenew_price() + "蜜钻");
            durationTV.setText(PublicMessageUtil.makeSpannableExtendedMessage("有效期: ", Color.parseColor("#616161"), pInfo1.getProducts().get(0).getDuration() + "", Color.parseColor("#af41cf"), "天", Color.parseColor("#616161")));
        } else if (IsMonth == 1) {
            goldTV.setText(pInfo1.getProducts().get(1).getSpend() + "蜜钻");
            renewalsTV.setText(pInfo1.getProducts().get(1).getRenew_price() + "蜜钻");
            contentTV.setText(pInfo1.getName());
            durationTV.setText(PublicMessageUtil.makeSpannableExtendedMessage("有效期: ", Color.parseColor("#616161"), pInfo1.getProducts().get(1).getDuration() + "", Color.parseColor("#af41cf"), "天", Color.parseColor("#616161")));
        }
        TextView bt_text = (TextView) view.findViewById(R.id.show_prop_descr);
        // The plain description text is hidden in favour of the perk list below.
        bt_text.setVisibility(View.GONE);
        //会员开通文字内容列表
        ListView descr_listview = (ListView) view.findViewById(R.id.vip_show_prop_descr);
        descr_listview.setDivider(null);
        descr_listview.setVisibility(View.VISIBLE);
        // Collects each perk's description in order for DescVipHongRenAdapter.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < pInfo1.getPerms().size(); i++) {
            list.add(pInfo1.getPerms().get(i).getP_des());
        }
        int hei = 0;
        final DescVipHongRenAdapter adapter = new DescVipHongRenAdapter(context, list);
        descr_listview.setAdapter(adapter);
        //设置listview高度
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated and measured with unspecified specs (0, 0) so the heights add
            // up to the list's natural height. An empty perk list yields 0.
            View adapterView = adapter.getView(i, null, descr_listview);
            adapterView.measure(0, 0);
            hei = hei + adapterView.getMeasuredHeight();
        }
        // Caps the list at 130dp so long perk lists scroll inside the dialog instead of stretching
        // it.
        int max = DensityUtil.dip2px(context, 130);
        if (hei > max) {
            hei = max;
        }
        descr_listview.getLayoutParams().height = hei;
        Button buy = (Button) view.findViewById(R.id.bt_buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.isFastClick reports true, the tap is dropped, so rapid taps do not
                // stack confirmation dialogs.
                if (Utils.isFastClick()) {
                    return;
                }
                Utils.showDialogWithTwoButton(context,
                        null,
                        context.getString(R.string.buy_prop_prompt),
                        context.getString(R.string.negative),
                        context.getResources().getColor(
                                R.color.custom_dialog_negative),
                        context.getString(R.string.positive),
                        context.getResources().getColor(
                                R.color.custom_dialog_positive),
                        new CustomDialogActionCallBack() {

                            @Override
                            public void userAction(boolean userChoose) {
                                // Confirming buys the same product index the dialog shows and then
                                // closes the detail dialog. Declining only closes it, guarded
                                // against fast repeat taps as well.
                                if (userChoose) {
                                    if (IsMonth == 0) {
                                        goldBuyVip(pInfo1.getProducts().get(0).getProductid());
                                    } else if (IsMonth == 1) {
                                        goldBuyVip(pInfo1.getProducts().get(1).getProductid());
                                    }
                                    dialogprop.cancel();
                                } else {
                                    if (Utils.isFastClick()) {
                                        return;
                                    }
                                    dialogprop.cancel();
                                }
                            }
                        }, true);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogprop.cancel();
            }

        });

        // Shown centered, 226dp wide, with its height following the content.
        dialogprop.showCustomDialog(context, view, 1f,
                Gravity.CENTER, DensityUtil.dip2px(context, 226), ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
    }

    /**
     * 蜜钻购买会员
     *
     * @param productId
     */
    public void goldBuyVip(int productId) {
        // The product id is the only request parameter.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("product_id", productId);
        // The handler is passed along with the task when one was given; otherwise the two-argument
        // addTask is used. The cast holds because the constructor only accepts a BaseActivity.
        if (mHandler != null) {
            ((BaseActivity) context).addTask(new Task(Task.TASK_BUY_VIP, map), context, mHandler);
        } else {
            ((BaseActivity) context).addTask(new Task(Task.TASK_BUY_VIP, map), context);
        }
        // Progress is shown after the task is queued and is not hidden anywhere in this adapter.
        Utils.showProgress(context);
    }
}
