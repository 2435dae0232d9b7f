/*
 * Binds EmojiBean items to emoji grid cells. It sets each cell's static image from
 * EmojiUtil.getPNG when that returns a bitmap; otherwise it loads the same URL through
 * ImageLoadManager with a listener tied to the cell's ImageView.
 */
package chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import chat.Emoji.SJEmoji.bean.EmojiBean;
import chat.Emoji.SJEmoji.util.EmojiUtil;
import chat.utils.SJChatImageLoadingListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmezo.ImageLoadManager;
import com.sssp.sjchat.R;

import java.util.List;

public class SJEmojiRecyclerAdapter extends BaseQuickAdapter<EmojiBean, BaseViewHolder> {

    public SJEmojiRecyclerAdapter(int layoutResId, List<EmojiBean> data, Context ctx) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiBean item) {
        final ImageView emojiGif;
        emojiGif = helper.getView(R.id.iv_emoji_yellow);

        String strUrl = item.getStatic_url();
        // getPNG is looked up by the static URL, and a null result falls back to the loader. The
        // default emoji icon then serves as both placeholder and error image.
        Bitmap pic = EmojiUtil.getPNG(strUrl);
        if (pic != null) {
            emojiGif.setImageBitmap(pic);
        } else {
            ImageLoadManager.loadImageCallBack(emojiGif.getContext(), strUrl, R.drawable.icon_default_emoji,R.drawable.icon_default_emoji, new SJChatImageLoadingListener(emojiGif));
        }
    }

}
