/*
 * The footer of the sticker list while more stickers load: a loading row, a failed row to tap
 * again, and an end row (layout sj_emoji_load_more).
 */
package chat.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sssp.sjchat.R;

public class EmojiLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.sj_emoji_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.sj_emoji_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.sj_emoji_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.sj_emoji_load_more_end;
    }
}
