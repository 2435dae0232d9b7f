/*
 * Shows a list of prebuilt styled text lines, one TextView per row, and reports events to an
 * optional Handler. setData swaps the list and redraws while scrollDown is set or the row count
 * may have changed, and it sends
 * message 1 whenever a handler exists. Tapping any row's text sends message 0. Rows render their
 * spans with clickable links and a drop shadow.
 */
package com.alsania.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.utils.span.GifTextUtil;

import com.elbedex.ui.R;

import java.util.ArrayList;

public class NormalMessageListAdapter extends android.widget.BaseAdapter {

    private ArrayList<SpannableStringBuilder> mDataList;
    private Context mContext;
    /**
     * While this is false, setData stores new data without redrawing unless the row count may have
     * changed, and the list otherwise keeps showing the old rows until another refresh.
     */
    private boolean scrollDown;
    /**
     * Optional: every send checks for null, so with no handler set the notifications are simply
     * skipped.
     */
    private Handler mHandler;


    public NormalMessageListAdapter(Context mContext, ArrayList<SpannableStringBuilder> list) {
        this.mContext = mContext;
        mDataList = list;
    }

    public void setData(ArrayList<SpannableStringBuilder> list) {
        boolean countMayDiffer = list == mDataList
                || (list == null ? 0 : list.size()) != (mDataList == null ? 0 : mDataList.size());
        this.mDataList = list;

        if (scrollDown || countMayDiffer) {
            notifyDataSetChanged();
        }

        // This message is sent whether or not the list was redrawn above.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1);
        }
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setScrollDown(boolean scroll) {
        this.scrollDown = scroll;
    }


    /**
     * The list must not be null, because its size is read directly here.
     */
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.normal_message_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is attached on every bind. It holds no row data, so every row sends the
        // same message 0.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });

        // The transparent highlight stops tapped link spans from painting a colored background.
        // LinkMovementMethod lets clickable spans inside the text receive taps.
        holder.textView.setHighlightColor(0x00000000);
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());

        holder.textView.setText(mDataList.get(position));
        GifTextUtil.setTextWithReuseDrawable(holder.textView, mDataList.get(position));
        holder.textView.setShadowLayer(4.0f, 2f, 2f, 0xff000000);


        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }

}
