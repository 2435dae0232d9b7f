/*
 * Supplies the cells of a chat emoji grid, one TextView per ChatEmojiInfo. getView reads each
 * entry's flag and either sets an image resource as the cell background or renders the emoji as
 * text from a hex code point.
 */
package com.alsania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.ChatEmojiInfo;

import java.util.List;

/**
 * 聊天界面中   表情适配器
 */
public class ChatGridAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<ChatEmojiInfo> emojiInfos;
    private LayoutInflater mInflater;

    public ChatGridAdapter(Context context, List<ChatEmojiInfo> emojiInfos) {
        super();
        this.context = context;
        this.emojiInfos = emojiInfos;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The list passed to the constructor is used directly, so size changes by its owner show
        // up at the next count.
        return emojiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return emojiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHodler gridHodler = null;
        if (convertView == null) {
            gridHodler = new GridHodler();
            convertView = mInflater.inflate(R.layout.chat_grid_item, null);
            gridHodler.tv_chat_emoji = (TextView) convertView.findViewById(R.id.tv_chat_emoji);
            convertView.setTag(gridHodler);
        } else {
            gridHodler = (GridHodler) convertView.getTag();
        }
        // An empty or null flag clears the cell text. A flag containing a backslash marks an image
        // emoji, drawn from getImageEmoji as the background. Any other flag is parsed with radix
        // 16, and a flag that is not hex makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(emojiInfos.get(position).getImageFlag())) {
            if (emojiInfos.get(position).getImageFlag().contains("\\")) {
                gridHodler.tv_chat_emoji.setText("");
                gridHodler.tv_chat_emoji.setBackgroundResource(emojiInfos.get(position).getImageEmoji());
            } else {
                // the flag holds the emoji code point in hex
                gridHodler.tv_chat_emoji.setBackgroundResource(0);
                gridHodler.tv_chat_emoji.setText(getEmojiStringByUnicode(Integer.parseInt(emojiInfos.get(position).getImageFlag(), 16)));
            }
        } else {
            gridHodler.tv_chat_emoji.setBackgroundResource(0);
            gridHodler.tv_chat_emoji.setText("");
        }
        return convertView;
    }

    private class GridHodler {
        TextView tv_chat_emoji;
    }

    /**
     * Character.toChars returns one char for code points up to FFFF and a surrogate pair above
     * that, so 263A gives one char and 1F600 gives two. An invalid code point throws
     * IllegalArgumentException.
     */
    private String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }
}
