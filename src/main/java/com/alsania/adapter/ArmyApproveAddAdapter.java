/*
 * Lists army approval records. Each row shows the applicant's name, avatar, a second image, the
 * apply time and a type label. Depending on the status, a row shows either approve and reject
 * buttons or a result text with the manager's name. Both buttons hand clicks to the caller's
 * listener, which finds the row's ArmyApproveAddBean in the button's tag. The type switch runs
 * after the status switch, so it can override the visibility the status set.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.utils.DateUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class ArmyApproveAddAdapter extends android.widget.BaseAdapter {

	private ArrayList<ArmyApproveAddBean> arrayAddBeans;
	private Context context;
	/**
	 * Login info is read once at construction, and disposeName is taken from it.
	 */
	private LoginResultInfo resultInfo;
	private String disposeName;
	private int disposeUid;
	/**
	 * Shared by both buttons of every row. It tells the action apart by the view it receives and
	 * finds the record through getTag.
	 */
	private View.OnClickListener myClick;

	public ArmyApproveAddAdapter(Context context,
			ArrayList<ArmyApproveAddBean> arrayAddBeans,
			View.OnClickListener myClick) {
		super();
		this.context = context;
		this.arrayAddBeans = arrayAddBeans;
		this.resultInfo = SharePrenceUtil.getLonginInfo(context);
		this.disposeName = resultInfo.getUserName();
		this.myClick = myClick;

	}

    /**
     * Keeps the caller's list reference instead of copying it.
     */
    public void notifityChange(ArrayList<ArmyApproveAddBean> arrayAddBeans) {
        this.arrayAddBeans = arrayAddBeans;
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		// The list must be non-null here, or this throws NullPointerException; getItem's null
		// check does not apply.
		return arrayAddBeans.size();
	}

	@Override
	public Object getItem(int position) {
		if (arrayAddBeans != null) {
			return arrayAddBeans.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_army_approveadd, parent,false);
			holder.textView_item_army_approveadd_manager = (TextView) convertView
					.findViewById(R.id.textView_item_army_approveadd_manager);
			holder.textView_item_army_approveadd_name = (TextView) convertView
					.findViewById(R.id.textView_item_army_approveadd_name);
			holder.textView_item_army_approveadd_state = (TextView) convertView
					.findViewById(R.id.textView_item_army_approveadd_state);
			holder.textView_item_army_approveadd_time = (TextView) convertView
					.findViewById(R.id.textView_item_army_approveadd_time);
			holder.textViewitem_army_approveadd_result = (TextView) convertView
					.findViewById(R.id.textViewitem_army_approveadd_result);
			holder.button_item_army_approveadd_no = (Button) convertView
					.findViewById(R.id.button_item_army_approveadd_no);
			holder.button_item_army_approveadd_yes = (Button) convertView
					.findViewById(R.id.button_item_army_approveadd_yes);

			holder.imageView_item_army_approveadd = (ImageView) convertView
					.findViewById(R.id.imageView_item_army_approveadd);
			holder.imageView_item_army_approveadd_log = (ImageView) convertView
					.findViewById(R.id.imageView_item_army_approveadd_log);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		ArmyApproveAddBean bean = arrayAddBeans.get(position);
		// The tags are reset on every bind, so a recycled button always carries the record of the
		// row it now shows.
		holder.button_item_army_approveadd_no.setTag(bean);
		holder.button_item_army_approveadd_yes.setTag(bean);
		holder.button_item_army_approveadd_no.setOnClickListener(myClick);
		holder.button_item_army_approveadd_yes.setOnClickListener(myClick);
		//审批状态 0:待处理 1:已通过 2:已拒绝
		switch(bean.getStatus())
		{
		// Pending: both buttons are shown, and the result and manager lines are hidden.
		case 0:
			holder.button_item_army_approveadd_yes.setVisibility(View.VISIBLE);
			holder.button_item_army_approveadd_no.setVisibility(View.VISIBLE);
			holder.textViewitem_army_approveadd_result.setVisibility(View.GONE);
			holder.textView_item_army_approveadd_manager.setVisibility(View.GONE);
			break;
		case 1:
			holder.textViewitem_army_approveadd_result.setVisibility(View.VISIBLE);
			holder.button_item_army_approveadd_yes.setVisibility(View.GONE);
			holder.button_item_army_approveadd_no.setVisibility(View.GONE);
			holder.textViewitem_army_approveadd_result.setText(context.getResources().getString(R.string.army_approved_pass));
			holder.textView_item_army_approveadd_manager.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.textViewitem_army_approveadd_result.setVisibility(View.VISIBLE);
			holder.button_item_army_approveadd_yes.setVisibility(View.GONE);
			holder.button_item_army_approveadd_no.setVisibility(View.GONE);
			holder.textViewitem_army_approveadd_result.setText(context.getResources().getString(R.string.army_approved_refuse));
			holder.textView_item_army_approveadd_manager.setVisibility(View.VISIBLE);
			break;

		// For any other status, visibility stays as the last bind of this recycled row left it.
		default:
			break;
		}


		// The manager text is set for every status, even when that line is hidden.
		holder.textView_item_army_approveadd_manager.setText(context.getResources().getString(R.string.army_approved_manager)+bean.getManagerNickName());
		holder.textView_item_army_approveadd_name.setText(bean.getUserNickName());
		// Shows the label plus the formatted apply date. For type 3, the dispose date below
		// replaces it.
		holder.textView_item_army_approveadd_time.setText(context.getResources().getString(R.string.army_approved_time)+DateUtils.getStrByint2(bean.getApplyDate()));

		// The avatar goes through ImageLoadingListener to be rounded. The second image below is
		// loaded at its layout size without it.
		ImageLoader.getInstance(context).displayImage(
				bean.getAvatar(),holder.imageView_item_army_approveadd,
				new ImageLoadingListener(holder.imageView_item_army_approveadd));

        ImageLoader.getInstance(context).displayImage(
                bean.getNormallmage(),holder.imageView_item_army_approveadd_log);
		// This switch runs after the status switch, so types 2 and 3 win. For example, status 1
		// with type 2 still hides the result and manager lines. Type 1 keeps the visibility the
		// status chose. Any other type leaves the state text from the row's last bind.
		switch(bean.getType())
		{
		case 1:
			holder.textView_item_army_approveadd_state.setText(context.getResources().getString(R.string.army_approved_state1));
			// Type 1 uses gray; types 2 and 3 share one accent color.
			holder.textView_item_army_approveadd_state.setTextColor(Color.GRAY);
			break;
		case 2:
			holder.textView_item_army_approveadd_state.setText(context.getResources().getString(R.string.army_approved_state2));
			holder.textView_item_army_approveadd_state.setTextColor(Color.parseColor("#FF7DA9"));
			holder.textViewitem_army_approveadd_result.setVisibility(View.GONE);
			holder.textView_item_army_approveadd_manager.setVisibility(View.GONE);
			break;
		case 3:
			holder.textView_item_army_approveadd_state.setText(context.getResources().getString(R.string.army_approved_state3));
			holder.textView_item_army_approveadd_state.setTextColor(Color.parseColor("#FF7DA9"));
			holder.textViewitem_army_approveadd_result.setVisibility(View.GONE);

			// Type 3 always shows the manager line and swaps the time line to the dispose date,
			// with its own label.
			holder.textView_item_army_approveadd_manager.setVisibility(View.VISIBLE);
			holder.textView_item_army_approveadd_time.setText(context.getResources().getString(R.string.army_approved_time_manager)+DateUtils.getStrByint2(bean.getDisposeDate()));
			break;
		}



		return convertView;
	}

	/**
	 * Image callback that rounds and scales the loaded bitmap through Utils.roundAndScale with
	 * argument 0 before showing it. Load errors are ignored.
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

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView textView_item_army_approveadd_manager;
		TextView textView_item_army_approveadd_name;
		TextView textView_item_army_approveadd_state;
		TextView textViewitem_army_approveadd_result;
		TextView textView_item_army_approveadd_time;
		Button button_item_army_approveadd_no;
		Button button_item_army_approveadd_yes;
		ImageView imageView_item_army_approveadd;
		ImageView imageView_item_army_approveadd_log;
	}
}
