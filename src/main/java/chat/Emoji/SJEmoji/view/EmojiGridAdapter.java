/*
 * Backs one emoji grid page with the slice of EmojiUtil.mCodePngMap between a start and an end
 * index, shows each entry's image, and passes taps on as the entry's code. Each cell's ImageView
 * carries its code as a tag. The adapter itself is the shared click listener that reads that tag
 * and hands it to the EmojiView.CallBack.
 */
package chat.Emoji.SJEmoji.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import chat.Emoji.SJEmoji.bean.EmojiBean;
import chat.Emoji.SJEmoji.util.EmojiUtil;
import chat.utils.SJChatImageLoadingListener;

import com.renmezo.ImageLoadManager;
import com.sssp.sjchat.R;

import java.util.ArrayList;
import java.util.Map;

public class EmojiGridAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater mInflater;
	private EmojiView.CallBack mClickListener;
	private ArrayList<EmojiBean> emojiBeans;

	public EmojiGridAdapter(Context context, int start, int end, EmojiView.CallBack clickListener) {
		emojiBeans=new ArrayList<>();
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mClickListener = clickListener;
		// Walks the whole map in its iteration order and keeps positions from start inclusive to
		// end exclusive; for start 24 and end 48 that is entries 24 through 47.
		int i = 0;
		for (Map.Entry<String, String> entry : EmojiUtil.mCodePngMap.entrySet()) {
			if (i >= start && i < end) {
                EmojiBean emojiBean = new EmojiBean();
                emojiBean.setCode(entry.getKey());
                emojiBean.setStatic_url(entry.getValue());
                emojiBeans.add(emojiBean);
            }
			i++;
		}
	}

	@Override
	public int getCount() {
		return emojiBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return emojiBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if (convertView == null) {
			holder = new GridHolder();
			convertView = mInflater.inflate(R.layout.emoji_grid_item, null);
			holder.iv_emoji = (ImageView) convertView.findViewById(R.id.iv_emoji);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
        String url = emojiBeans.get(position).getStatic_url();
		// Uses the bitmap from EmojiUtil.getPNG when it returns one. Otherwise it loads the URL
		// through ImageLoadManager, with icon_default_emoji passed for both fallback images.
		Bitmap mBitmap = EmojiUtil.getPNG(url);
		if (mBitmap != null) {
			holder.iv_emoji.setImageBitmap(mBitmap);
		} else {
			ImageLoadManager.loadImageCallBack(holder.iv_emoji.getContext(), url,
					R.drawable.icon_default_emoji, R.drawable.icon_default_emoji,
					new SJChatImageLoadingListener(holder.iv_emoji));
		}
		// Reset on every bind, because a recycled view may still hold the code from an earlier
		// position.
		holder.iv_emoji.setTag(emojiBeans.get(position).getCode());
		holder.iv_emoji.setOnClickListener(this);
		return convertView;
	}

	private class GridHolder {
		ImageView iv_emoji;
	}

	@Override
	public void onClick(View v) {
		if (mClickListener != null)
			mClickListener.onClick((String) v.getTag());
	}
}
