/*
 * Lists activity posters in a ListView, recycling rows through ActivityHolder. Each row shows the
 * poster image and the title, plus a state tag picked from the activity status. It also shows a
 * start-end date range that date2String builds from timestamps given in seconds.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ShowPosterInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivitysAdapter extends android.widget.BaseAdapter{
	private Context mContext;
	private List<ShowPosterInfo> activityArray;
	LayoutInflater mInflater;
	ImageLoader imageLoader;
	public ActivitysAdapter(Context context,List<ShowPosterInfo> activityArray) {
		super();
		this.activityArray = activityArray;
		this.mContext = context;
		imageLoader = ImageLoader.getInstance(mContext);
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		if(activityArray!=null)
		{
			return activityArray.size();
		}
		else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the poster.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityHolder holder = null;
		View view = convertView;
		if(convertView==null)
		{
			view = mInflater.inflate(R.layout.activity_list_new, null);
			holder = new ActivityHolder();
			holder.tv_action_name = (TextView) view.findViewById(R.id.tv_action_name);
			holder.tv_action_state = (TextView) view.findViewById(R.id.tv_action_state);
			holder.tv_action_time = (TextView) view.findViewById(R.id.tv_action_time);
			holder.iv_action_icon = (ImageView) view.findViewById(R.id.iv_action_icon);
			view.setTag(holder);
		}else {
			holder = (ActivityHolder) view.getTag();
		}
		ShowPosterInfo activityResult = activityArray.get(position);
		if(activityResult!=null)
		{
			imageLoader.displayImage(activityResult.getImage(),holder.iv_action_icon,R.drawable.larg_image);
			// Statuses 0 and 1 use the not-started and in-progress tags with dark text (#404040).
			// Status -1 uses the ended tag and greys the title and time (#ababab).
			switch (activityResult.getActivity_status()) {
			case 0:
				holder.tv_action_state.setText("未开始");
				holder.tv_action_name.setTextColor(Color.parseColor("#404040"));
				holder.tv_action_time.setTextColor(Color.parseColor("#404040"));
				holder.tv_action_state.setBackgroundResource(R.drawable.icon_action_state_unbegin);
				break;
			case 1:
				holder.tv_action_state.setText("进行中");
				holder.tv_action_name.setTextColor(Color.parseColor("#404040"));
				holder.tv_action_time.setTextColor(Color.parseColor("#404040"));
				holder.tv_action_state.setBackgroundResource(R.drawable.icon_action_state_being);
				break;
			case -1:
				holder.tv_action_state.setText("已结束");
				holder.tv_action_state.setBackgroundResource(R.drawable.icon_action_state_finish);
				holder.tv_action_name.setTextColor(Color.parseColor("#ababab"));
				holder.tv_action_time.setTextColor(Color.parseColor("#ababab"));
				break;
			default:
				break;
			}
			holder.tv_action_name.setText(activityResult.getTitle());
			// Each end shows only month and day, for example "03/07-03/15"; the year is never
			// shown.
			holder.tv_action_time.setText(date2String(activityResult.getActivity_start_date())+"-"+date2String(activityResult.getActivity_end_date()));
		}
		
		return view;
	}
	
	/**
	 * Caches the row's views so they are looked up only when the row is first inflated.
	 */
	private class ActivityHolder{
		private TextView tv_action_name;
		private TextView tv_action_state;
		private TextView tv_action_time;
		private ImageView iv_action_icon;
	}
	
	/**
	 * Converts a timestamp in seconds to MM/dd in the device's default time zone. The value is
	 * multiplied by 1000 because Date expects milliseconds.
	 */
	private String date2String(long date) {
        String dateStr;
        Date now = new Date(date * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        int d = cal.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, hence the +1; March gives 2 + 1 = 3.
        int m = cal.get(Calendar.MONTH) + 1;

        // Single digits get a leading zero, so month 3 and day 7 give "03/07".
        dateStr = m < 10 ? "0" + m : "" + m;
        dateStr += "/";
        dateStr += d < 10 ? "0" + d : "" + d;

        return dateStr;
    }

}
