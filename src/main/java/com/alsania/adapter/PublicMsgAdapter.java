/*
 * Backs a RecyclerView of public chat messages kept in the adapter's own list. Each row shows the
 * message text with inline GIF spans. When the message carries a background URL, the row also
 * shows a bundled drawable whose resource name matches that URL's file name. Taps on the text are
 * forwarded as an empty message to an optional Handler.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import chat.utils.span.GifTextUtil;

import com.elbedex.ui.R;
import com.alsania.domain.PublicMsgInfo;
import com.alsania.ninePicTools.NinePatchChunk;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 包名:com.alsania.adapter
 *
 */

public class PublicMsgAdapter extends RecyclerView.Adapter<PublicMsgAdapter.Vh> {

    public static final int MAX_TALK_ITEM_COUNT = 200;
    public static final int MAX_TALK_LEFT_COUNT = 100;

    private ArrayList<PublicMsgInfo> mDataList = new ArrayList<PublicMsgInfo>();
    /**
     * Receives what = 0 on every text tap; while null, taps are ignored.
     */
    private Handler mHandler;
    /**
     * setData refreshes the view only when this is true. Otherwise the new list is stored, and the
     * RecyclerView keeps its old rows until something else notifies it.
     */
    private boolean scrollDown;
    private Context mContext;
    private HashMap<String, Drawable> mMsgBgDrawableHashMap = new HashMap<String, Drawable>();

    public PublicMsgAdapter(Context context) {
        this.mContext = context;
    }

    public void setScrollDown(boolean scrollDown) {
        this.scrollDown = scrollDown;
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must call a notify method
     * afterwards.
     */
    public void addData(PublicMsgInfo length) {
        mDataList.add(length);
    }

    public void setData(ArrayList<PublicMsgInfo> list) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show up here.
        mDataList.clear();//清空
        mDataList.addAll(list);
        if (scrollDown) {
            notifyDataSetChanged();
        }
    }


    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_* attributes on the XML root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_message_item, null);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        // Guards against a position at or past the end of the list.
        if (mDataList.size() > position) {
            PublicMsgInfo msgInfo = mDataList.get(position);
            GifTextUtil.setTextWithReuseDrawable(holder.textView, msgInfo.getContent());
            if (!TextUtils.isEmpty(msgInfo.getBg_url())) {

                // Example: a URL ending in "bubble_gold.png" looks up the drawable "bubble_gold".
                // getIdentifier returns 0 when no such resource exists, and resource 0 clears the
                // background. Padding is not reset here, so a recycled row keeps whatever padding
                // it last had.
                holder.rlv_public_msg_bg.setBackgroundResource(getMsgBgDrawableIdByName(getMsgBgNameFromUrl(msgInfo.getBg_url())));
            } else {
                // Rows without a background get 8dp of vertical padding and no background.
                holder.textView.setPadding(0, DensityUtil.dip2px(8.0F), 0, DensityUtil.dip2px(8.0F));
                holder.rlv_public_msg_bg.setBackground(null);
            }
        }
    }

    /**
     * Decodes the file, reads its nine-patch chunk, and builds a NinePatchDrawable using the
     * padding parsed from that same chunk.
     */
    private Drawable getNinePatchDrawable(String fullpath) {
        Bitmap bmp = BitmapFactory.decodeFile(fullpath);
        byte[] chunk = bmp.getNinePatchChunk();
        NinePatchChunk pkChunk = NinePatchChunk.parse(chunk);
        NinePatchDrawable drawable = new NinePatchDrawable(ShowSelfApp.getContext().getResources(), bmp, chunk, pkChunk.padding, null);//根据bitmap和bitmap的数据来创建一个NinePatchDrawable对象
        return drawable;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class Vh extends RecyclerView.ViewHolder {

        TextView textView;
        RelativeLayout rlv_public_msg_bg;

        public Vh(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_text);
            // A transparent highlight hides the press tint on tapped link spans;
            // LinkMovementMethod is what makes those spans clickable.
            textView.setHighlightColor(0);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            });
            rlv_public_msg_bg = (RelativeLayout) itemView.findViewById(R.id.rlv_public_msg_bg);
        }
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private int getMsgBgDrawableIdByName(String fileName) {
        return mContext.getResources().getIdentifier(fileName, "drawable",
                Utils.getPackageName());
    }

    //公聊背景文件名
    private String getMsgBgNameFromUrl(String url) {
        if (url == null)
            return null;
        String bgName;
        // Takes the last path segment and cuts it at the first dot, so "a/b/c.9.png" gives "c".
        // A segment without a dot is used whole.
        String[] bg = url.split("/");
        bgName = bg[bg.length - 1];
        if (!TextUtils.isEmpty(bgName)) {
            bgName = bgName.indexOf(".") < 0 ? bgName : bgName.substring(0, bgName.indexOf("."));
        } else {
            return null;
        }
        return bgName;
    }
}
