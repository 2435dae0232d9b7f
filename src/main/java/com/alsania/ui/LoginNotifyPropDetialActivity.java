/*
 * Shows one prop's details and the list of users who own it, loaded through the task service.
 * onCreate reads admin_pid, builds the views and starts a header refresh. onHeaderRefresh resets
 * start_index, and getPropDetial queues a task with code 10086 whose answer comes back through
 * refresh. refresh fills pInfo and persons and decides hasMore; when a prop came back,
 * refreshViewAfterRequest fills the header and redraws the list. The isLoading flag ties the two
 * ends together: it is set when a task is queued and cleared when any response arrives.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.domain.PropPerson;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.PullToRefreshView;

import java.util.HashMap;
import java.util.List;

/**
 * 道具详情及拥有此道具的用户列表
 */
public class LoginNotifyPropDetialActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{
	private boolean isLoading;
	private LoginResultInfo resultInfo;
	private ImageLoader imageLoader;
	private PropInfo pInfo;
	/**
	 * Each response replaces this list wholesale, and the adapter reads it directly; null shows as
	 * an empty list.
	 */
	private List<PropPerson> persons;//拥有此道具的人
	private PullToRefreshView refreshView;
	private RelativeLayout rl_prop_detial;
	private ImageView iv_prop_image,iv_prop_vip;
	private TextView tv_prop_name,tv_prop_sell,tv_attention_users;
	private ListView listView;
	/**
	 * start_index and record_num are sent as paging values. admin_pid comes from the launching
	 * intent and defaults to 0.
	 */
	private int start_index,record_num=20,admin_pid;
	private LoadingMoreView moreView;
	private View footerView;
	/**
	 * Picks the footer state after each load.
	 */
	private boolean hasMore=true;
	private BaseAdapter adapter=new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A new row inflates the layout and caches its views in a
			// ViewHolder stored as the view's tag; a reused row just reads that holder back.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView=View.inflate(getApplicationContext(), R.layout.prop_login_list_item, null);
				holder.iv=(ImageView)convertView.findViewById(R.id.iv_prop_image);
				holder.tv_name=(TextView)convertView.findViewById(R.id.tv_prop_name);
				holder.tv_valid=(TextView)convertView.findViewById(R.id.tv_prop_sell);
				holder.btn=(Button)convertView.findViewById(R.id.btn_buy);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final PropPerson person=persons.get(position);
			imageLoader.displayImage(person.getAvatar(), holder.iv);
			// Listeners are set again on every bind, so a recycled row opens the card of the
			// person now shown rather than the one it was first bound to.
			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getApplicationContext(),CardActivity.class);
					intent.putExtra("id", person.getFuid());
					startActivity(intent);
				}
			});
			holder.tv_name.setText(person.getUsername());
			// The remaining text, the valid count and the unit are joined with no separator. For
			// example, valid 3 and the person's unit follow the label directly.
			holder.tv_valid.setText(getString(R.string.product_info_remain)+person.getValid()+person.getUnit());
			holder.btn.setOnClickListener(new ClickListener(person.getFuid()));
			return convertView;
		}
		
			private class ViewHolder {
				ImageView iv;
				TextView tv_name;
				TextView tv_valid;
				Button btn;
			}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			// A null persons list shows zero rows. This covers the time before the first load and
			// a response without the key.
			return persons==null?0:persons.size();
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prop_detial_login_notify);
		admin_pid=getIntent().getIntExtra("admin_pid", 0);
		resultInfo=SharePrenceUtil.getLonginInfo(getApplicationContext());
		init();
		// This is assigned before the refresh below starts, because both the adapter and
		// refreshViewAfterRequest draw images through it.
		imageLoader=ImageLoader.getInstance(getApplicationContext());
		// This triggers onHeaderRefresh, which sends the first request.
		refreshView.headerRefreshing();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads whenever the user comes back to this screen, for example from the store page
		// that the dialog opens.
		refreshView.headerRefreshing();
	}
	@Override
	public void init() {
	    refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        refreshView.setOnHeaderRefreshListener(this);
		((TextView)findViewById(R.id.tv_nav_title)).setText(R.string.product_info);
		findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_prop_detial=(RelativeLayout)findViewById(R.id.rl_prop_detial);
		iv_prop_image=(ImageView)findViewById(R.id.iv_prop_image);
		iv_prop_vip=(ImageView)findViewById(R.id.iv_prop_vip);
		tv_prop_name=(TextView)findViewById(R.id.tv_prop_name);
		tv_prop_sell=(TextView)findViewById(R.id.tv_prop_sell);
		tv_attention_users=(TextView)findViewById(R.id.tv_attention_users);
		listView=(ListView)findViewById(R.id.lv_prop_users);
		moreView=new LoadingMoreView(this);
		footerView=moreView.getLoadingView();
		// The footer is added before setAdapter, which older Android versions require for a
		// ListView footer.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		tv_prop_name.setTextColor(getResources().getColor(R.color.ccapl_black));
		tv_prop_sell.setTextColor(getResources().getColor(R.color.ccapl_black));
		tv_attention_users.setTextColor(getResources().getColor(R.color.ccapl_black));
		
	}
	private void refreshViewAfterRequest(){
		imageLoader.displayImage(pInfo.getImage(), iv_prop_image);
		tv_prop_name.setText(pInfo.getName());
		tv_prop_sell.setText(getString(R.string.product_info_remain)+pInfo.getOwn_num()+getString(R.string.unit_a));
		rl_prop_detial.setVisibility(View.VISIBLE);
		tv_attention_users.setVisibility(View.VISIBLE);
		// A level of 0 means no VIP badge; any other level has its badge image looked up by that
		// level.
		if (pInfo.getVip_level()!=0) {
			imageLoader.displayImage(FoxMessageDao.getInstance().getVipInfo(pInfo.getVip_level(), 0), iv_prop_vip);
		}
		adapter.notifyDataSetChanged();
		if (hasMore) {
			moreView.setViewState(0);
		}else{
			moreView.setViewState(2);
		}
	}
	@Override
	public void refresh(Object... params) {
		// Cleared first so a later header refresh can queue a new task even when this response is
		// an error.
		isLoading=false;
		TaskService.removeActivity(this);
		refreshView.onHeaderRefreshComplete();
		// params[0] is the request code and params[1] is the parsed response map.
		int type_request=(Integer)params[0];
		HashMap<Object, Object> responseMap=(HashMap<Object, Object>) params[1];
		int status_code=(Integer) responseMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
		String status_message=(String) responseMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
		// 10086 matches the code given to the Task in getPropDetial.
		if (type_request==Task.TASK_PROP_USEAGE_DETIAL) {
			if (status_code==0) {
				pInfo=(PropInfo) responseMap.get("prop");
				persons=(List<PropPerson>) responseMap.get("persons");
				// A full page, meaning at least record_num entries, counts as possibly having
				// more. A shorter or missing list counts as having none.
				if (persons!=null&&persons.size()>=record_num) {
					hasMore=true;
				}else{
					hasMore=false;
				}
				// The header is redrawn only when the prop is present, although persons, hasMore
				// and the list are updated either way.
				if (pInfo!=null) {
					refreshViewAfterRequest();
				}else{
					adapter.notifyDataSetChanged();
				}
			}else{
				Toast.makeText(this, status_message, Toast.LENGTH_SHORT).show();
			}
		}

	}
	private class ClickListener implements View.OnClickListener{
		/**
		 * The owner's id is stored, but onClick only checks the prop's own remaining count.
		 */
		int fuid;
		public ClickListener(int fuid){
			this.fuid=fuid;
		}
		@Override
		public void onClick(View v) {
			// Nothing happens while the user still holds at least one of the prop.
			if (pInfo!=null&&pInfo.getOwn_num()<=0) {
				promptDialog();
			}
			
		}
		
	}
	private void promptDialog(){
		Utils.showDialogWithTwoButton(this, null, getString(R.string.product_info_none), null, 0, 
				getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
			@Override
			public void userAction(boolean yes) {
				// Opens the store page carrying the current prop, so pInfo must already be loaded
				// when the dialog is shown.
				Intent intent=new Intent(getApplicationContext(),StorePropDetialActivity.class);
				intent.putExtra("prop", pInfo);
				startActivity(intent);
			}
		}, true);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull always restarts from the first record.
		start_index=0;
		getPropDetial();
		
	}
	private void getPropDetial() {
		// Calls are dropped while a task is outstanding, so repeated pulls queue only one request
		// until refresh clears the flag.
		if (!isLoading) {
			isLoading = true;
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("admin_pid", admin_pid);
			params.put("start_index", start_index);
			params.put("record_num", record_num);
			addTask(new Task(Task.TASK_PROP_USEAGE_DETIAL, params),this);
		}
		
	}

}
