/*
 * Feeds a ListView of discussion messages. Each row comes from one layout that holds both an
 * ll_chat_you bubble and an ll_chat_me bubble. getView reuses rows through ListHolder and shows
 * only the bubble that matches the message's join flag. It fills in the avatar, the nickname and
 * the emoji-converted note, and wires the avatar to open that user's CardActivity. Avatars load
 * through the shared ImageLoader, with ImageLoadingListener rounding each bitmap.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ActivityDisscussMessage;
import com.alsania.ui.CardActivity;
import com.alsania.utils.EmojiParser;
import com.alsania.utils.Utils;

import java.util.List;

public class ActivityDiscussAdapter extends android.widget.BaseAdapter {
	private List<ActivityDisscussMessage> messageInfos;
	private Context context;
	LayoutInflater mInflater;
	ImageLoader imageLoader;
	public ActivityDiscussAdapter(Context context,List<ActivityDisscussMessage> messageInfos) {
		this.context = context;
		this.messageInfos = messageInfos;
		imageLoader = ImageLoader.getInstance(context);
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	 
	@Override
	public int getCount() {
		// A null list is treated as an empty one.
		if(messageInfos!=null)
		{
			return messageInfos.size();
		}
		else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the message, so callers that need the message must index the
		// list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder holder = null;
		View view = convertView;
		if(convertView==null)
		{
			holder = new ListHolder();
			view = mInflater.inflate(R.layout.chat_lv_item, null);
			holder.ll_chat_you = view.findViewById(R.id.ll_chat_you);
			holder.iv_chat_you_avatar = (ImageView) view.findViewById(R.id.iv_chat_you_avatar);
			holder.tv_chat_you_context = (TextView) view.findViewById(R.id.tv_chat_you_context);
			holder.tv_chat_you_send = (TextView) view.findViewById(R.id.btn_chat_you_send);
			// The send label and the state button are hidden once, when the row is inflated. No
			// code in this adapter shows them again, so recycled rows stay the same.
			holder.tv_chat_you_send.setVisibility(View.GONE);
			holder.ll_chat_me = view.findViewById(R.id.ll_chat_me);
			holder.btn_chat_state = view.findViewById(R.id.btn_chat_state_tv);   // an ImageView in the shared chat row (ChatAdapter)
			holder.btn_chat_state.setVisibility(View.GONE);
			holder.tv_chat_me_context = (TextView) view.findViewById(R.id.tv_chat_me_context);
			holder.iv_chat_me_avatar = (ImageView) view.findViewById(R.id.iv_chat_me_avatar);
			
			
			view.setTag(holder);
		}else {
			holder = (ListHolder) view.getTag();
		}
		
		if(messageInfos.get(position) != null)
		{
			ActivityDisscussMessage messageInfo = messageInfos.get(position);
			// A join flag of 0 selects the ll_chat_you bubble, and any other value selects
			// ll_chat_me. Both visibilities are set every time, because a reused row may have
			// shown the other bubble.
			if(messageInfo.getJoin_flag() == 0)
			{
				holder.ll_chat_me.setVisibility(View.GONE);
				holder.ll_chat_you.setVisibility(View.VISIBLE);
				holder.iv_chat_you_avatar.setImageDrawable(null);
				imageLoader.displayImage(messageInfo.getAvatar(), holder.iv_chat_you_avatar, new ImageLoadingListener(holder.iv_chat_you_avatar));
				holder.iv_chat_you_avatar.setOnClickListener(new ClickListener(messageInfo.getUid()));
				// The text is cleared first because append would otherwise add to the recycled
				// row's old text. The row then reads the nickname, the say string and the note
				// with emoji codes converted.
				holder.tv_chat_you_context.setText("");
				holder.tv_chat_you_context.append(messageInfo.getNickname()+context.getString(R.string.say));
				holder.tv_chat_you_context.append(EmojiParser.getInstance().convetToEmoji(messageInfo.getNote()));
			}else {
				holder.ll_chat_me.setVisibility(View.VISIBLE);
				holder.ll_chat_you.setVisibility(View.GONE);
				holder.iv_chat_me_avatar.setImageDrawable(null);
				imageLoader.displayImage(messageInfo.getAvatar(), holder.iv_chat_me_avatar, new ImageLoadingListener(holder.iv_chat_me_avatar));
				holder.iv_chat_me_avatar.setOnClickListener(new ClickListener(messageInfo.getUid()));
				holder.tv_chat_me_context.setText("");
				holder.tv_chat_me_context.append(messageInfo.getNickname()+context.getString(R.string.say));
				holder.tv_chat_me_context.append(EmojiParser.getInstance().convetToEmoji(messageInfo.getNote()));
			}
			
			
		}
		
		
		return view;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	private class ListHolder {
		View ll_chat_you;
		ImageView iv_chat_you_avatar;
		TextView tv_chat_you_context;
		TextView tv_chat_you_send;
		View ll_chat_me;
		View btn_chat_state;
		TextView tv_chat_me_context;
		ImageView iv_chat_me_avatar;
	}
	
	/**
	 * Opens CardActivity for the uid given at construction, passed as the "id" extra.
	 */
	private class ClickListener  implements View.OnClickListener
	{
		private int fuid;
		
		
		public ClickListener(int fuid) {
			super();
			this.fuid = fuid;
			
		}


		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(context, CardActivity.class);
			intent.putExtra("id", fuid);
			context.startActivity(intent);
			
		}
	}
	/**
	 * 头像加载监听器。
	 */
	public class ImageLoadingListener implements ImageLoader.ImageListener{
		private ImageView iv;
		public ImageLoadingListener(ImageView iv) {
			this.iv = iv;
		}
		/**
		 * Load failures are ignored, so the ImageView keeps whatever image it already had.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
		}
		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			// Every bitmap delivered here passes through Utils.roundAndScale before it is
			// displayed.
			iv.setImageBitmap(Utils.roundAndScale(container.getBitmap(), 0));
			
		}
	}

}
