/*
 * Binds box function items into a quick-adapter list, showing each item's name and icon from the
 * appearance that matches its display state.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.show.bean.box.BoxBean;
import com.alsania.show.bean.box.BoxItemBean;
import com.renmezo.ImageLoadManager;

import java.util.List;

public class FunctionAdapter extends BaseQuickAdapter<BoxItemBean, BaseViewHolder> {

    public FunctionAdapter(Context context,int layoutResId, List data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxItemBean item) {
        ImageView functionIcon = helper.getView(R.id.iv_function_icon);
        TextView functionName = helper.getView(R.id.tv_function_name);
        int state = item.displayState;
        // States 1 and 2 map to appearances[0] and [1]; any other state, or a too-short list,
        // leaves the row blank.
        functionName.setText("");
        functionIcon.setImageDrawable(null);
        int index = state-1;
        if ((state==1 || state==2) && item.appearances.size() > index) {
            BoxBean bean = item.appearances.get(index);
            // The chosen appearance is used only if its own state agrees, e.g. displayState 2
            // needs appearances.get(1).state == 2.
            if (bean.state == state) {
                functionName.setText(bean.text);
                // A non-empty local icon path takes precedence and is decoded from file; otherwise
                // the remote icon is loaded.
                if (!TextUtils.isEmpty(bean.iconPath)){
                    Bitmap bitmap = BitmapFactory.decodeFile(bean.iconPath);
                    functionIcon.setImageBitmap(bitmap);
                }else {
                    ImageLoadManager.loadImageNoCrop(mContext, bean.icon, functionIcon);
                }

            }
        }

    }

}
