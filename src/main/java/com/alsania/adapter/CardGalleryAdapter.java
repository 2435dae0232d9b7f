/*
 * Feeds a gallery widget with one image per medal entry, loading each entry's image URL into the
 * item's ImageView through the shared ImageLoader. notifiyChanged swaps in a whole new list and
 * redraws; getView reuses item views through a ListHolder kept as the view tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.MedalInfo;
import com.alsania.ui.CardActivity;

import java.util.List;

public class CardGalleryAdapter extends android.widget.BaseAdapter {
	private Context context;
	private List<MedalInfo> medalInfos;
	ImageLoader imageLoader;
	LayoutInflater mInflater;
	public CardGalleryAdapter(Context context ,List<MedalInfo> medalInfos) {
		super();
		this.context = context;
		this.medalInfos = medalInfos;
		imageLoader = ImageLoader.getInstance(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	/**
	 * Replaces the held reference with the passed list, so later changes to that list appear on
	 * the next redraw.
	 */
	public void notifiyChanged(List<MedalInfo> medalInfos){
		this.medalInfos = medalInfos;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so nothing is drawn before data arrives.
		if (medalInfos!=null) {
			return medalInfos.size();
		}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return medalInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ListHolder holder = null;
		
		// Only a newly inflated view needs a holder; a reused view already carries one as its tag.
		if (view == null) {
			holder = new ListHolder();
			view = mInflater.inflate(R.layout.card_gallery_item, null);
			holder.iv_card_gallery_medal = (ImageView) view.findViewById(R.id.iv_card_gallery_medal);
			view.setTag(holder);
		}else {
			holder = (ListHolder) view.getTag();
		}
		imageLoader.displayImage(medalInfos.get(position).getImage(), holder.iv_card_gallery_medal);
		return view;
	}

	private class ListHolder {
		ImageView iv_card_gallery_medal;
	}
	
	
	private class ClickLiserner implements View.OnClickListener{
        private int fuid;
		
		public ClickLiserner(int fuid) {
			super();
			this.fuid = fuid;
		}


		@Override
		public void onClick(View v) {
			// Opens the card screen for the user id given to this listener, under the "id" extra.
			Intent intent = new Intent(context, CardActivity.class);
			intent.putExtra("id", fuid);
			context.startActivity(intent);
		}
		
	}
}
