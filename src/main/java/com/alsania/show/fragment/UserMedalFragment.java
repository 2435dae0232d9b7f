/*
 * Shows a user's medals in a list inside MedalMoreActivitys and turns taps on a medal's action
 * buttons into status-change requests sent to that activity. getInstance stores the viewed user's
 * id in the arguments. onCreate reads that id and the logged-in user's info, and initView compares
 * the two to choose the adapter mode. setData only forwards to the adapter, so it may be called
 * only after initView has created it.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.adapter.CardUserMedalAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.show.bean.MedalListBean;
import com.alsania.show.bean.UserMedal;
import com.alsania.ui.MedalMoreActivitys;
import com.alsania.utils.SharePrenceUtil;

import java.util.ArrayList;

public class UserMedalFragment extends BaseFragment{

	/**
	 * Set in initView to 1 when the logged-in user views their own medals and to 2 when viewing
	 * someone else's, then passed to the adapter.
	 */
	private int type = 1;
	private int id;
	private ListView lv_medal_user;
	private MedalMoreActivitys mActivity;
	private ArrayList<MedalListBean> mMotoringlist = new ArrayList<MedalListBean>();
	private CardUserMedalAdapter adapter;
	private LoginResultInfo resultInfo;
	private ClickListener mMedalClickListerner;


	public static UserMedalFragment newInstance(int userId) {
		return getInstance(userId);
	}

	public static UserMedalFragment getInstance(int userId) {
		UserMedalFragment userMedalFragment = new UserMedalFragment();
		//查看人的Id
		Bundle bundle = new Bundle();
		bundle.putInt("fuid", userId);
		userMedalFragment.setArguments(bundle);
		return userMedalFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getArguments().getInt("fuid");
		// The cast requires the host activity to be a MedalMoreActivitys; any other host throws
		// ClassCastException here.
		mActivity = (MedalMoreActivitys) getBaseActivity();
		resultInfo = SharePrenceUtil.getLonginInfo(mActivity);
	}


	@Override
	protected View setView() {
		View userMedalFragment = View.inflate(getActivity(),R.layout.medal_user_layout,null);
		return userMedalFragment;
	}

	@Override
	protected void initView() {
		lv_medal_user = (ListView) findViewById(R.id.lv_medal_user);
		mMedalClickListerner = new ClickListener();
		//准备数据
		if(resultInfo.getUserId() == id){
			//查看本人
			type = 1;
		}else{
			//查看他人
			type = 2;
		}
		adapter = new CardUserMedalAdapter(getActivity(),type,mMedalClickListerner);
		lv_medal_user.setAdapter(adapter);
	}

	public void  setData(ArrayList<UserMedal> mUserMedallist,int g){
		adapter.setData(mUserMedallist,g);
	}

	@Override
	public void updateMsgNum() {
		
	}
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id){
				//设置
				case R.id.user_card_motoring_use1:
				case R.id.user_card_motoring_use2:
					// The button's tag must hold the row's UserMedal, since it is cast directly.
					// isShow 1 becomes 2, 0 becomes 1, and any other value, for example 2, becomes
					// 0 before it is sent to changeMedalStatus.
					UserMedal mMedal=(UserMedal) v.getTag();
					int medalid=mMedal.getMedalId();
					int type=mMedal.getIsShow();
					if(type==1){
						type=2;
					}else if(type==0){
						type=1;
					}else{
						type=0;
					}
					mActivity.changeMedalStatus(medalid,type);
					break;
			}
		}
	}
}
