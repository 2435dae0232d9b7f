/*
 * Pages through the emoji set and builds a fresh 8-column GridView for each page, holding up to
 * ITEM_COUNT_PER_PAGE entries through EmojiGridAdapter.
 */
package chat.Emoji.SJEmoji.view;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import chat.Emoji.SJEmoji.util.EmojiUtil;

public class EmojiPagerAdapter extends PagerAdapter {

	/**
	 * 24 items in 8 columns gives three rows on a full page.
	 */
	public static final int ITEM_COUNT_PER_PAGE = 24;
	private Context mContext;
	private EmojiView.CallBack mClickListener;
	private int size;
	
	public EmojiPagerAdapter(Context context, int size, EmojiView.CallBack clickListener) {
		this.mContext = context;
		this.mClickListener = clickListener;
		this.size=size;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the GridView itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = new GridView(mContext);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setNumColumns(8);
        int end;
        // The last page runs to the end of the map, so a short final page is allowed; with 50
        // emojis and 3 pages, page 2 covers indices 48 and 49.
        if (position == size - 1) {
            end = EmojiUtil.mCodePngMap.size();
        } else {
            end = (position + 1) * ITEM_COUNT_PER_PAGE;
        }
        EmojiGridAdapter adapter = new EmojiGridAdapter(mContext, position * ITEM_COUNT_PER_PAGE, end, mClickListener);
        gridView.setAdapter(adapter);
        container.addView(gridView);
        return gridView;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no page state is kept.
		return null;
	}
	
}
