/*
 * Inflates a gift grid as the fragment's root view and, in onCreate, reads a gift list from the
 * "gitflist" argument; initView and updateMsgNum have no body.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.show.bean.GiftBean;

import java.util.ArrayList;

public class GiftFragment extends BaseFragment {
	private GridView gv;
	private ArrayList<GiftBean> giftList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is dereferenced directly, so the fragment must be created with an
		// arguments bundle.
		giftList = (ArrayList<GiftBean>) getArguments().getSerializable("gitflist");
	}
	@Override
	protected View setView() {
		gv = (GridView) View.inflate(getActivity(), R.layout.gift_gridview,null);
		return gv;
	}
	@Override
	protected void initView() {
		
	}
	@Override
	public void updateMsgNum() {
		
	}
}
