/*
 * Lists the rooms returned for a user under manageRoomsBean, lets the user enter a room and,
 * through the cancel buttons, asks the server to remove a room entry. onCreate takes an initial
 * list and a user id from the intent and shows that list at once; init then fetches a fresh list
 * through getData. handleRequest replaces the shared list, feeds the adapter, sends a tracking
 * event with the room ids, and adds an empty-state footer when nothing came back. A successful
 * delete from getDeleteResult calls getData again, so after a change the list on screen always
 * comes from the server. One ClickListener serves both the back button and the adapter's row
 * buttons.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.ManageMoreAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.GetRoomManageListParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.PropShallBean;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.LoadingMoreView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 其它人（或者自己）的  场控界面
 */
public class ManageMoreActivity extends BaseActivity {


	private ManageMoreAdapter adapter;
	
	private TextView title_tv;
	private Button back_btn;
	private ClickListener mMotoringClickListerner;
	/**
	 * Starts as the intent's list and is replaced by each successful response. It can be null when
	 * the extra is absent or the response lacks the key.
	 */
	private ArrayList<PropShallBean> mMotoringlist = new ArrayList<>();
	private LoginResultInfo resultInfo;
	/**
	 * Set to 1 when the page belongs to the logged-in user and left at 0 otherwise; it is handed
	 * to the adapter when the adapter is built.
	 */
	private int type = 0;
	/**
	 * The user whose list is shown; 0 when the extra is missing.
	 */
	private int id;
	private ListView glory_lv;
	private ImmersiveStatusBar mStatusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motoring_more_layout);
		StatusBarUtil.setTransparentForImageViewInFragment(this, null);
		Intent intent = getIntent();
		mMotoringlist = (ArrayList<PropShallBean>) intent.getSerializableExtra("list");
		id = intent.getIntExtra("id", 0);
		resultInfo = SharePrenceUtil.getLonginInfo(ManageMoreActivity.this);
		mMotoringClickListerner = new ClickListener();
		init();
		// Runs after init because mStatusBar is only looked up there.
		StatusBarUtil.setLightMode(ManageMoreActivity.this,mStatusBar,R.color.navigationbar_bg,true);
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
	public void init() {
		back_btn = (Button) findViewById(R.id.btn_nav_left);
		title_tv = (TextView) findViewById(R.id.tv_nav_title);
		mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
		title_tv.setText("场控");
		title_tv.setSelected(true);
		back_btn.setOnClickListener(mMotoringClickListerner);
		glory_lv = (ListView) findViewById(R.id.lv_glory_user);
		// Matching the logged-in user's id marks this as the user's own page; this must happen
		// before the adapter is created, since type is passed in once.
		if (id == resultInfo.getUserId()) {
			type = 1;
		}
		adapter = new ManageMoreAdapter(this, type, mMotoringClickListerner);
		glory_lv.setAdapter(adapter);
		// Shows the intent's data before the network answer arrives, and getData then replaces it.
		adapter.notifyChangeed(mMotoringlist);
		getData();

	}
	private void enterRoom(PropShallBean info) {
		AudioShowActivityUtil.startPull(ManageMoreActivity.this,  info.getRoomid(), info.getBigAvatar());
	}
	
	/**
	 * 删除管理员
	 * 
	 * @param info
	 */
	private void getDeleteResult(PropShallBean info) {
		EnBaseHttpParams params = new EnBaseHttpParams();
		// The id is sent as a comma-terminated string, so room 1234 gives "1234,", alongside the
		// single roomid.
		params.addJsonBodyParams("roomid_arr", info.getRoomid()+",");
		params.addJsonBodyParams("roomid", info.getRoomid());
		params.addJsonBodyParams("action", 45);

		String url = EnBaseHttpRequest.getUrlWithPath("serv_interact_shall.php", 0);
		GetRoomManageListParser parser = new GetRoomManageListParser();
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
		request.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest req, Object resultObject) {
				HashMap<Object, Object> resultMap = (HashMap<Object, Object>) resultObject;
				handleRequestDeleteItem(resultMap);
			}
		});

	}

	protected void handleRequestDeleteItem(HashMap<Object, Object> responseMap) {
		if (responseMap != null) {
			int status_code = (Integer) responseMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String status_message = (String) responseMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			// On success the whole list is fetched again instead of the row being removed locally.
			if (status_code == 0) {
				getData();
			} else {
				Utils.showToast(ManageMoreActivity.this, status_message);
			}
		}

	}
	private void getData() {
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("fuid", id);
		params.addJsonBodyParams("category", 1);
		String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_PROFILE_PROP, 0);
		GetPropShallParser parser = new GetPropShallParser();
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, ManageMoreActivity.this);
		request.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest req, Object resultObject) {
				HashMap<Object, Object> resultMap = (HashMap<Object, Object>) resultObject;
				// Both getData and getUserPrivilege route their answers through handleRequest, so
				// both replace the same list.
				handleRequest(resultMap);
			}
		});
	}

	private void getUserPrivilege() {
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("anchor_uid", id);
		params.addJsonBodyParams("type", 2);
		params.addJsonBodyParams("startindex", 0);
		params.addJsonBodyParams("recordnum", 20);
		String url = EnBaseHttpRequest.getUrlWithPath("serv_getprop_shall.php", 0);
		GetPropShallParser parser = new GetPropShallParser();
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, ManageMoreActivity.this);
		request.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest req, Object resultObject) {
				HashMap<Object, Object> resultMap = (HashMap<Object, Object>) resultObject;
				handleRequest(resultMap);
			}
		});
	}

	private void handleRequest(HashMap<Object, Object> responseMap) {
		if (responseMap != null) {
			int status_code = (Integer) responseMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String status_message = (String) responseMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (status_code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				adapter.notifyDataSetChanged();
				// The field is reassigned here, and notifyChangeed hands the new list to the
				// adapter; the earlier notifyDataSetChanged still sees the old data.
				mMotoringlist = (ArrayList<PropShallBean>) responseMap.get("manageRoomsBean");
				adapter.notifyChangeed(mMotoringlist);
				// Sends one view event listing every room id. For example, rooms 101 and 205 send
				// rooms as "[101,205]".
				if(mMotoringlist!=null&&mMotoringlist.size()>0){
					JSONArray rooms = new JSONArray();
					for(int i=0;i<mMotoringlist.size();i++){
						rooms.put(mMotoringlist.get(i).getRoomid());
					}
					Tracker.getInstance().send(EventBuilder.create().setCategory("Me").setPage("ManagerPage").setAction("ManagerList").setType(EventType.View).addParam("rooms",rooms.toString()).build());
				}
				// An empty or missing result adds a footer with an icon and a message, sized 110
				// dp square, beneath the list.
				if (mMotoringlist == null || mMotoringlist.size() == 0) {
					LoadingMoreView moreView = new LoadingMoreView(this);
					glory_lv.addFooterView(moreView.getLoadingView());
					moreView.setEmptyFootView(R.drawable.icon_no_manager,"您还木有成为其他人的场控呢~", DensityUtil.dip2px(110), DensityUtil.dip2px(110),175);
				}

			} else {
				// On failure the empty-state footer appears only when no list is on screen, and
				// the server's message is shown as a toast.
				if (mMotoringlist == null || mMotoringlist.size() == 0) {
					LoadingMoreView moreView = new LoadingMoreView(this);
					glory_lv.addFooterView(moreView.getLoadingView());
					moreView.setEmptyFootView(R.drawable.icon_no_manager,"您还木有成为其他人的场控呢~", DensityUtil.dip2px(110), DensityUtil.dip2px(110),175);
				}
				Utils.showToast(ManageMoreActivity.this, status_message);
			}
		}

	}

	@Override
	public void refresh(Object... params) {
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Row buttons carry their PropShallBean in the view tag. Both numbered variants of
			// each button are handled the same way.
			switch(v.getId()){
				case R.id.user_card_motoring_use1:
				case R.id.user_card_motoring_use2:
					PropShallBean info = (PropShallBean) v.getTag();
					enterRoom(info);
					break;
				case R.id.user_card_motoring_cancleuser1:
				// Either cancel button sends a delete request for the tagged item, and the list
				// reloads once the server confirms it.
				case R.id.user_card_motoring_cancleuser2:{
					PropShallBean info2 = (PropShallBean) v.getTag();
					getDeleteResult(info2);
				}
				break;
				case R.id.btn_nav_left:
					finish();
					break;
				default:
					break;
			}
		}
	}

}
