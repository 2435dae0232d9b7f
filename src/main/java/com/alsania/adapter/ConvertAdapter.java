/*
 * Binds conversion options in a BaseQuickAdapter: each item shows its getMoney amount and its
 * getDiamond amount with a currency label. The item's own isSelect flag decides between the
 * selected and unselected background and text color, so a selection change shows once the items
 * are updated and the adapter is told to refresh.
 */
package com.alsania.adapter;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.domain.ConvertMoneyInfo;

import java.util.List;

public class ConvertAdapter extends BaseQuickAdapter<ConvertMoneyInfo,BaseViewHolder> {

    public ConvertAdapter(int layoutResId, @Nullable List<ConvertMoneyInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConvertMoneyInfo item) {
        FrameLayout convert_frame = baseViewHolder.getView(R.id.convert_frame);
        TextView tv_mizuan = baseViewHolder.getView(R.id.tv_mizuan);
        TextView tv_mijin = baseViewHolder.getView(R.id.tv_mijin);
        tv_mizuan.setText(item.getMoney()+"");
        tv_mijin.setText(item.getDiamond()+"蜜金");
        // Both branches set the background and both text colors, so a recycled holder never keeps
        // the look of the item it showed before.
        if(item.isSelect()){
            convert_frame.setBackgroundResource(R.drawable.convert_money_item_selected);
            tv_mizuan.setTextColor(Color.parseColor("#BF40F3"));
            tv_mijin.setTextColor(Color.parseColor("#BF40F3"));
        }else {
            convert_frame.setBackgroundResource(R.drawable.convert_money_item_unselect);
            tv_mizuan.setTextColor(Color.parseColor("#414141"));
            tv_mijin.setTextColor(Color.parseColor("#414141"));
        }
    }
}
