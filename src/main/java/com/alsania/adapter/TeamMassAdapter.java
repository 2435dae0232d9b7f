/*
 * Shows a ranked list of team assembly notices. Each row holds a 1-based rank, a formatted time,
 * an HTML sentence naming a nickname and room id, a rounded avatar, and one of two images that
 * depends on whether the row is last. Tapping a row calls AudioShowActivityUtil.startPull with
 * that row's room id. setInfos swaps in a new list and redraws.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.TeamMassListBean;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DateUtils;
import com.alsania.utils.Utils;

import java.util.List;

public class TeamMassAdapter extends android.widget.BaseAdapter{
	private Context context;
	private List<TeamMassListBean> infos;
	 /**
	  * A single loader, fetched in the constructor and reused for every row.
	  */
	 ImageLoader imageLoader;
	 
	/**
	 * The list is stored by reference; null is allowed, and getCount then reports 0.
	 */
	public void setInfos(List<TeamMassListBean> infos){
		this.infos=infos;
		this.notifyDataSetChanged();
	}

	public TeamMassAdapter(Context context,List<TeamMassListBean> infos){
		this.context=context;
		this.infos=infos;
		imageLoader = ImageLoader.getInstance(this.context);
	}
	  
	@Override  
	public int getCount() {
		if(infos!=null&&infos.size()>0){
			return infos.size();
		}else{
			return 0;
		}
	}
	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
        
		if (view == null) {
			holder = new ViewHolder();			
			// The row is inflated against parent without being attached, so the layout's own root
			// params are kept.
			view = LayoutInflater.from(context).inflate(R.layout.team_mass_item, parent, false);			
			holder.iv_team_mass_icon=(ImageView)view.findViewById(R.id.iv_team_mass_icon);
			holder.tv_team_mass_rank=(TextView)view.findViewById(R.id.tv_team_mass_rank);
			holder.tv_team_mass_time=(TextView)view.findViewById(R.id.tv_team_mass_time);
			holder.tv_team_mass_text=(TextView)view.findViewById(R.id.tv_team_mass_text);
			holder.team_mass_fg1=(ImageView)view.findViewById(R.id.team_mass_fg1);
			holder.team_mass_fg2=(ImageView)view.findViewById(R.id.team_mass_fg2);
			view.setTag(holder);
		} else {			
			holder=(ViewHolder)view.getTag();
		}
		
		final TeamMassListBean rankInfo = infos.get(position);
		
		// The sum is computed before string concatenation, so position 0 shows "1".
		holder.tv_team_mass_rank.setText(position+1+"");
		holder.tv_team_mass_time.setText(DateUtils.getStrByLong(rankInfo.getMassData()));
		
		// the nickname is user input, so it is escaped before being embedded in HTML
		String nickName = rankInfo.getNickName() == null ? null : TextUtils.htmlEncode(rankInfo.getNickName());
		String str=context.getResources().getString(R.string.army_assemble_at)+"<font color=\"#e53b77\">"+nickName+"("+rankInfo.getRoomID()+")</font>"+context.getResources().getString(R.string.army_assemble_room);
		holder.tv_team_mass_text.setText(Html.fromHtml(str));
		
		imageLoader.displayImage(rankInfo.getAvatar(), holder.iv_team_mass_icon, new ImageLoadingListener(holder.iv_team_mass_icon));
		
		// Only the last row shows team_mass_fg2 instead of team_mass_fg1; both visibilities are
		// set because rows are recycled.
		if(position==infos.size()-1){
			holder.team_mass_fg1.setVisibility(View.GONE);
			holder.team_mass_fg2.setVisibility(View.VISIBLE);
		}else{
			holder.team_mass_fg1.setVisibility(View.VISIBLE);
			holder.team_mass_fg2.setVisibility(View.GONE);
		}
		
		// A new listener is built on each bind and captures this row's bean, so a recycled view
		// opens the room it currently shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AudioShowActivityUtil.startPull(context,rankInfo.getRoomID(), "");
			}
		});		
		
		return view;
	}
	
	/**
	 * Sets the avatar after rounding it with Utils.roundAndScale and 0; errors are ignored, which
	 * leaves the view unchanged.
	 */
	public class ImageLoadingListener implements ImageLoader.ImageListener {
		private ImageView iv;

		public ImageLoadingListener(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			Bitmap bitmap1 = container.getBitmap();
			iv.setImageBitmap(Utils.roundAndScale(bitmap1, 0));
		}
	}

	/**
	 * Holds a row's child views so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView iv_team_mass_icon,team_mass_fg1,team_mass_fg2;
		TextView tv_team_mass_rank, tv_team_mass_time, tv_team_mass_text;
	}
}
