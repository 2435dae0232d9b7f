/*
 * Lays out search-history strings as tag-style TextViews that flow left to right in rows, placing
 * each one with absolute margins inside a RelativeLayout and stopping at max_lines rows. The
 * layout cursor (last_width for the space left in the row, result_height for the row's top offset,
 * current_line) is reset through resetView and init before every full rebuild. Entries that do not
 * fit are deleted from mLists, so the list always matches what is on screen. addData puts the new
 * entry first and saves the trimmed list.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录标签
 */
public class MSearchHistoryView extends RelativeLayout {

    //初始化宽度
    private int contain_width;
    //当前行剩余宽度
    private int last_width;
    //标签上边距
    private int result_height;
    //行间距
    private int line_padding;
    //标签高度
    private int line_height;
    private int max_num = 8;
    //标签内间距
    private int text_pading;
    //标签左边间距
    private int text_margin_left;
    //最大显示行数
    private int max_lines = 2;//最多只显示2行
    //当前行数
    private int current_line;
    //标签数据集合
    private List<String> mLists;
    //可点击监听器
    private OnClickListener mOnclickListener;
    //上下文
    private Context mContext;

    public MSearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLists = new ArrayList<>();
        // Computed once, in the constructor, from the window width minus 24dp of side margins.
        contain_width = Utils.getWindowWidth()-DensityUtil.dip2px(24);//左右各留12dp
        init();
    }

    private void init() {
        // Besides setting the sizes, this restores the row cursor to an empty first row. resetView
        // depends on that before every relayout.
        last_width = contain_width;//初始化为总的contain_width
        result_height = DensityUtil.dip2px(mContext,14);//标签上边界
        line_padding = DensityUtil.dip2px(mContext,12);//标签间距
        line_height = DensityUtil.dip2px(mContext,28);//标签高度
        text_pading = DensityUtil.dip2px(mContext,8);//标签内间距
        text_margin_left = DensityUtil.dip2px(mContext,10);//标签左边间距
    }

    //设置标签可点击监听
    public void setMyOnclickListener(OnClickListener listener){
        mOnclickListener = listener;
    }

    //添加标签数据
    public void setData(List<String> list){
        // Adds to any entries already held instead of replacing them.
        mLists.addAll(list);
        showHistoryView();
    }

    //添加单个标签
    public void addData(String data){
        // Newest entry first. Duplicates are not filtered out.
        mLists.add(0,data);
        showHistoryView();
        // Saved only after showHistoryView has trimmed the list, so the stored history holds just
        // the entries that fitted.
        SharePrenceUtil.saveSearchHistory(mLists);
    }

    //显示标签视图
    private void showHistoryView(){
        resetView();
        current_line = 1;
        int index = -1;
        // An empty list leaves the views cleared and returns.
        if (mLists.size()>0){
            for (int i=0;i<mLists.size();i++){
                if (!createChildItem(mLists.get(i))){
                    index = i;
                    break;
                }
            }
        }else
            return;
        if (index!=-1) {
            //计算出只显示两行且会全部显示完的记录
            for (int i = mLists.size() - 1; i > index - 1; i--) {
                mLists.remove(i);
            }
        }
    }

    //创建子标签
    private boolean createChildItem(String data){
        // Long entries are cut to 20 characters plus "..".
        if (data.length()>20)
            data = data.substring(0,20)+"..";
        TextView textView= new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(data);
        textView.setTextColor(Color.parseColor("#414141"));
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.circle_search_room_input_bg);
        if (mOnclickListener != null)
            textView.setOnClickListener(mOnclickListener);
        // measure(0,0) uses UNSPECIFIED specs, which gives the text's natural width.
        textView.measure(0,0);//重新测量大小
        int child_width = textView.getMeasuredWidth()+text_pading*2;
        // A tag wraps only when the current row already holds a tag, so a tag wider than an empty
        // row is still placed on that row.
        if (child_width>last_width && last_width!=contain_width) {
            current_line++;
            // Returning false makes showHistoryView stop and trim the list from this entry on.
            if (current_line>max_lines)
                return false;
            result_height += line_height+line_padding;
            last_width = contain_width;
            current_line++;
        }
        //不含内间距的标签宽度
        child_width = child_width-text_pading*2;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, line_height);
        // The left margin is the width used so far in the row. For example, contain_width 1000
        // with last_width 700 puts the tag at x=300.
        layoutParams.setMargins(contain_width-last_width,result_height,0,0);//设置左上右下外边距
        textView.setPadding(text_pading,0,text_pading,0);//TextView内边距
        addView(textView,layoutParams);
        if (child_width<=last_width){
            last_width = last_width-child_width;
        }else
            last_width = contain_width-child_width;
        // The left gap and both paddings are subtracted as well. For example, with 16px padding, a
        // 20px gap and 116px text, 700 becomes 700-116-20-32 = 532, so the next tag starts at
        // 1000-532 = 468.
        last_width = last_width-text_margin_left-text_pading*2;//其它子标签剩余宽度
        return true;
    }

    //清除数据并重置View
    public void clearData(){
        // Clears only the views and the in-memory list. Saved history is not touched here.
        resetView();
        mLists.clear();
        invalidate();//通知更新界面
    }

    //重置View
    private void resetView(){
        removeAllViews();
        init();
    }
}
