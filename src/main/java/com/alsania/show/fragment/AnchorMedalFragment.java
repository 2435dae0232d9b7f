/*
 * Lists the medals of the user given by fuid and turns clicks on either of two item buttons into a
 * status change request sent to the host MedalMoreActivitys. onCreate reads the id and the stored
 * login info. initView builds the adapter in mode 1 when the id is the logged-in user and in mode
 * 2 otherwise, and the host later pushes medals in through setData.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.adapter.CardAnchorMedalAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.show.bean.AnchorMedal;
import com.alsania.ui.MedalMoreActivitys;
import com.alsania.utils.SharePrenceUtil;

import java.util.ArrayList;

public class AnchorMedalFragment extends BaseFragment {
	private LoginResultInfo resultInfo;
	private int id;
	private ClickListener mMedalClickListerner;
	private MedalMoreActivitys mActivity;
	private CardAnchorMedalAdapter adapter;
	private ListView lv_medal_sensation;
	private int type;

	/**
	 * Same as getInstance; both store the id under the fuid argument.
	 */
	public static AnchorMedalFragment newInstance(int userId) {
		return getInstance(userId);
	}

	public static AnchorMedalFragment getInstance(int fuid) {
		AnchorMedalFragment anchorMedalFragment = new AnchorMedalFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("fuid", fuid);
		anchorMedalFragment.setArguments(bundle);
		return anchorMedalFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		id = bundle.getInt("fuid");
		// The host must be a MedalMoreActivitys or this cast throws; clicks are forwarded to it.
		mActivity = (MedalMoreActivitys) getBaseActivity();
		resultInfo = SharePrenceUtil.getLonginInfo(mActivity);
	}

	@Override
	protected View setView() {
		return View.inflate(getBaseActivity(), R.layout.medal_sensation_layout, null);
	}

	@Override
	protected void initView() {
		lv_medal_sensation = (ListView) findViewById(R.id.lv_medal_sensation);
		mMedalClickListerner = new ClickListener();
		// Viewing one's own medals gives type 1, and anyone else's gives type 2.
		if (resultInfo.getUserId() == id) {
			type = 1;
		} else {
			type = 2;

		}
		adapter = new CardAnchorMedalAdapter(getActivity(), type, mMedalClickListerner);
		lv_medal_sensation.setAdapter(adapter);
	}

	@Override
	public void updateMsgNum() {

	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();

			switch (viewId) {
				case R.id.user_card_motoring_use1: {
					// The item's AnchorMedal comes from the view tag. Its status cycles 0 to 1 and
					// 1 to 2, and any other value goes back to 0; the new value goes to the host
					// and is not written into the medal.
					AnchorMedal anchorMedal = (AnchorMedal) v.getTag();
					int mId = anchorMedal.getMedalId();
					int isShow = anchorMedal.getIsShow();
					if (isShow == 1) {
						isShow = 2;
					} else if (isShow == 0) {
						isShow = 1;
					} else {
						isShow = 0;
					}
					mActivity.changeMedalStatus(mId, isShow);
				}
				break;
				// Handles the second button exactly like the first.
				case R.id.user_card_motoring_use2: {
					AnchorMedal anchorMedal = (AnchorMedal) v.getTag();
					int mId = anchorMedal.getMedalId();
					int isShow = anchorMedal.getIsShow();
					if (isShow == 1) {
						isShow = 2;
					} else if (isShow == 0) {
						isShow = 1;
					} else {
						isShow = 0;
					}
					mActivity.changeMedalStatus(mId, isShow);
				}
				break;
			}
		}
	}

	/**
	 * Valid only after initView, since the adapter is created there; type is passed through to the
	 * adapter unchanged.
	 */
	public void setData(ArrayList<AnchorMedal> data,int type) {
		adapter.setData(data, type);
	}
}
