/*
 * Binds SMEmojiData items to grid cells by loading each thumb's still-frame URL into iv_sm_emoji,
 * with the default emoji icon as both placeholder and error image. Click and long-click are both
 * registered on that view, so the host's item-child listeners handle selection and long press.
 */
package chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import chat.entity.SMEmoji.SMEmojiData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renmezo.ImageLoadManager;
import com.sssp.sjchat.R;

import java.util.List;

public class SMEmojiRecyclerAdapter extends BaseQuickAdapter<SMEmojiData, BaseViewHolder> {

    public SMEmojiRecyclerAdapter(int layoutResId,List<SMEmojiData> data,Context ctx) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SMEmojiData item) {
        final ImageView emoji;
        emoji = helper.getView(R.id.iv_sm_emoji);
        // item.getThumb() must be non-null, or this dereference throws.
        String strUrl = item.getThumb().getGif_still();
        ImageLoadManager.loadImageNoCrop(mContext,strUrl,R.drawable.icon_default_emoji,R.drawable.icon_default_emoji,emoji);
        helper.addOnClickListener(R.id.iv_sm_emoji);
        helper.addOnLongClickListener(R.id.iv_sm_emoji);
    }
}
