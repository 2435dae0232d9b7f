/*
 * Lists the fashion items of the user given by the "id" extra, fetched by a GET to a path that has
 * that id formatted into it. Whether that user is the logged-in one sets the title, the empty-list
 * tip and the adapter mode. Tapping a row opens a detail dialog only for the owner. A use button
 * posts to either the cancel or the use endpoint, depending on the item's status. Its reply goes
 * through the same parser as the first load, which replaces the list and shows a success toast.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.MyClothAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetCardClothParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.ClothInfoBean;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyDialog;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;
import java.util.HashMap;

public class MyClothActivity extends BaseActivity {
	private TextView title_tv;
	private Button back_btn;
	/**
	 * Starts empty so the adapter gets a non-null list before the first reply arrives.
	 */
	private ArrayList<ClothInfoBean> clothList = new ArrayList<>();
	private MyClothAdapter adapter;
	private ClickListener mMotoringClickListerner;
	private LoginResultInfo resultInfo;
	// 0-他人 1-自己
	private int type = 0;
	private int id;
	private ListView lvCloth;
	private String tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cloth);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, and then feeds the owner check and the request
		// path.
		id = intent.getIntExtra("id", 0);
		resultInfo = SharePrenceUtil.getLonginInfo(this);
		mMotoringClickListerner = new ClickListener();
		init();
	}

	@Override
	public void init() {
		back_btn = (Button) findViewById(R.id.btn_nav_left);
		title_tv = (TextView) findViewById(R.id.tv_nav_title);
		lvCloth = (ListView) findViewById(R.id.lv_cloth);
		// Only a match with the logged-in user id sets type to 1 and the owner's title and tip.
		if (id == resultInfo.getUserId()) {
			type = 1;
			title_tv.setText("我的时装");
			tips = "您还木有炫酷的时装呢~";
		} else {
			title_tv.setText("TA的时装");
			tips = "TA还木有炫酷的时装呢~";
		}
		back_btn.setOnClickListener(mMotoringClickListerner);
		adapter = new MyClothAdapter(MyClothActivity.this, type, mMotoringClickListerner);
		lvCloth.setAdapter(adapter);
		adapter.notifyChangeed(clothList);
		getData();
	}

	private void getData() {
		EnBaseHttpParams params = new EnBaseHttpParams();

		// The id is substituted into the path template, and the request goes out as a GET with
		// empty params.
		String url = EnBaseHttpRequest.getUrlWithPath(String.format(NetworkConstant.TASK_GET_MY_CLOTH_LIST, id), 1);
		GetCardClothParser parser = new GetCardClothParser();
		EnBaseHttpRequest baseHttpRequest = new EnBaseHttpRequest(url, params, parser, MyClothActivity.this);
		baseHttpRequest.startGetRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest baseHttpRequest, Object obj) {
				HashMap<Object, Object> data = (HashMap<Object, Object>) obj;
				parseClothData(data, false);
			}
		});
	}

	@SuppressWarnings({ "unchecked" })
	private void parseClothData(HashMap<Object, Object> data,boolean showMsg) {
		if (data != null) {
			int status = (Integer) data.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) data.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				if (clothList != null) {
					// Empties the old list before the reference is swapped; the adapter receives
					// the new list next.
					clothList.clear();
				}
				clothList = (ArrayList<ClothInfoBean>) data.get("entities");
				adapter.notifyChangeed(clothList);
				if(showMsg){
					Utils.showToast(MyClothActivity.this, "操作成功");
				}
				if (clothList == null || clothList.size() == 0) {
					LoadingMoreView loadingMoreView = new LoadingMoreView(MyClothActivity.this);
					lvCloth.addFooterView(loadingMoreView.getLoadingView());
					loadingMoreView.setEmptyFootView(R.drawable.fish_nothing, tips, 175);
				}
			} else {
				if (clothList == null || clothList.size() == 0) {
					LoadingMoreView loadingMoreView = new LoadingMoreView(MyClothActivity.this);
					lvCloth.addFooterView(loadingMoreView.getLoadingView());
					loadingMoreView.setEmptyFootView(R.drawable.fish_nothing, tips, 175);
				}
				Utils.showToast(MyClothActivity.this, message);
			}

		}
	}

	@Override
	public void refresh(Object... obj) {

	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				MyClothActivity.this.finish();
				break;
			case R.id.rl_motoring1:
			case R.id.rl_motoring2:
				// Rows of another user's items (type 0) ignore taps and open no dialog.
				if(type==0){
					return;
				}
				ClothInfoBean clothInfo1 = (ClothInfoBean) v.getTag();
				showClothInfoDialog(clothInfo1);
				break;
			case R.id.user_card_motoring_use1:
			case R.id.user_card_motoring_use2:
				// The adapter must tag the use buttons with their ClothInfoBean.
				ClothInfoBean clothInfo = (ClothInfoBean) v.getTag();
				useCloth(clothInfo);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Status 1 sends a cancel request and any other status sends a use request, both keyed by
	 * adminPropId. The reply is parsed with showMsg true, so the list is replaced and a toast
	 * confirms it.
	 */
	private void useCloth(final ClothInfoBean clothInfo) {
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("adminPropId", clothInfo.getAdminPropId());
		String url;
		if(clothInfo.getStatus()==1){//取消
			url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.TASK_CANCEL_CLOTH, 1);
		}else{//使用
			url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.TASK_USE_CLOTH, 1);
		}
		GetCardClothParser parser = new GetCardClothParser();
		EnBaseHttpRequest baseHttpRequest = new EnBaseHttpRequest(url, params, parser, MyClothActivity.this);
		baseHttpRequest.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest baseHttpRequest, Object obj) {
				HashMap<Object, Object> data = (HashMap<Object, Object>) obj;
				parseClothData(data, true);
			}
		});
	}
	
	/**
	 * Shows the item's name and icon plus a level badge, whose image URL comes from
	 * ResourceManager.getWealthUrl applied to the item's use level. Only the close icon dismisses
	 * the dialog.
	 */
	private void showClothInfoDialog(ClothInfoBean clothInfo) {
		final MyDialog dialogprop = new MyDialog();
		View view = View.inflate(this, R.layout.show_cloth_dialog, null);
		ImageView ivPic = (ImageView) view.findViewById(R.id.iv_cloth_pic);
		TextView tvName = (TextView) view.findViewById(R.id.tv_cloth_name);
		ImageView useLevelImg = (ImageView) view.findViewById(R.id.iv_use_level);
		tvName.setText(clothInfo.getName());
		ImageLoadManager.loadImage(clothInfo.getIcon(), ivPic);
		String levelUrl = ResourceManager.getWealthUrl(clothInfo.getUseLevel());
		ImageLoadManager.loadImage(levelUrl, useLevelImg);
		
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogprop.cancel();
			}
		});

		dialogprop.showCustomDialog(this, view, 1.0f, Gravity.CENTER, R.style.anim_sclae_inout_style);
	}
}
