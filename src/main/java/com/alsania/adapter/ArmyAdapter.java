/*
 * Shows an army ranking list: each row has a bold rank number, a badge view, the army name, a
 * circular icon and an honor value. Tapping a row first checks login, then sends a click event
 * with the list type and army id, then opens TeamPersonActivity with the army's id and name. The
 * constructor and setData copy the data into an internal list, which getView reads by position.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;
import com.renmezo.ImageLoadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArmyAdapter extends android.widget.BaseAdapter {

	private CopyOnWriteArrayList<ArmyListBean> arrayList = new CopyOnWriteArrayList<>();
	private Activity context;
	/**
	 * Used only as the "type" tracking parameter when a row is clicked.
	 */
	private int type;
	private AssetManager mgr;
	private Typeface boldTf;

	public ArmyAdapter(Activity context, List<ArmyListBean> list,int type) {
		this.context = context;
		this.type = type;
		arrayList.clear();
		arrayList.addAll(list);
		mgr=context.getAssets();
		// The font is loaded once and shared by every row's rank text.
		boldTf= Typeface.createFromAsset(mgr, "fonts/OSWALDBOLD.TTF");
	}

	/**
	 * Clears the list and copies the new data, without keeping the caller's list. A null argument
	 * throws in addAll.
	 */
	public void setData( List<ArmyListBean> list)
	{
		arrayList.clear();
		arrayList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_army_listview, parent,false);
			holder.textView_item_army_listview_armyname = (TextView) convertView.findViewById(R.id.textView_item_army_listview_armyname_army);
			holder.army_item_badge_view= (ArmyBadgeView) convertView.findViewById(R.id.layout_army_badge_army);
			holder.textView_item_army_listview_contribution = (TextView) convertView.findViewById(R.id.textView_item_army_listview_contribution_army);
			holder.imageView_item_army_listview = (ImageView) convertView.findViewById(R.id.imageView_item_army_listview);
			holder.textView_item_army_listview_left = (TextView) convertView.findViewById(R.id.textView_item_army_listview_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ArmyListBean bean = arrayList.get(position);
		holder.textView_item_army_listview_left.setTypeface(boldTf);
		// The rank shown comes from the bean, not from the row position as in AnchorRankAdapter,
		// so gaps or ties in the data appear as they are.
		holder.textView_item_army_listview_left.setText(""+bean.getRank());
		holder.textView_item_army_listview_left.setTextColor(Color.parseColor("#c1c1c1"));
		// The badge view is given the level, the number to show and the badge URL, and draws
		// itself from them.
		holder.army_item_badge_view.setData(bean.getArmyLevel(),bean.getLevelNumShow(),bean.getBadgeUrl());
		holder.textView_item_army_listview_armyname.setText(bean.getArmyName())	;

		ImageLoadManager.loadImageCircle(context,bean.getArmyIconUrl(), holder.imageView_item_army_listview);
		holder.textView_item_army_listview_contribution.setText("荣耀值:" + bean.getConValue());
		// A new listener is made on every bind. It captures this row's bean, so a recycled row
		// opens the army it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               // When this returns true, the click stops before tracking and navigation.
               if(LoginListDialogActivity.startActivity(context)){
				   return;
               }
				//打点
				Tracker.getInstance().send(EventBuilder.create()
						.setCategory("Ranking")
						.setPage("ArmyRankList")
						.setAction("User")
						.setType(EventType.Click)
						.addParam("type", type)
						.addParam("Armyid", bean.getId())
						  .build());
				Intent intent = new Intent(context, TeamPersonActivity.class);
				// The army id goes in the extra "jid" and its name in "name".
				intent.putExtra("jid", bean.getId());
				intent.putExtra("name", bean.getArmyName());
				context.startActivity(intent);
			}
		});

		return convertView;

	}


	class ViewHolder {
		private TextView textView_item_army_listview_left;
		private ArmyBadgeView army_item_badge_view;
		private TextView textView_item_army_listview_armyname;
		private TextView textView_item_army_listview_contribution;
		private ImageView imageView_item_army_listview;


	}

	/**
	 * Image callback that passes the loaded bitmap through Utils.roundAndScale with argument 0
	 * before setting it on the view. Load errors are ignored.
	 */
	public class ImageLoadingListener implements ImageLoader.ImageListener {
	    private ImageView iv;

	    public ImageLoadingListener(ImageView iv) {
	        this.iv = iv;
	    }

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
            iv.setImageBitmap(Utils.roundAndScale(arg0.getBitmap(), 0));
        }
        
    }
}
